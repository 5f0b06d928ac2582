/*
 * Plays six short raw sound resources through one static SoundPool shared by every caller.
 * loadSounds builds the pool and records each resource's sample id. playSound loads them on first
 * use and then plays the sample for a number from 1 to 6.
 */
package com.aldeto.hazari;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.hajari.kmominur.R;

import java.util.HashMap;

public class SoundManager {
    private static HashMap<Integer, Integer> soundIds;
    private static SoundPool soundPool;




    /**
     * The sample ids returned by load are valid only in this pool, so the pool and the map are
     * replaced together.
     */
    public static void loadSounds(Context c){

        // A pool of at most two simultaneous streams.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundIds=new HashMap<Integer, Integer>(3);



        // Maps each raw resource id to its pool sample id; the last load argument is priority.
        soundIds.put(R.raw.s1, soundPool.load(c, R.raw.s1, 1));
        soundIds.put(R.raw.s2, soundPool.load(c, R.raw.s2, 2));
        soundIds.put(R.raw.s3, soundPool.load(c, R.raw.s3, 3));
        soundIds.put(R.raw.s4, soundPool.load(c, R.raw.s4, 4));
        soundIds.put(R.raw.s5, soundPool.load(c, R.raw.s5, 5));
        soundIds.put(R.raw.s6, soundPool.load(c, R.raw.s6, 6));


    }

    /**
     * soundID 1 to 6 selects s1 to s6, and any other value plays nothing. Each sound plays once at
     * full volume on both sides, priority 1, normal rate.
     */
    public static void playSound(Context c,int soundID){
        // Is the sound loaded

        if(soundPool==null||soundIds==null)
            loadSounds(c);

        System.out.println("SoundID:"+soundID);

        if(soundID==1){
            soundPool.play(soundIds.get(R.raw.s1), 1, 1, 1, 0, 1f);
        }
        else if(soundID==2){
            soundPool.play(soundIds.get(R.raw.s2), 1, 1, 1, 0, 1f);
        }
        else if(soundID==3){
            soundPool.play(soundIds.get(R.raw.s3), 1, 1, 1, 0, 1f);
        }
        else if(soundID==4){
            soundPool.play(soundIds.get(R.raw.s4), 1, 1, 1, 0, 1f);
        }
        else if(soundID==5){
            soundPool.play(soundIds.get(R.raw.s5), 1, 1, 1, 0, 1f);
        }
        else if(soundID==6){
            soundPool.play(soundIds.get(R.raw.s6), 1, 1, 1, 0, 1f);
        }



    }
}
