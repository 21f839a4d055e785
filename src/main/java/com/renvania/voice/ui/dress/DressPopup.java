/*
 * Drives a full-width PopupWindow that previews one dress item and handles buying it. inflateView
 * builds the content and looks up every view. setAnchorView fills those views from the
 * DressItemDetail. show dims the activity window, shows the popup at the bottom and requests the
 * diamond balance; the reply fills diamondBalance and the balance text. onBuyClick compares that
 * balance with the price text and either posts a DressPriceEvent on EventBus or offers a recharge
 * dialog. Dismissing restores the window alpha and hides the preview animation.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.renvania.base.MicSeatView;
import com.renvania.base.bean.DiamondsBean;
import com.renvania.base.callback.MySVGACallback;
import com.renvania.base.core.dialog.ConfirmDialog;
import com.renvania.base.helper.AppSettings;
import com.renvania.base.helper.ImageLoader;
import com.renvania.base.helper.NobleUtils;
import com.renvania.base.helper.ToastHelper;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.voice.R;
import com.renvania.voice.dress.DressItemDetail;
import com.renvania.voice.dress.DressPriceEvent;
import com.renvania.voice.ui.noble.NobleCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * Bottom sheet for one dress item: preview, price and buy actions. Call inflateView, then
 * setDressInfo, then setAnchorView (which binds data), then show. bindData dereferences both the
 * views and dressInfo, so any other order throws.
 */
public class DressPopup {
    /**
     * Read by bindData and again later by the click handlers, so it must stay the item that was
     * shown.
     */
    DressItemDetail dressInfo;
    Activity activity;
    private View popupView;
    private MicSeatView hearMicSeat;
    private SVGAImageView micSvga;
    private SVGAImageView waterSvga;
    private FrameLayout messLayout, cardLayout, hearLayout;
    private RelativeLayout nobleLayout;
    private ImageView hearImage, messImage, cardImage, cardButtonImage, nobleImage;
    private TextView timeText, subNameText, priceAllText, priceText, priceTopText, priceUpText, nameText;
    private TextView nobleSubText, nobleButton;
    private PopupWindow popupWindow;
    /**
     * Null until loadDiamonds succeeds, or until setDiamondBalance is called after inflateView.
     * onBuyClick expects a decimal integer string.
     */
    String diamondBalance;
    /**
     * showAtLocation uses this view only to find the window the popup is attached to.
     */
    View anchorView;

    public DressPopup(Activity activity) {
        this.activity = activity;
        // The window starts with no content. inflateView supplies the content and the sizes.
        popupWindow = new PopupWindow();
    }

    public DressPopup setDressInfo(DressItemDetail info) {
        dressInfo = info;
        return this;
    }

    public DressPopup setAnchorView(View view) {
        anchorView = view;
        bindData();
        return this;
    }

    /**
     * Before inflateView, priceText is null, so the value is dropped and diamondBalance is left
     * unchanged. For example, "120" shows "120钻".
     */
    public DressPopup setDiamondBalance(String str) {
        if (priceText != null) {
            diamondBalance = str;
            priceText.setText(str + "钻");
        }

        return this;
    }

