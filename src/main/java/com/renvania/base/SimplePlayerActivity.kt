/*
 * start puts the URL into the intent that opens this screen. initView reads it back, attaches the
 * system media controls, starts the video only once it is prepared, and finishes the activity when
 * playback completes.
 */
package com.renvania.base

import android.app.Activity
import android.content.Intent
import android.widget.MediaController
import com.renvania.base.core.BaseActivity
import kotlinx.android.synthetic.main.activity_simple_player.*

/** Plays a video (extra "url") full screen, with the system's playback controls. */
class SimplePlayerActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity, url: String) {
            activity.startActivity(Intent(activity, SimplePlayerActivity::class.java).putExtra("url", url))
        }
    }

    override fun getLayoutId() = R.layout.activity_simple_player

    override fun initView() {
        initStatusBar(false, true)
        video_view.setMediaController(MediaController(this))
        video_view.setVideoPath(intent.getStringExtra("url"))
        // The path loads asynchronously, so start() waits for the prepared callback.
        video_view.setOnPreparedListener { video_view.start() }
        video_view.setOnCompletionListener { finish() }
    }
}
