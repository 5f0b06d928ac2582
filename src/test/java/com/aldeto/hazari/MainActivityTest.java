/*
 * Plays MainActivity with Robolectric, mostly by way of Player. The tests cover the deal, the
 * player's arranging, the call, the four sets, round results and game over, along with sound, card
 * images and the scoring rules. Settings are seeded in the enter preferences before the table is
 * built, because onCreate reads them through loadSettings. Tests that skip the normal flow set
 * fields on the table or its HandArranger objects directly, then call playSet, takeCards or
 * recordBest. A full round's four round scores always add up to 360.
 */
package com.aldeto.hazari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import com.hajari.kmominur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Writes one int into the enter preferences that loadSettings reads. It has to run before the
	 * table is created to take effect.
	 */
	static void settings(String key, int value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("enter", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	/**
	 * Sums round scores that are sent as strings. A full round gives 360: each suit has five cards
	 * of rank 8 or more worth 10 and eight cards worth 5, so 90 per suit times 4.
	 */
	static int points(ArrayList<String> rounds) {
		int total = 0;
		for (String points : rounds)
			total += Integer.parseInt(points);
		return total;
	}

	/**
	 * Rebuilds a deck by taking card i of each seat in turn, the reverse of dealRound's
	 * every-fourth-card split. The hands are sorted after the deal, so the check needs only 52
	 * distinct cards that isValidDeal accepts.
	 */
	@Test
	public void newGameDealsThirteenValidCardsToEachSeatWithOnlyThePlayersFaceUp() {
		MainActivity table = Player.newGame();
		ArrayList<CardView> deck = new ArrayList<CardView>();
		for (int i = 0; i < 13; i++)
			for (int p = 0; p < 4; p++)
				deck.add(table.hands.get(p).get(i));
		assertEquals(52, new HashSet<CardView>(deck).size());
		assertTrue(table.shuffler.isValidDeal(deck));
		for (int p = 0; p < 4; p++)
			for (CardView card : table.hands.get(p))
			{
				// backState 0 is face up, for the player's seat, and 1 is face down, for the other
				// seats, as showHands sets them.
				assertEquals(p == MainActivity.down ? 0 : 1, card.backState);
				assertEquals(View.VISIBLE, card.getVisibility());
			}
	}

	/**
	 * The first tap selects index 0 and lifts it by a quarter of a card height. The tap on the
	 * fifth card swaps the two and clears the selection, and two taps on the same card select it
	 * and then drop it. The suit sort leaves card numbers strictly falling and the rank sort
	 * leaves ranks never rising, each laid out from left to right.
	 */
	@Test
	public void tappingTwoCardsSwapsThemAndTheSortsReorderTheHand() {
		MainActivity table = Player.newGame();
		ArrayList<CardView> hand = table.hands.get(MainActivity.down);
		CardView first = hand.get(0), fifth = hand.get(4);
		first.performClick();
		assertEquals(0, table.arrangers[MainActivity.down].selectedIndex);
		assertTrue(first.getY() < hand.get(1).getY());
		fifth.performClick();
		assertSame(fifth, hand.get(0));
		assertSame(first, hand.get(4));
		assertEquals(-1, table.arrangers[MainActivity.down].selectedIndex);

		hand.get(2).performClick();
		hand.get(2).performClick();
		assertEquals(-1, table.arrangers[MainActivity.down].selectedIndex);

		Player.tap(table, R.id.sortSuitBtn);
		for (int i = 1; i < 13; i++)
			assertTrue(hand.get(i - 1).cardNumber > hand.get(i).cardNumber);
		Player.tap(table, R.id.sortRankBtn);
		for (int i = 1; i < 13; i++)
			assertTrue(hand.get(i - 1).rank >= hand.get(i).rank);
		assertTrue(hand.get(0).getX() < hand.get(12).getX());
	}

	/**
	 * gameLevel 0, together with the default auto arrange, makes dealRound call arrangeHand on the
	 * player's hand. The hand is then in group order: group g's first and third cards sit at 3g
	 * and 3g + 2, and group 3's fourth card comes last, at 12.
	 */
	@Test
	public void autoArrangeOnEasyArrangesThePlayersHandAtTheDeal() {
		settings("gameLevel", 0);
		MainActivity table = Player.newGame();
		ArrayList<CardView> hand = table.hands.get(MainActivity.down);
		ArrayList<CardGroup> groups = table.arrangers[MainActivity.down].groups;
		for (int g = 0; g < 4; g++)
		{
			assertSame(groups.get(g).firstCard, hand.get(3 * g));
			assertSame(groups.get(g).thirdCard, hand.get(3 * g + 2));
		}
		assertSame(groups.get(3).fourthCard, hand.get(12));
	}

	/**
	 * The call text shows handScore / 100 clamped to 2..8; for example, a handScore of 950 gives 8
	 * and 150 gives 2. In this first round each final score equals its round score, place counts
	 * the seats with fewer points than the player, and endRound has already reset every round
	 * score to 0. Closing the result deals 13 new cards and returns to arranging.
	 */
	@Test
	public void upAsksTheCallAndPlaysTheFourSetsToTheRoundResult() {
		MainActivity table = Player.newGame();
		ResultActivity result = Player.playRound(table);
		HandArranger player = table.arrangers[MainActivity.down];
		String call = ((TextView)table.findViewById(R.id.callText)).getText().toString();
		assertEquals("Your call: " + Math.max(2, Math.min(8, player.handScore / 100)), call);

		Intent intent = result.getIntent();
		ArrayList<String> rounds = intent.getStringArrayListExtra("result");
		assertEquals(4, rounds.size());
		assertEquals(360, points(rounds));
		assertEquals(rounds.get(1), intent.getStringExtra("downFinalScore"));
		assertEquals(rounds.get(3), intent.getStringExtra("topFinalScore"));
		int lower = 0;
		for (String points : rounds)
			lower += Integer.parseInt(points) < Integer.parseInt(rounds.get(1)) ? 1 : 0;
		assertEquals(lower, intent.getIntExtra("place", -1));
		assertFalse(intent.getBooleanExtra("isGameOver", true));
		for (HandArranger arranger : table.arrangers)
			assertEquals(0, arranger.roundScore);

		Player.tap(result, R.id.button);
		Player.wait(400);
		Player.answer(table, result);
		assertEquals(13, table.hands.get(MainActivity.down).size());
		assertTrue(table.isArranging);
	}

	/**
	 * With auto taking off, nothing is posted to the handler, so after 5 seconds the first set's
	 * 12 cards are still shown. Each table tap runs takeCards, which plays the next set, and
	 * playSet clears shownCards first. The last set therefore holds 16 cards, four per seat, and
	 * the fourth tap ends the round.
	 */
	@Test
	public void withoutAutoCardTakingTheShownSetWaitsForATapOnTheTable() {
		RuntimeEnvironment.getApplication().getSharedPreferences("enter", Context.MODE_PRIVATE).edit()
				.putBoolean("isAutoCardTakingOn", false).commit();
		MainActivity table = Player.newGame();
		Player.up(table);
		Player.wait(5000);
		assertEquals(0, table.arrangers[0].noOfSetPlayed);
		assertEquals(12, table.shownCards.size());
		for (int set = 1; set <= 3; set++)
		{
			Player.tap(table, R.id.table);
			assertEquals(set, table.arrangers[0].noOfSetPlayed);
		}
		assertEquals(16, table.shownCards.size());
		Player.tap(table, R.id.table);
		assertEquals(360, points(Player.open(table, ResultActivity.class).getIntent().getStringArrayListExtra("result")));
	}

	/**
	 * Starting the player at the game length of 1000 ends the game in this round. The other seats
	 * can reach at most 360, so all three are below the player, place is 3, and gameOver sends the
	 * one-character message and stores one win. Closing game over starts a new game with zero
	 * scores and an empty round history.
	 */
	@Test
	public void aGameThatReachesItsLengthEndsWithGameOverAndAWinIsCounted() {
		MainActivity table = Player.newGame();
		table.arrangers[MainActivity.down].finalScore = 1000;
		ResultActivity result = Player.playRound(table);
		assertTrue(result.getIntent().getBooleanExtra("isGameOver", false));
		assertEquals(3, result.getIntent().getIntExtra("place", -1));
		Player.answer(table, result);

		GameOverActivity gameOver = Player.open(table, GameOverActivity.class);
		assertEquals("1", gameOver.getIntent().getStringExtra("message"));
		assertEquals(1, table.getSharedPreferences("enter", Context.MODE_PRIVATE).getInt("totalNoOfWin", 0));
		Player.tap(gameOver, R.id.button);
		Player.answer(table, gameOver);
		for (HandArranger arranger : table.arrangers)
			assertEquals(0, arranger.finalScore);
		assertTrue(table.results.isEmpty());
	}

	/**
	 * The static soundPool is nulled so that SoundManager builds a pool in this test whose played
	 * resources can be checked. With isSoundOn false, playSound never reaches SoundManager, so a
	 * new deal plays nothing.
	 */
	@Test
	public void soundsPlayAtTheTableOnlyWhileSoundIsOn() {
		ReflectionHelpers.setStaticField(SoundManager.class, "soundPool", null);
		MainActivity table = Player.newGame();
		SoundPool pool = ReflectionHelpers.getStaticField(SoundManager.class, "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.s1));
		table.hands.get(MainActivity.down).get(0).performClick();
		table.hands.get(MainActivity.down).get(1).performClick();
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.s2));
		Player.playRound(table);
		for (int sound : new int[] { R.raw.s3, R.raw.s5 })
			assertTrue(shadowOf(pool).wasResourcePlayed(sound));

		shadowOf(pool).clearPlayed();
		table.isSoundOn = false;
		table.dealRound();
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.s1));
	}

	/**
	 * Replaces a seat's first group with the cards of the given numbers, card k being cards.get(k
	 * - 1), and rescores it with scoreGroup. playSet then compares these groups whatever was
	 * dealt. Only three cards are set, which set 0 shows.
	 */
	static CardGroup group(MainActivity table, int seat, int... cardNumbers) {
		HandArranger arranger = table.arrangers[seat];
		CardGroup group = arranger.groups.get(0);
		group.firstCard = table.cards.get(cardNumbers[0] - 1);
		group.secondCard = table.cards.get(cardNumbers[1] - 1);
		group.thirdCard = table.cards.get(cardNumbers[2] - 1);
		arranger.scoreGroup(group);
		return group;
	}

	/**
	 * Auto taking is off so that no takeCards is posted between the two playSet calls.
	 * noOfSetPlayed stays 0, so both calls compare group 0.
	 */
	@Test
	public void theBestGroupTakesTheSetAndOnAFullTieTheLaterSeat() {
		MainActivity table = Player.newGame();
		table.isAutoCardTakingOn = false;
		table.isArranging = false;
		// a pair of aces for left; the 5, 3 and 2 of three suits for the others
		group(table, MainActivity.left, 13, 26, 3);
		group(table, MainActivity.down, 14, 28, 43);
		group(table, MainActivity.right, 27, 41, 4);
		group(table, MainActivity.top, 40, 2, 17);
		table.playSet();
		assertEquals(MainActivity.left, table.setWinner);

		// Left's new cards have ranks 0, 1 and 3, the same as the other seats, which makes a full
		// tie that goes to top, the last seat compared. All twelve cards are below rank 8, so top
		// takes 12 times 5, which is 60.
		group(table, MainActivity.left, 1, 15, 30);
		table.playSet();
		assertEquals(MainActivity.top, table.setWinner);

		table.takeCards();
		assertEquals(4 * 3 * 5, table.arrangers[MainActivity.top].roundScore);
	}

	/**
	 * A card set face down shows the image that loadBitmap gives for 53, and face up the one for
	 * its own number; sameAs compares the pixels of the two bitmaps.
	 */
	@Test
	public void aCardSetFaceDownOrUpShowsThatSide() {
		CardView card = Player.newGame().hands.get(MainActivity.down).get(0);
		card.setVisibleState(card.sideBack);
		assertTrue(((BitmapDrawable)card.getDrawable()).getBitmap().sameAs(card.loadBitmap(53)));
		card.setVisibleState(card.sideFront);
		assertTrue(((BitmapDrawable)card.getDrawable()).getBitmap().sameAs(card.loadBitmap(card.cardNumber)));
	}

	/**
	 * recordBest is given 1000 while bestScore is 0, so this stage becomes the best. At level 3
	 * with the pair bonus, the recorded handScore is 1000 plus 0.9 times 1000, which is 1900.
	 */
	@Test
	public void atLevelThreeWithOnlyThePairBonusTheBonusIsAddedToTheScore() {
		HandArranger arranger = Player.newGame().arrangers[MainActivity.left];
		arranger.roundLevel = 3;
		arranger.hasPairBonus = true;
		arranger.bestScore = 0;
		// two trios, one color run and any three cards: 0.9 of the score
		arranger.stageKindA = arranger.stageKindB = arranger.kindTrio;
		arranger.stageKindC = arranger.kindColorRun;
		arranger.stageKindD = arranger.kindAnyThree;
		arranger.recordBest(1000);
		assertEquals(1900, arranger.handScore);
	}

	/**
	 * The large qualifier makes isTablet true, since its size class is SCREENLAYOUT_SIZE_LARGE or
	 * above, and the cards then use the tablet images.
	 */
	@Test
	@Config(qualifiers = "large")
	public void onLargeScreensTheCardsUseTheTabletImages() {
		assertTrue(Player.newGame().cards.get(0).useTabletImages);
	}

	@Test
	public void onNormalScreensTheCardsUseThePhoneImages() {
		assertFalse(Player.newGame().cards.get(0).useTabletImages);
	}

	/**
	 * Index k - 1 holds card k, whose rank is (k - 1) % 13. Index 7 is rank 7 and worth 5, index 8
	 * is rank 8 and worth 10, index 51 is rank 12, and index 13 wraps round to rank 0.
	 */
	@Test
	public void tensAndAboveAreWorthTenAndTheOtherCardsFive() {
		MainActivity table = Player.newGame();
		assertEquals(5, MainActivity.cardPoints(table.cards.get(7)));
		assertEquals(10, MainActivity.cardPoints(table.cards.get(8)));
		assertEquals(10, MainActivity.cardPoints(table.cards.get(51)));
		assertEquals(5, MainActivity.cardPoints(table.cards.get(13)));
	}
}
