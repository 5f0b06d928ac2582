package com.aldeto.hazari;

public class CardGroup
{


    /**
     * Holds one card per player for a trick, with running scores for two sides.
     */
    public CardView firstCard,secondCard,thirdCard,fourthCard;
    final int slot0=0,slot1=1,slot2=2,slot3=3,slot4=4,slot5=5;
    public int scoreA=0, scoreB=0;
    public void reset()
    {
        scoreA=0;
        scoreB=0;
    }
    public CardGroup()
    {

    }
}
