package com.aldeto.hazari;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hajari.kmominur.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The game table: deals the four hands, lets the player arrange theirs, plays the four sets of a
 * round and keeps the scores until a seat reaches the game length.
 */
public class MainActivity extends Activity implements OnClickListener {

	// request codes of the screens the table opens
	static final int settingsRequest = 2, callRequest = 3, resultRequest = 4, exitRequest = 5,
			rateRequest = 6, gameOverRequest = 7, helpRequest = 9, resetRequest = 1;

	// seats in ResultActivity's order; the player sits down
	static final int left = 0, down = 1, right = 2, top = 3;
	/**
	 * Indexed by the seat constants above, so the order here must follow left, down, right, top.
	 */
	static final String[] seatNames = { "Left", "You", "Right", "Top" };
	/**
	 * saveGame and resumeGame store and read each seat under these keys, so both must keep using
	 * the same key for a seat.
	 */
	static final String[] seatKeys = { "left", "down", "right", "top" };

	boolean isSoundOn, isVibrateOn, isAutoCardTakingOn, isAutoArrangeOn;
	int gameLength, gameLevel, totalNoOfWin;

	// the 52 cards in card-number order: card k is at k - 1
	ArrayList<CardView> cards = new ArrayList<CardView>();
	/**
	 * One hand per seat, indexed by the seat constants and created in that order in onCreate.
	 */
	ArrayList<ArrayList<CardView>> hands = new ArrayList<ArrayList<CardView>>();
	HandArranger[] arrangers = new HandArranger[4];
	CardShuffler shuffler = new CardShuffler();
	ArrayList<String> results = new ArrayList<String>();

	// the cards of the set on the table and the seat that takes them, -1 when none are shown
	ArrayList<CardView> shownCards = new ArrayList<CardView>();
	/**
	 * takeCards does nothing while this is -1, and onResume posts the delayed take only when it is
	 * 0 or more.
	 */
	int setWinner = -1;
	boolean isArranging;
	boolean isGameOver;
	/**
	 * The number of seats whose final score is below the player's, so 3 means ahead of all; equal
	 * scores are not counted.
	 */
	int place;

	FrameLayout table;
	TextView[] scoreTexts = new TextView[4];
	TextView callText;
	Handler handler = new Handler();

	int cardWidth, cardHeight, cardStep, rowY, spread;
	// for each seat: where its face-down cards stack (x, y) and where it shows its group (x, y)
	int[][] seats;

