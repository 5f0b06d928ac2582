/*
 * Checks the launcher screen, HomeActivity, using Robolectric. Each test starts it from the
 * package's launch intent, then looks at which buttons it shows and at what new game and rate do.
 * The screen shares state with MainActivity through HomeActivity's getPreferences file. That file
 * holds isResumeAvailable, which MainActivity.saveGame sets, and isRated, which both screens read
 * before offering a rating.
 */
package com.aldeto.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.hajari.kmominur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Takes the launch intent from the package manager, so the test also proves that the manifest
	 * makes HomeActivity the launcher. It then builds and resumes the activity from that intent.
	 */
	static HomeActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
	}

	/**
	 * Resume shows as a pair, the button and its word, and both must match shown.
	 */
	static void hasResume(HomeActivity home, boolean shown) {
		assertEquals(shown, home.findViewById(R.id.resume).getVisibility() == View.VISIBLE);
		assertEquals(shown, home.findViewById(R.id.resumeWord).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theLauncherShowsNewGameAndRateAndResumeOnlyForASavedGame() {
		HomeActivity home = launch();
		assertEquals(View.VISIBLE, home.findViewById(R.id.newBtnBegin).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.newRateBegin).getVisibility());
		hasResume(home, false);

		// The flag is set after this screen was built, so a fresh launch is used to see Resume
		// appear.
		home.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("isResumeAvailable", true).commit();
		hasResume(launch(), true);
	}

	/**
	 * New game clears isResumeAvailable before opening MainActivity, so the home screen stops
	 * offering the saved game.
	 */
	@Test
	public void newGameForgetsTheSavedGameAndOpensTheTable() {
		HomeActivity home = launch();
		home.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("isResumeAvailable", true).commit();
		Player.tap(home, R.id.newBtnBegin);
		assertFalse(home.getPreferences(Context.MODE_PRIVATE).getBoolean("isResumeAvailable", true));
		Player.open(home, MainActivity.class);
	}

	@Test
	public void rateMarksTheAppRatedAndOpensTheStoreLink() {
		HomeActivity home = launch();
		Player.tap(home, R.id.newRateBegin);
		assertTrue(home.getPreferences(Context.MODE_PRIVATE).getBoolean("isRated", false));
		assertEquals("market://details?id=com.hajari.kmominur", shadowOf(home).getNextStartedActivity().getDataString());
	}

	/**
	 * checkActivities makes startActivity throw for any intent that nothing resolves. Only the web
	 * link is given a resolving browser, so the market link fails and rate falls back to the web
	 * link, as MainActivity.openStore does.
	 */
	@Test
	public void rateOpensTheWebLinkWhenNoStoreAppIsThere() {
		String web = "http://play.google.com/store/apps/details?id=com.hajari.kmominur";
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

		HomeActivity home = launch();
		Player.tap(home, R.id.newRateBegin);
		assertEquals(web, shadowOf(home).getNextStartedActivity().getDataString());
	}
}
