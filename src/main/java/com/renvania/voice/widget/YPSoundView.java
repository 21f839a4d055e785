/*
 * Shows a voice clip's length and toggles its playback through the shared MusicPlayer singleton.
 * Every constructor inflates the same layout through initView, and the caller then gives the file
 * with setPath and the length with setDuration. A click on the content area, or a call to
 * playIfPathSet, goes to playOrStop. That method swaps the button and status images and starts or
 * stops both the frame animation and playback. The player's completion callback puts the idle
 * images back.
 */
package com.renvania.voice.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvania.base.MusicPlayer;
import com.renvania.voice.R;

public class YPSoundView extends FrameLayout {

    /**
     * Set in every constructor before initView runs, because initView needs it to inflate the
     * layout.
     */
    private Context context;

    private TextView durationText;

    private ImageView playStatusView;

    private ImageView playButton;

    private ImageView deleteButton;

    /**
     * Set only when playback starts from this view, so stop() checks it for null in case stop runs
     * before any play.
     */
    AnimationDrawable playingAnimation;

    private String path;

    public YPSoundView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public YPSoundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public YPSoundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * The layout is inflated with attachToRoot true, so its children become children of this
     * FrameLayout and findViewById finds them at once. The delete button starts hidden until
     * showDeleteButton is called.
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.layout_view_sound, this, true);
        durationText = findViewById(com.renvania.base.R.id.tv_time);
        playStatusView = findViewById(R.id.iv_play_status);
        findViewById(com.pugxqyy.voice.R.id.tv_content).setOnClickListener( view -> onContentClick(view));
        deleteButton = findViewById(R.id.iv_delate);
        deleteButton.setVisibility(GONE);
        playButton = findViewById(com.pugxqyy.voice.R.id.play_iv);
        playStatusView.setImageResource(R.drawable.icon_sound_view_play_1);
    }

    private void onContentClick(View v){
        playOrStop(path);
    }

    public void setDeleteListener(OnClickListener listener){
        deleteButton.setOnClickListener(listener);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(int duration) {
        durationText.setText(duration+"S");
    }

    public void hideDeleteButton(){
        deleteButton.setVisibility(GONE);
    }

    public void showDeleteButton(){
        deleteButton.setVisibility(VISIBLE);
    }

    public void playIfPathSet() {
        if (!TextUtils.isEmpty(path)) {
            playOrStop(path);
        }
    }

    /**
     * The check asks the player singleton, not this view. If any clip is playing, a click stops it
     * instead of starting this path, and a second click then starts this path.
     */
    private void playOrStop(String path){
        if (MusicPlayer.getInstance().isPlaying()) {
            playStatusView.setImageResource(R.drawable.icon_sound_view_play_1);
            playButton.setImageResource(R.drawable.icon_voice_play);
            MusicPlayer.getInstance().stop();
        } else {
            playButton.setImageResource(R.drawable.icon_voice_stop);
            playStatusView.setImageResource(R.drawable.anim_sound_view_play);
            // The drawable is read back after setImageResource because the view holds the instance
            // it inflated. The cast needs that resource to be an animation drawable.
            playingAnimation = (AnimationDrawable) playStatusView.getDrawable();
            playingAnimation.start();
            MusicPlayer.getInstance().play(path, (isDone) -> resetPlayViews(isDone));
        }
    }

    /**
     * Runs from the player's completion callback whatever isDone holds. It restores the idle icons
     * and halts the animation that playOrStop started.
     */
    private void resetPlayViews(Boolean isDone) {
        playButton.setImageResource(R.drawable.icon_voice_play);
        playingAnimation.stop();
        playStatusView.setImageResource(R.drawable.icon_sound_view_play_1);
    }


    public void stop(){
        MusicPlayer.getInstance().stop();
        playButton.setImageResource(R.drawable.icon_voice_play);
        if (playingAnimation != null){
            playingAnimation.stop();
        }
        playStatusView.setImageResource(R.drawable.icon_sound_view_play_1);
    }

}
