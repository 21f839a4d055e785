/*
 * Shows the dress-up shop screen. It has a five-column grid of category icons on top and two
 * three-column grids of new and hot items, all filled by one paged network call. initView builds
 * the dialog, popup and grids, then starts a refresh: onRefresh calls loadDressList(0) and
 * onLoadMore calls loadDressList(1), and both share the page counter. EventBus events delivered on
 * the main thread do the rest: a category code opens a category list, a web page or the noble
 * center; a price event leads to a confirm dialog and a purchase request; an item detail event
 * shows the popup. After a successful purchase the diamond balance is reloaded into that popup.
 */
package com.renvania.voice.ui.dress

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.DressUpAllBean
import com.renvania.base.bean.event.DressUpBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.CommonDialog
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.web.WebActivity
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.voice.R
import com.renvania.voice.dress.DressCodeResult
import com.renvania.voice.dress.DressItemDetail
import com.renvania.voice.dress.DressPriceEvent
import com.renvania.voice.ui.noble.NobleCenterActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 装扮
 */
@NBSInstrumented
class DressUpActivity : BaseActivity(), OnRefreshLoadMoreListener {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DressUpActivity::class.java))
        }
    }
    /**
     * Adapter for the top category grid, built once from the list that DressUpBean.setDressUp()
     * returns.
     */
    private var dressUpAdapter: DressUpAdapter? = null
    /**
     * Stays null until initView runs, and the null check there keeps the category grid from being
     * built a second time.
     */
    private var dressUpBean: DressUpBean? = null
    /**
     * Newest items, replaced on every refresh and never appended to.
     */
    private var dressUpItemAdapterNew:HotDressAdapter? = null
    /**
     * Hot items, replaced on refresh and extended by each load-more page.
     */
    private var dressUpItemAdapterHot:HotDressAdapter? = null
    /**
     * One popup reused for every item detail event, and it also receives the diamond balance after
     * a purchase.
     */
    private var dressPopup: DressPopup? = null
    /**
     * Replaced with a fresh dialog on each purchase prompt, so the button handlers act on the
     * newest one.
     */
    private var dialog: CommonDialog? = null

    override fun getLayoutId() = R.layout.dress_up_activity

    /**
     * 点击分类入口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDressUpEvent(upStartEvent: DressCodeResult) {

        // openDressUpItem checks both values, so a code that doesn't match its expected name opens
        // nothing.
        val code = upStartEvent.code
        val name = upStartEvent.name
        openDressUpItem(code, name)
    }

    /**
     * 购买确认
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDressUpEvent(priceEvent: DressPriceEvent) {

        // Every registered instance receives this event. Only the top activity opens
        // the confirm dialog, so a purchase prompt is shown once.
        if (ActivityUtils.getTopActivity() == this) {
            showBuyConfirm(priceEvent)
        }
    }

    /**
     * 点击商品信息详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDressUpItemClick(upItemEvent: DressItemDetail?) {
        // Does nothing while the popup is null, and the top-activity check keeps any other open
        // instance from showing it too.
        dressPopup?.run {
            if (ActivityUtils.getTopActivity() == this@DressUpActivity) {
                setDressInfo(upItemEvent).setAnchorView(findViewById<FrameLayout>(R.id.dress_Frame)).show()
            }
        }
    }

    override fun initView() {

        // Created first so they exist before any event handler or onDestroy uses them.
        dialog = CommonDialog(this)
        dressPopup = DressPopup(this)
        dressPopup?.inflateView()
        //刷新操作
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        // This activity handles both pull-down refresh and pull-up load-more through onRefresh and
        // onLoadMore.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMoreListener(this)
        //页面顶部装扮Icon相关
        if (dressUpBean == null) {
            dressUpBean = DressUpBean()
            dressUpAdapter = dressUpBean!!.setDressUp().let {
                DressUpAdapter(this, it)
            }
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dress_recyclerClassification).run {
                // Five category icons per row.
                layoutManager = GridLayoutManager(this@DressUpActivity, 5)
                adapter = dressUpAdapter
            }
        }

        //做成了同一个Adapter使用
        dressUpItemAdapterNew = HotDressAdapter(this)
        dressUpItemAdapterHot = HotDressAdapter(this)

        //新品最新
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dress_new_recycler).apply {
            adapter = dressUpItemAdapterNew
            layoutManager = GridLayoutManager(this@DressUpActivity, 3)
            // Both item grids use three columns with 10 dp spacing.
            addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(10f), false))
        }
        //热门
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.dress_hot_recycler).apply {
            adapter = dressUpItemAdapterHot
            layoutManager = GridLayoutManager(this@DressUpActivity, 3)
            addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(10f), false))
        }
        //字体加粗
        findViewById<TextView>(R.id.dress_up_new).paint.run { isFakeBoldText = true }
        findViewById<TextView>(R.id.dress_up_hot).paint.run { isFakeBoldText = true }
        //商城加粗
        findViewById<TextView>(R.id.main_tv).paint.run { isFakeBoldText = true }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Opens the backpack screen with the argument "0".
        findViewById<ImageView>(R.id.tv_my_adress).setOnClickListener { DressUpBackpackActivity.start(this, "0") }

        // autoRefresh fires onRefresh, so the first page loads as soon as the views are set up.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()

    }

    /**
     * 点击
     */
    private fun openDressUpItem(code: Int, name: String) {

        // Built up front and used only by the branches that open the category list.
        var intent = Intent(this@DressUpActivity, DressUpClassificationActivity::class.java)
        // Each code must also match its label. For example, code 3 with name 入场座驾 opens the
        // category list with type 2, while code 3 with any other name does nothing.
        when (code) {
            //头像框
            0 -> if (name == "头像框") {
                intent.apply {
                    startClassification(this, name, 3)
                }
            }
            //座位框
            1 -> if (name == "座位框") {
                intent.apply {
                    startClassification(this, name, 0)
                }
            }
            //靓号专区
            2 -> if (name == "靓号专区") {
                intent.apply {
                    // The number zone skips the category list and opens a web page at a path added
                    // to the configured web_main base.
                    WebActivity.startWebActivity(this@DressUpActivity, AppSettings.instance.loadImDevelopBean().web_main + "/apph5/number", "靓号专区")
                }
            }
            //入场座驾
            3 -> if (name == "入场座驾") {
                intent.apply {
                    startClassification(this, name, 2)
                }
            }
            //麦上光圈
            4 -> if (name == "麦上光圈") {
                intent.apply {
                    startClassification(this, name, 4)
                }
            }
            //入场横幅
            5 -> if (name == "入场横幅") {
                intent.apply {
                    startClassification(this, name, 1)
                }
            }
            //贵族
            6 -> if (name == "贵族") {
                // Opens the noble center with the argument 0.
                NobleCenterActivity.start(this, 0)
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This relies on initView having created dressPopup, because !! throws if it is still
        // null.
        dressPopup!!.dismiss()
    }

    /**
     * 启动分类页面
     */
    private fun startClassification(intent: Intent, name: String, type: Int) {
        // Stores the display name under "key" and the type number under "type", then starts the
        // activity. The callers pass types 0 to 4.
        intent.apply {
            putExtra("key", name)
            putExtra("type", type)
            startActivity(this)
        }
    }

    /**
     * 购买商品
     */
    private fun showBuyConfirm(event: DressPriceEvent) {
        // A new dialog for each prompt. The id and price come from the event, and the name appears
        // in the message.
        dialog = CommonDialog(this@DressUpActivity)
        val id = event.id
        val name = event.name
        val price = event.price
        // The negative button only closes the dialog. The positive button sends the purchase, and
        // the dialog stays open until requestBuy succeeds.
        dialog!!.setTitleText("友情提示").setContent("确定购买【$name】吗？")
            .setNegativeButton("取消", View.OnClickListener { dialog!!.dismiss() })
            .setPositiveButton("确定", View.OnClickListener {
                //请求购买
                requestBuy(id, dialog!!, price)
            }).show()
    }

    /**
     * 获取服饰资料
     */
    private fun loadDressList(type: Int) {
        // Type 0 is a refresh: page goes back to 1 and load-more is turned back on, since noMore
        // may have turned it off. Any other type loads the next page.
        if (type == 0) {
            page = 1
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
        }
        // Requests the current page. isAlive tells the callback whether the activity is still
        // alive.
        NetService.getInstance(this).getDressUrl(page, object : Callback<DressUpAllBean> {
            override fun onSuccess(code: Int, bean: DressUpAllBean, extra: Int) {

                // A refresh replaces both grids. A load-more only appends hot items and leaves the
                // new grid as it was.
                if (type == 0) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    dressUpItemAdapterNew!!.setItems(bean.newX)
                    dressUpItemAdapterHot!!.setItems(bean.hot)
                } else {
                    dressUpItemAdapterHot!!.addItems(bean.hot)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
                // page moves forward after each success. For example, a refresh loads page 1 and
                // leaves page at 2, so the next load-more asks for page 2.
                page = page + 1
            }

            // When the callback reports no more data, load-more stays off until the next refresh
            // turns it back on.
            override fun noMore() {
                super.noMore()
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
            }

            // On failure only the matching spinner stops, and page is left unchanged, so the next
            // attempt asks for the same page.
            override fun onError(msg: String, throwable: Throwable, code: Int) {
                if (type == 0) {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
                }
            }

            override fun isAlive() = isActivityAlive()
        })
    }

    /**
     * 购买请求
     */
    private fun requestBuy(id: String, confirmDialog: CommonDialog, price: String) {
        // On success the user sees a toast, the balance is reloaded and the confirm dialog closes.
        // On error nothing happens and the dialog stays open.
        NetService.getInstance(this).getDressBuy(id, object : Callback<BaseBean> {
            override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                ToastHelper.instance.show(this@DressUpActivity, "购买成功")
                loadDiamonds()
                confirmDialog.dismiss()
            }

            override fun isAlive() = isActivityAlive()

            override fun onError(msg: String, throwable: Throwable, code: Int) {}
        })
    }

    /**
     * 获取钻石余额
     */
    private fun loadDiamonds() {
        NetService.getInstance(this).getDiamonds(object : Callback<DiamondsBean> {
            override fun onSuccess(code: Int, bean: DiamondsBean, extra: Int) {
                // Concatenating with an empty string turns the balance into text for the popup.
                dressPopup!!.setDiamondBalance("" + bean.balance)
            }

            override fun isAlive() = isActivityAlive()

            override fun onError(msg: String, throwable: Throwable, code: Int) {}
        })
    }

    /**
     * Pull-up appends the next page of hot items.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadDressList(1)
    }

    /**
     * Pull-down, or autoRefresh from initView, reloads from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadDressList(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and the end mark comes after it, so the base
        // class's creation work falls inside the traced span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Like the other lifecycle overrides below, this wraps super with instrumentation calls
        // placed before or after it as their names indicate, and adds no screen behavior.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name);
        super.onStop()
    }
}