	/**
	 * One shared instance, so removeCallbacks can cancel a take that is already posted; a new
	 * Runnable each time could not be removed.
	 */
	Runnable takeCards = new Runnable()
	{
		@Override
		public void run() {
			takeCards();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		loadSettings();

		float density = getResources().getDisplayMetrics().density;
		int width = getResources().getDisplayMetrics().widthPixels;
		// Example at density 2 on a 720 × 1280 display: height is 1280 - 96 = 1184, cards are 80 ×
		// 112.
		int height = getResources().getDisplayMetrics().heightPixels - (int)(48 * density);
		cardWidth = (int)(40 * density);
		cardHeight = (int)(56 * density);
		// Thirteen cards need 12 steps plus one full card. At 720 px wide the step is min(80, 640
		// / 12 = 53) = 53, so the last card ends at 12 × 53 + 80 = 716.
		cardStep = Math.min(cardWidth, (width - cardWidth) / 12);
		int gap = (int)(8 * density);
		// Two fifths of a card, 32 px for an 80 px card; the gap between shown cards of a group.
		spread = cardWidth * 2 / 5;
		// The player's row sits one gap above the bottom of the usable height.
		rowY = height - cardHeight - gap;
		// Down and top groups start 1.5 spreads left of centre, which centres four cards. The
		// right group starts where its fourth card ends one gap before that seat's stack.
		int middleY = (height - cardHeight) / 2, middleX = (width - cardWidth) / 2;
		// a seat shows its group spread out, cards 'spread' apart
		seats = new int[][] {
				{ gap, middleY, 2 * gap + cardWidth, middleY },
				{ middleX, rowY, middleX - spread * 3 / 2, rowY - cardHeight - gap },
				{ width - cardWidth - gap, middleY, width - 2 * cardWidth - 2 * gap - 3 * spread, middleY },
				{ middleX, 3 * gap, middleX - spread * 3 / 2, 4 * gap + cardHeight } };

		table = (FrameLayout)findViewById(R.id.table);
		table.setOnClickListener(this);
		for (int k = 1; k <= 52; k++)
		{
			CardView card = new CardView(this);
			// Card k gets (k - 1) / 13 and (k - 1) % 13: card 14 gets 1 and 0, card 52 gets 3 and
			// 12.
			card.deal(k, (k - 1) / 13, (k - 1) % 13, 1);
			card.setOnClickListener(this);
			table.addView(card, new FrameLayout.LayoutParams(cardWidth, cardHeight));
			// Card k is appended at index k - 1; resumeGame and the tests look cards up by that
			// index.
			cards.add(card);
		}

		// Must list the views in seat-constant order, since the loop below stores them by seat.
		int[] scoreIds = { R.id.leftScore, R.id.downScore, R.id.rightScore, R.id.topScore };
		for (int p = 0; p < 4; p++)
		{
			arrangers[p] = new HandArranger(this);
			hands.add(new ArrayList<CardView>());
			scoreTexts[p] = (TextView)findViewById(scoreIds[p]);
		}
		callText = (TextView)findViewById(R.id.callText);

		int[] buttonIds = { R.id.upBtn, R.id.sortRankBtn, R.id.sortSuitBtn, R.id.settingsBtn, R.id.helpBtn, R.id.resetBtn };
		for (int id : buttonIds)
			findViewById(id).setOnClickListener(this);

		// A table opened to resume rebuilds the saved round instead of dealing.
		if (getIntent().getBooleanExtra("resume", false))
			resumeGame();
		else
			dealRound();
	}

	/**
	 * The table waits while another screen is in front: a pending card take stops here and starts
	 * again in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(takeCards);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing first keeps a resume without a matching pause from queuing the take twice.
		handler.removeCallbacks(takeCards);
		// With auto taking off, a shown set waits for a tap instead.
		if (setWinner >= 0 && isAutoCardTakingOn)
			handler.postDelayed(takeCards, 1200);
	}

	/**
	 * True for large and xlarge screens, where the cards use the tablet images.
	 */
	public static boolean isTablet(Context context)
	{
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size constants rise from small to xlarge, so anything at or above LARGE counts.
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		ArrayList<CardView> hand = hands.get(down);
		// The order matters. While arranging, a card tap selects or swaps. Otherwise a tap on any
		// card or on the table takes the shown set, and takeCards ignores it when none is shown.
		if (v instanceof CardView && isArranging)
			cardTapped((CardView)v);
		else if (v instanceof CardView || v == table)
			takeCards();
		else if (id == R.id.upBtn)
			up();
		else if (id == R.id.sortRankBtn && isArranging)
		{
			shuffler.sortByRank(hand);
			layoutPlayerRow();
		}
		else if (id == R.id.sortSuitBtn && isArranging)
		{
			shuffler.sortByNumber(hand);
			layoutPlayerRow();
		}
		else if (id == R.id.settingsBtn)
			openSettings();
		else if (id == R.id.helpBtn)
			startActivityForResult(new Intent(this, HelpActivity.class), helpRequest);
		else if (id == R.id.resetBtn)
			startActivityForResult(new Intent(this, ResetActivity.class), resetRequest);
	}

	@Override
	public void onBackPressed() {
		// The answer comes back in onActivityResult, where only buttonPassed 2 saves and leaves.
		startActivityForResult(new Intent(this, ExitActivity.class), exitRequest);
	}

	void dealRound()
	{
		// Shuffle a copy so that cards stays in card-number order.
		ArrayList<CardView> deck = new ArrayList<CardView>(cards);
		shuffler.shuffleDeck(deck);
		for (int p = 0; p < 4; p++)
		{
			ArrayList<CardView> hand = hands.get(p);
			hand.clear();
			// Seat p takes deck positions p, p + 4, ..., p + 48: 13 cards each, as if dealt round
			// the table.
			for (int i = p; i < deck.size(); i += 4)
				hand.add(deck.get(i));
			shuffler.sortByRank(hand);
		}
		// The player's hand is arranged at the deal only at level 0; at other levels the player
		// arranges it by hand.
		if (gameLevel == 0 && isAutoArrangeOn)
			arrangers[down].arrangeHand(hands.get(down), gameLevel);
		arrangers[down].selectedIndex = -1;
		// A take still pending from the last round must not fire into this one.
		handler.removeCallbacks(takeCards);
		setWinner = -1;
		callText.setText("");
		showHands();
		isArranging = true;
		playSound(1);
	}

	/**
	 * The player's cards face up in a row, the others face down in a stack before each seat.
	 */
	void showHands()
	{
		// Hide everything first, so cards already taken and shown stay off the table.
		for (CardView card : cards)
			card.setVisibility(View.INVISIBLE);
		for (int p = 0; p < 4; p++)
			for (CardView card : hands.get(p))
			{
				// A backState of 0 is face up, for the player only; every other seat's cards are
				// turned to 1.
				if (card.backState != (p == down ? 0 : 1))
					card.toggleFace();
				// All of a seat's cards go on the same point, so they form one stack.
				place(card, seats[p][0], seats[p][1]);
			}
		// This puts the player's cards into their row, replacing the stack position set above.
		layoutPlayerRow();
		showScores();
	}

	void layoutPlayerRow()
	{
		ArrayList<CardView> hand = hands.get(down);
		for (int i = 0; i < hand.size(); i++)
			place(hand.get(i), i * cardStep, rowY - (i == arrangers[down].selectedIndex ? cardHeight / 4 : 0));
	}

	void place(CardView card, int x, int y)
	{
		card.setX(x);
		card.setY(y);
		card.setVisibility(View.VISIBLE);
		// Cards placed later cover earlier ones, so the order of place calls sets the overlap.
		card.bringToFront();
	}

	/**
	 * A tap selects a card, a tap on another swaps the two, and a second tap on the same one drops
	 * the selection.
	 */
	void cardTapped(CardView card)
	{
		ArrayList<CardView> hand = hands.get(down);
		HandArranger player = arrangers[down];
		int index = hand.indexOf(card);
		// Taps on cards outside the player's hand are ignored.
		if (index < 0)
			return;
		if (player.selectedIndex == -1)
			player.selectedIndex = index;
		else if (player.selectedIndex == index)
			player.selectedIndex = -1;
		else
		{
			Collections.swap(hand, player.selectedIndex, index);
			player.selectedIndex = -1;
			playSound(2);
		}
		layoutPlayerRow();
	}

	/**
	 * Scores the player's order, arranges the computer seats and asks the player's call.
	 */
	void up()
	{
		// This only acts once per deal; a second tap before the next deal does nothing.
		if (!isArranging)
			return;
		isArranging = false;
		arrangers[down].selectedIndex = -1;
		layoutPlayerRow();
		// The player's groups come from the order the player left the cards in, not from
		// re-arranging them.
		arrangers[down].chooseBestMeld(hands.get(down));
		for (int p = 0; p < 4; p++)
			if (p != down)
				arrangers[p].arrangeHand(hands.get(p), gameLevel);

		Intent intent = new Intent(this, CallActivity.class);
		// The suggestion is handScore / 100 held within 2..8: 530 gives 5, 150 gives 2 and 950
		// gives 8.
		intent.putExtra("suggestedCall", Math.max(2, Math.min(8, arrangers[down].handScore / 100)));
		startActivityForResult(intent, callRequest);
	}

	/**
	 * Every seat shows its next group; the best group by HandArranger's own order takes the set,
	 * and on a full tie the later seat.
	 */
	void playSet()
	{
		// All seats count sets together, so the player's counter gives the current set.
		int set = arrangers[down].noOfSetPlayed;
		HandArranger.CardGroupComparator order = arrangers[down].new CardGroupComparator();
		shownCards.clear();
		// Seat 0 starts as the best and is compared with itself on the first pass.
		setWinner = 0;
		for (int p = 0; p < 4; p++)
		{
			CardGroup group = arrangers[p].groups.get(set);
			// A seat takes over only when compareGroup of the current best against it is positive,
			// so the winner rests on that method's sign.
			if (order.compareGroup(arrangers[setWinner].groups.get(set), group) > 0)
				setWinner = p;
			CardView[] shown = { group.firstCard, group.secondCard, group.thirdCard, group.fourthCard };
			// Sets 0 to 2 show three cards and set 3 shows four: 3 × 3 + 4 = 13.
			for (int i = 0; i < (set == 3 ? 4 : 3); i++)
			{
				if (shown[i].backState != 0)
					shown[i].toggleFace();
				place(shown[i], seats[p][2] + i * spread, seats[p][3]);
				// Shown cards leave the hand, so the hands shrink to 10, 7, 4 and 0 cards.
				hands.get(p).remove(shown[i]);
				// This makes 12 cards for each of the first three sets and 16 for the last.
				shownCards.add(shown[i]);
			}
		}
		// Closes the gaps the shown cards left in the player's row.
		layoutPlayerRow();
		playSound(3);
		if (isAutoCardTakingOn)
			handler.postDelayed(takeCards, 1200);
	}

	/**
	 * The seat that won the set takes the shown cards and their points, then the next set follows
	 * or the round ends.
	 */
	void takeCards()
	{
		// Stops a posted take from running again after a tap already took the set.
		handler.removeCallbacks(takeCards);
		if (setWinner < 0)
			return;
		int points = 0;
		for (CardView card : shownCards)
		{
			points += cardPoints(card);
			card.setVisibility(View.INVISIBLE);
		}
		arrangers[setWinner].roundScore += points;
		// Every seat's counter moves, so all of them agree on the set number.
		for (HandArranger arranger : arrangers)
			arranger.noOfSetPlayed++;
		if (setWinner == down)
			playSound(4);
		// Cleared before the next set is shown; playSet sets it again.
		setWinner = -1;
		showScores();
		// After the fourth set the round ends.
		if (arrangers[down].noOfSetPlayed < 4)
			playSet();
		else
			endRound();
	}

	static int cardPoints(CardView card)
	{
		// A round hands out 360 points in all, 20 cards at 10 and 32 at 5. A three-card set of low
		// cards from four seats is worth 4 × 3 × 5 = 60.
		return card.rank >= 8 ? 10 : 5;
	}

	void endRound()
	{
		isGameOver = false;
		for (HandArranger arranger : arrangers)
		{
			arranger.finalScore += arranger.roundScore;
			// Four entries per round in seat order; ResultActivity reads the list in that order.
			results.add(String.valueOf(arranger.roundScore));
			arranger.resetRound();
			// Any seat reaching the length ends the game, not only the player.
			if (arranger.finalScore >= gameLength)
				isGameOver = true;
		}
		place = 0;
		// Example: finals of 100, 90, 120 and 50 with the player on 90 give place 1.
		for (HandArranger arranger : arrangers)
			if (arranger.finalScore < arrangers[down].finalScore)
				place++;
		showScores();
		playSound(5);

		Intent intent = new Intent(this, ResultActivity.class);
		intent.putStringArrayListExtra("result", results);
		intent.putExtra("place", place);
		intent.putExtra("leftFinalScore", String.valueOf(arrangers[left].finalScore));
		intent.putExtra("downFinalScore", String.valueOf(arrangers[down].finalScore));
		intent.putExtra("rightFinalScore", String.valueOf(arrangers[right].finalScore));
		intent.putExtra("topFinalScore", String.valueOf(arrangers[top].finalScore));
		intent.putExtra("isGameOver", isGameOver);
		intent.putExtra("isVibrateOn", isVibrateOn);
		intent.putExtra("gameLength", gameLength);
		startActivityForResult(intent, resultRequest);
	}

	void gameOver()
	{
		// the message is as long as the player's place: 1 for first ... 4 for fourth
		Intent intent = new Intent(this, GameOverActivity.class);
		// Place 3 gives "1"; place 0 gives "1234".
		intent.putExtra("message", "1234".substring(0, 4 - place));
		// A win is counted only when the player is ahead of every seat. It is stored at once,
		// since SettingsActivity uses the count to offer the advanced level.
		if (place == 3)
		{
			totalNoOfWin++;
			getSharedPreferences("enter", MODE_PRIVATE).edit().putInt("totalNoOfWin", totalNoOfWin).commit();
		}
		playSound(6);
		startActivityForResult(intent, gameOverRequest);
	}

	void newGame()
	{
		for (HandArranger arranger : arrangers)
		{
			arranger.resetScore();
			arranger.resetRound();
		}
		// The results list starts again, so the next result screen shows only the new game's
		// rounds.
		results.clear();
		dealRound();
	}

	void showScores()
	{
		for (int p = 0; p < 4; p++)
			scoreTexts[p].setText(seatNames[p] + ": " + arrangers[p].finalScore + " (" + arrangers[p].roundScore + ")");
	}

	void openSettings()
	{
		Intent intent = new Intent(this, SettingsActivity.class);
		intent.putExtra("isSoundOn", isSoundOn);
		intent.putExtra("isVibrateOn", isVibrateOn);
		intent.putExtra("isAutoCardTakingOn", isAutoCardTakingOn);
		intent.putExtra("isAutoArrangeOn", isAutoArrangeOn);
		intent.putExtra("gameLength", gameLength);
		intent.putExtra("gameLevel", gameLevel);
		// The flag is read from HomeActivity's file, not from "enter".
		intent.putExtra("isRatedPrevious", homePreferences().getBoolean("isRated", false));
		intent.putExtra("totalNoOfWin", totalNoOfWin);
		startActivityForResult(intent, settingsRequest);
	}

	void loadSettings()
	{
		SharedPreferences sp = getSharedPreferences("enter", MODE_PRIVATE);
		isSoundOn = sp.getBoolean("isSoundOn", true);
		isVibrateOn = sp.getBoolean("isVibrateOn", true);
		isAutoCardTakingOn = sp.getBoolean("isAutoCardTakingOn", true);
		isAutoArrangeOn = sp.getBoolean("isAutoArrangeOn", true);
		// The defaults here must match those used in applySettings.
		gameLength = sp.getInt("gameLength", 1000);
		gameLevel = sp.getInt("gameLevel", 1);
		totalNoOfWin = sp.getInt("totalNoOfWin", 0);
	}

	/**
	 * Stores what SettingsActivity returned in "enter" and plays on with it.
	 */
	void applySettings(Bundle bundle)
	{
		SharedPreferences.Editor editor = getSharedPreferences("enter", MODE_PRIVATE).edit();
		for (String key : new String[] { "isSoundOn", "isVibrateOn", "isAutoCardTakingOn", "isAutoArrangeOn" })
			editor.putBoolean(key, bundle.getBoolean(key));
		editor.putInt("gameLength", bundle.getInt("gameLength", 1000));
		editor.putInt("gameLevel", bundle.getInt("gameLevel", 1));
		editor.commit();
		// Reloads the fields from the values just stored.
		loadSettings();
	}

	/**
	 * HomeActivity's own getPreferences file, which holds isResumeAvailable and isRated.
	 */
	SharedPreferences homePreferences()
	{
		// Activity.getPreferences names its file with getLocalClassName. That is the full class
		// name here, because the class is not inside the application package. If the two matched,
		// the file would be "HomeActivity" and this would read another file.
		return getSharedPreferences(HomeActivity.class.getName(), MODE_PRIVATE);
	}

	/**
	 * Each seat's hand and scores under its own key; the home screen then offers Resume.
	 */
	void saveGame()
	{
		for (int p = 0; p < 4; p++)
			arrangers[p].saveState(seatKeys[p]);
		// The home screen shows Resume only while this flag is true.
		homePreferences().edit().putBoolean("isResumeAvailable", true).commit();

		Intent intent = new Intent(this, HomeActivity.class);
		// Returns to the HomeActivity already in the task and drops the screens above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Goes on with the next set of a saved round, or deals anew when no set had been played.
	 */
	void resumeGame()
	{
		for (int p = 0; p < 4; p++)
			arrangers[p].restoreState(seatKeys[p], cards);
		int set = arrangers[down].noOfSetPlayed;
		// Only a round with one to three sets played is picked up again; any other count is dealt
		// anew.
		if (set < 1 || set > 3)
		{
			for (HandArranger arranger : arrangers)
				arranger.resetRound();
			dealRound();
			return;
		}
		for (int p = 0; p < 4; p++)
		{
			ArrayList<CardView> hand = hands.get(p);
			// The hand is rebuilt from the unplayed groups. Saved at set 2, that is groups 2 and
			// 3: 3 + 3 + 1 = 7 cards.
			for (int s = set; s < 4; s++)
			{
				CardGroup group = arrangers[p].groups.get(s);
				Collections.addAll(hand, group.firstCard, group.secondCard, group.thirdCard);
			}
			hand.add(arrangers[p].groups.get(3).fourthCard);
		}
		showHands();
		// The round goes straight on to the next set; the player does not arrange again.
		playSet();
	}

	/**
	 * Opens the store page like HomeActivity.rateApp: the market link, or the web link when no
	 * store app is there.
	 */
	void openStore()
	{
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		// NO_HISTORY keeps the store out of the back stack. NEW_DOCUMENT with MULTIPLE_TASK opens
		// it as a task of its own.
		market.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			startActivity(market);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	void playSound(int soundID)
	{
		// The ids are the table's own: 1 deal, 2 swap, 3 set shown, 4 player takes, 5 round end, 6
		// game over.
		if (isSoundOn)
			SoundManager.playSound(this, soundID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen closed without a result gives no data, and that counts as button 0.
		int buttonPassed = data == null ? 0 : data.getIntExtra("buttonPassed", 0);
		if (requestCode == callRequest && resultCode == 3)
		{
			callText.setText("Your call: " + data.getIntExtra("selectedCall", 2));
			playSet();
		}
		else if (requestCode == resultRequest)
		{
			if (isGameOver)
				gameOver();
			else
				dealRound();
		}
		else if (requestCode == gameOverRequest)
		{
			newGame();
			// The rating screen is offered after each finished game only until the app is marked
			// rated.
			if (!homePreferences().getBoolean("isRated", false))
				startActivityForResult(new Intent(this, RateActivity.class), rateRequest);
		}
		else if (requestCode == settingsRequest && resultCode == 2)
			applySettings(data.getExtras());
		else if (requestCode == resetRequest && resultCode == 1 && buttonPassed == 2)
			newGame();
		else if (requestCode == exitRequest && resultCode == 5 && buttonPassed == 2)
			saveGame();
		else if (requestCode == rateRequest && resultCode == 6 && buttonPassed == 2)
		{
			// Marked rated before the store opens, so the offer does not come back.
			homePreferences().edit().putBoolean("isRated", true).commit();
			openStore();
		}
	}
}
