/*
 * Home screen with buttons that start a new game, resume one, or open the app's store page. A
 * boolean "isResumeAvailable" in this activity's own preferences decides whether the buttons are
 * made visible. Starting a new game clears that flag before MainActivity opens. Resuming opens
 * MainActivity with the "resume" extra set to true.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.hajari.kmominur.R;

public class HomeActivity extends Activity {
	
	ImageButton newBeginButton;
	ImageButton resumeButton;
	ImageButton newRateButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		newBeginButton = (ImageButton)findViewById(R.id.newBtnBegin);
		newBeginButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				startNewGame();
			}
			
		});
		
		resumeButton = (ImageButton)findViewById(R.id.resume);
		resumeButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				resume();
			}
			
		});
		
		newRateButton = (ImageButton)findViewById(R.id.newRateBegin);
		newRateButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				rateApp();
			}
			
		});
		
		// getPreferences uses a file private to this activity, so these flags are separate from
		// the "enter" file read by the call dialogs.
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		boolean isResumeAvailable = sp.getBoolean("isResumeAvailable", false);
		
		// When the flag is false, the buttons keep the visibility set in the layout.
		if (isResumeAvailable)
		{
			newBeginButton.setVisibility(View.VISIBLE);
			resumeButton.setVisibility(View.VISIBLE);
			findViewById(R.id.resumeWord).setVisibility(View.VISIBLE);
			newRateButton.setVisibility(View.VISIBLE);
		}
	}
	
	void startNewGame()
	{
		// mark saved game un available
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isResumeAvailable", false);
		// commit writes synchronously, so the flag is cleared before MainActivity starts.
		editor.commit();
		
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	void resume()
	{
		Intent intent = new Intent(this, MainActivity.class);
		// The resume flag is not touched here; it stays as it was.
		intent.putExtra("resume", true);
		startActivity(intent);
	}
	
	void rateApp()
	{
		// mark this as Rated
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean("isRated", true);
		editor.commit();
		
		// attempting to call google play .. 
		Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
		  
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// No-history keeps the store out of the back stack, and the document and multiple-task
		// flags open it in a separate task.
		myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | 
		                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
		                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		
		try {
		    startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Intent intent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://play.google.com/store/apps/details?id=" 
					+ getBaseContext().getPackageName()));
			
			startActivity(intent);
		}
	}
}
