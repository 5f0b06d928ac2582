/*
 * Shuffles a deck of CardView objects until four interleaved hands each pass a rank-repeat test,
 * and sorts card lists for display. shuffleDeck runs a library shuffle and one randomly chosen
 * scramble pass, then repeats scrambleLight until isValidDeal accepts the order. Every scramble
 * pass moves cards only by removing them from the list and appending them at the end, so the deck
 * keeps its size. The shared Random and the public offset feed all three passes, and after
 * reordering, cards are brought to front in list order so later cards draw over earlier ones.
 */
package com.aldeto.hazari;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class CardShuffler
{

    final int lowIndex=0, highIndex=1;
    private ArrayList<CardView>cardsA=new ArrayList<>(),cardsB=new ArrayList<>();
    Random random=new Random();
    /**
     * Added modulo 6 to the final rotation bound of every scramble pass, which shifts the cut by 0
     * to 5 cards when offset is non-negative.
     */
    public int offset=1;


    public  void shuffleDeck(ArrayList<CardView> deck) //defaultSize=52

    {

        int roll = 0;
        Collections.shuffle(deck);

        // roll is 0 to 299, so each of the heavy, medium and light passes is picked with
        // probability one third.
        roll = random.nextInt(300);
        if (roll >= 200)
            scrambleHeavy(deck);
        else if (roll >= 100)
            scrambleMedium(deck);
        else
            scrambleLight(deck);
        // isValidDeal reads indices up to 51, so the deck must hold at least 52 cards; the loop
        // ends only when a deal passes.
        while(!isValidDeal(deck))
            scrambleLight(deck);
        // Only the first 32 cards, indices 0 to 31, are raised, each one above the one before it.
        for (int i = 0; i <= 31; i++)
            deck.get(i).bringToFront();
    }

    public  void scrambleLight(ArrayList<CardView>deck)
    {
        int range = 0;
        int range2 = 0;
        // Two or three cut rounds.
        int shuffleBound = 2 + random.nextInt(2); //no lesser than 2
        int forLoopBound = 0;
        for (int i = 0; i < shuffleBound;) {

            // nextInt() may be negative, but an odd value leaves a remainder of 1 or -1, so this
            // branch runs for even values only, about half the time.
            if (random.nextInt() % 2 == 0) {
                // Moves range+1 cards, 4 to 18, from the top to the bottom; with range 3 the first
                // four cards go to the end.
                range = 3 + random.nextInt(15);
                for (int x = 0; x <= range; x++)
                    deck.add(deck.remove(0));
            } else {
                range = 3 + random.nextInt(15);
                // Removing index range over and over shifts the following cards down, so the block
                // from range to range2 moves to the end in its own order; with range 5 and range2
                // 10, six cards move.
                range2 = range + random.nextInt(12) + 3; //no lesser than 3
                if (range2 > 25) {
                    range2 = 25; //no greater than 25
                }

                for (int x = range; x <= range2; x++)
                    deck.add(deck.remove(range));
            }

            i++;
        }
        // The bound is 7 to 33, and above 28 it is redrawn as 7 to 24. The loop then moves size
        // minus bound cards to the end, so with 52 cards and bound 20 the card at index 32 becomes
        // the top.
        forLoopBound = 7 + random.nextInt(22) + (offset % 6);
        if (forLoopBound > 28) {
            forLoopBound = 7 + random.nextInt(13) + (offset % 6);
        }
        for (int i = forLoopBound; i < deck.size(); i++)
            deck.add(deck.remove(0));
    }
    void scrambleMedium(ArrayList<CardView>deck)
    {
        int range = 0;
        int range2 = 0;
        // Two to four cut rounds, with wider minimum cuts than scrambleLight.
        int shuffleBound = 2 + random.nextInt(3); //no lesser than 2
        int forLoopBound = 0;
        for (int i = 0; i < shuffleBound; i++) {

            if (random.nextInt() % 2 == 0) {
                // Top cut of 6 to 15 cards.
                range = 5 + random.nextInt(10);
                for (int x = 0; x <= range; x++) {
                    deck.add(deck.remove(0));
                }
            } else {

                range = 5 + random.nextInt(10);
                // range2 is range plus 5 to 14, capped at 23, so the moved block holds 6 to 15
                // cards.
                range2 = range + random.nextInt(10) + 5;
                if (range2 > 23) {
                    range2 = 23;
                }

                for (int x = range; x <= range2; x++) {

                    deck.add(deck.remove(range));
                }
            }

        }

        // The bound is 0 to 22, so the rotation moves 30 to 52 cards of a 52-card deck; at bound 0
        // all 52 move and the order comes back unchanged.
        forLoopBound = 0 + random.nextInt(18) + (offset % 6);
        if (forLoopBound > 28) {
            forLoopBound = 7 + random.nextInt(13) + (offset % 6);
        }
        for (int i = forLoopBound; i < deck.size(); i++) {
            deck.add(deck.remove(0));
        }


    }
    void scrambleHeavy(ArrayList<CardView>deck)
    {
        int range = 0;
        int range2 = 0;
        // Two to five cut rounds.
        int shuffleBound = 2 + random.nextInt(4); //no lesser than 2
        int forLoopBound = 0;
        for (int i = 0; i < shuffleBound; i++) {

            if (random.nextInt() % 2 == 0) {
                // Top cut of 7 to 22 cards.
                range = 6 + random.nextInt(16);
                for (int x = 0; x <= range; x++) {
                    deck.add(deck.remove(0));
                }
            } else {

                // The block starts at 3 to 10 and ends 5 to 14 places later, capped at 23.
                range = 3 + random.nextInt(8);
                range2 = range + random.nextInt(10) + 5;
                if (range2 > 23) {
                    range2 = 23;
                }

                for (int x = range; x <= range2; x++) {

                    deck.add(deck.remove(range));
                }
            }

        }

        // The bound is 6 to 24 and never exceeds 28, so this loop moves 28 to 46 cards of a
        // 52-card deck.
        forLoopBound = 6 + random.nextInt(14) + (offset % 6);
        if (forLoopBound > 28) {
            forLoopBound = 7 + random.nextInt(13) + (offset % 6);
        }
        for (int i = forLoopBound; i < deck.size(); i++) {
            deck.add(deck.remove(0));
        }
    }




    // Each hand (every fourth card) needs fewer than 5 repeated ranks (four of a kind counts twice)
    // and not exactly three triples; the whole deal needs fewer than 5 triples

    boolean isValidDeal(ArrayList<CardView> deck)
    {

        boolean isValid=false;

        int repeat=0;
        int threeNo=0;
        int totalThrees=0;
        // Per-rank counts for one hand, indexed by rank, so every rank must be 0 to 12.
        int tempRank[]=new int[13];

        for(int i=0;i<13;++i)
            tempRank[i]=0;

        // The first hand is cards 0, 4, 8 and so on up to 48.
        for(int i=0;i<13;i++)
            tempRank[deck.get(i*4).rank]++;
        for(int i=0;i<13;i++)
        {

            // A pair adds 1 to repeat, a triple adds 1 and a four of a kind adds 2 and also counts
            // as a triple. For example, a hand with two pairs, one triple and one quad reaches 5
            // and fails.
            if(tempRank[i]>1)
                repeat++;
            if(tempRank[i]==4)
                repeat++;
            if(tempRank[i]>=3)
            {
                threeNo++;
                totalThrees++;
            }

        }


        // Each later hand is checked only if the earlier ones passed, so totalThrees sums the
        // triples of the hands tested so far.
        if(repeat<5 && threeNo!=3)
        {

            for(int i=0;i<13;++i)
                tempRank[i]=0;
            for(int i=0;i<13;i++)
                tempRank[deck.get(1+i*4).rank]++;

            // Only the per-hand counters reset; totalThrees carries across hands.
            repeat=0;
            threeNo=0;
            for(int i=0;i<13;i++)
            {

                if (tempRank[i] > 1)
                    repeat++;
                if (tempRank[i] == 4)
                    repeat++;
                if (tempRank[i] >= 3)
                {
                    threeNo++;
                    totalThrees++;
                }

            }


            if(repeat<5 && threeNo!=3)
            {

                for(int i=0;i<13;++i)
                    tempRank[i]=0;
                for (int i = 0; i < 13; i++)
                    tempRank[deck.get(2 + i * 4).rank]++;

                repeat=0;
                threeNo=0;
                for(int i=0;i<13;i++)
                {

                    if (tempRank[i] > 1)
                        repeat++;
                    if (tempRank[i] == 4)
                        repeat++;
                    if (tempRank[i] >=3)
                    {
                        threeNo++;
                        totalThrees++;
                    }

                }


                if(repeat<5 && threeNo!=3)
                {

                    for(int i=0;i<13;++i)
                        tempRank[i]=0;

                    for (int i = 0; i < 13; i++)
                        tempRank[deck.get(3 + i * 4).rank]++;

                    repeat=0;
                    threeNo=0;
                    for(int i=0;i<13;i++)
                    {

                        if (tempRank[i] > 1)
                            repeat++;
                        if (tempRank[i] == 4)
                            repeat++;
                        if (tempRank[i] >=3)
                        {
                            threeNo++;
                            totalThrees++;
                        }

                    }
                    if(repeat<5 && threeNo!=3)
                    {
                        // Across all four hands, at most four ranks may reach three or more
                        // copies.
                        if(totalThrees<5 )
                        {
                            isValid=true;
                        }
                    }

                }
            }
        }


        return isValid;
    }



    public void sortByRank(ArrayList<CardView> cards)
    {
        // RankComparator puts higher ranks first, and raising each card in sorted order leaves the
        // last, lowest-ranked card on top.
        Collections.sort(cards,new RankComparator());
        for(int i=0;i<cards.size();i++)
        {
            cards.get(i).bringToFront();
        }
    }

    public void sortByNumber(ArrayList<CardView> cards)
    {
        // Higher card numbers come first, and the last, lowest-numbered card ends on top.
        Collections.sort(cards,new NumberComparator());
        for(int i=0;i<cards.size();i++)
        {
            cards.get(i).bringToFront();
        }
    }


    class RankComparator implements Comparator<CardView>
    {
        public int compare(CardView p1, CardView p2) {
            return compareRank(p1,p2);
        }
        public  int compareRank(CardView a, CardView b)
        {
            // Returns 1 when a ranks below b, which orders the list from high rank to low.
            return (a.rank < b.rank ? 1 : -1);
        }
    }
    class NumberComparator implements Comparator<CardView>
    {
        public int compare(CardView p1, CardView p2) {
            return compareNumber(p1,p2);
        }
        public  int compareNumber(CardView a, CardView b)
        {
            return (a.cardNumber < b.cardNumber ? 1 : -1);
        }
    }



}
