package com.ixmefen.hongbaotixingtools.event;

/**
 * Posted when the user picks another notification voice.
 */
public class SoundChangeEvent {

    public final int voiceResId;

    public SoundChangeEvent(int voiceResId) {
        this.voiceResId = voiceResId;
    }
}
