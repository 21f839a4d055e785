package com.renvania.room

import com.renvania.base.bean.MusicBean

/** The song mixed into the room's audio by the RTC engine: playing, paused or none. */
object MusicManager {

    private var loaded = false
    private var playing = false

    private var music: MusicBean? = null

    fun isPlaying() = playing

    fun getCurrentMusic() = music

    /** Mixes [bean]'s file into the room's audio. */
    fun play(bean: MusicBean) {
        ChatRoomManager.mRtcEngine.startAudioMixing(bean.url, false, false, 1)
        music = bean
        loaded = true
        playing = true
    }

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
        music = null
    }

    fun release() = stop()
}
