/*
 * Shows the game settings received from the launching intent, lets the player change them with
 * on/off and choice buttons, and returns them to the caller on exit. onCreate reads the extras
 * into fields and paints each button to match, and the *Clicked handlers flip the fields and
 * repaint. The back key and the close button both pack the same fields into a result bundle under
 * result code 2 before finishing. Auto-arrange can be changed only at the easy level. The advanced
 * level is hidden when the passed win count is below one, and choosing it requires a stored rated
 * flag.
 */
package com.aldeto.hazari;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.hajari.kmominur.R;

public class SettingsActivity extends Activity{



    /**
     * Length buttons 1 to 4 stand for 750, 1000, 1250 and 1500; level buttons 1 to 4 stand for
     * easy, medium, hard and advanced.
     */
    ImageButton   soundBtn,vibrateBtn,autoArrangeBtn,autoDepositBtn,lengthBtn1,lengthBtn2,
            lengthBtn3, lengthBtn4,levelBtn1,levelBtn2, levelBtn3, levelBtn4;

    RelativeLayout rateLayout;
    RelativeLayout middleLayout;



    int animDuration=300;
    Point screenSize;
    float density;

    final int levelEasy=0, levelMedium=1, levelHard=2, levelAdvanced=3;
    boolean hasWon=false,soundOn=true,vibrateOn=true,autoDepositOn=true,autoArrangeOn=true;
    int gameLength=1000,gameLevel=levelMedium;
    boolean isRated=false;

    /**
     * Alpha for the auto-arrange button whenever the level is not easy, marking it as fixed.
     */
    float dimAlpha=0.3f;

