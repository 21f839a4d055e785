package com.renvania.base;

import android.media.MediaPlayer;

/**
 * Plays one clip at a time (a voice intro, a piece of music) from a URL or a file. A new clip stops
 * the one playing; the listener hears when its clip ends (true) or fails to play (false).
 */
public class MusicPlayer {

    public interface PlaybackCompletionListener {
        void onCompletion(Boolean isSuccess);
    }

    private static final MusicPlayer INSTANCE = new MusicPlayer();

    private MediaPlayer player;
    private PlaybackCompletionListener listener;

    public static MusicPlayer getInstance() {
        return INSTANCE;
    }

    public void play(String path, PlaybackCompletionListener listener) {
        stop();
        this.listener = listener;
        player = new MediaPlayer();
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> finish(true));
        player.setOnErrorListener((mp, what, extra) -> {
            finish(false);
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            finish(false);
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void finish(boolean success) {
        PlaybackCompletionListener done = listener;
        listener = null;
        stop();
        if (done != null) done.onCompletion(success);
    }
}
