/*
 * Lets the player pick a call with a number picker limited to 2 to 8, and returns it as result
 * code 3 under "selectedCall" with no offset. Because the picker always holds a value, select
 * never rejects a choice. The dialog is raised on short screens. The hint button sets the picker
 * to the "suggestedCall" extra and is hidden when the "isCallHintOn" preference is false.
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
import android.widget.NumberPicker;
import android.widget.Toast;

import com.analytics.events.EventLogger;
import com.hajari.kmominur.R;

public class CallActivity2 extends Activity {
	
	int suggestedCall;
	int selection = -1;
	NumberPicker numberPicker =null;
	boolean hintClicked;
	boolean hintOn;
	
	@Override
	public void onBackPressed() {
		// disable the back button
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call2);
		setFinishOnTouchOutside(false);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point screenSize = new Point();
		
		display.getSize(screenSize);
		
		float density = this.getResources().getDisplayMetrics().density;
		
		// Screens up to 400 dp tall pin the dialog to the top centre, offset 35 dp down, which is
		// 70 px at density 2.
		if(screenSize.y <= 400 * density)
		{
			WindowManager.LayoutParams wmlp = getWindow().getAttributes();
			wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			wmlp.y = (int)(35 * density);
			getWindow().setAttributes(wmlp);
		}
		else if (screenSize.y < 500 * density)
		{
			WindowManager.LayoutParams wmlp = getWindow().getAttributes();
			int heightCompX = (int)(510 * density);
			
			wmlp.y = ((screenSize.y - heightCompX)/2);
			getWindow().setAttributes(wmlp);
		}
		
		SharedPreferences sp = getSharedPreferences("enter", MODE_PRIVATE);
		hintOn = sp.getBoolean("isCallHintOn", true);
		
		Intent intent = getIntent();  
		Bundle bundle = intent.getExtras();  
		// The launcher must pass extras; getInt yields 0 when the key is missing.
		suggestedCall = bundle.getInt("suggestedCall");
		
		System.out.println("debug1 suggestedCall:" + suggestedCall);
		
		numberPicker = (NumberPicker)findViewById(R.id.numberPicker);
		numberPicker.setMinValue(2);
		numberPicker.setMaxValue(8);
		numberPicker.setWrapSelectorWheel(false);
		numberPicker.setClickable(false);
		// Blocking descendant focus keeps the picker's text field from taking focus, so the value
		// changes only by scrolling the wheel.
		numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		Button selectButton = (Button)findViewById(R.id.button);
		selectButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (hintOn && !hintClicked)
				{
					EventLogger.logEvent("Hint On But Not Clicked");
				}
				
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// With wrapping off and no other setter, the value returned is always between 2
				// and 8.
				bundle.putInt("selectedCall", numberPicker.getValue());
				intent.putExtras(bundle);
				setResult(3, intent);
				
				finish();
			}
			
		});
		
		Button hintButton = (Button)findViewById(R.id.button1);
		hintButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				EventLogger.logEvent("Hint Button Clicked");
				
				hintClicked = true;
				
				// With wrapping off, setValue clamps to 2..8. A suggestion outside that range
				// shows the nearest end, while the toast still shows the raw number.
				numberPicker.setValue(suggestedCall);
				
				// create the message
				String text = "Suggested Call: " + String.valueOf(suggestedCall);
				
				Toast toast = Toast.makeText(getBaseContext(), text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			
		});
		
		if (!hintOn)
		{
			EventLogger.logEvent("Select Call Hint Button Hide");
			hintButton.setVisibility(View.GONE);
		}
	}
}
