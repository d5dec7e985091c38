package com.ixmefen.hongbaotixingtools.sound;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one voice at a time; starting another stops the one playing.
 */
public class SoundPlayerForVoice {

    public MediaPlayer player;

    public void play(Context context, int resId) {
        release();
        player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.setOnCompletionListener(mp -> release());
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