    /**
     * Builds the same result as the close button in place of the base handler, so the caller gets
     * the settings on either exit. The keys mirror those read in onCreate, except isRatedPrevious
     * and totalNoOfWin, which are not sent back.
     */
    @Override
    public void onBackPressed()
    {
        Intent resultIntent = new Intent();
        Bundle packageBundle=new Bundle();

        packageBundle.putInt("NameKey1",5);

        packageBundle.putBoolean("isSoundOn",soundOn);
        packageBundle.putBoolean("isVibrateOn",vibrateOn);
        packageBundle.putBoolean("isAutoCardTakingOn",autoDepositOn);
        packageBundle.putBoolean("isAutoArrangeOn",autoArrangeOn);
        packageBundle.putInt("gameLength",gameLength);
        packageBundle.putInt("gameLevel",gameLevel);

        resultIntent.putExtras(packageBundle);
        setResult(2, resultIntent);
        prepareResult();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setFinishOnTouchOutside(false);

        Button closeButton = (Button) findViewById(R.id.button);

        // Extras must be present, because the bundle is used directly. Missing boolean keys read
        // as false, while length and level fall back to 1000 and medium.
        Bundle packageBundle= getIntent().getExtras();

        soundOn=packageBundle.getBoolean("isSoundOn");
        vibrateOn=packageBundle.getBoolean("isVibrateOn");
        autoDepositOn=packageBundle.getBoolean("isAutoCardTakingOn");
        autoArrangeOn=packageBundle.getBoolean("isAutoArrangeOn");
        isRated=packageBundle.getBoolean("isRatedPrevious");
        gameLength=packageBundle.getInt("gameLength",1000);
        gameLevel=packageBundle.getInt("gameLevel",levelMedium);

        int totalWonNumber=packageBundle.getInt("totalNoOfWin",0);

        soundBtn=(ImageButton)findViewById(R.id.soundBtn);
        vibrateBtn=(ImageButton)findViewById(R.id.vibrateBtn);
        autoArrangeBtn=(ImageButton)findViewById(R.id.autoArangeBtn);
        autoDepositBtn=(ImageButton)findViewById(R.id.autoDepositeBtn);

        lengthBtn1=(ImageButton)findViewById(R.id.gameLengthBtn1);
        lengthBtn2=(ImageButton)findViewById(R.id.gameLengthBtn2);
        lengthBtn3=(ImageButton)findViewById(R.id.gameLengthBtn3);
        lengthBtn4=(ImageButton)findViewById(R.id.gameLengthBtn4);

        levelBtn1=(ImageButton)findViewById(R.id.gameLevelBtn1);
        levelBtn2=(ImageButton)findViewById(R.id.gameLevelBtn2);
        levelBtn3=(ImageButton)findViewById(R.id.gameLevelBtn3);
        levelBtn4=(ImageButton)findViewById(R.id.gameLevelBtn4);


        rateLayout=(RelativeLayout) findViewById(R.id.rateView);

        // With no recorded win, the advanced button and its label are hidden but still take up
        // layout space.
        if(totalWonNumber<1) {
            levelBtn4.setVisibility(View.INVISIBLE);
            findViewById(R.id.advancedWord).setVisibility(View.INVISIBLE);
        }


        if(!soundOn)
            soundBtn.setImageResource(R.drawable.off);
        if(!vibrateOn)
            vibrateBtn.setImageResource(R.drawable.off);
        if(!autoArrangeOn)
            autoArrangeBtn.setImageResource(R.drawable.off);

        // At any level other than easy, the auto-arrange button is dimmed and drawn off whatever
        // autoArrangeOn holds. The field itself is kept and sent back unchanged, and switching to
        // easy restores its picture.
        if(gameLevel!=levelEasy) {
            autoArrangeBtn.setAlpha(dimAlpha);
            autoArrangeBtn.setImageResource(R.drawable.off);
        }
        if(!autoDepositOn)
            autoDepositBtn.setImageResource(R.drawable.off);

        // A length other than these four leaves no length button highlighted; the level block
        // below behaves the same way.
        if(gameLength==750)
            lengthBtn1.setImageResource(R.drawable.s750_selected);
        else if(gameLength==1000)
            lengthBtn2.setImageResource(R.drawable.s1000_selected);
        else if(gameLength==1250)
            lengthBtn3.setImageResource(R.drawable.s1250_selected);
        else if(gameLength==1500)
            lengthBtn4.setImageResource(R.drawable.s1500_selected);

        if(gameLevel==levelEasy)
            levelBtn1.setImageResource(R.drawable.easy_selected);
        else if(gameLevel==levelMedium)
            levelBtn2.setImageResource(R.drawable.medium_selected);
        else if(gameLevel==levelHard)
            levelBtn3.setImageResource(R.drawable.hard_selected);
        else if(gameLevel==levelAdvanced)
            levelBtn4.setImageResource(R.drawable.advenced_selected);

        // Produces the same result as onBackPressed, with result code 2.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                Bundle packageBundle=new Bundle();

                packageBundle.putInt("NameKey1",5);

                packageBundle.putBoolean("isSoundOn",soundOn);
                packageBundle.putBoolean("isVibrateOn",vibrateOn);
                packageBundle.putBoolean("isAutoCardTakingOn",autoDepositOn);
                packageBundle.putBoolean("isAutoArrangeOn",autoArrangeOn);
                packageBundle.putInt("gameLength",gameLength);
                packageBundle.putInt("gameLevel",gameLevel);

                resultIntent.putExtras(packageBundle);
                setResult(2, resultIntent);
                prepareResult();
                finish();
            }
        });

        // The screen size in pixels sets the starting offset of the slide-in.
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        density=displayMetrics.density;

        middleLayout=(RelativeLayout) findViewById(R.id.settingMiddle);
        // Starts the panel below its place by half the screen height plus 330 dp in pixels, then
        // slides it up over 300 ms. On a 1920-pixel-high screen at density 2, that is 960 + 660 =
        // 1620 pixels.
        middleLayout.setTranslationY((screenSize.y/2)+330*density);
        middleLayout.animate().translationY(0).setDuration(animDuration);
    }

    void prepareResult()
    {

    }

    public void soundBtnClicked(View v)
    {
        if(soundOn)
        {
            soundBtn.setImageResource(R.drawable.off);
            soundOn=false;
        }
        else
        {
            soundBtn.setImageResource(R.drawable.on);
            soundOn=true;
        }
    }

    public void vibrateBtnClicked(View v)
    {
        if(vibrateOn)
        {
            vibrateBtn.setImageResource(R.drawable.off);
            vibrateOn=false;
        }
        else
        {
            vibrateBtn.setImageResource(R.drawable.on);
            vibrateOn=true;
        }
    }

    /**
     * Ignored unless the level is easy, which matches the dimmed button.
     */
    public void autoArangeBtnClicked(View v)
    {
        if(gameLevel!=levelEasy)
            return;
        if(autoArrangeOn)
        {
            autoArrangeBtn.setImageResource(R.drawable.off);
            autoArrangeOn=false;
        }
        else
        {
            autoArrangeBtn.setImageResource(R.drawable.on);
            autoArrangeOn=true;
        }
    }

    public void autoDepositeBtnClicked(View v)
    {
        if(autoDepositOn)
        {
            autoDepositBtn.setImageResource(R.drawable.off);
            autoDepositOn=false;
        }
        else
        {
            autoDepositBtn.setImageResource(R.drawable.on);
            autoDepositOn=true;
        }
    }
    /**
     * Each length handler does nothing if its value is already chosen. Otherwise it stores the
     * value and repaints all four buttons so that only one shows as selected.
     */
    public void gameLengthBtn1Clicked(View v)
    {
        if(gameLength!=750) {
            gameLength=750;
            lengthBtn1.setImageResource(R.drawable.s750_selected);
            lengthBtn2.setImageResource(R.drawable.s1000);
            lengthBtn3.setImageResource(R.drawable.s1250);
            lengthBtn4.setImageResource(R.drawable.s1500);
        }
    }
    public void gameLengthBtn2Clicked(View v)
    {
        if(gameLength!=1000) {
            gameLength=1000;
            lengthBtn1.setImageResource(R.drawable.s750);
            lengthBtn2.setImageResource(R.drawable.s1000_selected);
            lengthBtn3.setImageResource(R.drawable.s1250);
            lengthBtn4.setImageResource(R.drawable.s1500);
        }
    }
    public void gameLengthBtn3Clicked(View v)
    {
        if(gameLength!=1250) {
            gameLength=1250;
            lengthBtn1.setImageResource(R.drawable.s750);
            lengthBtn2.setImageResource(R.drawable.s1000);
            lengthBtn3.setImageResource(R.drawable.s1250_selected);
            lengthBtn4.setImageResource(R.drawable.s1500);
        }
    }
    public void gameLengthBtn4Clicked(View v)
    {
        if(gameLength!=1500) {
            gameLength=1500;
            lengthBtn1.setImageResource(R.drawable.s750);
            lengthBtn2.setImageResource(R.drawable.s1000);
            lengthBtn3.setImageResource(R.drawable.s1250);
            lengthBtn4.setImageResource(R.drawable.s1500_selected);
        }
    }
    /**
     * Going to easy undims auto-arrange and redraws it on only if the kept flag is set; otherwise
     * the off picture from the dimmed state stays.
     */
    public void gameLevelBtn1Clicked(View v)
    {
        if(gameLevel!=levelEasy) {
            gameLevel=levelEasy;
            autoArrangeBtn.setAlpha(1.0f);
            if(autoArrangeOn)
                autoArrangeBtn.setImageResource(R.drawable.on);
            levelBtn1.setImageResource(R.drawable.easy_selected);
            levelBtn2.setImageResource(R.drawable.medium);
            levelBtn3.setImageResource(R.drawable.hard);
            levelBtn4.setImageResource(R.drawable.advenced);

        }
    }
    /**
     * Medium, hard and advanced all dim auto-arrange and force its picture off without clearing
     * autoArrangeOn.
     */
    public void gameLevelBtn2Clicked(View v)
    {
        if(gameLevel!=levelMedium) {
            gameLevel=levelMedium;
            autoArrangeBtn.setAlpha(dimAlpha);
            autoArrangeBtn.setImageResource(R.drawable.off);
            levelBtn1.setImageResource(R.drawable.easy);
            levelBtn2.setImageResource(R.drawable.medium_selected);
            levelBtn3.setImageResource(R.drawable.hard);
            levelBtn4.setImageResource(R.drawable.advenced);
        }
    }
    public void gameLevelBtn3Clicked(View v)
    {
        if(gameLevel!=levelHard) {
            gameLevel=levelHard;
            autoArrangeBtn.setAlpha(dimAlpha);
            autoArrangeBtn.setImageResource(R.drawable.off);
            levelBtn1.setImageResource(R.drawable.easy);
            levelBtn2.setImageResource(R.drawable.medium);
            levelBtn3.setImageResource(R.drawable.hard_selected);
            levelBtn4.setImageResource(R.drawable.advenced);
        }
    }
    /**
     * The field is checked first, then the activity's own preferences, where rateBtnClicked stores
     * the flag. While neither is set, the rating overlay fades in and the level stays unchanged,
     * and after rating the player must tap again to select advanced.
     */
    public void gameLevelBtn4Clicked(View v)
    {
        if(!isRated)
        {
            SharedPreferences settings=getPreferences(MODE_PRIVATE);
            isRated=settings.getBoolean("isRated", false);
            if(!isRated)
            {
                rateLayout.setVisibility(View.VISIBLE);
                rateLayout.animate().alpha(1).setDuration(200);
                return;
            }
        }

        if(gameLevel!=levelAdvanced) {
            gameLevel=levelAdvanced;
            autoArrangeBtn.setAlpha(dimAlpha);
            autoArrangeBtn.setImageResource(R.drawable.off);
            levelBtn1.setImageResource(R.drawable.easy);
            levelBtn2.setImageResource(R.drawable.medium);
            levelBtn3.setImageResource(R.drawable.hard);
            levelBtn4.setImageResource(R.drawable.advenced_selected);
        }
    }

    /**
     * Hides the overlay at alpha 0, so the next showing fades in from 0.
     */
    public void rateBtnClicked(View v)
    {
        rateLayout.setVisibility(View.INVISIBLE);
        rateLayout.setAlpha(0);

        isRated=true;

        SharedPreferences sp = getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean("isRated",true);
        // commit writes synchronously, so the flag is stored before the store page opens.
        spe.commit();

        Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // If no app handles the market scheme, the same listing opens as a web page instead.
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getBaseContext().getPackageName())));
        }
    }
    public void rateLaterBtnClicked(View v)
    {

        // Visibility is switched off 10 ms after the 200 ms fade so the fade can be seen; alpha
        // stays 0 for the next fade-in.
        rateLayout.animate().alpha(0).setDuration(200);

        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rateLayout.setVisibility(View.INVISIBLE);
            }
        },200+10);


    }




}
