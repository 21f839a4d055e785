/*
 * Lists the owned dress items of one type and lets the user wear one. The type comes from the
 * fragment arguments, so it survives recreation. onResume loads the list from NetService into a
 * three-column grid. A tap opens DressDetailPopup, and its click requests the wear call. When that
 * call succeeds, the matching frame field in the stored user info is updated, the room is told to
 * refresh the mic seats, and the list is loaded again. The go-get view opens
 * DressUpClassificationActivity for the same type.
 */
package com.renvania.voice.ui.dress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.renvania.base.bean.BaseBean;
import com.renvania.base.bean.DressBackBean;
import com.renvania.base.bean.LocalUserBean;
import com.renvania.base.bean.MsgType;
import com.renvania.base.bean.UserInfo;
import com.renvania.base.core.BaseFragment;
import com.renvania.base.helper.AppSettings;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.room.ChatRoomManager;
import com.renvania.voice.R;
import com.renvania.voice.dress.DressBackResult;
import com.renvania.voice.dress.DressTextInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DressBackFragment extends BaseFragment {
    /**
     * Read back from the arguments in initView. It picks the backpack request, the adapter's image
     * field and which user-info field a wear call updates.
     */
    private int dressType;
    private RecyclerView recyclerView;
    private TextView goGetView;
    private LinearLayout emptyLayout;
    private DressBackAdapter adapter;
    private DressDetailPopup detailPopup;

    public DressBackFragment() {
    }

    /**
     * Stores the type in the arguments as well as the field, so initView can read it even when the
     * fragment is rebuilt through the empty constructor.
     */
    public DressBackFragment(int type) {
        this.dressType = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_back_fragment;
    }

    @Override
    public void initView(@NotNull View view) {
        // requireArguments throws when no arguments were set, so the fragment must be created with
        // a type.
        dressType = requireArguments().getInt("type");
        recyclerView = view.findViewById(R.id.dress_back_recycle);
        emptyLayout = view.findViewById(R.id.empty_ll);
        detailPopup = new DressDetailPopup(getActivity());
        goGetView = view.findViewById(R.id.go_get_iv);
        setupViews();
    }

    private void setupViews() {

        goGetView.setOnClickListener(this::onGoGetClick);

        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new DressBackAdapter(dressType, getContext());
        recyclerView.setAdapter(adapter);

        // The adapter reports the tapped result, which is handed to the detail popup.
        adapter.setOnItemClickListener((result, index) -> {
            onDressSelected(result, index);
        });
    }

    /**
     * 点击去获取
     */
    private void onGoGetClick(View view) {
        openClassification(dressType);
    }

    /**
     * 点击弹出领取弹窗
     * @param result bean
     * @param index position
     */
    private void onDressSelected(DressBackResult result, int index) {

        // The popup is created once in initView and reused. Each tap sets a new selection and a
        // new click callback before it is shown.
        detailPopup.setDressSelection(result)
                .setAnchorView(recyclerView)
                .setDressClickListener(info -> {
                    onWearDress(info);
                })
                .show();

    }

    private void onWearDress(DressTextInfo info) {
        requestWearDress(info);
    }

    /**
     * 获取背包
     */
    private void loadDressBack() {
        // The type is sent as text, so type 3 requests "3".
        NetService.Companion.getInstance(getContext()).getDressBack("" + dressType, new Callback<List<DressBackBean>>() {
            @Override
            public void onSuccess(int code, List<DressBackBean> dressBackBeans, int ext) {
                // The list is bound before the visibility switch, so the grid already holds the
                // new items when it is shown.
                adapter.setItems(dressBackBeans);

                // An empty result shows the empty layout in place of the grid. A non-empty one
                // swaps them back.
                if (dressBackBeans.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean isAlive() {
                // Ties the callback's lifetime check to this fragment's own isAlive.
                return DressBackFragment.this.isAlive();
            }

            @Override
            public void onError(@NotNull String msg, @NotNull Throwable throwable, int ext) {
            }
        });
    }

    /**
     * 点击背包item
     * @param info 选中item
     */
    private void requestWearDress(DressTextInfo info) {
        NetService.Companion.getInstance(getContext()).getDressWear(info.getId(), info.getType(), new Callback<BaseBean>() {
            @Override
            public void onSuccess(int code, BaseBean baseBean, int ext) {
                // An id of "0" takes the branch that blanks the stored frame field. Any other id
                // stores the item's image in that field.
                if ("0".equals(info.getId())) {
                    ToastUtils.showShort("");

                    // Type 0 maps to the seat frame, 3 to the head frame and 4 to the mic
                    // aperture. Types 1 and 2 leave the stored user info unchanged.
                    if (dressType == 0) {
                        LocalUserBean localUserBean = AppSettings.instance.getUserInfo();
                        localUserBean.setSeat_frame("");
                        AppSettings.instance.updateUserInfo(localUserBean);
                    }else if (dressType == 3) {
                        LocalUserBean localUserBean = AppSettings.instance.getUserInfo();
                        localUserBean.setHead_frame("");
                        AppSettings.instance.updateUserInfo(localUserBean);
                    }else if (dressType == 4) {
                        LocalUserBean localUserBean = AppSettings.instance.getUserInfo();
                        localUserBean.setMic_aperture("");
                        AppSettings.instance.updateUserInfo(localUserBean);
                    }
                } else {
                    ToastUtils.showShort("");

                    if (dressType == 0) {
                        LocalUserBean localUserBean = AppSettings.instance.getUserInfo();
                        localUserBean.setSeat_frame(info.getImg());
                        AppSettings.instance.updateUserInfo(localUserBean);
                    }else if (dressType == 3) {
                        LocalUserBean localUserBean = AppSettings.instance.getUserInfo();
                        localUserBean.setHead_frame(info.getImg());
                        AppSettings.instance.updateUserInfo(localUserBean);
                    }else if (dressType == 4) {
                        LocalUserBean localUserBean = AppSettings.instance.getUserInfo();
                        localUserBean.setMic_aperture(info.getImg());
                        AppSettings.instance.updateUserInfo(localUserBean);
                    }
                }

                //发送刷新麦位的消息
                if (ChatRoomManager.INSTANCE.isInRoom()) {
                    // Sent only while in a room, after the local user info is saved, so the
                    // refreshed mic seats can pick up the new frame.
                    ChatRoomManager.INSTANCE.sendMsg(MsgType.REFRESH_MIC, "", ChatRoomManager.INSTANCE.getRoomId(),
                            null, null, new UserInfo(), null);
                }

                // Reloads so the list shows the new wear state.
                loadDressBack();

            }

            @Override
            public void onError(@NotNull String msg, @NotNull Throwable throwable, int ext) {
                // Failures show the server message and leave the list and user info unchanged.
                ToastUtils.showShort(msg);
            }
            @Override
            public boolean isAlive() {
                return DressBackFragment.this.isAlive();
            }
        });
    }

    private void openClassification(int type) {
        Intent intent = new Intent(getActivity(), DressUpClassificationActivity.class);
        // Types 0 to 4 open the classification screen. Any other type does nothing.
        switch (type) {
            case 0:
                startClassificationActivity(intent, "", type);
                break;
            case 1:
                startClassificationActivity(intent, "", type);
                break;
            case 2:
                startClassificationActivity(intent, "", type);
                break;
            case 3:
                startClassificationActivity(intent, "", type);
                break;
            case 4:
                startClassificationActivity(intent, "", type);
                break;
            default:
                break;
        }
    }

    private void startClassificationActivity(Intent intent, String key, int type) {
        // The classification screen receives both a key and the type as extras.
        intent.putExtra("key", key);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, including the return from the classification screen.
        loadDressBack();
    }
}
