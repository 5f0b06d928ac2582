package com.aldeto.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.hajari.kmominur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void newGameOpensTheTableAndResumeIsHiddenWithoutASavedGame() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.newBtnBegin).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.newRateBegin).getVisibility());
		assertTrue(home.findViewById(R.id.resume).getVisibility() != View.VISIBLE);

		home.findViewById(R.id.newBtnBegin).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
	}
}
