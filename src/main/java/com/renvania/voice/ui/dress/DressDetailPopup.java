/*
 * Shows a bottom popup with the details of one owned dress item and lets the user wear it or take
 * it off. Callers chain the setters, and the order matters: setDressSelection must come before
 * setAnchorView, because setAnchorView fills the views from the selection at once. show needs the
 * anchor to place the popup. show lowers the activity window's alpha and onDismiss raises it back,
 * so the two work as a pair. The confirm button reports the choice to OnDressClickListener as a
 * DressTextInfo and then closes the popup.
 */
package com.renvania.voice.ui.dress;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.renvania.base.MicSeatView;
import com.renvania.base.callback.MySVGACallback;
import com.renvania.base.helper.AppSettings;
import com.renvania.base.helper.ImageLoader;
import com.renvania.voice.R;
import com.renvania.voice.dress.DressBackResult;
import com.renvania.voice.dress.DressTextInfo;

public class DressDetailPopup {

    /**
     * Host activity. It is used for inflating, image loading, changing the window alpha and the
     * isFinishing checks before showing or dismissing.
     */
    Activity activity;
    private final PopupWindow popupWindow;
    private View anchorView;
    /**
     * Item shown by the popup. bindData and every click handler read it, so it must be set before
     * setAnchorView.
     */
    private DressBackResult dressSelection;
    private TextView nameText;
    private ImageView cardImg, hearImg;
    private MicSeatView hearMicImg;
    private TextView timeText, subNameText, backImg;
    private OnDressClickListener dressClickListener;
    private ImageView messImg, cardImgButton;

    private FrameLayout messFrame, cardFrame, hearFrame;


    /**
     * SVGA preview view. It is hidden when tapped, when the popup is dismissed, and when a
     * playback finishes.
     */
    private SVGAImageView micImg;


    public DressDetailPopup(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow();
        // The view is inflated with no parent because the PopupWindow hosts it, so the size comes
        // from the width and height set below.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dress_back_sliding, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupAnimation3);
        // A focusable popup takes key input, so the back key closes it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        initViews(contentView);
    }

    public DressDetailPopup setAnchorView(View anchorView) {
        // bindData runs before the anchor is stored and reads dressSelection, so calling this
        // before setDressSelection throws NullPointerException. Each call rebinds every view and
        // click listener.
        bindData();
        this.anchorView = anchorView;
        return this;
    }

    /**
     * This only stores the item. Nothing is drawn until setAnchorView calls bindData.
     */
    public DressDetailPopup setDressSelection(DressBackResult result) {
        this.dressSelection = result;
        return this;
    }

    public DressDetailPopup bindExtra(DressBackAdapter adapter) {
        return this;
    }

    public DressDetailPopup setDressClickListener(OnDressClickListener clickListener) {
        this.dressClickListener = clickListener;
        return this;
    }

    private void initViews(View contentView) {

        micImg = contentView.findViewById(R.id.popup_MicImg);
        hearFrame = contentView.findViewById(R.id.frameLa_hear);
        hearImg = contentView.findViewById(R.id.popup_hearImg);
        hearMicImg = contentView.findViewById(R.id.popup_hearMicImg);
        cardFrame = contentView.findViewById(R.id.frameLa_card);
        cardImg = contentView.findViewById(R.id.popup_card_Img);
        cardImgButton = contentView.findViewById(R.id.popup_card_ImgButton);
        messFrame = contentView.findViewById(R.id.frameLa_mess);
        messImg = contentView.findViewById(R.id.popup_mess_Img);
        nameText = contentView.findViewById(R.id.popup_name);
        timeText = contentView.findViewById(R.id.popup_time);
        subNameText = contentView.findViewById(R.id.popup_subName);
        backImg = contentView.findViewById(R.id.back_img);
        // out_view is the area around the content. Tapping it closes the popup.
        contentView.findViewById(R.id.out_view).setOnClickListener(this::onOutsideClick);
    }

    private void onOutsideClick(View view) {
        dismiss();
    }

    public void show() {

        // Dim the activity behind the popup
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // An alpha of 0.6 makes the whole activity window partly see-through behind the popup.
            // onDismiss sets it back to 1.
            params.alpha = 0.6f;
            activity.getWindow().setAttributes(params);
        }
        // The listener is attached on each show, so every dismissal restores the alpha and stops
        // the preview.
        popupWindow.setOnDismissListener(this::onDismiss);
        // The popup is not shown while the activity is finishing, so no window is added to an
        // activity that is going away.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void onDismiss() {

