/*
 * Slides a confirmation panel up from below the screen and reports the choice as result code 5.
 * The extra "buttonPassed" is 2 for the first button and 1 for the second. Back presses and
 * outside touches are ignored, so one of these buttons must close the dialog.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.hajari.kmominur.R;

public class ExitActivity extends Activity{

	float density;
	RelativeLayout container;
	int animDuration = 300;
	Point screenSize;
	
	@Override
	public void onBackPressed() {
		// disable the back button
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit);
		setFinishOnTouchOutside(false);
				
		container = (RelativeLayout)findViewById(R.id.exitBgContainer);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		
		density = this.getResources().getDisplayMetrics().density;
		
		// The panel starts half the screen height plus 190 dp below its place (960 + 570 px at
		// 1920 px and density 3) and rises to 14 dp above it in 300 ms.
		container.setTranslationY(screenSize.y/2 + 190 * density);
		container.animate().translationY(-14 * density).setDuration(animDuration);
		
		Button yes = (Button)findViewById(R.id.button);
		yes.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				
				bundle.putInt("buttonPassed", 2);
				
				intent.putExtras(bundle);
		        setResult(5, intent);
		        
				exit();
			}
			
		});
		
		Button no = (Button)findViewById(R.id.button1);
		no.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				
				bundle.putInt("buttonPassed", 1);
				
				intent.putExtras(bundle);
		        setResult(5, intent);
		        
				exit();
			}
			
		});
	}
	
	/**
	 * Only finishes; each caller sets the result first so it reaches the launcher.
	 */
	void exit()
	{
		finish();
	}
}
