/*
 * A Service that makes one MusicBinder on first bind and hands that same binder to every later
 * bind, so all clients share one player; it releases the player when the service is destroyed.
 */
package org.dalrorix.blocknew.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Bound by the game screen for its background music; the music itself is in MusicBinder.
 */
public class MusicServer extends Service {

    private MusicBinder mBinder;

    @Override
    public IBinder onBind(Intent intent) {
        if (mBinder == null) {
            mBinder = new MusicBinder(this);
        }
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // The player is released before super.onDestroy, so the music stops even if the client
        // never asked it to.
        if (mBinder != null) {
            mBinder.onDestory();
        }
        super.onDestroy();
    }
}
