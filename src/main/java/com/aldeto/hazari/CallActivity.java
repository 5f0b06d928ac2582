/*
 * Shows a dialog where the player picks a call from a radio group and returns it to the launching
 * activity as result code 3 with the extra "selectedCall". The first radio button stands for call
 * 2. The launcher must supply a "suggestedCall" extra. The hint button is shown only while the
 * "isCallHintOn" preference in the "enter" file is true or absent; it checks the matching radio
 * button and toasts the number. Back is disabled and outside touches are ignored, so the select
 * button is the only way to close the dialog.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.analytics.events.EventLogger;
import com.hajari.kmominur.R;

public class CallActivity extends Activity {
	
	/**
	 * Holds a call number from the launching intent, not a radio index; the hint turns it into an
	 * index by subtracting 2.
	 */
	int suggestedCall;
	int selection = -1;
	RadioGroup radioGroup;
	
	boolean hintOn;
	/**
	 * Set by the hint button and read by the select button, which logs an event when the hint was
	 * offered but not used.
	 */
	boolean hintClicked;
	
	@Override
	public void onBackPressed() {
		// disable the back button
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call);
		setFinishOnTouchOutside(false);
		
		// locate on top of UI if screen height is too small
		Display display = getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
	    display.getSize(screenSize);
	    float density = this.getResources().getDisplayMetrics().density;
	    
	    // The threshold is 450 dp in pixels: at density 2, a screen shorter than 900 px moves the
	    // dialog to the top centre.
	    if (screenSize.y < 450 * density)
	    {
	    	WindowManager.LayoutParams wmlp = getWindow().getAttributes();
	    	wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
	    }
		
		SharedPreferences sp = getSharedPreferences("enter", MODE_PRIVATE);
		hintOn = sp.getBoolean("isCallHintOn", true);
		
		Intent intent = getIntent();  
		// getExtras returns null when the intent has no extras, so the next line needs the
		// launcher to pass a bundle.
		Bundle bundle = intent.getExtras();  
		suggestedCall = bundle.getInt("suggestedCall");
		
		System.out.println("debug1 suggestedCall:" + suggestedCall);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		
		Button selectButton = (Button) findViewById(R.id.button);
		selectButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				int selectedId = radioGroup.getCheckedRadioButtonId();
				View radioButton = radioGroup.findViewById(selectedId);
				// When nothing is checked the id is -1, findViewById finds no view and
				// indexOfChild returns -1, which the check below catches.
				int selectedIndex = radioGroup.indexOfChild(radioButton);
				
				if (selectedIndex == -1)
				{
					EventLogger.logEvent("Select Your Call Alert Showed");
					Toast toast = Toast.makeText(getBaseContext(), "Select Your Call", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					return;
				}
				
				if (hintOn && !hintClicked)
				{
					EventLogger.logEvent("Hint On But Not Clicked");
				}
				
				Intent intent=new Intent();
		        Bundle bundle=new Bundle();
		        // The index is shifted by two, so the third radio button (index 2) returns call 4.
		        bundle.putInt("selectedCall", selectedIndex + 2);
		        intent.putExtras(bundle);
		        setResult(3, intent);
				
				finish();
			}
			
		});
		
		Button hintButton = (Button) findViewById(R.id.button1);
		hintButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				EventLogger.logEvent("Hint Button Clicked");
				
				hintClicked = true;
				
				// show suggested call
				RadioButton btn = (RadioButton)radioGroup.getChildAt(suggestedCall - 2);
				// The button fetched above sits at index suggestedCall - 2, the inverse of the
				// select mapping. A suggestion of 5 checks child 3, and pressing select then
				// returns 5.
				btn.setChecked(true);
				
				String text = "Suggested Call: " + String.valueOf(suggestedCall);
				Toast toast = Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			
		});
		
		// With hints off the button is removed from the layout, so hintClicked stays false and no
		// "not clicked" event is logged.
		if (!hintOn)
		{
			EventLogger.logEvent("Select Call Hint Button Hide");
			hintButton.setVisibility(View.GONE);
		}
	}
}
