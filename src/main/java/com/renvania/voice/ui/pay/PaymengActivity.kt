/*
 * Runs the wallet screen. The offers and balance come from one request made on every resume, and a
 * tap picks an offer. pay creates a server order for the chosen offer, runs Alipay's PayTask on a
 * new thread, then returns to the UI thread to toast the outcome and reload the balance. The other
 * buttons only navigate to the details, income or withdrawal screens.
 */
package com.renvania.voice.ui.pay

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.OrderBean
import com.renvania.base.bean.RechargeBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.mine.IncomeDetailsActivity
import com.renvania.voice.ui.mine.cash_withdrawal.CashWithdrawalActivity
import kotlinx.android.synthetic.main.activity_paymeng.*
import kotlin.concurrent.thread

/**
 * The wallet (route "/app/pay"): the diamond balance, recharge offers paid through Alipay, and the
 * ways to the wallet details, the income and withdrawal.
 */
@Route(path = "/app/pay")
class PaymengActivity : BaseActivity() {

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, PaymengActivity::class.java))
    }

    /**
     * The offer last tapped, null until then; pay stops while it is null.
     */
    private var chosen: RechargeBean.Option? = null

    private val adapter = object : BaseQuickAdapter<RechargeBean.Option, BaseViewHolder>(R.layout.item_recharge) {
        override fun convert(helper: BaseViewHolder, item: RechargeBean.Option) {
            // A bonus follows the amount only when send is positive, so diamond 60 with send 6
            // gives "60钻石+6".
            helper.getView<TextView>(R.id.diamond_tv).text = "${item.diamond}钻石" + if (item.send > 0) "+${item.send}" else ""
            helper.getView<TextView>(R.id.price_tv).text = "￥${item.price}"
            helper.itemView.isSelected = item == chosen
        }
    }

    override fun getLayoutId() = R.layout.activity_paymeng

    override fun initView() {
        option_rv.layoutManager = GridLayoutManager(this, 3)
        option_rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            chosen = adapter.data[position]
            adapter.notifyDataSetChanged()
        }
        pay_tv.setOnClickListener { pay() }
        detail_tv.setOnClickListener { ARouter.getInstance().build("/mine/propertyDetail").navigation(this) }
        income_tv.setOnClickListener { startActivity(Intent(this, IncomeDetailsActivity::class.java)) }
        withdraw_tv.setOnClickListener { CashWithdrawalActivity.start(this, true) }
    }

    override fun onResume() {
        super.onResume()
        // Loading here refreshes the balance each time the screen returns to the front, for
        // example after the withdrawal page.
        loadOffers()
    }

    private fun loadOffers() {
        NetService.getInstance(this).getRechargeList(object : Callback<RechargeBean> {
            override fun onSuccess(code: Int, bean: RechargeBean, extra: Int) {
                balance_tv.text = bean.diamond.toString()
                adapter.setNewData(bean.list.toMutableList())
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(this@PaymengActivity, msg)

            override fun isAlive() = isActivityAlive()
        })
    }

    /** Orders the chosen offer from the server, then pays the order through Alipay. */
    private fun pay() {
        // Without a chosen offer, only a toast shows.
        val option = chosen ?: return ToastHelper.show(this, "请选择充值金额")
        NetService.getInstance(this).createOrder(option.id, object : Callback<OrderBean> {
            override fun onSuccess(code: Int, bean: OrderBean, extra: Int) {
                // payV2 blocks until the Alipay flow ends, so it runs off the main thread.
                thread {
                    // The true argument asks the SDK to show its loading indicator.
                    val result = PayTask(this@PaymengActivity).payV2(bean.order_info, true)
                    runOnUiThread {
                        // The activity may have closed during payment; in that case nothing is
                        // touched.
                        if (!isActivityAlive()) return@runOnUiThread
                        // Only resultStatus "9000" shows the success toast; any other status shows
                        // the unfinished toast.
                        if (result["resultStatus"] == "9000") ToastHelper.show(this@PaymengActivity, "充值成功") else ToastHelper.show(this@PaymengActivity, "支付未完成")
                        // Reloads after any outcome, so the balance shown follows the server.
                        loadOffers()
                    }
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(this@PaymengActivity, msg)

            override fun isAlive() = isActivityAlive()
        })
    }
}
