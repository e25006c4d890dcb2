package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.util.HashSet;
import java.util.Set;

/**
 * Short sounds (shutter and the like) played through one shared SoundPool. Each raw resource is
 * loaded once; a sound asked for before its load finished plays when the load completes.
 */
public class SoundPoolUtil {

    public static SoundPool soundPool;

    /** raw resource id to sound id */
    private static final SparseIntArray soundIds = new SparseIntArray();
    /** sound ids whose play was asked for before they were loaded */
    private static final Set<Integer> pending = new HashSet<>();

    public static synchronized void play(Context context, int rawRes) {
        if (soundPool == null) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    synchronized (SoundPoolUtil.class) {
                        if (pending.remove(sampleId) && status == 0) {
                            pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                        }
                    }
                }
            });
        }
        int soundId = soundIds.get(rawRes);
        if (soundId == 0) {
            soundId = soundPool.load(context.getApplicationContext(), rawRes, 1);
            soundIds.put(rawRes, soundId);
        }
        // play gives 0 while the sample is still loading.
        if (soundPool.play(soundId, 1f, 1f, 1, 0, 1f) == 0) {
            pending.add(soundId);
        }
    }
}
