/*
 * Shows one dress category. It reads a title and a numeric type from the launching intent, loads
 * that category's items from NetService into a DressUpListAdapter, and switches a LoadHelper
 * between content, empty and error states. Two EventBus handlers on the main thread act only while
 * this activity is on top: an item event opens DressPopup with the item's details, and a price
 * event opens a confirm dialog whose confirm button buys the item. A successful purchase shows a
 * toast, refreshes the diamond balance in the popup and closes the dialog.
 */
package com.renvania.voice.ui.dress;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.base.bean.BaseBean;
import com.renvania.base.bean.DiamondsBean;
import com.renvania.base.bean.event.DressUpListBean;
import com.renvania.base.core.BaseActivity;
import com.renvania.base.core.dialog.ConfirmDialog;
import com.renvania.base.helper.LoadHelper;
import com.renvania.base.net.Callback;
import com.renvania.base.net.NetService;
import com.renvania.voice.R;
import com.renvania.voice.databinding.DressUpClassificationBinding;
import com.renvania.voice.dress.DressItemDetail;
import com.renvania.voice.dress.DressPriceEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * @描述 装扮分类页面
 */
@NBSInstrumented
public class DressUpClassificationActivity extends BaseActivity {

    private DressUpClassificationBinding binding;

    private LoadHelper emptyView;

    private String title;

    /**
     * Created in initView before the list request, so item events that arrive afterwards find it
     * set; onDestroy dismisses it.
     */
    private DressPopup dressPopup;

    private int type;

    /**
     * Created in initView and re-created by showBuyDialog if null; one instance is reused for
     * every purchase prompt.
     */
    private ConfirmDialog dialog;

    /**
     * Backing list handed to the adapter; it is cleared and refilled on each successful load.
     */
    ArrayList<DressUpListBean> dressList = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDressUpEvent(DressPriceEvent event) {
        // Instances of this screen that are not in the foreground ignore the event.
        if (com.blankj.utilcode.util.ActivityUtils.getTopActivity() == this) {

            showBuyDialog(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDressUpItemClick(DressItemDetail dressItemDetail) {
        // Requires the popup to exist as well as this activity to be on top; the chained setters
        // configure the popup before show.
        if (dressPopup != null && com.blankj.utilcode.util.ActivityUtils.getTopActivity() == this) {

            dressPopup.setDressInfo(dressItemDetail)
                    .setAnchorView(binding.dressFrame)
                    .show();
        }
    }

    @Override
    public void initView() {
        emptyView = new LoadHelper();

        dialog = new ConfirmDialog(this);

        binding = DataBindingUtil.setContentView(this, R.layout.dressup_classification_activity);
        binding.setActivity(this);

        // Both values come from the launching intent; without a "type" extra the category is 0.
        title = getIntent().getStringExtra("key");
        type = getIntent().getIntExtra("type", 0);
        binding.classificationText.setText(title);
        // Attached to the recycler before the request so the load result can switch its state.
        emptyView.attach(binding.classificationRecycler);

        dressPopup = new DressPopup(this);
        dressPopup.inflateView();

        // Built before the request so the success callback can fill it.
        DressUpListAdapter classificationAdapter = new DressUpListAdapter(this, title, type);

        // The type is sent as decimal text, so 2 becomes "2".
        NetService.Companion.getInstance(this).getDressUpList(type + "", new Callback<List<DressUpListBean>>() {

            @Override
            public void onSuccess(int code, List<DressUpListBean> dressUpListBeans, int status) {
                // An empty list shows the empty placeholder; otherwise the response status is
                // passed to showContent.
                if (dressUpListBeans.isEmpty()) {
                    emptyView.showEmpty(R.drawable.common_shop_empty, "\u5e97\u94fa\u6b63\u5728\u88c5\u4fee\u4e2d~");
                } else {
                    emptyView.showContent(status);
                }

                // 数据对接
                dressList.clear();
                dressList.addAll(dressUpListBeans);

                classificationAdapter.setItems(dressList);

                // 配置rv
                binding.classificationRecycler.setLayoutManager(new LinearLayoutManager(DressUpClassificationActivity.this));

                binding.classificationRecycler.setAdapter(classificationAdapter);
            }

            @Override
            public boolean isAlive() {
                // Answers from isActivityAlive, so the callback can see whether this screen still
                // exists.
                return DressUpClassificationActivity.this.isActivityAlive();
            }

            @Override
            public void onError(@NotNull String msg, @NotNull Throwable throwable, int code) {
                // Passes the error code to the load helper to show its error state.
                emptyView.showError(code, null);
            }
        });

        binding.classificationText.getPaint().setFakeBoldText(true);
    }


    public void activityFinish(View view) {
        finish();
    }

    public void activityStart(View view) {
        // Opens the backpack and passes the numeric type as its category text.
        DressUpBackpackActivity.start(DressUpClassificationActivity.this, type + "");
    }

    private void showBuyDialog(DressPriceEvent event) {
        if (dialog == null) {
            dialog = new ConfirmDialog(this);
        }
        // Captured in the confirm lambda, so the purchase uses the values from the event that
        // opened the dialog.
        String id = event.getId();
        String name = event.getName();
        String price = event.getPrice();

        dialog.setTitleText("")
                .setMessageText(""+name+"")
                .setCancelButton("", (view) -> dismissDialog(view))
                .setConfirmButton("", (view) -> onBuyClick(id, price, view))
                .show();
    }

    private void dismissDialog(View v) {
        dialog.dismiss();
    }

    private void onBuyClick(String id, String price, View v) {
        // Passes the shared dialog so the request can close it once the purchase succeeds.
        requestBuyDress(id, dialog, price);
    }


    private void requestBuyDress(String id, ConfirmDialog dialog, String price) {
        NetService.Companion.getInstance(this).getDressBuy(id,
                new Callback<BaseBean>() {

                    @Override
                    public void onSuccess(int code, BaseBean baseBean, int status) {
                        // On success the balance reload is started before the dialog is dismissed.
                        ToastUtils.showShort("");
                        loadDiamonds();
                        dialog.dismiss();

                    }

                    @Override
                    public boolean isAlive() {
                        return DressUpClassificationActivity.this.isActivityAlive();
                    }

                    @Override
                    public void onError(@NotNull String msg, @NotNull Throwable throwable, int code) {
                    }
                });
    }

    private void loadDiamonds() {
        NetService.Companion.getInstance(this).getDiamonds(new Callback<DiamondsBean>() {

            @Override
            public void onSuccess(int code, DiamondsBean diamondsBean, int status) {
                // The balance is shown in its string form; a failed load leaves the previous value
                // in place.
                dressPopup.setDiamondBalance(diamondsBean.getBalance() + "");
            }

            @Override
            public boolean isAlive() {
                return DressUpClassificationActivity.this.isActivityAlive();
            }

            @Override
            public void onError(@NotNull String msg, @NotNull Throwable throwable, int code) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The popup set in initView is dismissed after super.onDestroy.
        super.onDestroy();
        dressPopup.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dressup_classification_activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and the create-end mark follows it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public NBSTraceUnit _nbs_trace;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public void onStart() {NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
