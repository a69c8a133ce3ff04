/*
 * Plays raw sound resources through one shared SoundPool held by a single, eagerly created
 * instance. play loads a resource on first use and caches its sample ID in loadedIds. While that
 * load is in flight, the requested loop count waits in pendingLoops, and loadListener starts
 * playback once the pool reports the sample ready. The last started stream is kept in streamID,
 * which pause, start and stop act on. stop releases the whole pool, swaps in a fresh one and
 * forgets every cached sample.
 */
package org.dalrorix.blocknew.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

public class SoundPoolUtils {
    private SoundPool mSoundPool;
    /**
     * Sample ID from the most recent play call.
     */
    private int roundID;
    /**
     * -1 means no stream has been started since creation or since the last stop that found a
     * stream.
     */
    private int streamID = -1;
    /**
     * Maps resource ID to sample ID; a missing key reads as 0, which play treats as not loaded
     * yet.
     */
    private final SparseIntArray loadedIds = new SparseIntArray();
    /**
     * Maps sample ID to the loop count requested while that sample is still loading.
     */
    private final SparseIntArray pendingLoops = new SparseIntArray();
    private final SoundPool.OnLoadCompleteListener loadListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            int index = pendingLoops.indexOfKey(sampleId);
            // The pool check drops callbacks from a pool that stop has already released and
            // replaced.
            if (index < 0 || soundPool != mSoundPool) {
                return;
            }
            int loop = pendingLoops.valueAt(index);
            pendingLoops.removeAt(index);
            if (status == 0) {
                streamID = soundPool.play(sampleId, 1, 1, 1, loop, 1);
            } else {
                // A failed load drops its cache entry, so the next play for that resource loads it
                // again instead of playing a bad sample.
                int loadedIndex = loadedIds.indexOfValue(sampleId);
                if (loadedIndex >= 0) {
                    loadedIds.removeAt(loadedIndex);
                }
            }
        }
    };
    private static SoundPoolUtils soundPoolUtils = new SoundPoolUtils();

    private SoundPoolUtils() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .setAudioAttributes(attributes)
                    .build();

        } else {
            mSoundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 8);
        }
    }

    public static SoundPoolUtils getInstance() {
        return soundPoolUtils;
    }

    /**
     * Each resource is loaded once and played when ready. Each call replaces streamID, so an earlier
     * stream can no longer be paused or resumed through this class.
     */
    public void play(Context context, int id, int loop) {
        int cached = loadedIds.get(id, 0);
        if (cached == 0) {
            // The listener is set before load is called, so the completion callback has a
            // receiver.
            mSoundPool.setOnLoadCompleteListener(loadListener);
            //第三个参数为优先级
            roundID = mSoundPool.load(context, id, 1);
            loadedIds.put(id, roundID);
            pendingLoops.put(roundID, loop);
            return;
        }
        roundID = cached;
        // Still loading: the newest loop value replaces the stored one and no second load starts.
        if (pendingLoops.indexOfKey(roundID) >= 0) {
            pendingLoops.put(roundID, loop);
            return;
        }
        //第一个参数id所对应的声音池中的ID,第二个参数左声道音量，第三个参数右声道，
        //第四个参数为优先级，第五个为是否循环播放，第0不循环，-1循环,第六个参数为播放比率，范围0.5到2，通常为1
        streamID = mSoundPool.play(roundID, 1, 1, 1, loop, 1);
    }

    public void pause() {
        if (streamID != -1) {
            mSoundPool.pause(streamID);
        }
    }

    public void stop() {
        // Clearing first keeps a load that finishes later from starting playback after stop.
        pendingLoops.clear();
        if (streamID != -1) {
            mSoundPool.stop(streamID);
            mSoundPool.unload(streamID);
            mSoundPool.release();
            // A throwaway instance is built only to reuse the constructor's pool setup; cached
            // sample IDs belong to the released pool, hence the clear that follows.
            mSoundPool = new SoundPoolUtils().mSoundPool;
            loadedIds.clear();
            streamID = -1;
        }
    }

    /**
     * Returns 0 after resuming the last stream, or -1 when no stream is recorded.
     */
    public int start() {
        if (streamID != -1) {
            mSoundPool.resume(streamID);
            return 0;
        }
        return -1;
    }


}