    /**
     * Inflating with a null root means the layout's root attributes are not applied. The popup's
     * size is set here instead: full width and content height. Focusable lets the popup take key
     * events such as back.
     */
    public void inflateView() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.dress_sliding, null);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupAnimation3);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        bindViews(popupView);
    }

    /**
     * Dimming and the 0.6 alpha are applied only on API 18 and above. The dismiss listener is
     * attached again on each show.
     */
    public void show() {
        if (Build.VERSION.SDK_INT >= 18) {
            WindowManager.LayoutParams l = activity.getWindow().getAttributes();
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            l.alpha = 0.6f;
            activity.getWindow().setAttributes(l);
        }
        popupWindow.setOnDismissListener(this::onDismiss);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        // The balance is requested on every show. A buy tap made before the reply arrives does
        // nothing.
        loadDiamonds();
    }

    /**
     * Hides the preview animation view so the next show starts without it, then undoes the
     * dimming. Alpha is reset even on API levels where show did not change it.
     */
    private void onDismiss() {
        // stopAnimation(true) also clears the current frame, so the next show does not flash a
        // stale frame.
        micSvga.stopAnimation(true);
        micSvga.setVisibility(View.GONE);

        final WindowManager.LayoutParams l = activity.getWindow().getAttributes();
        l.alpha = 1.0f;
        activity.getWindow().setAttributes(l);
    }

    /**
     * Skips dismissing once the activity is finishing, when the window may be going away.
     */
    public void dismiss() {
        if (!activity.isFinishing()) {
            popupWindow.dismiss();
        }
    }

    private void bindData() {
        // onBuyClick parses this text back as the required amount, so it must stay a plain integer
        // string. Example: getPrice() 30 gives "30".
        priceAllText.setText("" + dressInfo.getPrice());
        // getTime() must not be null; the literal text "null" is treated like an empty value.
        if (dressInfo.getTime().isEmpty() || dressInfo.getTime().equals("null")) {
            // When the time is blank there is no day count to show, so the text is removed from
            // layout entirely.
            timeText.setVisibility(View.GONE);
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(dressInfo.getTime() + "天");
        }

        nameText.setText(dressInfo.getName());

        // getDescription() must not be null; when it is empty the note is shown instead.
        subNameText.setText(dressInfo.getDescription().isEmpty() ? dressInfo.getNote() : dressInfo.getDescription());

        // nobleLayout is shown only for kind 3 with a label: getLabel() feeds the badge image
        // and getNobleName() the required-level text.
        nobleLayout.setVisibility(View.GONE);
        if (dressInfo.getLabel() != null && !dressInfo.getLabel().isEmpty()) {
            if (dressInfo.getKind() == 3) {
                nobleLayout.setVisibility(View.VISIBLE);
                ImageLoader.instance.load(activity, dressInfo.getLabel(), nobleImage);
                nobleSubText.setText(dressInfo.getNobleName() + "及以上才可以购买,去开通吧~");
                nobleButton.setOnClickListener(this::onNobleButtonClick);
            }
        } else {
            nobleLayout.setVisibility(View.GONE);
        }

        // Type picks the preview frame: 0, 3 and default show the seat over the user's avatar, 1
        // the message image, 2 the card with a play button, 4 the avatar with an SVGA overlay.
        switch (dressInfo.getType()) {
            case 0:
            case 3:
                hearLayout.setVisibility(View.VISIBLE);
                messLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                // Reads the current user's avatar from AppSettings, so that user info must be
                // present before binding.
                ImageLoader.instance.loadCircle(activity, AppSettings.instance.getUserInfo().getFace(), hearImage);
                // An empty icon falls back to a bundled drawable instead of loading a seat image.
                if (TextUtils.isEmpty(dressInfo.getIcon())) {
                    hearMicSeat.setSeatRes(R.drawable.icon_dress_no_use);
                } else {
                    hearMicSeat.setSeat(dressInfo.getIcon());
                }

                break;

            case 1:
                messLayout.setVisibility(View.VISIBLE);
                cardLayout.setVisibility(View.GONE);
                hearLayout.setVisibility(View.GONE);
                ImageLoader.instance.load(activity, dressInfo.getIcon(), messImage);
                break;

            case 2:
                cardLayout.setVisibility(View.VISIBLE);
                messLayout.setVisibility(View.GONE);
                hearLayout.setVisibility(View.GONE);
                ImageLoader.instance.load(activity, dressInfo.getSeatImg(), cardImage);
                // Debounced so that rapid taps start the preview only once per debounce window.
                com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(cardButtonImage, this::onMicPlayClick);
                break;

            case 4:
                hearLayout.setVisibility(View.VISIBLE);
                messLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                ImageLoader.instance.loadCircle(activity, AppSettings.instance.getUserInfo().getFace(), hearImage);
                ImageLoader.instance.loadSvga(activity, waterSvga, dressInfo.getIcon(), 0, true, null);

                break;
            default:
                hearLayout.setVisibility(View.VISIBLE);
                messLayout.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                // Unlike cases 0 and 3, this passes the icon through with no empty check.
                hearMicSeat.setSeat(dressInfo.getIcon());
                break;
        }

        // Both price actions are wired here, so they are rebound on every bindData.
        priceTopText.setOnClickListener(DressPopup::onPayNavigate);
        priceUpText.setOnClickListener(this::onBuyClick);
    }

    private void onNobleButtonClick(View v) {
        // Maps the required noble name to a level with NobleUtils and opens the noble center at
        // that level.
        NobleCenterActivity.start(activity, NobleUtils.getNobleLevel(dressInfo.getNobleName()));
    }

    private void onMicPlayClick(View v) {
        // micSvga stays hidden until the load reports onComplete, and hides again on onFinished. A
        // tap on it, or a dismiss, stops it early.
        ImageLoader.instance.loadSvga(activity, micSvga, dressInfo.getIcon(), 1, true, new MySVGACallback() {
            @Override
            public void onComplete() {
                micSvga.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished() {
                micSvga.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onRepeat() {
            }
        });
    }

    private static void onPayNavigate(View v) {
        ARouter.getInstance().build("/app/pay")
                .navigation();
    }

    private void onBuyClick(View v) {
        // Kind 1 items are obtained through events and kind 3 through nobility, so both only show
        // a toast and never reach the balance check.
        if (dressInfo.getKind() == 1) {
            ToastHelper.instance.show(activity, "请前往对应活动获取");
            return;
        }

        if (dressInfo.getKind() == 3) {
            ToastUtils.showShort("请开通贵族获取");
            return;
        }

        // Both diamondBalance and this text must hold decimal integers; Integer.parseInt throws on
        // other text. Until the balance has loaded a tap does nothing. Example: balance "120" with
        // need "30" posts a DressPriceEvent; balance "20" opens the recharge dialog.
        if (diamondBalance == null) {
            return;
        }
        final String needStr = priceAllText.getText().toString().trim();

        if (Integer.parseInt(diamondBalance) >= Integer.parseInt(needStr)) {
            // The event carries the name, the price and the id as strings. The popup stays open
            // after posting.
            EventBus.getDefault().post(new DressPriceEvent(dressInfo.getName(), "" + dressInfo.getPrice(), "" + dressInfo.getId()));
        } else {
            new ConfirmDialog(activity)
                    .setMessage("当前钻石不足，是否前往充值？")
                    .setTitle("钻石不足")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去充值", DressPopup::onRechargeNavigate)
                    .show();
        }

    }

    /**
     * Goes to the same pay route as onPayNavigate; the dialog's positive button reaches it.
     */
    private static void onRechargeNavigate(View view) {
        ARouter.getInstance().build("/app/pay")
                .navigation();
    }

    private void bindViews(View view) {
        micSvga = view.findViewById(R.id.popup_MicImg);
        micSvga.setOnClickListener(this::onMicImageClick);

        nobleLayout = view.findViewById(R.id.one);
        nobleImage = view.findViewById(R.id.popup_noble_img);
        nobleSubText = view.findViewById(R.id.popup_noble_SubText);
        nobleButton = view.findViewById(R.id.popup_noble_Button);

        hearLayout = view.findViewById(R.id.frameLa_hear);
        hearImage = view.findViewById(R.id.popup_hearImg);
        hearMicSeat = view.findViewById(R.id.popup_hearMicImg);

        cardLayout = view.findViewById(R.id.frameLa_card);
        cardImage = view.findViewById(R.id.popup_card_Img);
        cardButtonImage = view.findViewById(R.id.popup_card_ImgButton);

        messLayout = view.findViewById(R.id.frameLa_mess);
        messImage = view.findViewById(R.id.popup_mess_Img);

        nameText = view.findViewById(R.id.popup_name);
        subNameText = view.findViewById(R.id.popup_subName);
        timeText = view.findViewById(R.id.popup_time);
        priceAllText = view.findViewById(R.id.popup_priceAllText);
        priceText = view.findViewById(R.id.popup_priceText);
        priceTopText = view.findViewById(R.id.popup_price_top);
        priceUpText = view.findViewById(R.id.popup_price_up);

        waterSvga = view.findViewById(R.id.mic_water_iv);
        // A tap on out_view closes the popup through the same guarded dismiss path.
        view.findViewById(R.id.out_view).setOnClickListener(this::onOutsideClick);
    }

    /**
     * Tapping a playing preview stops it, clears the frame and hides it.
     */
    private void onMicImageClick(View v) {
        micSvga.stopAnimation(true);
        micSvga.setVisibility(View.GONE);
    }

    private void onOutsideClick(View v) {
        dismiss();
    }

    private void loadDiamonds() {
        // Runs on each show. onError ignores the failure, so diamondBalance keeps its previous
        // value, which may be null. isAlive returns true unconditionally.
        NetService.Companion.getInstance(activity).getDiamonds(new Callback<DiamondsBean>() {
            @Override
            public void onSuccess(int code, DiamondsBean data, int extra) {
                if (null == priceText) {
                    return;
                }
                // Stored exactly as received; onBuyClick later parses it with Integer.parseInt.
                diamondBalance = data.getBalance();
                priceText.setText(data.getBalance() + "钻");
            }

            @Override
            public boolean isAlive() {
                return true;
            }

            @Override
            public void onError(@NotNull String msg, @NotNull Throwable throwable, int code) {

            }
        });
    }
}
