/*
 * Slides a help panel in from below and pages through slides 0 to 4 by moving the slide container
 * 496 dp per page. previousClicked and nextClicked keep pageIndex in step with the visibility of
 * the arrow buttons and their labels. They hide an arrow at either end, so the index cannot leave
 * that range. Back and the close button both return result code 9 with "buttonPassed" 1.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hajari.kmominur.R;

public class HelpActivity extends Activity {
	
	/**
	 * The current slide, 0 for the first; it is changed only by the two page handlers.
	 */
	int pageIndex = 0;
	RelativeLayout rateMiddle;
	HorizontalScrollView scrollView;
	LinearLayout slideContainer;
	
	float density;
	
	int scrollOffset = 0;
	
	int initialIndex = 0, startIndex = initialIndex;
	
	int slideDuration = 300;
	int animDuration = 300;
	Point screenSize;
	
	
	@Override
	public void onBackPressed() {
		// Back is not disabled here; it returns the same result as the close button.
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
        bundle.putInt("buttonPassed", 1);
        intent.putExtras(bundle);
        setResult(9, intent);
        
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		
		scrollView = (HorizontalScrollView)findViewById(R.id.scrollView);
		slideContainer = (LinearLayout)findViewById(R.id.slideContainer);
		
		density = this.getResources().getDisplayMetrics().density;
		rateMiddle = (RelativeLayout)findViewById(R.id.rateMiddle);
		// The panel starts half the screen height plus 330 dp below its place and slides to 0 in
		// 300 ms.
		rateMiddle.setTranslationY(screenSize.y/2 + 330 * density);
		
		rateMiddle.animate().translationY(0).setDuration(animDuration);
		
		// Paging is done by translating the container, not by scrolling; the touch listener
		// returns false and leaves events to the view.
		scrollView.setEnabled(false);
		scrollView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
			
		});
		
		Button closeBtn = (Button)findViewById(R.id.button);
		closeBtn.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
		        bundle.putInt("buttonPassed", 1);
		        intent.putExtras(bundle);
		        setResult(9, intent);
		        
				finish();
			}
		});
	}
	
	public void previousClicked(View v)
	{
		pageIndex--;
		
		if (pageIndex == 0)
		{
			ImageButton btn = (ImageButton)v;
			btn.setVisibility(View.INVISIBLE);
			findViewById(R.id.previousWord).setVisibility(View.INVISIBLE);
		}
		
		// After a decrement the index is at most 3, so the next arrow and its label are always
		// shown again.
		if (pageIndex < 4)
		{
			ImageButton btn = (ImageButton)findViewById(R.id.nextBtn);
			btn.setVisibility(View.VISIBLE);
			findViewById(R.id.nextWord).setVisibility(View.VISIBLE);
		}
		
		// The offset is the page times -496 dp, so page 2 at density 2 gives -1984 px.
		slideContainer.animate().translationX(- 496 * density * pageIndex).setDuration(slideDuration);
	}
	
	public void nextClicked(View v)
	{
		pageIndex++;
		
		if (pageIndex == 4)
		{
			ImageButton btn = (ImageButton)v;
			btn.setVisibility(View.INVISIBLE);
			findViewById(R.id.nextWord).setVisibility(View.INVISIBLE);
		}
		
		// After an increment the index is at least 1, so the previous arrow is always shown.
		if (pageIndex > 0)
		{
			ImageButton btn = (ImageButton)findViewById(R.id.previousBtn);
			btn.setVisibility(View.VISIBLE);
			findViewById(R.id.previousWord).setVisibility(View.VISIBLE);
		}
		
		slideContainer.animate().translationX(- 496 * density * pageIndex).setDuration(slideDuration);
	}
}