        // Passing true stops the animation and also clears its frames, so a half-played preview
        // does not stay visible.
        micImg.stopAnimation(true);
        micImg.setVisibility(View.GONE);

        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
    }

    private void bindData() {
        // The type comes as a string. A non-numeric type throws
        // NumberFormatException here, before any view is filled.
        int dressType = Integer.parseInt(dressSelection.getType());
        // Tapping the preview stops it before it finishes playing.
        micImg.setOnClickListener(this::onMicClick);
        nameText.setText(dressSelection.getBackBean().getName());
        timeText.setText("可穿戴：" + dressSelection.getBackBean().getTime());

        subNameText.setText(dressSelection.getBackBean().getDescription());

        backImg.setOnClickListener(this::onConfirmClick);
        // Status 0 gets the wear label. Any other status gets the take-off label, and
        // onConfirmClick uses the same test.
        if (dressSelection.getBackBean().getDress_status() == 0) {
            backImg.setText("穿戴");
        } else {
            backImg.setText("取消穿戴");
        }

        // Each branch makes one of the three frames visible and hides the other two. Types 0, 3
        // and 4 use the head frame, type 1 the message frame and type 2 the card frame.
        switch (dressType) {
            case 0:
            case 3:
            case 4:
                hearFrame.setVisibility(View.VISIBLE);
                messFrame.setVisibility(View.GONE);
                cardFrame.setVisibility(View.GONE);
                // An empty face string loads the placeholder drawable. Otherwise the user's face
                // URL is loaded under the item's image.
                if (AppSettings.instance.getUserInfo().getFace().length() == 0) {
                    ImageLoader.loader.loadModel(activity, R.drawable.common_avter_placeholder, hearImg);
                } else {
                    ImageLoader.loader.loadModel(activity, AppSettings.instance.getUserInfo().getFace(), hearImg);
                }
                // An item with no img shows a fixed icon in place of the decoration.
                if (!com.alibaba.android.arouter.utils.TextUtils.isEmpty(dressSelection.getBackBean().getImg())) {
                    hearMicImg.setImageUrl(dressSelection.getBackBean().getImg());
                } else {
                    hearMicImg.setImageRes(R.drawable.icon_dress_no_use);
                }
                break;
            case 1:
                messFrame.setVisibility(View.VISIBLE);
                cardFrame.setVisibility(View.GONE);
                hearFrame.setVisibility(View.GONE);
                ImageLoader.loader.loadImage(activity, dressSelection.getBackBean().getImg(), messImg);

                break;
            case 2:
                cardFrame.setVisibility(View.VISIBLE);
                messFrame.setVisibility(View.GONE);
                hearFrame.setVisibility(View.GONE);
                ImageLoader.loader.loadModel(activity, dressSelection.getBackBean().getSeat_img(), cardImg);
                // Debouncing lets a quick double tap start only one playback.
                com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(cardImgButton, this::onCardClick);
                break;
            default:
                // Unknown types use the head frame but skip the avatar, and they pass img through
                // without the empty check.
                hearFrame.setVisibility(View.VISIBLE);
                messFrame.setVisibility(View.GONE);
                cardFrame.setVisibility(View.GONE);
                hearMicImg.setImageUrl(dressSelection.getBackBean().getImg());
                break;
        }
    }

    private void onMicClick(View view) {
        micImg.stopAnimation(true);
        micImg.setVisibility(View.GONE);
    }

    private void onConfirmClick(View view) {
        // With no listener set, the button only closes the popup.
        if (dressClickListener != null) {
            // Status 0 sends the item id as a string, which asks to wear it. Any other status
            // sends "0". For example, id 57 with status 0 sends "57", and with status 1 sends "0".
            // The type is passed as the original string.
            dressClickListener.onDressClick(
                    new DressTextInfo(
                            dressSelection.getType(),
                            dressSelection.getBackBean().getDress_status() == 0 ? dressSelection.getBackBean().getId() + "" : "0",
                            dressSelection.getBackBean().getImg()
                    ));
        }
        dismiss();
    }

    private void onCardClick(View view) {
        // Plays the item img into micImg. micImg is shown once it is loaded and hidden when it has played.
        ImageLoader.loader.playSvga(activity, micImg, dressSelection.getBackBean().getImg(), 1, true, new MySVGACallback() {
            @Override
            public void onComplete() {
                micImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                micImg.setVisibility(View.GONE);
            }

            @Override
            public void onStep(int frame, double percentage) {


            }

            @Override
            public void onRepeat() {


            }
        });

    }

    public void dismiss() {
        // While the activity is finishing the popup is left alone, matching the guard in show.
        if (!activity.isFinishing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called by the confirm button with the type, the id or "0", and the item image.
     */
    public interface OnDressClickListener {

        void onDressClick(DressTextInfo info);
    }


}
