/*
 * Shows a round's scoreboard from the launching extras: the "result" list in a grid, four final
 * scores, a place label and the game length. showScores fills the views and slides the board in.
 * When "isGameOver" is set, it waits 320 ms, then runs an optional 500 ms vibration and moves the
 * game over image. The next button slides the board out and finishes after the same delay. Back
 * and outside touches are ignored.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hajari.kmominur.R;

import java.util.ArrayList;

public class ResultActivity extends Activity {
	
	/**
	 * Replaced by the list from the extras; the grid adapter is built on that list.
	 */
	private ArrayList<String> results = new ArrayList<String>();
	
	ArrayAdapter<String> gridAdapter;
	GridView gridView;
	
	String leftScore, downScore, rightScore, topScore;
	
	/**
	 * Read from the "place" extra with a default of 3; showScores counts it down, so 3 is first
	 * place.
	 */
	int place = 1;
	
	float density;
	
	int animDuration = 300;
	boolean isGameOver = false;
	boolean isVibrateOn = false;
	RelativeLayout scoreBoard;
	Point screenSize;
	
	@Override
	public void onBackPressed() {
		// disable the back button
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);
		
		setFinishOnTouchOutside(false);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		
		density = this.getResources().getDisplayMetrics().density;
		
		scoreBoard = (RelativeLayout)findViewById(R.id.scoreBoard);
		
		gridView = (GridView) findViewById(R.id.gridView1);
		
		// initial setup
		leftScore = "00";
		// These defaults are overwritten below, and getString yields null for a missing key.
		downScore = "00";
		rightScore = "00";
		topScore = "00";
		
		Intent intent = getIntent();  
		Bundle bundle = intent.getExtras();
		
		// The launcher must pass this list, because showScores calls size() on it.
		results =  bundle.getStringArrayList("result");
		
		place = bundle.getInt("place", 3);
		
		// get the current final score
		leftScore = bundle.getString("leftFinalScore");
		downScore = bundle.getString("downFinalScore");
		rightScore = bundle.getString("rightFinalScore");
		topScore = bundle.getString("topFinalScore");
		
		isGameOver = bundle.getBoolean("isGameOver");
		isVibrateOn = bundle.getBoolean("isVibrateOn");
		
		// The game length shows as 1000 when the extra is missing.
		int gameLength = bundle.getInt("gameLength", 1000);
		
		// show game length
		((TextView)findViewById(R.id.textGameLength)).setText("Game Length : " + String.valueOf(gameLength));
		
		showScores();
		
		ImageButton next = (ImageButton)findViewById(R.id.button);
		next.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				animateScoreBoardOut(animDuration);
				
				// Waits 20 ms longer than the slide-out, so the board has left before finish.
				new Handler().postDelayed(new Runnable()
				{
	
					@Override
					public void run()
					{
						finish();
					}
				}, animDuration + 20);
			}
		});
	}

	void showScores()
	{
		((TextView)findViewById(R.id.leftTotal)).setText(leftScore);
		((TextView)findViewById(R.id.userTotal)).setText(downScore);
		((TextView)findViewById(R.id.rightTotal)).setText(rightScore);
		((TextView)findViewById(R.id.topTotal)).setText(topScore);
		
		TextView scorePlaceTxt = (TextView)findViewById(R.id.scorePlace);
		
		// A place of 2 shows Second Place; any value other than 1 to 3 shows fourth.
		if (place == 3)	scorePlaceTxt.setText("Score - First Place");
		else if (place == 2)	scorePlaceTxt.setText("Score - Second Place");
		else if (place == 1) scorePlaceTxt.setText("Score - Third Place");
		else	scorePlaceTxt.setText("Score - Forth Place");
		
		gridAdapter = new ArrayAdapter<String>(this, R.layout.gridview_item, R.id.gridViewItem, results);
		gridView.setAdapter(gridAdapter);
		// Scrolls to the last entry; with an empty list the position is -1.
		gridView.smoothScrollToPosition(results.size() - 1);
		
		// Slides the board to translation 0 over 300 ms.
		animateScoreBoardIn(animDuration);
		
		if (isGameOver)
		{
			// Delayed like the exit, so the board is in place before the game over effects start.
			new Handler().postDelayed(new Runnable()
			{

				@Override
				public void run()
				{
					// Vibrates only when the "isVibrateOn" extra was true; the image then moves to
					// a translation of 3 px.
					if (isVibrateOn)
					{
					       Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
						   // Vibrate for 500 milliseconds
						   v.vibrate(500);
					}
					
					((ImageView)findViewById(R.id.imgGameOver)).animate().translationY(3).setDuration(animDuration);
				}
			}, animDuration + 20);
		}
	}
	
	void animateScoreBoardIn(int animDuration)
	{
		scoreBoard.animate().translationY(0).setDuration(animDuration);
	}
	
	void animateScoreBoardOut(int animDuration)
	{
		// Slides the board up by 320 dp, which is -640 px at density 2.
		scoreBoard.animate().translationY(-320 * density).setDuration(animDuration);
		
		// On game over the image moves down 50 dp, timed by the field animDuration.
		if (isGameOver)
		{
			// move the game over image out of view
			((ImageView)findViewById(R.id.imgGameOver)).animate().translationY(50 * density).setDuration(this.animDuration);
		}
	}
}
