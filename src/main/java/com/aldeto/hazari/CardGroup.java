package com.aldeto.hazari;

public class CardGroup
{


    /**
     * One group of a hand: three cards (the last group also holds the extra card), with the type
     * and value that HandArranger.scoreGroup gives it.
     */
    public CardView firstCard,secondCard,thirdCard,fourthCard;
    final int slot0=0,slot1=1,slot2=2,slot3=3,slot4=4,slot5=5;
    public int type=0, value=0;
    public void reset()
    {
        type=0;
        value=0;
    }
    public CardGroup()
    {

    }
}
