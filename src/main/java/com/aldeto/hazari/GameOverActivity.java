/*
 * Shows an end-of-game message chosen from the length of the "message" string extra, and closes
 * when its button is pressed; touches outside do not close it.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.hajari.kmominur.R;

public class GameOverActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_over);
		
		TextView text1 = (TextView)findViewById(R.id.textView1);
		TextView text2 = (TextView)findViewById(R.id.textView2);
		
		Intent intent = getIntent();  
		Bundle bundle = intent.getExtras();  
		String msg = bundle.getString("message");
		
		// Only the length matters: 1 to 3 characters name first to third place and 4 means a loss,
		// so "ab" shows Second. Any other length keeps the layout's own text, and a missing extra
		// fails on length().
		if (msg.length() == 1)
		{
			text1.setText("Congratulations !!!");
			text2.setText("You became first");
		}
		else if (msg.length() == 2)
		{
			text1.setText("Congratulations !!");
			text2.setText("You became Second");
		}
		else if (msg.length() == 3)
		{
			text1.setText("Congratulations !");
			text2.setText("You became Third");
		}
		else if (msg.length() == 4)
		{
			text1.setText("Ohh !!!");
			text2.setText("You lost the game");
		}
		
		setFinishOnTouchOutside(false);
		
		Button btn = (Button)findViewById(R.id.button);
		
		btn.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
	}
}
