/*
 * Drives each dialog screen the table opens, using Robolectric. Every test builds one activity
 * from a crafted intent, taps its buttons, and checks three things: the result code and extras it
 * finishes with, the toasts it shows, and the lines it writes under the EventLogger log tag. The
 * result and settings helpers build the same extras that MainActivity.endRound and openSettings
 * send. The codes checked here are 3 for a call, 2 for settings, and 5, 1 and 6 for exit, reset
 * and rate, which MainActivity.onActivityResult pairs with its request codes; help finishes with
 * 9.
 */
package com.aldeto.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hajari.kmominur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * setClass points the given intent at the type under the test application. setup then takes
	 * the activity through create, start and resume, so its views and listeners are ready when it
	 * is returned.
	 */
	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	/**
	 * Collects the messages logged under the EventLogger tag, in the order they were logged, so a
	 * test can check either for one event or for the whole list.
	 */
	static List<String> events() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger"))
			events.add(item.msg);
		return events;
	}

	/**
	 * Taps the given button and requires that the dialog then finishes. It returns the
	 * buttonPassed extra of the result intent, or 0 when the extra is absent; MainActivity acts on
	 * a dialog only when this is 2.
	 */
	static int answer(Activity dialog, int button) {
		Player.tap(dialog, button);
		assertTrue(dialog.isFinishing());
		return shadowOf(dialog).getResultIntent().getIntExtra("buttonPassed", 0);
	}

	/**
	 * The hint checks the radio button labelled with suggestedCall and toasts it. Checking child 6
	 * then returns a selectedCall of 8 with result code 3, the code onActivityResult needs before
	 * it plays the first set.
	 */
	@Test
	public void callHintChecksTheSuggestedCallAndSelectReturnsIt() {
		CallActivity call = start(CallActivity.class, new Intent().putExtra("suggestedCall", 5));
		Player.tap(call, R.id.button1);
		RadioGroup group = (RadioGroup)call.findViewById(R.id.radioGroup);
		assertEquals("5", ((RadioButton)call.findViewById(group.getCheckedRadioButtonId())).getText());
		assertEquals("Suggested Call: 5", ShadowToast.getTextOfLatestToast());
		((RadioButton)group.getChildAt(6)).setChecked(true);
		Player.tap(call, R.id.button);
		assertEquals(3, shadowOf(call).getResultCode());
		assertEquals(8, shadowOf(call).getResultIntent().getIntExtra("selectedCall", 0));
		assertTrue(events().contains("Hint Button Clicked"));
	}

	/**
	 * With no radio button checked, select only toasts a prompt and logs one event. The dialog
	 * stays open, so the table gets no call.
	 */
	@Test
	public void callWithNothingCheckedAsksForACallAndReturnsNothing() {
		CallActivity call = start(CallActivity.class, new Intent().putExtra("suggestedCall", 4));
		Player.tap(call, R.id.button);
		assertEquals("Select Your Call", ShadowToast.getTextOfLatestToast());
		assertFalse(call.isFinishing());
		assertEquals(Arrays.asList("Select Your Call Alert Showed"), events());
	}

	/**
	 * isCallHintOn is read from the same enter preferences that MainActivity uses. When it is
	 * false, the hint button is gone before any tap, and the hide event is the only one logged.
	 */
	@Test
	public void callHidesTheHintWhenTheHintIsOff() {
		RuntimeEnvironment.getApplication().getSharedPreferences("enter", Context.MODE_PRIVATE).edit().putBoolean("isCallHintOn", false).commit();
		CallActivity call = start(CallActivity.class, new Intent().putExtra("suggestedCall", 4));
		assertEquals(View.GONE, call.findViewById(R.id.button1).getVisibility());
		assertEquals(Arrays.asList("Select Call Hint Button Hide"), events());
	}

	/**
	 * The picker starts at 2 whatever the suggested call is, and moves to 6 only on the hint tap.
	 * It returns the picked value with the same result code 3 as CallActivity.
	 */
	@Test
	public void callPickerVariantReturnsThePickedCall() {
		CallActivity2 call = start(CallActivity2.class, new Intent().putExtra("suggestedCall", 6));
		NumberPicker picker = (NumberPicker)call.findViewById(R.id.numberPicker);
		assertEquals(2, picker.getValue());
		Player.tap(call, R.id.button1);
		assertEquals(6, picker.getValue());
		Player.tap(call, R.id.button);
		assertEquals(3, shadowOf(call).getResultCode());
		assertEquals(6, shadowOf(call).getResultIntent().getIntExtra("selectedCall", 0));
		assertTrue(events().contains("Hint Button Clicked"));
	}

	/**
	 * Builds the extras that MainActivity.endRound sends, with the final scores as strings. Place
	 * counts the seats below the player: here only top's 50 is under the player's 90, giving 1,
	 * which the screen reads as third place.
	 */
	static Intent result(int place, boolean isGameOver) {
		return new Intent().putStringArrayListExtra("result", new ArrayList<String>(Arrays.asList("100", "90", "120", "50")))
				.putExtra("place", place).putExtra("leftFinalScore", "100").putExtra("downFinalScore", "90")
				.putExtra("rightFinalScore", "120").putExtra("topFinalScore", "50").putExtra("isGameOver", isGameOver)
				.putExtra("isVibrateOn", true).putExtra("gameLength", 750);
	}

	/**
	 * Four round scores fill four grid cells. Without isGameOver, the phone does not vibrate even
	 * though vibration is on. After the close tap and a further wait, the activity is finishing.
	 */
	@Test
	public void roundResultShowsTheTotalsTheRoundsAndThePlace() {
		ResultActivity result = start(ResultActivity.class, result(1, false));
		assertEquals("100", text(result, R.id.leftTotal));
		assertEquals("90", text(result, R.id.userTotal));
		assertEquals("50", text(result, R.id.topTotal));
		assertEquals("Score - Third Place", text(result, R.id.scorePlace));
		assertEquals("Game Length : 750", text(result, R.id.textGameLength));
		assertEquals(4, ((GridView)result.findViewById(R.id.gridView1)).getAdapter().getCount());
		Player.wait(400);
		assertEquals(0, shadowOf((Vibrator)result.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		Player.tap(result, R.id.button);
		Player.wait(400);
		assertTrue(result.isFinishing());
	}

	/**
	 * With isGameOver and vibration both on, the screen vibrates for 500 ms within the first 400
	 * ms. Place 3, with all three other seats below the player, reads as first place.
	 */
	@Test
	public void gameOverResultVibratesWhenVibrationIsOn() {
		ResultActivity result = start(ResultActivity.class, result(3, true));
		assertEquals("Score - First Place", text(result, R.id.scorePlace));
		Player.wait(400);
		assertEquals(500, shadowOf((Vibrator)result.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/**
	 * MainActivity.gameOver sends a message of length 4 minus the place, so length 1 means first
	 * and length 4 means the game was lost. The characters sent here are all x, yet each length
	 * still yields its own line.
	 */
	@Test
	public void gameOverShowsThePlaceForEachMessageLength() {
		String[] places = { "You became first", "You became Second", "You became Third", "You lost the game" };
		for (int length = 1; length <= 4; length++)
		{
			GameOverActivity gameOver = start(GameOverActivity.class, new Intent().putExtra("message", "xxxx".substring(4 - length)));
			assertEquals(places[length - 1], text(gameOver, R.id.textView2));
			Player.tap(gameOver, R.id.button);
			assertTrue(gameOver.isFinishing());
		}
	}

	/**
	 * Builds the extras that MainActivity.openSettings sends. totalNoOfWin and isRatedPrevious are
	 * the two that decide whether the advanced level is offered.
	 */
	static Intent settings(int totalNoOfWin, boolean isRated) {
		return new Intent().putExtra("isSoundOn", true).putExtra("isVibrateOn", true).putExtra("isAutoCardTakingOn", true)
				.putExtra("isAutoArrangeOn", true).putExtra("gameLength", 1000).putExtra("gameLevel", 1)
				.putExtra("isRatedPrevious", isRated).putExtra("totalNoOfWin", totalNoOfWin);
	}

	/**
	 * Vibration flips off while sound stays on. gameLengthBtn1 picks a length of 750 and
	 * gameLevelBtn4 picks level 3. Back returns all of it with code 2, which
	 * MainActivity.applySettings then stores in the enter preferences.
	 */
	@Test
	public void settingsToggleALengthAndALevelAndReturnThemWithCodeTwo() {
		SettingsActivity settings = start(SettingsActivity.class, settings(1, true));
		Player.tap(settings, R.id.vibrateBtn);
		Player.tap(settings, R.id.gameLengthBtn1);
		Player.tap(settings, R.id.gameLevelBtn4);
		settings.onBackPressed();
		assertEquals(2, shadowOf(settings).getResultCode());
		Intent back = shadowOf(settings).getResultIntent();
		assertFalse(back.getBooleanExtra("isVibrateOn", true));
		assertTrue(back.getBooleanExtra("isSoundOn", false));
		assertEquals(750, back.getIntExtra("gameLength", 0));
		assertEquals(3, back.getIntExtra("gameLevel", 0));
	}

	/**
	 * With no win, both the advanced button and its word are hidden. With a win but no rating, the
	 * button shows, but a tap leaves the level at 1 and brings up the rate view instead.
	 */
	@Test
	public void theAdvancedLevelNeedsAWinAndARating() {
		SettingsActivity settings = start(SettingsActivity.class, settings(0, true));
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.gameLevelBtn4).getVisibility());
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.advancedWord).getVisibility());

		settings = start(SettingsActivity.class, settings(1, false));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.gameLevelBtn4).getVisibility());
		Player.tap(settings, R.id.gameLevelBtn4);
		assertEquals(1, settings.gameLevel);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rateView).getVisibility());
		Player.tap(settings, R.id.autoArangeBtn);
		assertTrue(settings.autoArrangeOn);
	}

	/**
	 * Previous is hidden on the first page. Four clicks on next reach pageIndex 4, where next and
	 * its word hide; one click back to page 3 shows next again.
	 */
	@Test
	public void helpPagesMoveByPreviousAndNextAndCloseReturnsNine() {
		HelpActivity help = start(HelpActivity.class, new Intent());
		View previous = help.findViewById(R.id.previousBtn), next = help.findViewById(R.id.nextBtn);
		assertEquals(View.INVISIBLE, previous.getVisibility());
		for (int page = 1; page <= 4; page++)
			next.performClick();
		assertEquals(4, help.pageIndex);
		assertEquals(View.INVISIBLE, next.getVisibility());
		assertEquals(View.INVISIBLE, help.findViewById(R.id.nextWord).getVisibility());
		previous.performClick();
		assertEquals(3, help.pageIndex);
		assertEquals(View.VISIBLE, next.getVisibility());
		Player.tap(help, R.id.button);
		assertEquals(9, shadowOf(help).getResultCode());
	}

	/**
	 * Each yes/no dialog answers yes with buttonPassed 2 under its own result code: 5 for exit, 1
	 * for reset and 6 for rate, the pairs that onActivityResult requires. button1 answers no with
	 * 1. A fresh dialog is built for the no answer, because the first one has already finished.
	 */
	@Test
	public void exitResetAndRateAnswerYesWithTwoAndNoWithOne() {
		Class<?>[] dialogs = { ExitActivity.class, ResetActivity.class, RateActivity.class };
		int[] codes = { 5, 1, 6 };
		for (int i = 0; i < 3; i++)
		{
			// The array holds Class<?>, so each entry is cast to an Activity class for start; all
			// three entries are activities.
			@SuppressWarnings("unchecked")
			Class<Activity> type = (Class<Activity>)dialogs[i];
			Activity dialog = start(type, new Intent());
			assertEquals(2, answer(dialog, R.id.button));
			assertEquals(codes[i], shadowOf(dialog).getResultCode());
			assertEquals(1, answer(start(type, new Intent()), R.id.button1));
		}
	}
}
