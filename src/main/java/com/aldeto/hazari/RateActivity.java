/*
 * Rating prompt that slides its middle panel up from below the screen and returns result code 6.
 * The extra "buttonPassed" is 2 for the first button and 1 for the second. Back is ignored, so one
 * of the buttons must close the prompt.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.hajari.kmominur.R;

public class RateActivity extends Activity {
	
	RelativeLayout rateMiddle;
	float density;
	int animDuration = 300;
	Point screenSize;
	
	@Override
	public void onBackPressed() {
		// disable the back button
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate);
		
		rateMiddle = (RelativeLayout)findViewById(R.id.rateMiddle);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		
		density = this.getResources().getDisplayMetrics().density;
		
		// The panel starts half the screen height plus 270 dp below its place and slides to 0 in
		// 300 ms.
		rateMiddle.setTranslationY(screenSize.y/2 + 270 * density);
		rateMiddle.animate().translationY(0).setDuration(animDuration);
		
		Button yes = (Button)findViewById(R.id.button);
		yes.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("buttonPassed", 2);
				intent.putExtras(bundle);
				setResult(6, intent);
				
				// Only the first button clears the container background before finishing; the
				// second finishes with it unchanged.
				RelativeLayout cont = (RelativeLayout)findViewById(R.id.rateContainer);
				cont.setBackgroundColor(Color.TRANSPARENT);
				hideBackground();
				
				finish();
			}
		});
		
		Button no = (Button)findViewById(R.id.button1);
		no.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("buttonPassed", 1);
				intent.putExtras(bundle);
				setResult(6, intent);
				
				finish();
			}
		});
	}
	
	/**
	 * Makes the rate container's background transparent.
	 */
	void hideBackground()
	{
		RelativeLayout container = (RelativeLayout)findViewById(R.id.rateContainer);
		container.setBackgroundColor(Color.TRANSPARENT);
	}
}
