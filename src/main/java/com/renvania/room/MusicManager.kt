package com.renvania.room

/** The song mixed into the room's audio by the RTC engine: playing, paused or none. */
object MusicManager {

    private var loaded = false
    private var playing = false

    fun isPlaying() = playing

    fun pause() {
        if (playing) ChatRoomManager.mRtcEngine.pauseAudioMixing()
        playing = false
    }

    fun resume() {
        if (loaded) ChatRoomManager.mRtcEngine.resumeAudioMixing()
        playing = loaded
    }

    fun stop() {
        if (loaded) ChatRoomManager.mRtcEngine.stopAudioMixing()
        loaded = false
        playing = false
    }

    fun release() = stop()
}
