/*
 * Confirmation dialog that slides its background panel up and returns result code 1. The extra
 * "buttonPassed" is 2 for the first button and 1 for the second. Both buttons clear the container
 * background before finishing. Back is ignored, so the buttons are the only way out.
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

public class ResetActivity extends Activity
{
	RelativeLayout backgroundContainer;
	float density;
	int animDuration = 300;
	Point screenSize;
	
	@Override
	public void onBackPressed()
	{
		// disable the back button
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		
		backgroundContainer = (RelativeLayout)findViewById(R.id.resetBGContainer);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		
		density = this.getResources().getDisplayMetrics().density;
		// The panel starts half the screen height plus 180 dp below its place (640 + 360 px at
		// 1280 px and density 2) and rises to 15 dp above it in 300 ms.
		backgroundContainer.setTranslationY(screenSize.y/2 + 180 * density);
		backgroundContainer.animate().translationY(-15 * density).setDuration(animDuration);
		
		Button yes = (Button)findViewById(R.id.button);
		yes.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				// Both answers share result code 1, so the launcher tells them apart only by this
				// value.
				bundle.putInt("buttonPassed", 2);
				
				intent.putExtras(bundle);
				setResult(1, intent);
				
				RelativeLayout cont = (RelativeLayout)findViewById(R.id.resetContainer);
				cont.setBackgroundColor(Color.TRANSPARENT);
				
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
				setResult(1, intent);
				
				RelativeLayout cont = (RelativeLayout)findViewById(R.id.resetContainer);
				cont.setBackgroundColor(Color.TRANSPARENT);
				
				finish();
			}
			
		});
	}
}
