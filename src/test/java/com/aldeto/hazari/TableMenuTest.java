/*
 * Robolectric tests that open each menu dialog of the table (settings, help, reset, exit and rate)
 * and check what the table does with each answer. Every test starts a game through the home screen
 * with Player, taps a menu button, opens the dialog that tap started, taps a choice and hands the
 * dialog's result back to the table. It then checks the table's fields, its saved preferences or
 * the next screen it starts. Time passes only through Player.wait, which idles the main looper;
 * 1300 ms lets one set be taken.
 */
package com.aldeto.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.hajari.kmominur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class TableMenuTest {

	/**
	 * Compares hands as sets of card numbers, so order and view objects don't matter; a resumed
	 * table builds new card views.
	 */
	static HashSet<Integer> cardNumbers(ArrayList<CardView> hand) {
		HashSet<Integer> numbers = new HashSet<Integer>();
		for (CardView card : hand)
			numbers.add(card.cardNumber);
		return numbers;
	}

	@Test
	public void settingsAreSentAndWhatComesBackIsAppliedAndKept() {
		MainActivity table = Player.newGame();
		Player.tap(table, R.id.settingsBtn);
		SettingsActivity settings = Player.open(table, SettingsActivity.class);
		// Defaults sent to the dialog: sound on, length 1000, level 1.
		assertTrue(settings.soundOn);
		assertEquals(1000, settings.gameLength);
		assertEquals(1, settings.gameLevel);
		// The asserts below show the result: sound off, auto taking off, length 1500 and level 0;
		// button confirms.
		Player.tap(settings, R.id.soundBtn);
		Player.tap(settings, R.id.autoDepositeBtn);
		Player.tap(settings, R.id.gameLengthBtn4);
		Player.tap(settings, R.id.gameLevelBtn1);
		Player.tap(settings, R.id.button);
		Player.answer(table, settings);

		assertFalse(table.isSoundOn);
		assertFalse(table.isAutoCardTakingOn);
		assertEquals(1500, table.gameLength);
		assertEquals(0, table.gameLevel);
		// The defaults passed to the getters differ from the expected values, so a key that was
		// never saved fails the test.
		SharedPreferences enter = table.getSharedPreferences("enter", Context.MODE_PRIVATE);
		assertFalse(enter.getBoolean("isSoundOn", true));
		assertEquals(1500, enter.getInt("gameLength", 0));
		// A fresh game reads the kept level back.
		assertEquals(0, Player.newGame().gameLevel);
	}

	@Test
	public void helpReturnsToTheSameTable() {
		MainActivity table = Player.newGame();
		// Copies the list so the check below shows that help did not deal a new hand.
		ArrayList<CardView> hand = new ArrayList<CardView>(table.hands.get(MainActivity.down));
		Player.tap(table, R.id.helpBtn);
		HelpActivity help = Player.open(table, HelpActivity.class);
		Player.tap(help, R.id.button);
		Player.answer(table, help);
		assertEquals(hand, table.hands.get(MainActivity.down));
		assertTrue(table.isArranging);
	}

	@Test
	public void theShownSetWaitsWhileHelpIsOpenAndIsTakenWhenTheTableIsBack() {
		ActivityController<MainActivity> controller = Player.startTable();
		MainActivity table = controller.get();
		Player.up(table);
		Player.tap(table, R.id.helpBtn);
		// Pausing before help opens mirrors the table going to the background.
		controller.pause();
		HelpActivity help = Player.open(table, HelpActivity.class);
		// Five seconds on, a set winner exists but down's set count stays 0, so the shown set
		// waits while paused.
		Player.wait(5000);
		assertTrue(table.setWinner >= 0);
		assertEquals(0, table.arrangers[MainActivity.down].noOfSetPlayed);

		Player.tap(help, R.id.button);
		Player.answer(table, help);
		controller.resume();
		Player.wait(1300);
		assertEquals(1, table.arrangers[MainActivity.down].noOfSetPlayed);
	}

	@Test
	public void resetYesStartsFromZeroAndNoKeepsTheScores() {
		MainActivity table = Player.newGame();
		// Closes the round result; the 400 ms wait lets the table finish the round before scores
		// are read.
		Player.tap(Player.playRound(table), R.id.button);
		Player.wait(400);
		int[] scores = new int[4];
		for (int p = 0; p < 4; p++)
			scores[p] = table.arrangers[p].finalScore;

		Player.tap(table, R.id.resetBtn);
		ResetActivity reset = Player.open(table, ResetActivity.class);
		// button1 is no: scores and the four round results stay.
		Player.tap(reset, R.id.button1);
		Player.answer(table, reset);
		for (int p = 0; p < 4; p++)
			assertEquals(scores[p], table.arrangers[p].finalScore);
		assertEquals(4, table.results.size());

		Player.tap(table, R.id.resetBtn);
		reset = Player.open(table, ResetActivity.class);
		Player.tap(reset, R.id.button);
		Player.answer(table, reset);
		for (HandArranger arranger : table.arrangers)
			assertEquals(0, arranger.finalScore);
		assertTrue(table.results.isEmpty());
	}

	@Test
	public void exitYesSavesTheGameAndResumeBringsBackTheScoresAndTheHand() {
		MainActivity table = Player.newGame();
		// An unusual score that must survive the save and resume.
		table.arrangers[MainActivity.left].finalScore = 250;
		Player.up(table);
		Player.wait(1300);
		assertEquals(1, table.arrangers[0].noOfSetPlayed);

		table.onBackPressed();
		ExitActivity exit = Player.open(table, ExitActivity.class);
		Player.tap(exit, R.id.button);
		Player.answer(table, exit);
		assertTrue(table.isFinishing());
		HomeActivity home = Player.open(table, HomeActivity.class);
		HomeActivityTest.hasResume(home, true);

		Player.tap(home, R.id.resume);
		MainActivity resumed = Player.open(home, MainActivity.class);
		for (int p = 0; p < 4; p++)
		{
			assertEquals(table.arrangers[p].finalScore, resumed.arrangers[p].finalScore);
			assertEquals(table.arrangers[p].roundScore, resumed.arrangers[p].roundScore);
		}
		assertEquals(250, resumed.arrangers[MainActivity.left].finalScore);
		assertEquals(cardNumbers(table.hands.get(MainActivity.down)), cardNumbers(resumed.hands.get(MainActivity.down)));
		// The resumed table shows twelve cards again.
		assertEquals(12, resumed.shownCards.size());
	}

	@Test
	public void exitNoKeepsPlaying() {
		MainActivity table = Player.newGame();
		table.onBackPressed();
		ExitActivity exit = Player.open(table, ExitActivity.class);
		Player.tap(exit, R.id.button1);
		Player.answer(table, exit);
		assertFalse(table.isFinishing());
		assertTrue(table.isArranging);
	}

	@Test
	public void afterAGameTheRatePromptMarksTheAppRatedAndOpensTheStore() {
		MainActivity table = Player.newGame();
		// With the default length of 1000 this score makes the round end the game.
		table.arrangers[MainActivity.top].finalScore = 1000;
		ResultActivity result = Player.playRound(table);
		Player.answer(table, result);
		GameOverActivity gameOver = Player.open(table, GameOverActivity.class);
		// The message length ties to place: place 1 gives three characters.
		assertEquals(4 - table.place, gameOver.getIntent().getStringExtra("message").length());
		Player.answer(table, gameOver);

		RateActivity rate = Player.open(table, RateActivity.class);
		Player.tap(rate, R.id.button);
		Player.answer(table, rate);
		assertTrue(table.homePreferences().getBoolean("isRated", false));
		Intent store = shadowOf(table).getNextStartedActivity();
		// The store link names the app's package.
		assertEquals("market://details?id=com.hajari.kmominur", store.getDataString());
	}
}
