/*
 * Owns at most one MediaPlayer at a time. startMusic always releases the old player before it
 * makes a new one, and the other methods act only when a player exists, so calling any of them in
 * any order is harmless.
 */
package org.dalrorix.blocknew.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Binder;

/**
 * The game's background music, handed to the game screen by MusicServer: startMusic plays a raw
 * sound in a loop, stop pauses it, reStart goes on from there and onDestory lets it go.
 */
public class MusicBinder extends Binder {

    private final Context mContext;
    private MediaPlayer mMediaPlayer;

    public MusicBinder(Context context) {
        mContext = context;
    }

    public void startMusic(int resId) {
        // The old track is released first, so two tracks never play over each other and the old
        // player's resources are freed.
        onDestory();
        mMediaPlayer = MediaPlayer.create(mContext, resId);
        // MediaPlayer.create returns null when the resource cannot be prepared; then nothing
        // plays, and stop and reStart do nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
    }

    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    public void reStart() {
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void onDestory() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // A released player cannot be used again, so it is set to null, and the null checks in
            // the other methods depend on that.
            mMediaPlayer = null;
        }
    }
}
