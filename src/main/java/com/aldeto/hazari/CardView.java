/*
 * An ImageView for one playing card that stores its number, suit, rank, suit group and bonus
 * points, and draws either its face bitmap or the shared back bitmap. deal fills the card and
 * picks a side from the back state. setVisibleState and toggleFace later switch sides, each
 * keeping backState in step with the drawn image.
 */
package com.aldeto.hazari;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class CardView extends ImageView
{
    MainActivity activity;
    final int sideFront=0,sideBack=1,colorClub=0,colorDiamond=1,colorHeart=2,colorSpade=3;
    public int cardNumber,suit,rank,group; //from 1 to 13 club, 14-26 diamond, 27-39 hearts,40-52 spades
    public int visibilityMode;
    public int backState; //front side showing=0 else back, natural state=0
    boolean useTabletImages;
    boolean isSelected=false;

    public boolean isDealt; //indicate dealed card or empty card
    public int bonusPoints=0;

    /**
     * The context must be a MainActivity, because it is cast and kept to look up the package name
     * for images.
     */
    public CardView(Context context)
    {
        super(context);
        group=0;
        bonusPoints=0;
        activity=(MainActivity) context;
        initCard();
    }

    void initCard()
    {
        useTabletImages=MainActivity.isTablet(activity);
        cardNumber=33;
        suit=5;
        rank=0;
    }

    /**
     * newBackState 0 shows the face; any other value shows the back, image 53.
     */
    public void deal(int cNumber,int newSuit,int newRank,int newBackState)
    {
        isDealt=true;
        cardNumber=cNumber;
        suit=newSuit;
        rank=newRank;
        backState=newBackState;
        // bonusPoints starts at 0 and is then set from the card's place within its suit. Number 13
        // gives (13-1)%13 = 12 and 20 points, number 2 gives 15, and number 14 gives 0 and 10.
        bonusPoints=0;

        /*

        group this Card belongs to
        clubs are in group 0
        diamonds group 1
        hearts group 2
        spades group 3
         */


        if((cNumber-1)%13==12)
            bonusPoints=20;
        if((cNumber-1)%13==1)
            bonusPoints=15;
        if((cNumber-1)%13==0)
            bonusPoints=10;

        if(backState==sideFront)
            setImage(cardNumber);
        else
            setImage(53);

        group=groupOf(cardNumber);

    }


    /**
     * Draws the side newState asks for when it is not already showing, then stores newState.
     */
    public void setVisibleState(int newState)
    {
        if(newState==sideFront)
        {
            if(backState!=sideFront)
                setImage(cardNumber);
        }
        else
        {
            if(backState!=sideBack)
                setImage(53);
        }

        backState=newState;
    }
    public void toggleFace()
    {
        if(backState==sideFront) {
            setImage(53);
            backState=sideBack;
        }
        else
        {
            setImage(cardNumber);
            backState=sideFront;
        }

    }

    void setImage(int id)
    {
        setImageBitmap(loadBitmap(id));
    }
    /**
     * Images are drawable resources named c plus the id, or tc plus the id on tablets.
     */
    Bitmap loadBitmap(int id)
    {
        int resId;
        if(useTabletImages)
        {
            resId=getResourceId("tc"+String.valueOf(id),"drawable",activity.getPackageName());
        }
        else
        {
            resId=getResourceId("c"+String.valueOf(id),"drawable",activity.getPackageName());
        }
        return BitmapFactory.decodeResource(getResources(), resId);
    }
    /**
     * getIdentifier returns 0 when no resource has that name; -1 comes only from an exception.
     */
    public int getResourceId(String pVariableName, String pResourcename, String pPackageName)
    {
        try {
            return getResources().getIdentifier(pVariableName, pResourcename, pPackageName);



        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Maps card numbers to groups in blocks of 13; for example, 27 gives 2 and 26 gives 1.
     */
    int groupOf(int cardNumber)
    {
        if(cardNumber>39)
            return 3;
        else if(cardNumber>26)
            return 2;
        else if(cardNumber>13)
            return 1;
        else
            return 0;
    }
}
