package com.aldeto.hazari;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.hajari.kmominur.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Drives the app as a player does: opens the screen the last tap started, and hands its answer
 * back to the screen that started it.
 */
class Player {

	/**
	 * Fails if the last tap started another screen. Each call takes one started intent off the
	 * queue, so two launches need two starts.
	 */
	static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built from the started intent, so it sees the extras its caller sent.
		return Robolectric.buildActivity(type, intent).setup();
	}

	static <T extends Activity> T open(Activity from, Class<T> type) {
		return launch(from, type).get();
	}

	static void answer(Activity caller, Activity dialog) {
		// The dialog holds the intent its caller started, so the caller can match it to its
		// request and gets the dialog's result code and data.
		shadowOf(caller).receiveResult(dialog.getIntent(), shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		wait(0);
	}

	static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		wait(0);
	}

	/**
	 * Moves the paused main-looper clock on and runs what falls due; wait(0) runs only what is
	 * already due.
	 */
	static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static ActivityController<MainActivity> startTable() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		tap(home, R.id.newBtnBegin);
		return launch(home, MainActivity.class);
	}

	static MainActivity newGame() {
		return startTable().get();
	}

	/**
	 * Up, then the call answered with the hint; the first set is then shown.
	 */
	static void up(MainActivity table) {
		tap(table, R.id.upBtn);
		CallActivity call = open(table, CallActivity.class);
		tap(call, R.id.button1);
		tap(call, R.id.button);
		answer(table, call);
	}

	/**
	 * Up and the call, then the four sets taken one after another; returns the round result screen.
	 */
	static ResultActivity playRound(MainActivity table) {
		up(table);
		// One 1300 ms wait per set lets each shown set be taken; the result screen starts after
		// the fourth.
		for (int set = 0; set < 4; set++)
			wait(1300);
		return open(table, ResultActivity.class);
	}
}
