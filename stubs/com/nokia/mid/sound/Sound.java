package com.nokia.mid.sound;

/**
 * Stand-in for the phone maker's tone player, a device, which no registry serves. It plays
 * nothing and only keeps the state the game reads: playing after play, stopped after stop or
 * release.
 */
public class Sound {
    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
    }

    public void init(byte[] data, int type) {
        state = SOUND_STOPPED;
    }

    /**
     * The loop count is ignored and the state stays playing until stop or release, unlike the
     * device, which returns to stopped when playback ends.
     */
    public void play(int loop) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }

    public void release() {
        state = SOUND_STOPPED;
    }

    public int getState() {
        return state;
    }
}
