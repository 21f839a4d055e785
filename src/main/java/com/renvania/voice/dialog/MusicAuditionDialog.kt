/*
 * Plays a list of tracks one at a time through the shared MusicPlayer singleton, starting at the
 * index given to the constructor. bindView starts the first track as soon as the view is bound. It
 * then wires play/pause, previous and next buttons, which keep curPos, isPlaying and the play icon
 * in step. The stop icon shows while isPlaying is true and the play icon while it is false.
 * onDismiss stops playback and resets that state.
 */
package com.renvania.voice.dialog

import android.content.DialogInterface
import android.view.View
import com.renvania.base.MusicPlayer
import com.renvania.base.bean.db.MusicBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.voice.R
import kotlinx.android.synthetic.main.dialog_music_audition.view.*

class MusicAuditionDialog(private var curPos:Int,private val musics:List<MusicBean>)
    : BaseBottomDialog() {

    // Read once at construction, so curPos must be a valid index into musics or construction
    // throws; later track changes read musics[curPos].url directly instead of these fields.
    private var trackName:String? = musics[curPos].name
    private var trackPath:String? = musics[curPos].url
    // Starts true because bindView begins playback immediately.
    private var isPlaying = true
    // Kept so onDismiss can reset the play icon after bindView has run.
    private var rootView:View? = null
    override fun getLayoutRes(): Int {
        return R.layout.dialog_music_audition
    }

    override fun bindView(view: View) {
        rootView = view
        MusicPlayer.getInstance().play(trackPath,object:MusicPlayer.PlaybackCompletionListener{
            override fun onCompletion(isSuccess: Boolean?) {

            }

        })
        view.play_iv.setImageResource(R.drawable.icon_music_stop)
        view.play_iv.setOnClickListener {
            // Resuming calls play on the current track's url again rather than continuing from
            // where stop left off.
            if (!isPlaying){
                isPlaying = true
                MusicPlayer.getInstance().play(musics[curPos].url,object:MusicPlayer.PlaybackCompletionListener{
                    override fun onCompletion(isSuccess: Boolean?) {

                    }

                })
                view.play_iv.setImageResource(R.drawable.icon_music_stop)
            }else{
                MusicPlayer.getInstance().stop()
                isPlaying = false
                view.play_iv.setImageResource(R.drawable.icon_music_play)
            }
        }
        view.last_iv.setOnClickListener {
            // At the first track the tap is ignored, e.g. curPos 0 stays 0.
            if (curPos>0){
                // Stops only if something is playing; the new track then plays and isPlaying
                // becomes true whatever the prior state was.
                if (isPlaying){MusicPlayer.getInstance().stop()}
                --curPos
                MusicPlayer.getInstance().play(musics[curPos].url,object:MusicPlayer.PlaybackCompletionListener{
                    override fun onCompletion(isSuccess: Boolean?) {

                    }

                })
                isPlaying = true
                view.play_iv.setImageResource(R.drawable.icon_music_stop)
            }
        }

        view.next_iv.setOnClickListener {
            // With three tracks the last index is 2, so a tap at curPos 2 does nothing.
            if (curPos<musics.size-1){
                if (isPlaying){MusicPlayer.getInstance().stop()}
                ++curPos
                MusicPlayer.getInstance().play(musics[curPos].url,object:MusicPlayer.PlaybackCompletionListener{
                    override fun onCompletion(isSuccess: Boolean?) {

                    }

                })
                isPlaying = true
                view.play_iv.setImageResource(R.drawable.icon_music_stop)
            }
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Stops audio so it does not keep playing after the dialog closes.
        MusicPlayer.getInstance().stop()
        isPlaying = false
        rootView?.play_iv?.setImageResource(R.drawable.icon_music_play)
    }
}
