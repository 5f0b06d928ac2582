/*
 * Arranges a 13-card hand into four three-card groups plus one leftover card, and scores them.
 * arrangeHand runs a backtracking search four stages deep. searchRuns picks a first group,
 * searchAllGroups a second, searchAllKinds a third and searchRemaining a fourth. Each finder marks
 * its cards through isSelected and pushes them onto currentCombo before recursing, then undoes
 * both. recordBest scores each complete path from the score tables plus a bonus and keeps the
 * highest in bestCombo, which assignGroups turns into the sorted groups list. chooseBestMeld
 * instead scores four fixed slot layouts of the current card order, and saveState and restoreState
 * persist scores and groups in the activity's preferences.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HandArranger {

	final int noneType = 0;
	final int singleType = 1;
	final int pairType = 2;
	final int tripleType = 3;

	/**
	 * Caps on how many candidate groups a finder tries before it stops. This line bounds the first
	 * and second stages, the next line the third stage and the one after it the fourth stage.
	 * arrangeHand overwrites all of them from the level, so raising a cap widens the search and
	 * adds iterations.
	 */
	int maxRuns = 10, maxSuitRuns = 5, maxSameSuits = 4, maxPairs = 3;
	int maxSecondRuns = 5, maxSecondSameSuits = 4, maxSecondPairs = 4, maxSecondAnyThrees = 5;
	int maxRemainingRuns = 5, maxRemainingSameSuits = 4, maxRemainingAnyThrees = 5;

	/**
	 * Kind codes held in stageKindA to stageKindD and counted by recordBest. They use a different
	 * numbering from the type codes that scoreGroup writes, where a trio is 5 rather than 6, so
	 * the two sets must not be mixed.
	 */
	final int kindNone = 0;
	final int kindAnyThree = 1;
	final int kindPair = 2;
	final int kindColor = 3;
	final int kindTrio = 6;
	final int kindColorRun = 5;
	final int kindRun = 4;
	final int weightThirdLevel = 3;
	final int weightSecondLevel = 2;
	final int weightFirstLevel = 1;

	/**
	 * Kind of group chosen at each search depth, A being the first stage and D the fourth. Each
	 * finder sets its own field before recursing and does not reset it afterwards, so recordBest
	 * reads the kinds along the path currently being explored.
	 */
	int stageKindA = 0, stageKindB = 0, stageKindC = 0, stageKindD = 0;
	/**
	 * Bonus switches read by recordBest; arrangeHand only ever sets them to true, depending on the
	 * level and roundMode.
	 */
	boolean hasTripleBonus = false, hasPairBonus = false;

	final int phaseOne = 1;
	final int phaseTwo = 2;
	final int phaseThree = 3;
	/**
	 * Phase of the round; arrangeHand combines it with the level to decide which bonus switches to
	 * turn on.
	 */
	int roundMode = phaseOne;
	public int finalScore = 0, roundScore = 0;
	public int noOfSetPlayed = 0, playedSerial = 0;
	public int selectedIndex = -1;
	public int handScore=0;
	
	/**
	 * Highest subtotal of the first three groups seen on entry to any fourth-stage finder during
	 * the last arrangeHand call, which resets it to 0 first.
	 */
	public int maxBase = 0;
	
	/**
	 * Four groups, created in the constructor and refilled in place. They end up sorted by
	 * descending value whenever assignGroups or a sorting searchMelds call runs.
	 */
	public ArrayList<CardGroup> groups;
	/**
	 * Scratch list shared by two paths. searchRemaining fills it with the cards still free before
	 * the fourth stage, and recordBest reads it to find the leftover card. searchMelds reuses it
	 * for its four slot cards and overwrites whatever the search left.
	 */
	private ArrayList<CardView> remainingCards;
	/**
	 * Cards of the groups picked so far, three per stage in stage order. Stage one clears it, and
	 * each later stage appends its own three and removes them again, so it holds exactly twelve
	 * cards whenever recordBest runs.
	 */
	private ArrayList<CardView> currentCombo;
	/**
	 * Copy of the best currentCombo followed by the first free card: the groups in stage order,
	 * then the leftover.
	 */
	private ArrayList<CardView> bestCombo;
	/**
	 * Total of the best complete path found so far, bonus included. Only a strictly higher total
	 * replaces it, so among equal totals the first one found wins.
	 */
	int bestScore = 0;

	/**
	 * Level of the last arrangeHand call; recordBest uses it to decide whether the pair bonus
	 * applies when the triple bonus is off.
	 */
	int roundLevel = 0;

	/**
	 * Scores per group kind, indexed by the rank of the group's lead card from 0 to 12. The
	 * getters below return 0 for any other rank, so the last two entries are never read through
	 * them. For example a trio of rank 4 scores 610 and a same-group run led by rank 5 scores 380.
	 */
	int[] trioScoreTable = { 600, 601, 602, 605, 610, 615, 620, 625, 630, 635, 640, 645, 650, 0, 0 };
	int[] colorRunScoreTable = { 350, 351, 352, 360, 370, 380, 390, 400, 410, 420, 430, 440, 450, 0, 0 };
	int[] runScoreTable = { 200, 201, 202, 215, 230, 245, 260, 270, 285, 300, 315, 330, 345, 0, 0 };
	int[] colorScoreTable = { 125, 126, 127, 128, 129, 130, 131, 140, 150, 160, 170, 180, 190, 0, 0 };
	int[] pairScoreTable = { 65, 66, 67, 68, 70, 75, 80, 85, 90, 95, 100, 105, 110, 0, 0 };
	/**
	 * Used for three cards with no pattern, scored by the rank of the first card; rank 8 gives 30.
	 */
	int[] rankScoreTable = { 1, 2, 3, 4, 5, 6, 7, 8, 30, 40, 50, 60, 61, 0, 0 };

	public MainActivity activity;

	/**
	 * The context is cast to MainActivity, so any other Context type throws ClassCastException
	 * here.
	 */
	public HandArranger(Context pActivity) {
		activity = (MainActivity) pActivity;
		// One placeholder card fills every slot of all four groups, so the card fields are not
		// null before the first arrangement; saveState reads cardNumber from each of them.
		CardView lCard = new CardView(activity);
		CardGroup lCardGroup = new CardGroup();
		lCardGroup.firstCard = lCard;
		lCardGroup.secondCard = lCard;
		lCardGroup.thirdCard = lCard;
		lCardGroup.fourthCard = lCard;
		groups = new ArrayList<CardGroup>();
		remainingCards = new ArrayList<CardView>();
		currentCombo = new ArrayList<CardView>();
		bestCombo = new ArrayList<CardView>();
		groups.add(lCardGroup);
		CardGroup lCardGroup2 = new CardGroup();
		lCardGroup2.firstCard = lCard;
		lCardGroup2.secondCard = lCard;
		lCardGroup2.thirdCard = lCard;
		lCardGroup2.fourthCard = lCard;
		groups.add(lCardGroup2);
		CardGroup lCardGroup3 = new CardGroup();
		lCardGroup3.firstCard = lCard;
		lCardGroup3.secondCard = lCard;
		lCardGroup3.thirdCard = lCard;
		lCardGroup3.fourthCard = lCard;
		groups.add(lCardGroup3);
		CardGroup lCardGroup4 = new CardGroup();
		lCardGroup4.firstCard = lCard;
		lCardGroup4.secondCard = lCard;
		lCardGroup4.thirdCard = lCard;
		lCardGroup4.fourthCard = lCard;
		groups.add(lCardGroup4);
	}

	public void resetRound() {
		roundScore = 0;
		noOfSetPlayed = 0;
	}

	public void resetScore() {
		finalScore = 0;
	}

	/**
	 * Reorders pCards in place into the best arrangement the search finds: the four groups by
	 * descending value, three cards each, followed by the leftover card. The search scans the
	 * whole list, but only twelve grouped cards and one leftover are written back. Stage one does
	 * not check isSelected, but a card that enters with isSelected already true is skipped by
	 * every later stage.
	 */
	public void arrangeHand(ArrayList<CardView> pCards, int pLevel) {
		// With fewer than 13 cards the list, the groups and every score stay untouched.
		if (pCards.size() >= 13) {
			roundLevel = pLevel;
			stageKindA = kindNone;
			stageKindB = kindNone;
			stageKindC = kindNone;
			stageKindD = kindNone;

			// Level 2 turns on the triple bonus only in phase three. Level 3 turns on the triple
			// bonus in phase three and the pair bonus in phase two. Any other combination changes
			// neither switch.
			if (pLevel == 2) {
				if (roundMode == phaseThree)
					hasTripleBonus = true;
			} else if (pLevel == 3) {
				if (roundMode == phaseThree)
					hasTripleBonus = true;
				else if (roundMode == phaseTwo)
					hasPairBonus = true;
			}

			// Levels 2 and 3 share the widest caps, level 1 has narrower ones and level 0 the
			// narrowest. Any other level keeps the caps from the previous call.
			if (roundLevel == 3) {
				maxRuns = 10;
				maxSuitRuns = 5;
				maxSameSuits = 4;
				maxPairs = 3;
				maxSecondRuns = 5;
				maxSecondSameSuits = 4;
				maxSecondPairs = 4;
				maxSecondAnyThrees = 5;
				maxRemainingRuns = 5;
				maxRemainingSameSuits = 4;
				maxRemainingAnyThrees = 5;
			} else if (roundLevel == 2) {
				maxRuns = 10;
				maxSuitRuns = 5;
				maxSameSuits = 4;
				maxPairs = 3;
				maxSecondRuns = 5;
				maxSecondSameSuits = 4;
				maxSecondPairs = 4;
				maxSecondAnyThrees = 5;
				maxRemainingRuns = 5;
				maxRemainingSameSuits = 4;
				maxRemainingAnyThrees = 5;
			} else if (roundLevel == 1) {
				maxRuns = 7;
				maxSuitRuns = 4;
				maxSameSuits = 3;
				maxPairs = 2;
				maxSecondRuns = 4;
				maxSecondSameSuits = 3;
				maxSecondPairs = 3;
				maxSecondAnyThrees = 4;
				maxRemainingRuns = 4;
				maxRemainingSameSuits = 3;
				maxRemainingAnyThrees = 4;
			} else if (roundLevel == 0) {
				maxRuns = 6;
				maxSuitRuns = 3;
				maxSameSuits = 3;
				maxPairs = 2;
				maxSecondRuns = 3;
				maxSecondSameSuits = 3;
				maxSecondPairs = 3;
				maxSecondAnyThrees = 3;
				maxRemainingRuns = 3;
				maxRemainingSameSuits = 3;
				maxRemainingAnyThrees = 3;
			}

			// The search state is cleared first because recordBest compares against bestScore and
			// rebuilds bestCombo only on a strict improvement.
			bestScore = 0;
			currentCombo.clear();
			bestCombo.clear();
			remainingCards.clear();

			handScore = 0;
			maxBase = 0;
			// Runs the whole four-stage search. On return bestCombo holds the winning twelve
			// grouped cards and the leftover, and every card the finders marked has isSelected
			// back at false.
			searchRuns(pCards);

			// assignGroups needs at least 12 cards. If the search recorded nothing, the groups
			// keep their earlier contents and pCards is rebuilt from those.
			assignGroups(bestCombo);
			CardGroup lCardGroup1 = groups.get(0);
			CardGroup lCardGroup2 = groups.get(1);
			CardGroup lCardGroup3 = groups.get(2);
			CardGroup lCardGroup4 = groups.get(3);

			// The groups are sorted at this point, so pCards ends up ordered group by group from
			// the highest value to the lowest.
			pCards.clear();
			pCards.add(lCardGroup1.firstCard);
			pCards.add(lCardGroup1.secondCard);
			pCards.add(lCardGroup1.thirdCard);
			pCards.add(lCardGroup2.firstCard);
			pCards.add(lCardGroup2.secondCard);
			pCards.add(lCardGroup2.thirdCard);
			pCards.add(lCardGroup3.firstCard);
			pCards.add(lCardGroup3.secondCard);
			pCards.add(lCardGroup3.thirdCard);
			pCards.add(lCardGroup4.firstCard);
			pCards.add(lCardGroup4.secondCard);
			pCards.add(lCardGroup4.thirdCard);
			// With exactly 13 cards one card is always free after four groups of three, so the
			// last entry of bestCombo is that leftover. It is attached to the lowest group and
			// appended as the thirteenth card.
			if (bestCombo.size() > 0) {
				lCardGroup4.fourthCard = bestCombo.get(bestCombo.size() - 1);
				pCards.add(bestCombo.get(bestCombo.size() - 1));
			}
		}
	}

	/**
	 * Keeps the current card order, tries the four slot layouts of searchMelds, then rebuilds the
	 * groups from the best one and stores its total in handScore. A later layout must score
	 * strictly higher to replace an earlier one, so ties go to the lower layout number.
	 */
	public void chooseBestMeld(ArrayList<CardView> pCards) {
		if (pCards.size() >= 13) {
			int lMeld1 = searchMelds(pCards, 1, false);
			int lMeld2 = searchMelds(pCards, 2, false);
			int lArrangeMode = 1;
			if (lMeld2 > lMeld1) {
				lArrangeMode = 2;
				lMeld1 = lMeld2;
			}
			int lMeld3 = searchMelds(pCards, 3, false);
			if (lMeld3 > lMeld1) {
				lArrangeMode = 3;
				lMeld1 = lMeld3;
			}
			int lMeld4 = searchMelds(pCards, 4, false);
			if (lMeld4 > lMeld1) {
				lArrangeMode = 4;
				lMeld1 = lMeld4;
			}
			// The scoring calls above already overwrote groups with the last layout tried, so the
			// winner is rebuilt here, this time with sorting and the leftover card attached.
			handScore = searchMelds(pCards, lArrangeMode, true);
		}
	}

	/**
	 * Builds three fixed groups from positions of pCards chosen by pArrangeType, forms the fourth
	 * group from the best three of the remaining four positions, and returns the sum of the four
	 * group values. pCards must hold at least 13 cards. The groups are changed on every call;
	 * pSortList only controls sorting and attaching the leftover.
	 */
	int searchMelds(ArrayList<CardView> pCards, int pArrangeType, boolean pSortList) {
		CardGroup lCardGroup1 = groups.get(0);
		CardGroup lCardGroup2 = groups.get(1);
		CardGroup lCardGroup3 = groups.get(2);
		CardGroup lCardGroup4 = groups.get(3);
		lCardGroup1.reset();
		lCardGroup2.reset();
		lCardGroup3.reset();
		lCardGroup4.reset();

		CardView lCleanUpCard1 = null;
		CardView lCleanUpCard2 = null;
		CardView lCleanUpCard3 = null;
		CardView lCleanUpCard4 = null;
		CardGroup lTempCardGroup = new CardGroup();

		// Type 1 groups positions 0-2, 3-5 and 6-8 and leaves 9-12. Type 2 groups 0-2, 3-5 and
		// 10-12 and leaves 6-9. Type 3 groups 0-2, 7-9 and 10-12 and leaves 3-6. Any other value
		// groups 4-6, 7-9 and 10-12 and leaves 0-3.
		if (pArrangeType == 1) {
			lCardGroup1.firstCard = pCards.get(0);
			lCardGroup1.secondCard = pCards.get(1);
			lCardGroup1.thirdCard = pCards.get(2);
			lCardGroup2.firstCard = pCards.get(3);
			lCardGroup2.secondCard = pCards.get(4);
			lCardGroup2.thirdCard = pCards.get(5);
			lCardGroup3.firstCard = pCards.get(6);
			lCardGroup3.secondCard = pCards.get(7);
			lCardGroup3.thirdCard = pCards.get(8);
			lCleanUpCard1 = pCards.get(9);
			lCleanUpCard2 = pCards.get(10);
			lCleanUpCard3 = pCards.get(11);
			lCleanUpCard4 = pCards.get(12);
		} else if (pArrangeType == 2) {
			lCardGroup1.firstCard = pCards.get(0);
			lCardGroup1.secondCard = pCards.get(1);
			lCardGroup1.thirdCard = pCards.get(2);
			lCardGroup2.firstCard = pCards.get(3);
			lCardGroup2.secondCard = pCards.get(4);
			lCardGroup2.thirdCard = pCards.get(5);
			lCardGroup3.firstCard = pCards.get(10);
			lCardGroup3.secondCard = pCards.get(11);
			lCardGroup3.thirdCard = pCards.get(12);
			lCleanUpCard1 = pCards.get(6);
			lCleanUpCard2 = pCards.get(7);
			lCleanUpCard3 = pCards.get(8);
			lCleanUpCard4 = pCards.get(9);
		} else if (pArrangeType == 3) {
			lCardGroup1.firstCard = pCards.get(0);
			lCardGroup1.secondCard = pCards.get(1);
			lCardGroup1.thirdCard = pCards.get(2);
			lCardGroup2.firstCard = pCards.get(7);
			lCardGroup2.secondCard = pCards.get(8);
			lCardGroup2.thirdCard = pCards.get(9);
			lCardGroup3.firstCard = pCards.get(10);
			lCardGroup3.secondCard = pCards.get(11);
			lCardGroup3.thirdCard = pCards.get(12);
			lCleanUpCard1 = pCards.get(3);
			lCleanUpCard2 = pCards.get(4);
			lCleanUpCard3 = pCards.get(5);
			lCleanUpCard4 = pCards.get(6);
		} else {
			lCardGroup1.firstCard = pCards.get(4);
			lCardGroup1.secondCard = pCards.get(5);
			lCardGroup1.thirdCard = pCards.get(6);
			lCardGroup2.firstCard = pCards.get(7);
			lCardGroup2.secondCard = pCards.get(8);
			lCardGroup2.thirdCard = pCards.get(9);
			lCardGroup3.firstCard = pCards.get(10);
			lCardGroup3.secondCard = pCards.get(11);
			lCardGroup3.thirdCard = pCards.get(12);
			lCleanUpCard1 = pCards.get(0);
			lCleanUpCard2 = pCards.get(1);
			lCleanUpCard3 = pCards.get(2);
			lCleanUpCard4 = pCards.get(3);
		}

		// The four slot cards are sorted by descending rank, so the three-card candidates below
		// are tried from the highest ranks down.
		remainingCards.clear();
		remainingCards.add(lCleanUpCard1);
		remainingCards.add(lCleanUpCard2);
		remainingCards.add(lCleanUpCard3);
		remainingCards.add(lCleanUpCard4);
		Collections.sort(remainingCards, new CardComparator());
		lCleanUpCard1 = remainingCards.get(0);
		lCleanUpCard2 = remainingCards.get(1);
		lCleanUpCard3 = remainingCards.get(2);
		lCleanUpCard4 = remainingCards.get(3);

		int lLeftOverScore = 0;
		// the card left out of the best three becomes the fourth group's extra card
		CardView lLeftOverCard;

		// All four ways to pick three of the four cards are scored. A later pick replaces the
		// fourth group only with a strictly higher value, and the card not picked becomes the
		// leftover. scoreGroup reorders lTempCardGroup's cards, but the locals still hold the
		// original four, so the assignments use the right cards.
		lTempCardGroup.firstCard = lCleanUpCard1;
		lTempCardGroup.secondCard = lCleanUpCard2;
		lTempCardGroup.thirdCard = lCleanUpCard3;
		scoreGroup(lTempCardGroup);
		if (lTempCardGroup.value > 0) {
			lCardGroup4.firstCard = lCleanUpCard1;
			lCardGroup4.secondCard = lCleanUpCard2;
			lCardGroup4.thirdCard = lCleanUpCard3;
			lLeftOverScore = lTempCardGroup.value;
		}
		// Card four is the leftover for the first pick whether or not that pick was taken.
		lLeftOverCard = lCleanUpCard4;

		lTempCardGroup.firstCard = lCleanUpCard1;
		lTempCardGroup.secondCard = lCleanUpCard2;
		lTempCardGroup.thirdCard = lCleanUpCard4;
		scoreGroup(lTempCardGroup);
		if (lTempCardGroup.value > lLeftOverScore) {
			lCardGroup4.firstCard = lCleanUpCard1;
			lCardGroup4.secondCard = lCleanUpCard2;
			lCardGroup4.thirdCard = lCleanUpCard4;
			lLeftOverScore = lTempCardGroup.value;
			lLeftOverCard = lCleanUpCard3;
		}

		lTempCardGroup.firstCard = lCleanUpCard1;
		lTempCardGroup.secondCard = lCleanUpCard3;
		lTempCardGroup.thirdCard = lCleanUpCard4;
		scoreGroup(lTempCardGroup);
		if (lTempCardGroup.value > lLeftOverScore) {
			lCardGroup4.firstCard = lCleanUpCard1;
			lCardGroup4.secondCard = lCleanUpCard3;
			lCardGroup4.thirdCard = lCleanUpCard4;
			lLeftOverScore = lTempCardGroup.value;
			lLeftOverCard = lCleanUpCard2;
		}

		lTempCardGroup.firstCard = lCleanUpCard2;
		lTempCardGroup.secondCard = lCleanUpCard3;
		lTempCardGroup.thirdCard = lCleanUpCard4;
		scoreGroup(lTempCardGroup);
		if (lTempCardGroup.value > lLeftOverScore) {
			lCardGroup4.firstCard = lCleanUpCard2;
			lCardGroup4.secondCard = lCleanUpCard3;
			lCardGroup4.thirdCard = lCleanUpCard4;
			lLeftOverCard = lCleanUpCard1;
		}

		// Group four is scored again because scoreGroup recomputes type and value from its current
		// cards.
		scoreGroup(lCardGroup1);
		scoreGroup(lCardGroup2);
		scoreGroup(lCardGroup3);
		scoreGroup(lCardGroup4);

		int lScore = lCardGroup1.value + lCardGroup2.value + lCardGroup3.value + lCardGroup4.value;
		// After sorting, index 3 is the lowest-valued group, and it receives the leftover card.
		if (pSortList) {
			Collections.sort(groups, new CardGroupComparator());
			groups.get(3).fourthCard = lLeftOverCard;
		}
		return lScore;
	}

	/**
	 * @properties used
	 * 
	 * maxBase, maxRuns, stageKindA, currentCombo, bestCombo
	 */
	void searchRuns(ArrayList<CardView> pCards) {
		// Counts every first-stage candidate, trios and runs alike, against maxRuns.
		int lRuns = 0;
		// Each trio or three-card run found here becomes the first group, and the search recurses
		// into the second stage. Equal ranks are found only among adjacent entries and runs stop
		// at the first rank gap, so the scan relies on the list being in descending rank order.
		for (int i = 0; (i < pCards.size() - 2) && (lRuns < maxRuns); i++) {
			CardView lFirstCard = pCards.get(i);
			CardView lSecondCard = pCards.get(i + 1);
			CardView lThirdCard = pCards.get(i + 2);
			int lState = 0;
			// Unlike the later stages this check ignores isSelected, since no card is selected yet
			// at the first stage.
			if (lFirstCard.rank == lSecondCard.rank) {
				lState++;
				if (lFirstCard.rank == lThirdCard.rank) {
					lState++;
				}
			}

			if (lState == 2) {
				lFirstCard.isSelected = true;
				lSecondCard.isSelected = true;
				lThirdCard.isSelected = true;
				// Clearing, rather than removing, starts the combo afresh for each new first
				// group.
				currentCombo.clear();
				currentCombo.add(lFirstCard);
				currentCombo.add(lSecondCard);
				currentCombo.add(lThirdCard);
				int lTempScore = getTrioScore(lFirstCard.rank);
				lRuns++;
				stageKindA = kindTrio;
				// The recursion explores every continuation with this trio fixed. The flags are
				// cleared afterwards so the cards are free for the next candidate.
				searchAllGroups(pCards, lTempScore);
				lFirstCard.isSelected = false;
				lSecondCard.isSelected = false;
				lThirdCard.isSelected = false;
			}
			// j looks for a card one rank lower, or whose bonusPoints are 5 lower, and k looks for
			// one more such step. Cards of equal rank are skipped rather than ending the scan, so
			// each card combination of a run is tried; with two 6s, the run 7-6-5 is tried once
			// for each 6.
			for (int j = i + 1; (j < pCards.size() - 1) && (lRuns < maxRuns); j++) {
				CardView lTemp1Card = pCards.get(j);
				int lDiff12 = lFirstCard.rank - lTemp1Card.rank;
				if (lDiff12 != 0) {
					// The bonusPoints test is a second way for two cards to count as neighbours,
					// independent of rank.
					if (lDiff12 == 1 || lFirstCard.bonusPoints - lTemp1Card.bonusPoints == 5) {
						for (int k = j + 1; k < pCards.size(); k++) {
							if ((lRuns >= maxRuns))
								break;
							int lKindOfRun = 0;
							CardView lTemp2Card = pCards.get(k);
							int lDiff23 = lTemp1Card.rank - lTemp2Card.rank;
							// A card equal in rank to the middle card is skipped, not treated as
							// the end of the run.
							if (lDiff23 == 0)
								continue;
							if (lDiff23 == 1 || lTemp1Card.bonusPoints - lTemp2Card.bonusPoints == 5) {
								currentCombo.clear();
								currentCombo.add(lFirstCard);
								currentCombo.add(lTemp1Card);
								currentCombo.add(lTemp2Card);
								lFirstCard.isSelected = true;
								lTemp1Card.isSelected = true;
								lTemp2Card.isSelected = true;
								lKindOfRun = kindRun;
								stageKindA = lKindOfRun;
								int lScore;
								// When all three cards share a group, the run takes the higher
								// color-run score, scored by the first card's rank.
								if ((lFirstCard.group == lTemp1Card.group) && (lTemp1Card.group == lTemp2Card.group)) {
									lKindOfRun = kindColorRun;
									stageKindA = lKindOfRun;
									lScore = getColorRunScore(lFirstCard.rank);
								} else {
									lScore = getRunScore(lFirstCard.rank);
								}
								lRuns++;

								searchAllGroups(pCards, lScore);
								lFirstCard.isSelected = false;
								lTemp1Card.isSelected = false;
								lTemp2Card.isSelected = false;
							} else {
								// The first card that is neither equal nor adjacent ends the k
								// scan, since in descending order every later card ranks lower
								// still.
								break;
							}
						}
					} else {
						// Otherwise the j scan stops at the first card that is not adjacent. When
						// the first card has rank 12 the scan continues past the gap, so later
						// cards can still match through the bonusPoints test.
						if (lFirstCard.rank != 12) {
							break;
						}

					}
				}
			}
		}
	}

	/**
	 * Second stage: each finder runs in turn on the same list, picks a group from the cards still
	 * unselected, and recurses into the third stage with the subtotal of two groups.
	 */
	void searchAllGroups(ArrayList<CardView> pCards, int pScore) {
		searchTriples(pCards, pScore);
		searchSuitRuns(pCards, pScore);
		searchSameSuit(pCards, pScore);
		searchPairs(pCards, pScore);
	}

	/**
	 * @properties used
	 * 
	 * stageKindB, currentCombo, bestCombo
	 */
	void searchTriples(ArrayList<CardView> pCards, int pScore) {
		// No cap applies here; every adjacent trio of unselected cards is tried.
		for (int i = 0; i < pCards.size() - 2; i++) {
			CardView lFirstCard = pCards.get(i);
			CardView lSecondCard = pCards.get(i + 1);
			CardView lThirdCard = pCards.get(i + 2);
			if (!lFirstCard.isSelected && !lSecondCard.isSelected && !lThirdCard.isSelected) {
				int lState = 0;
				if (lFirstCard.rank == lSecondCard.rank) {
					lState++;
					if (lSecondCard.rank == lThirdCard.rank) {
						lState++;
					}
				}

				if (lState == 2) {
					lFirstCard.isSelected = true;
					lSecondCard.isSelected = true;
					lThirdCard.isSelected = true;
					// The cards are appended after the first group's three and removed after the
					// recursion, which leaves currentCombo as the caller built it.
					currentCombo.add(lFirstCard);
					currentCombo.add(lSecondCard);
					currentCombo.add(lThirdCard);
					int lTempScore = getTrioScore(lFirstCard.rank);
					stageKindB = kindTrio;
					searchAllKinds(pCards, lTempScore + pScore);
					lFirstCard.isSelected = false;
					lSecondCard.isSelected = false;
					lThirdCard.isSelected = false;
					currentCombo.remove(lFirstCard);
					currentCombo.remove(lSecondCard);
					currentCombo.remove(lThirdCard);
				}
			}
		}

	}

	/**
	 * @properties used
	 * 
	 * maxSuitRuns, stageKindB, currentCombo, bestCombo
	 */
	void searchSuitRuns(ArrayList<CardView> pCards, int pScore) {
		// Finds any three-card run, not only same-group ones; as in the first stage, same-group
		// runs take the color-run score. One counter caps the total tried across all starting
		// cards.
		int lSuitRuns = 0;
		for (int i = 0; (i < pCards.size() - 2) && (lSuitRuns < maxSuitRuns); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size() - 1) && (lSuitRuns < maxSuitRuns); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				int lDiff12 = lFirstCard.rank - lTemp1Card.rank;
				if (lDiff12 != 0) {
					if (lDiff12 == 1 || lFirstCard.bonusPoints - lTemp1Card.bonusPoints == 5) {

						for (int k = j + 1; (k < pCards.size()) && (lSuitRuns < maxSuitRuns); k++) {
							CardView lTemp2Card = pCards.get(k);
							if (lTemp2Card.isSelected)
								continue;

							int lDiff23 = lTemp1Card.rank - lTemp2Card.rank;
							if (lDiff23 == 0)
								continue;

							if (lDiff23 == 1 || lTemp1Card.bonusPoints - lTemp2Card.bonusPoints == 5) {
								lFirstCard.isSelected = true;
								lTemp1Card.isSelected = true;
								lTemp2Card.isSelected = true;
								currentCombo.add(lFirstCard);
								currentCombo.add(lTemp1Card);
								currentCombo.add(lTemp2Card);
								stageKindB = kindRun;
								int lScore;
								if ((lFirstCard.group == lTemp1Card.group) && (lTemp1Card.group == lTemp2Card.group)) {
									stageKindB = kindColorRun;
									lScore = getColorRunScore(lFirstCard.rank);
								} else {
									lScore = getRunScore(lFirstCard.rank);
								}
								lSuitRuns++;

								searchAllKinds(pCards, lScore + pScore);
								lFirstCard.isSelected = false;
								lTemp1Card.isSelected = false;
								lTemp2Card.isSelected = false;
								currentCombo.remove(lFirstCard);
								currentCombo.remove(lTemp1Card);
								currentCombo.remove(lTemp2Card);
							} else {
								break;
							}
						}
					} else {
						if (lFirstCard.rank != 12) {
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * @properties used
	 * 
	 * maxSameSuits, stageKindB, currentCombo, bestCombo
	 */
	void searchSameSuit(ArrayList<CardView> pCards, int pScore) {
		// Any three unselected cards of the same group, with no condition on rank. The score comes
		// from the first card, which in descending order is the highest of the three.
		int lSameSuits = 0;
		for (int i = 0; (i < pCards.size() - 2) && (lSameSuits < maxSameSuits); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size() - 1) && (lSameSuits < maxSameSuits); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				if (lFirstCard.group == lTemp1Card.group) {
					for (int k = j + 1; (k < pCards.size()) && (lSameSuits < maxSameSuits); k++) {
						CardView lTemp2Card = pCards.get(k);
						if (lTemp2Card.isSelected)
							continue;

						if (lTemp1Card.group == lTemp2Card.group) {
							lFirstCard.isSelected = true;
							lTemp1Card.isSelected = true;
							lTemp2Card.isSelected = true;
							currentCombo.add(lFirstCard);
							currentCombo.add(lTemp1Card);
							currentCombo.add(lTemp2Card);
							int lScore = getColorScore(lFirstCard.rank);
							lSameSuits++;
							stageKindB = kindColor;

							searchAllKinds(pCards, lScore + pScore);
							lFirstCard.isSelected = false;
							lTemp1Card.isSelected = false;
							lTemp2Card.isSelected = false;
							currentCombo.remove(lFirstCard);
							currentCombo.remove(lTemp1Card);
							currentCombo.remove(lTemp2Card);
						}
					}
				}
			}
		}
	}

	/**
	 * @properties used
	 * 
	 * maxPairs, stageKindB, currentCombo, bestCombo
	 */
	void searchPairs(ArrayList<CardView> pCards, int pScore) {
		// Pairs of equal rank plus any third unselected card as the kicker, scored by the pair's
		// rank.
		int lPairs = 0;
		for (int i = 0; (i < pCards.size() - 1) && (lPairs < maxPairs); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size()) && (lPairs < maxPairs); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				// In descending order equal ranks sit next to each other, so the first unequal
				// unselected card ends the search for partners of card i.
				if (lFirstCard.rank != lTemp1Card.rank)
					break;

				// k scans the whole list, including positions before i, and has no cap check of
				// its own. All kickers of the current pair are therefore tried, and lPairs can
				// pass maxPairs before the outer loops stop.
				for (int k = 0; k < pCards.size(); k++) {
					CardView lTemp2Card = pCards.get(k);
					if (lTemp2Card.isSelected || (k == i) || (k == j))
						continue;

					lFirstCard.isSelected = true;
					lTemp1Card.isSelected = true;
					lTemp2Card.isSelected = true;
					currentCombo.add(lFirstCard);
					currentCombo.add(lTemp1Card);
					currentCombo.add(lTemp2Card);

					int lScore = getPairScore(lFirstCard.rank);
					lPairs++;

					stageKindB = kindPair;
					searchAllKinds(pCards, lScore + pScore);

					lFirstCard.isSelected = false;
					lTemp1Card.isSelected = false;
					lTemp2Card.isSelected = false;

					currentCombo.remove(lFirstCard);
					currentCombo.remove(lTemp1Card);
					currentCombo.remove(lTemp2Card);
				}
			}
		}
	}

	/**
	 * Third stage. Same finders as the second stage plus searchSecondAnyThrees, each with its own cap.
	 */
	void searchAllKinds(ArrayList<CardView> pCards, int pScore) {
		// Each third-stage finder recurses into searchRemaining with the subtotal of three groups.
		searchSecondTriples(pCards, pScore);
		searchSecondRuns(pCards, pScore);
		searchSecondSameSuit(pCards, pScore);
		searchSecondPairs(pCards, pScore);
		searchSecondAnyThrees(pCards, pScore);
	}

	/**
	 * Third-stage trio finder with no cap. It works like searchTriples but writes stageKindC and
	 * continues into searchRemaining.
	 */
	void searchSecondTriples(ArrayList<CardView> pCards, int pScore) {
		for (int i = 0; i < pCards.size() - 2; i++) {
			CardView lFirstCard = pCards.get(i);
			CardView lSecondCard = pCards.get(i + 1);
			CardView lThirdCard = pCards.get(i + 2);
			if (!lFirstCard.isSelected && !lSecondCard.isSelected && !lThirdCard.isSelected) {
				int lState = 0;
				if (lFirstCard.rank == lSecondCard.rank) {
					lState++;
					if (lSecondCard.rank == lThirdCard.rank) {
						lState++;
					}
				}

				if (lState == 2) {
					lFirstCard.isSelected = true;
					lSecondCard.isSelected = true;
					lThirdCard.isSelected = true;
					currentCombo.add(lFirstCard);
					currentCombo.add(lSecondCard);
					currentCombo.add(lThirdCard);
					stageKindC = kindTrio;

					int lTempScore = getTrioScore(lFirstCard.rank);

					searchRemaining(pCards, lTempScore + pScore);
					lFirstCard.isSelected = false;
					lSecondCard.isSelected = false;
					lThirdCard.isSelected = false;
					currentCombo.remove(lFirstCard);
					currentCombo.remove(lSecondCard);
					currentCombo.remove(lThirdCard);
				}
			}
		}
	}

	/**
	 * Third-stage run finder, capped by maxSecondRuns, with the same adjacency rules as
	 * searchSuitRuns.
	 */
	void searchSecondRuns(ArrayList<CardView> pCards, int pScore) {
		int lRuns = 0;

		for (int i = 0; (i < pCards.size() - 2) && (lRuns < maxSecondRuns); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size() - 1) && (lRuns < maxSecondRuns); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				int lDiff12 = lFirstCard.rank - lTemp1Card.rank;
				if (lDiff12 != 0) {
					if (lDiff12 == 1 || lFirstCard.bonusPoints - lTemp1Card.bonusPoints == 5) {

						for (int k = j + 1; (k < pCards.size()) && (lRuns < maxSecondRuns); k++) {
							CardView lTemp2Card = pCards.get(k);
							if (lTemp2Card.isSelected)
								continue;

							int lDiff23 = lTemp1Card.rank - lTemp2Card.rank;
							if (lDiff23 == 0)
								continue;

							if (lDiff23 == 1 || lTemp1Card.bonusPoints - lTemp2Card.bonusPoints == 5) {
								lFirstCard.isSelected = true;
								lTemp1Card.isSelected = true;
								lTemp2Card.isSelected = true;
								currentCombo.add(lFirstCard);
								currentCombo.add(lTemp1Card);
								currentCombo.add(lTemp2Card);
								stageKindC = kindRun;

								int lScore;
								if ((lFirstCard.group == lTemp1Card.group) && (lTemp1Card.group == lTemp2Card.group)) {
									stageKindC = kindColorRun;
									lScore = getColorRunScore(lFirstCard.rank);
								} else {
									lScore = getRunScore(lFirstCard.rank);
								}
								lRuns++;

								searchRemaining(pCards, lScore + pScore);
								lFirstCard.isSelected = false;
								lTemp1Card.isSelected = false;
								lTemp2Card.isSelected = false;
								currentCombo.remove(lFirstCard);
								currentCombo.remove(lTemp1Card);
								currentCombo.remove(lTemp2Card);
							} else {
								break;
							}
						}
					} else {
						if (lFirstCard.rank != 12) {
							break;
						}

					}
				}
			}
		}
	}

	/**
	 * Third-stage same-group finder, capped by maxSecondSameSuits.
	 */
	void searchSecondSameSuit(ArrayList<CardView> pCards, int pScore) {
		int lSameSuits = 0;
		for (int i = 0; (i < pCards.size() - 2) && (lSameSuits < maxSecondSameSuits); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size() - 1) && (lSameSuits < maxSecondSameSuits); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				if (lFirstCard.group == lTemp1Card.group) {
					for (int k = j + 1; (k < pCards.size()) && (lSameSuits < maxSecondSameSuits); k++) {
						CardView lTemp2Card = pCards.get(k);
						if (lTemp2Card.isSelected)
							continue;

						if (lTemp1Card.group == lTemp2Card.group) {
							lFirstCard.isSelected = true;
							lTemp1Card.isSelected = true;
							lTemp2Card.isSelected = true;
							currentCombo.add(lFirstCard);
							currentCombo.add(lTemp1Card);
							currentCombo.add(lTemp2Card);

							int lScore = getColorScore(lFirstCard.rank);
							lSameSuits++;
							stageKindC = kindColor;

							searchRemaining(pCards, lScore + pScore);
							lFirstCard.isSelected = false;
							lTemp1Card.isSelected = false;
							lTemp2Card.isSelected = false;
							currentCombo.remove(lFirstCard);
							currentCombo.remove(lTemp1Card);
							currentCombo.remove(lTemp2Card);
						}
					}
				}
			}
		}
	}

	/**
	 * Third-stage pair finder. As in searchPairs, maxSecondPairs is checked only in the i and j
	 * loops.
	 */
	void searchSecondPairs(ArrayList<CardView> pCards, int pScore) {
		int lPairs = 0;

		for (int i = 0; (i < pCards.size() - 1) && (lPairs < maxSecondPairs); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size()) && (lPairs < maxSecondPairs); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				if (lFirstCard.rank != lTemp1Card.rank)
					break;

				for (int k = 0; k < pCards.size(); k++) {
					CardView lTemp2Card = pCards.get(k);
					if (lTemp2Card.isSelected || (k == i) || (k == j))
						continue;

					lFirstCard.isSelected = true;
					lTemp1Card.isSelected = true;
					lTemp2Card.isSelected = true;
					currentCombo.add(lFirstCard);
					currentCombo.add(lTemp1Card);
					currentCombo.add(lTemp2Card);

					int lScore = getPairScore(lFirstCard.rank);
					lPairs++;
					stageKindC = kindPair;

					searchRemaining(pCards, lScore + pScore);
					lFirstCard.isSelected = false;
					lTemp1Card.isSelected = false;
					lTemp2Card.isSelected = false;
					currentCombo.remove(lFirstCard);
					currentCombo.remove(lTemp1Card);
					currentCombo.remove(lTemp2Card);
				}
			}
		}
	}

	/**
	 * Any three unselected cards, with no rank or group condition. A third group can therefore be
	 * formed whenever three cards are free, at the low rank-table value.
	 */
	void searchSecondAnyThrees(ArrayList<CardView> pCards, int pScore) {
		int lAnyThrees = 0;

		for (int i = 0; (i < pCards.size() - 2) && (lAnyThrees < maxSecondAnyThrees); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size() - 1) && (lAnyThrees < maxSecondAnyThrees); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				for (int k = j + 1; (k < pCards.size()) && (lAnyThrees < maxSecondAnyThrees); k++) {
					CardView lTemp2Card = pCards.get(k);
					if (lTemp2Card.isSelected)
						continue;

					lFirstCard.isSelected = true;
					lTemp1Card.isSelected = true;
					lTemp2Card.isSelected = true;
					currentCombo.add(lFirstCard);
					currentCombo.add(lTemp1Card);
					currentCombo.add(lTemp2Card);

					// Scored by the first of the three cards, which in descending order is the
					// highest-ranked; rank 10 gives 50.
					int lScore = getRankScore(lFirstCard.rank);
					lAnyThrees++;

					stageKindC = kindAnyThree;

					searchRemaining(pCards, lScore + pScore);
					lFirstCard.isSelected = false;
					lTemp1Card.isSelected = false;
					lTemp2Card.isSelected = false;

					currentCombo.remove(lFirstCard);
					currentCombo.remove(lTemp1Card);
					currentCombo.remove(lTemp2Card);
				}
			}
		}
	}

	/**
	 * @properties used
	 * 
	 * remainingCards, currentCombo, bestCombo
	 */
	void searchRemaining(ArrayList<CardView> pCards, int pScore) {

		// Copies only the cards still free into the shared remainingCards, so the fourth-stage
		// finders scan a short list. The list is rebuilt on every call because each third-stage
		// choice frees a different set.
		remainingCards.clear();
		for (int i = 0; i < pCards.size(); i++) {
			CardView lCard = pCards.get(i);
			if (!lCard.isSelected)
				remainingCards.add(lCard);
		}

		// Fourth stage: each finder picks one last group from the free cards and calls recordBest
		// with the four-group total. With 13 cards, four cards are free here, so three are chosen
		// and one is left over.
		searchRemainingTriples(remainingCards, pScore);
		searchRemainingRuns(remainingCards, pScore);
		searchRemainingSameSuit(remainingCards, pScore);
		searchRemainingPairs(remainingCards, pScore);
		searchRemainingAnyThrees(remainingCards, pScore);
	}

	/**
	 * @properties used
	 * 
	 * stageKindD, currentCombo, bestCombo
	 */
	void searchRemainingTriples(ArrayList<CardView> pCards, int pScore) {

		// Records the best three-group subtotal. Every fourth-stage finder repeats this step, so
		// maxBase is updated even when no fourth group is found.
		if (maxBase < pScore)
			maxBase = pScore;

		// No cap applies here. With 13 cards in play only four are free, so just two windows of
		// three are checked.
		for (int i = 0; i < pCards.size() - 2; i++) {
			CardView lFirstCard = pCards.get(i);
			CardView lSecondCard = pCards.get(i + 1);
			CardView lThirdCard = pCards.get(i + 2);
			if (!lFirstCard.isSelected && !lSecondCard.isSelected && !lThirdCard.isSelected) {
				int lState = 0;
				if (lFirstCard.rank == lSecondCard.rank) {
					lState++;
					if (lSecondCard.rank == lThirdCard.rank) {
						lState++;
					}
				}

				if (lState == 2) {
					lFirstCard.isSelected = true;
					lSecondCard.isSelected = true;
					lThirdCard.isSelected = true;
					currentCombo.add(lFirstCard);
					currentCombo.add(lSecondCard);
					currentCombo.add(lThirdCard);
					stageKindD = kindTrio;

					int lTempScore = getTrioScore(lFirstCard.rank);

					recordBest(lTempScore + pScore);
					lFirstCard.isSelected = false;
					lSecondCard.isSelected = false;
					lThirdCard.isSelected = false;
					currentCombo.remove(lFirstCard);
					currentCombo.remove(lSecondCard);
					currentCombo.remove(lThirdCard);
				}
			}
		}
	}

	/**
	 * @properties used
	 * 
	 * stageKindD, currentCombo, bestCombo
	 */
	void searchRemainingRuns(ArrayList<CardView> pCards, int pScore) {

		if (maxBase < pScore)
			maxBase = pScore;

		int lRuns = 0;

		// Fourth-stage run finder, capped by maxRemainingRuns, with the same adjacency rules as
		// the earlier run finders.
		for (int i = 0; (i < pCards.size() - 2) && (lRuns < maxRemainingRuns); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size() - 1) && (lRuns < maxRemainingRuns); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				int lDiff12 = lFirstCard.rank - lTemp1Card.rank;
				if (lDiff12 != 0) {
					if (lDiff12 == 1 || lFirstCard.bonusPoints - lTemp1Card.bonusPoints == 5) {

						for (int k = j + 1; (k < pCards.size()) && (lRuns < maxRemainingRuns); k++) {
							CardView lTemp2Card = pCards.get(k);
							if (lTemp2Card.isSelected)
								continue;

							int lDiff23 = lTemp1Card.rank - lTemp2Card.rank;
							if (lDiff23 == 0)
								continue;

							if (lDiff23 == 1 || lTemp1Card.bonusPoints - lTemp2Card.bonusPoints == 5) {
								lFirstCard.isSelected = true;
								lTemp1Card.isSelected = true;
								lTemp2Card.isSelected = true;
								currentCombo.add(lFirstCard);
								currentCombo.add(lTemp1Card);
								currentCombo.add(lTemp2Card);
								stageKindD = kindRun;

								int lScore;
								if ((lFirstCard.group == lTemp1Card.group) && (lTemp1Card.group == lTemp2Card.group)) {
									stageKindD = kindColorRun;
									lScore = getColorRunScore(lFirstCard.rank);
								} else {
									lScore = getRunScore(lFirstCard.rank);
								}
								lRuns++;

								recordBest(lScore + pScore);
								lFirstCard.isSelected = false;
								lTemp1Card.isSelected = false;
								lTemp2Card.isSelected = false;
								currentCombo.remove(lFirstCard);
								currentCombo.remove(lTemp1Card);
								currentCombo.remove(lTemp2Card);
							} else {
								break;
							}
						}
					} else {
						if (lFirstCard.rank != 12) {
							break;
						}

					}
				}
			}
		}
	}

	/**
	 * @properties used
	 * 
	 * stageKindD, currentCombo, bestCombo
	 */
	void searchRemainingSameSuit(ArrayList<CardView> pCards, int pScore) {

		if (maxBase < pScore)
			maxBase = pScore;

		int lSameSuits = 0;

		// Fourth-stage same-group finder, capped by maxRemainingSameSuits.
		for (int i = 0; (i < pCards.size() - 2) && (lSameSuits < maxRemainingSameSuits); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size() - 1) && (lSameSuits < maxRemainingSameSuits); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				if (lFirstCard.group == lTemp1Card.group) {
					for (int k = j + 1; (k < pCards.size()) && (lSameSuits < maxRemainingSameSuits); k++) {
						CardView lTemp2Card = pCards.get(k);
						if (lTemp2Card.isSelected)
							continue;

						if (lTemp1Card.group == lTemp2Card.group) {
							lFirstCard.isSelected = true;
							lTemp1Card.isSelected = true;
							lTemp2Card.isSelected = true;
							currentCombo.add(lFirstCard);
							currentCombo.add(lTemp1Card);
							currentCombo.add(lTemp2Card);

							int lScore = getColorScore(lFirstCard.rank);
							lSameSuits++;
							stageKindD = kindColor;

							recordBest(lScore + pScore);
							lFirstCard.isSelected = false;
							lTemp1Card.isSelected = false;
							lTemp2Card.isSelected = false;
							currentCombo.remove(lFirstCard);
							currentCombo.remove(lTemp1Card);
							currentCombo.remove(lTemp2Card);
						}
					}
				}
			}
		}
	}

	/**
	 * @properties used
	 * 
	 * stageKindD, currentCombo, bestCombo
	 */
	void searchRemainingPairs(ArrayList<CardView> pCards, int pScore) {

		if (maxBase < pScore)
			maxBase = pScore;

		int lPairs = 0;
		// No cap limits these loops; every pair and kicker among the free cards is tried.
		for (int i = 0; i < pCards.size() - 1; i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; j < pCards.size(); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				if (lFirstCard.rank != lTemp1Card.rank)
					break;

				// The kicker may come from anywhere in the free list, before or after the pair.
				for (int k = 0; k < pCards.size(); k++) {
					CardView lTemp2Card = pCards.get(k);
					if (lTemp2Card.isSelected || (k == i) || (k == j))
						continue;

					lFirstCard.isSelected = true;
					lTemp1Card.isSelected = true;
					lTemp2Card.isSelected = true;
					currentCombo.add(lFirstCard);
					currentCombo.add(lTemp1Card);
					currentCombo.add(lTemp2Card);

					int lScore = getPairScore(lFirstCard.rank);
					lPairs++;
					stageKindD = kindPair;

					recordBest(lScore + pScore);
					lFirstCard.isSelected = false;
					lTemp1Card.isSelected = false;
					lTemp2Card.isSelected = false;

					currentCombo.remove(lFirstCard);
					currentCombo.remove(lTemp1Card);
					currentCombo.remove(lTemp2Card);
				}
			}
		}
	}

	/**
	 * @properties used
	 * 
	 * stageKindD, currentCombo, bestCombo
	 */
	void searchRemainingAnyThrees(ArrayList<CardView> pCards, int pScore) {
		if (maxBase < pScore)
			maxBase = pScore;

		int lAnyThrees = 0;

		// With four free cards there are four ways to pick three. The level-0 cap of 3 stops
		// before the last one, the pick that leaves out the highest card.
		for (int i = 0; (i < pCards.size() - 2) && (lAnyThrees < maxRemainingAnyThrees); i++) {
			CardView lFirstCard = pCards.get(i);
			if (lFirstCard.isSelected)
				continue;

			for (int j = i + 1; (j < pCards.size() - 1) && (lAnyThrees < maxRemainingAnyThrees); j++) {
				CardView lTemp1Card = pCards.get(j);
				if (lTemp1Card.isSelected)
					continue;

				for (int k = j + 1; (k < pCards.size()) && (lAnyThrees < maxRemainingAnyThrees); k++) {
					CardView lTemp2Card = pCards.get(k);
					if (lTemp2Card.isSelected)
						continue;

					lFirstCard.isSelected = true;
					lTemp1Card.isSelected = true;
					lTemp2Card.isSelected = true;
					currentCombo.add(lFirstCard);
					currentCombo.add(lTemp1Card);
					currentCombo.add(lTemp2Card);

					int lScore = getRankScore(lFirstCard.rank);
					lAnyThrees++;
					stageKindD = kindAnyThree;

					recordBest(lScore + pScore);
					lFirstCard.isSelected = false;
					lTemp1Card.isSelected = false;
					lTemp2Card.isSelected = false;

					currentCombo.remove(lFirstCard);
					currentCombo.remove(lTemp1Card);
					currentCombo.remove(lTemp2Card);
				}
			}
		}
	}

	/**
	 * @properties used
	 * 
	 * stageKindA, stageKindB, stageKindC, stageKindD, hasPairBonus,
	 * hasTripleBonus, bestScore, handScore, currentCombo, bestCombo
	 */
	void recordBest(int pScore) {
		// Scores a finished four-group path. It counts the kinds recorded in stageKindA to
		// stageKindD and derives a bonus. If the total beats bestScore, it copies the path into
		// bestCombo.
		int lTrioCount = 0, lColorRunCount = 0, lRunCount = 0, lColorCount = 0, lPairCount = 0;
		int lPairBonus = 0, lTripleBonus = 0;

		lTrioCount += (stageKindA == kindTrio) ? 1 : 0;
		lTrioCount += (stageKindB == kindTrio) ? 1 : 0;
		lTrioCount += (stageKindC == kindTrio) ? 1 : 0;
		lTrioCount += (stageKindD == kindTrio) ? 1 : 0;

		lColorRunCount += (stageKindA == kindColorRun) ? 1 : 0;
		lColorRunCount += (stageKindB == kindColorRun) ? 1 : 0;
		lColorRunCount += (stageKindC == kindColorRun) ? 1 : 0;
		lColorRunCount += (stageKindD == kindColorRun) ? 1 : 0;

		lRunCount += (stageKindA == kindRun) ? 1 : 0;
		lRunCount += (stageKindB == kindRun) ? 1 : 0;
		lRunCount += (stageKindC == kindRun) ? 1 : 0;
		lRunCount += (stageKindD == kindRun) ? 1 : 0;

		lColorCount += (stageKindA == kindColor) ? 1 : 0;
		lColorCount += (stageKindB == kindColor) ? 1 : 0;
		lColorCount += (stageKindC == kindColor) ? 1 : 0;
		lColorCount += (stageKindD == kindColor) ? 1 : 0;

		lPairCount += (stageKindA == kindPair) ? 1 : 0;
		lPairCount += (stageKindB == kindPair) ? 1 : 0;
		lPairCount += (stageKindC == kindPair) ? 1 : 0;
		lPairCount += (stageKindD == kindPair) ? 1 : 0;

		// The pair bonus is computed whenever either switch is on, because the bonus applied below
		// is the smaller of it and the triple bonus.
		if (hasPairBonus || hasTripleBonus) {
			// Conditions are checked in order, and only the first match sets the bonus. For
			// example, two trios and one mixed run match the second branch and get 0.75 of the
			// score.
			if ((lTrioCount == 2) && (lColorRunCount >= 1)) {
				lPairBonus = (int) (pScore * 0.9f);
			} else if ((lTrioCount == 2) && (lRunCount >= 1)) {
				lPairBonus = (int) (pScore * 0.75f);
			} else if ((lTrioCount >= 1) && ((lColorRunCount + lRunCount) >= 2)) {
				// For example one trio, one same-group run and one mixed run get 0.65 of the score
				// here, since the first two branches need two trios.
				lPairBonus = (int) (pScore * 0.65f);
			} else if (lColorRunCount >= 3) {
				// Without a trio, three same-group runs get 0.85 and three mixed runs 0.90.
				lPairBonus = (int) (pScore * 0.85f);
			} else if ((lColorRunCount >= 2) && (lRunCount >= 1)) {
				lPairBonus = (int) (pScore * 0.80f);
			} else if ((lColorRunCount >= 1) && (lRunCount >= 2)) {
				lPairBonus = (int) (pScore * 0.80f);
			} else if (lRunCount >= 3) {
				lPairBonus = (int) (pScore * 0.90f);
			} else if ((lRunCount >= 2) && (lColorCount >= 1)) {
				lPairBonus = (int) (pScore * 0.70f);
			} else {
				lPairBonus = 0;
			}
		}

		// The branches check trios with runs first, then runs with same-group sets, then four
		// same-group sets, then two same-group sets with two pairs. Anything else leaves the
		// triple bonus at 0, and the bonus applied is then 0 too.
		if (hasTripleBonus) {
			// Worked example: two trios and two runs give pScore 1000 * 1.5 = 1500. Float
			// results are truncated toward zero by the int cast.
			if ((lTrioCount == 2) && (lColorRunCount + lRunCount == 2)) {
				lTripleBonus = (int) (pScore * 1.5f);
			} else if ((lTrioCount == 1) && (lColorRunCount + lRunCount == 3)) {
				lTripleBonus = (int) (pScore * 1.4f);
			} else if ((lTrioCount == 1) && (lColorRunCount + lRunCount == 2) && (lColorCount == 1)) {
				lTripleBonus = (int) (pScore * 1.3f);
			} else if ((lTrioCount == 1) && (lColorRunCount + lRunCount == 1) && (lColorCount == 2)) {
				lTripleBonus = (int) (pScore * 1.25f);
			} else if ((lTrioCount == 1) && (lColorCount == 3)) {
				lTripleBonus = (int) (pScore * 1.2f);
			} else if ((lColorRunCount + lRunCount) == 4) {
				lTripleBonus = (int) (pScore * 1.5f);
			} else if ((lColorRunCount + lRunCount) == 3 && (lColorCount == 1)) {
				lTripleBonus = (int) (pScore * 1.25f);
			} else if (((lColorRunCount + lRunCount) == 2) && (lColorCount == 2)) {
				lTripleBonus = (int) (pScore * 1.15f);
			} else if ((lColorRunCount + lRunCount) == 1 && (lColorCount == 3)) {
				lTripleBonus = (int) (pScore * 1.10f);
			} else if (lColorCount == 4) {
				lTripleBonus = (int) (pScore * 1.3f);
			} else if (lColorCount == 2 && (lPairCount == 2)) {
				lTripleBonus = (int) (pScore * 1.15f);
			} else {
				lTripleBonus = 0; 
			}
		} else {
			// With the triple bonus off, the pair bonus is copied over only at level 3. At any
			// other level lTripleBonus stays 0, and the minimum below adds nothing.
			if (roundLevel == 3) {
				// only the pair bonus is on here, so it is the one applied
				lTripleBonus = lPairBonus;
			}
		}

		// the smaller of the two bonuses is applied
		int lBonus = (lPairBonus > lTripleBonus) ? lTripleBonus : lPairBonus;
		// With both switches on, two trios, one same-group run and one mixed run on a base of 1000
		// give a pair bonus of 900 and a triple bonus of 1500. The smaller, 900, is added, for a
		// total of 1900.
		pScore += lBonus;

		// The comparison is strict, so an equal total found later does not replace the first.
		if (pScore > bestScore) {
			bestScore = pScore;
			handScore = pScore;
			bestCombo.clear();
			// References are added, so bestCombo points at the same CardView objects as pCards.
			for (int i = 0; i < currentCombo.size(); i++) {
				bestCombo.add(currentCombo.get(i));

			}
			// The first free card in remainingCards is the leftover. With 13 cards exactly one is
			// free here, and it becomes the last entry, which arrangeHand reads.
			for (int i = 0; i < remainingCards.size(); i++) {
				CardView card = remainingCards.get(i);
				if (!(card.isSelected)) {
					bestCombo.add(card);
					break;
				}
			}
		}
	}

	/**
	 * Table lookups shared by the search and scoreGroup; a rank outside 0 to 12 scores 0 instead
	 * of indexing the array.
	 */
	int getTrioScore(int pRank) {
		return (pRank >= 0 && pRank <= 12) ? trioScoreTable[pRank] : 0;
	}

	int getColorRunScore(int pRank) {
		return (pRank >= 0 && pRank <= 12) ? colorRunScoreTable[pRank] : 0;
	}

	int getRunScore(int pRank) {
		return (pRank >= 0 && pRank <= 12) ? runScoreTable[pRank] : 0;
	}

	int getColorScore(int pRank) {
		return (pRank >= 0 && pRank <= 12) ? colorScoreTable[pRank] : 0;
	}

	int getPairScore(int pRank) {
		return (pRank >= 0 && pRank <= 12) ? pairScoreTable[pRank] : 0;
	}

	int getRankScore(int pRank) {
		return (pRank >= 0 && pRank <= 12) ? rankScoreTable[pRank] : 0;
	}

	/**
	 * Loads the first twelve cards of arrangedCards into the four groups, three at a time in
	 * order, then scores each group and sorts them by descending value. Shorter lists change
	 * nothing, and a thirteenth entry is ignored here because arrangeHand attaches it separately.
	 */
	public void assignGroups(ArrayList<CardView> arrangedCards) {

		if (arrangedCards.size() >= 12) {
			CardGroup lCardGroup1 = groups.get(0);
			CardGroup lCardGroup2 = groups.get(1);
			CardGroup lCardGroup3 = groups.get(2);
			CardGroup lCardGroup4 = groups.get(3);

			lCardGroup1.reset();
			lCardGroup2.reset();
			lCardGroup3.reset();
			lCardGroup4.reset();

			lCardGroup1.firstCard = arrangedCards.get(0);
			lCardGroup1.secondCard = arrangedCards.get(1);
			lCardGroup1.thirdCard = arrangedCards.get(2);
			lCardGroup2.firstCard = arrangedCards.get(3);
			lCardGroup2.secondCard = arrangedCards.get(4);
			lCardGroup2.thirdCard = arrangedCards.get(5);
			lCardGroup3.firstCard = arrangedCards.get(6);
			lCardGroup3.secondCard = arrangedCards.get(7);
			lCardGroup3.thirdCard = arrangedCards.get(8);
			lCardGroup4.firstCard = arrangedCards.get(9);
			lCardGroup4.secondCard = arrangedCards.get(10);
			lCardGroup4.thirdCard = arrangedCards.get(11);

			scoreGroup(lCardGroup1);
			scoreGroup(lCardGroup2);
			scoreGroup(lCardGroup3);
			scoreGroup(lCardGroup4);
			// Sorting moves the CardGroup objects, so groups.get(0) afterwards is the
			// highest-valued group, not necessarily the first stage's.
			Collections.sort(groups, new CardGroupComparator());
		}
	}

	/**
	 * Sets type to the group kind (5 equal ranks, 4 same-group run, 3 mixed run, 2 same group, 1
	 * pair, 0 none) and value to the table score for the lead card. Reorders the three cards, so
	 * callers must not rely on their input order afterwards.
	 */
	public void scoreGroup(CardGroup currentGroup) {

		// Three equal ranks get the trio score and type 5, with the card order unchanged.
		if ((currentGroup.firstCard.rank == currentGroup.secondCard.rank)
				&& (currentGroup.secondCard.rank == currentGroup.thirdCard.rank)) {
			currentGroup.value = getTrioScore(currentGroup.firstCard.rank);
			currentGroup.type = 5;
		} else {

			CardView firstCard = currentGroup.firstCard;
			CardView secondCard = currentGroup.secondCard;
			CardView thirdCard = currentGroup.thirdCard;
			boolean hasPair = false;

			// A pair moves to the first two slots and the odd card to the third. That way
			// firstCard carries the pair's rank for scoring, and the comparator's tie-break on the
			// second and third cards sees the pair rank, then the kicker rank.
			if (currentGroup.firstCard.rank == currentGroup.secondCard.rank) {
				firstCard = currentGroup.firstCard;
				secondCard = currentGroup.secondCard;
				thirdCard = currentGroup.thirdCard;
				hasPair = true;
			} else if (currentGroup.firstCard.rank == currentGroup.thirdCard.rank) {
				firstCard = currentGroup.firstCard;
				secondCard = currentGroup.thirdCard;
				thirdCard = currentGroup.secondCard;
				hasPair = true;
			} else if (currentGroup.secondCard.rank == currentGroup.thirdCard.rank) {
				firstCard = currentGroup.secondCard;
				secondCard = currentGroup.thirdCard;
				thirdCard = currentGroup.firstCard;
				hasPair = true;
			}

			if (hasPair) {
				currentGroup.firstCard = firstCard;
				currentGroup.secondCard = secondCard;
				currentGroup.thirdCard = thirdCard;

				// The pair value depends only on the pair's rank, so the kicker does not change
				// the score.
				currentGroup.value = getPairScore(currentGroup.firstCard.rank);
				currentGroup.type = 1;
			} else {
				// order the three cards by descending rank
				CardView lTempCard1 = currentGroup.firstCard;
				CardView lTempCard2 = currentGroup.secondCard;
				CardView lTempCard3 = currentGroup.thirdCard;
				CardView lTempCard4;
				CardView lTempCard5;
				// After this branch lTempCard5 holds the lowest rank, and lTempCard1 and
				// lTempCard4 hold the other two in either order; the swap below moves the highest
				// into lTempCard4. For ranks 3, 7, 5 the first branch gives lTempCard4 = 7,
				// lTempCard5 = 3 and lTempCard1 = 5, no swap follows, and the group becomes 7, 5,
				// 3.
				if (lTempCard1.rank < lTempCard2.rank) {
					if (lTempCard3.rank < lTempCard1.rank) {
						lTempCard4 = lTempCard2;
						lTempCard5 = lTempCard3;
					} else {
						lTempCard4 = lTempCard2;
						lTempCard5 = lTempCard1;
						lTempCard1 = lTempCard3;
					}
				} else if (lTempCard2.rank < lTempCard3.rank) {
					lTempCard4 = lTempCard1;
					lTempCard5 = lTempCard2;
					lTempCard1 = lTempCard3;
				} else {
					lTempCard4 = lTempCard2;
					lTempCard5 = lTempCard3;
				}

				// Ranks are distinct here, since equal ranks took the pair path, so >= behaves as
				// >.
				if (lTempCard1.rank >= lTempCard4.rank) {
					lTempCard2 = lTempCard4;
					lTempCard4 = lTempCard1;
					lTempCard1 = lTempCard2;
				}

				currentGroup.firstCard = lTempCard4;
				currentGroup.secondCard = lTempCard1;
				currentGroup.thirdCard = lTempCard5;

				// With the cards in descending order a run needs gaps of exactly one: ranks 6, 5,
				// 4 qualify, while 7, 5, 3 do not.
				boolean lStraight = ((currentGroup.firstCard.rank - currentGroup.secondCard.rank) == 1)
						&& ((currentGroup.secondCard.rank - currentGroup.thirdCard.rank) == 1);

				// The second test requires bonusPoints steps of exactly 5, applied to the cards in
				// rank order.
				if (!lStraight)
					lStraight = (currentGroup.firstCard.bonusPoints - currentGroup.secondCard.bonusPoints == 5)
							&& (currentGroup.secondCard.bonusPoints - currentGroup.thirdCard.bonusPoints == 5);

				if (lStraight) {
					if ((currentGroup.firstCard.group == currentGroup.secondCard.group)
							&& (currentGroup.secondCard.group == currentGroup.thirdCard.group)) {
						// A same-group run gets type 4 and the color-run table value, scored by
						// the highest card.
						currentGroup.value = getColorRunScore(currentGroup.firstCard.rank);
						currentGroup.type = 4;
					} else {
						currentGroup.value = getRunScore(currentGroup.firstCard.rank);
						currentGroup.type = 3;
					}
				} else if ((currentGroup.firstCard.group == currentGroup.secondCard.group)
						&& (currentGroup.secondCard.group == currentGroup.thirdCard.group)) {
					// Same group without a run gets type 2, scored by the highest card.
					currentGroup.value = getColorScore(currentGroup.firstCard.rank);
					currentGroup.type = 2;
				} else {
					// No pattern gets type 0 and the rank-table value of the highest card, for
					// example 40 for rank 9.
					currentGroup.value = getRankScore(currentGroup.firstCard.rank);
					currentGroup.type = 0;
				}
			}
		}
	}

	/**
	 * Writes the scores and the four groups to the activity's private preferences, under keys
	 * prefixed with pKey, storing each card as its cardNumber. restoreState reads the same keys.
	 * The groups are saved in their current list order, so they come back in that order.
	 */
	public void saveState(String pKey) {
		Editor ed = activity.getPreferences(Activity.MODE_PRIVATE).edit();
		ed.putInt(pKey + "finalScore", finalScore);
		ed.putInt(pKey + "roundScore", roundScore);
		ed.putInt(pKey + "noOfSetPlayed", noOfSetPlayed);
		ed.putInt(pKey + "playedSerial", playedSerial);
		String lGroupKey1 = pKey + "cardGroup1";
		CardGroup card1Group = groups.get(0);
		ed.putInt(lGroupKey1 + "type", card1Group.type);
		ed.putInt(lGroupKey1 + "value", card1Group.value);
		CardView firstCard = card1Group.firstCard;
		CardView secondCard = card1Group.secondCard;
		CardView thirdCard = card1Group.thirdCard;
		CardView fourthCard = card1Group.fourthCard;
		ed.putInt(lGroupKey1 + "card1", firstCard.cardNumber);
		ed.putInt(lGroupKey1 + "card2", secondCard.cardNumber);
		ed.putInt(lGroupKey1 + "card3", thirdCard.cardNumber);
		ed.putInt(lGroupKey1 + "card4", fourthCard.cardNumber);
		String lGroupKey2 = pKey + "cardGroup2";
		CardGroup card2Group = groups.get(1);
		ed.putInt(lGroupKey2 + "type", card2Group.type);
		ed.putInt(lGroupKey2 + "value", card2Group.value);
		firstCard = card2Group.firstCard;
		secondCard = card2Group.secondCard;
		thirdCard = card2Group.thirdCard;
		fourthCard = card2Group.fourthCard;
		ed.putInt(lGroupKey2 + "card1", firstCard.cardNumber);
		ed.putInt(lGroupKey2 + "card2", secondCard.cardNumber);
		ed.putInt(lGroupKey2 + "card3", thirdCard.cardNumber);
		ed.putInt(lGroupKey2 + "card4", fourthCard.cardNumber);
		String lGroupKey3 = pKey + "cardGroup3";
		CardGroup card3Group = groups.get(2);
		ed.putInt(lGroupKey3 + "type", card3Group.type);
		ed.putInt(lGroupKey3 + "value", card3Group.value);
		firstCard = card3Group.firstCard;
		secondCard = card3Group.secondCard;
		thirdCard = card3Group.thirdCard;
		fourthCard = card3Group.fourthCard;
		ed.putInt(lGroupKey3 + "card1", firstCard.cardNumber);
		ed.putInt(lGroupKey3 + "card2", secondCard.cardNumber);
		ed.putInt(lGroupKey3 + "card3", thirdCard.cardNumber);
		ed.putInt(lGroupKey3 + "card4", fourthCard.cardNumber);
		String lGroupKey4 = pKey + "cardGroup4";
		CardGroup card4Group = groups.get(3);
		ed.putInt(lGroupKey4 + "type", card4Group.type);
		ed.putInt(lGroupKey4 + "value", card4Group.value);
		firstCard = card4Group.firstCard;
		secondCard = card4Group.secondCard;
		thirdCard = card4Group.thirdCard;
		fourthCard = card4Group.fourthCard;
		ed.putInt(lGroupKey4 + "card1", firstCard.cardNumber);
		ed.putInt(lGroupKey4 + "card2", secondCard.cardNumber);
		ed.putInt(lGroupKey4 + "card3", thirdCard.cardNumber);
		ed.putInt(lGroupKey4 + "card4", fourthCard.cardNumber);
		// commit writes to storage synchronously before returning.
		ed.commit();
	}

	/**
	 * Reads back what saveState wrote under the same pKey and resolves each stored cardNumber to
	 * pAllCards.get(cardNumber - 1), so card number n must sit at index n - 1. A missing card key
	 * yields 0 and thus index -1, for which ArrayList.get throws IndexOutOfBoundsException. Group
	 * type and value are restored as saved, not recomputed.
	 */
	public void restoreState(String pKey, ArrayList<CardView> pAllCards) {
		SharedPreferences prefs = activity.getPreferences(Activity.MODE_PRIVATE);
		finalScore = prefs.getInt(pKey + "finalScore", 0);
		roundScore = prefs.getInt(pKey + "roundScore", 0);
		noOfSetPlayed = prefs.getInt(pKey + "noOfSetPlayed", 0);
		playedSerial = prefs.getInt(pKey + "playedSerial", 0);
		String lGroupKey1 = pKey + "cardGroup1";
		CardGroup card1Group = groups.get(0);
		card1Group.type = prefs.getInt(lGroupKey1 + "type", 0);
		card1Group.value = prefs.getInt(lGroupKey1 + "value", 0);
		card1Group.firstCard = pAllCards.get(prefs.getInt(lGroupKey1 + "card1", 0) - 1);
		card1Group.secondCard = pAllCards.get(prefs.getInt(lGroupKey1 + "card2", 0) - 1);
		card1Group.thirdCard = pAllCards.get(prefs.getInt(lGroupKey1 + "card3", 0) - 1);
		card1Group.fourthCard = pAllCards.get(prefs.getInt(lGroupKey1 + "card4", 0) - 1);
		String lGroupKey2 = pKey + "cardGroup2";
		CardGroup card2Group = groups.get(1);
		card2Group.type = prefs.getInt(lGroupKey2 + "type", 0);
		card2Group.value = prefs.getInt(lGroupKey2 + "value", 0);
		card2Group.firstCard = pAllCards.get(prefs.getInt(lGroupKey2 + "card1", 0) - 1);
		card2Group.secondCard = pAllCards.get(prefs.getInt(lGroupKey2 + "card2", 0) - 1);
		card2Group.thirdCard = pAllCards.get(prefs.getInt(lGroupKey2 + "card3", 0) - 1);
		card2Group.fourthCard = pAllCards.get(prefs.getInt(lGroupKey2 + "card4", 0) - 1);
		String lGroupKey3 = pKey + "cardGroup3";
		CardGroup card3Group = groups.get(2);
		card3Group.type = prefs.getInt(lGroupKey3 + "type", 0);
		card3Group.value = prefs.getInt(lGroupKey3 + "value", 0);
		card3Group.firstCard = pAllCards.get(prefs.getInt(lGroupKey3 + "card1", 0) - 1);
		card3Group.secondCard = pAllCards.get(prefs.getInt(lGroupKey3 + "card2", 0) - 1);
		card3Group.thirdCard = pAllCards.get(prefs.getInt(lGroupKey3 + "card3", 0) - 1);
		card3Group.fourthCard = pAllCards.get(prefs.getInt(lGroupKey3 + "card4", 0) - 1);
		String lGroupKey4 = pKey + "cardGroup4";
		CardGroup card4Group = groups.get(3);
		card4Group.type = prefs.getInt(lGroupKey4 + "type", 0);
		card4Group.value = prefs.getInt(lGroupKey4 + "value", 0);
		card4Group.firstCard = pAllCards.get(prefs.getInt(lGroupKey4 + "card1", 0) - 1);
		card4Group.secondCard = pAllCards.get(prefs.getInt(lGroupKey4 + "card2", 0) - 1);
		card4Group.thirdCard = pAllCards.get(prefs.getInt(lGroupKey4 + "card3", 0) - 1);
		card4Group.fourthCard = pAllCards.get(prefs.getInt(lGroupKey4 + "card4", 0) - 1);
	}

	/**
	 * Orders cards by descending rank; searchMelds uses it on its four slot cards.
	 */
	class CardComparator implements Comparator<CardView> {
		CardComparator() {
		}

		@Override
		public int compare(CardView pCard1, CardView pCard2) {

			return compareRank(pCard1, pCard2);
		}

		public int compareRank(CardView card1, CardView card2) {
			// It never returns 0: equal ranks give -1 whichever card comes first.
			return (card1.rank < card2.rank) ? 1 : -1;
		}
	}

	/**
	 * Puts the highest-valued group first; assignGroups and searchMelds sort groups with it.
	 */
	class CardGroupComparator implements Comparator<CardGroup> {
		CardGroupComparator() {
		}

		@Override
		public int compare(CardGroup pGroup1, CardGroup pGroup2) {
			return compareGroup(pGroup1, pGroup2);
		}

		/**
		 * Orders groups by descending value, then by second-card rank, then by third-card rank,
		 * highest first.
		 */
		public int compareGroup(CardGroup group1, CardGroup group2) {
			int result = -1;
			if (group1.value >= group2.value) {
				result = -1;
			} else {
				result = 1;
			}
			// On equal values the second cards' ranks decide, then the third cards'. For example
			// two pairs of rank 4, both valued 70, with kickers 9 and 2 put the kicker-9 group
			// first.
			if (group1.value == group2.value) {
				if (group1.secondCard.rank >= group2.secondCard.rank) {
					result = -1;
				} else {
					result = 1;
				}
				if (group1.secondCard.rank == group2.secondCard.rank) {
					// When the third ranks are equal too this returns 1, so no two groups ever
					// compare as 0.
					result = (group1.thirdCard.rank > group2.thirdCard.rank) ? -1 : 1;
				}
			}
			return result;
		}
	}
}
