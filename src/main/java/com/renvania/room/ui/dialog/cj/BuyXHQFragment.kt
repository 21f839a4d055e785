/*
 * Lets the user buy a chosen quantity of hammers inside a CJDialog parent and shows their diamond
 * balance. initView wires the close, back, buy and recharge actions, and the four tier views set
 * buyCount through selectItem, which starts at tier 1. Tapping buy sends buyCount with
 * CJDialog.type; a success reloads the balance, while an error shows the message and opens the
 * /app/pay route. The balance is also fetched on every onResume, and showBuy fills in the hammer
 * image and each tier's price.
 */
package com.renvania.room.ui.dialog.cj

import android.annotation.SuppressLint
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.DiamondsBean
import com.renvania.base.bean.EggIndexBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.ToastHelper
import com.renvania.room.R
import com.renvania.room.ui.catchstar.CJDialog
import kotlinx.android.synthetic.main.room_fragment_cj_buy_xhq.*

/**
 * 购买锤子
 */
class BuyXHQFragment : BaseFragment() {
    private var buyHammerNumber = 0
    private var buyCount = 1
    override fun getLayoutId(): Int = R.layout.room_fragment_cj_buy_xhq

    override fun onResume() {
        super.onResume()
        getDiamonds()
    }

    override fun initView(v: View) {
        // Both the close and back actions cast parentFragment, so this fragment must be a child of
        // CJDialog, or the tap throws ClassCastException.
        content_fl.setOnClickListener {
            (parentFragment as CJDialog).dismiss()
        }
        back_iv.setOnClickListener {
            (parentFragment as CJDialog).goBack()
        }
        tv_buy.setOnClickListener {
            buyHammer(buyCount)
        }
        recharge_tv.setOnClickListener {
            ARouter.getInstance().build("/app/pay").navigation()
        }
        selectItem(1)
        time_dj_1.setOnClickListener {
            selectItem(1)
        }
        time_dj_2.setOnClickListener {
            selectItem(2)

        }
        time_dj_3.setOnClickListener {
            selectItem(3)

        }
        time_dj_4.setOnClickListener {
            selectItem(4)

        }

    }

    @SuppressLint("SetTextI18n")
    private fun selectItem(type: Int) {
        // All four selections are cleared first so only one tier is marked; a type outside 1..4
        // leaves none selected and keeps the previous buyCount.
        time_dj_1.isSelected = false
        time_dj_2.isSelected = false
        time_dj_3.isSelected = false
        time_dj_4.isSelected = false
        if (type == 1) {
            time_dj_1.isSelected = true
            buyCount = 1
        }
        if (type == 2) {
            time_dj_2.isSelected = true
            buyCount = 10
        }
        if (type == 3) {
            time_dj_3.isSelected = true
            buyCount = 100
        }
        if (type == 4) {
            time_dj_4.isSelected = true
            buyCount = 1000
        }

    }

/*
*购买锤子
* */
    private fun buyHammer(number: Int) {
        // number is the buyCount at tap time, for example 100 after tier 3 was picked.
        NetService.getInstance(context!!).buyHammer(CJDialog.type, number, object : Callback<BaseBean> {
            override fun isAlive() = this@BuyXHQFragment.isAlive()

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showError(context!!, msg)
                //打开充值
                ARouter.getInstance()
                        .build("/app/pay").navigation()

            }

            override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                if (isAlive) {
                    ToastHelper.showSuccess(context!!, "购买成功")
                    getDiamonds()
                }
            }
        })


    }

    override fun onPause() {
        super.onPause()
        // Marks the fragment as not alive, so callbacks that arrive later skip their UI updates;
        // both success branches check isAlive.
        setAlive(false)
    }

    private fun getDiamonds() {
        //获取余额
        NetService.getInstance(context!!).getDiamonds(object : Callback<DiamondsBean> {
            override fun isAlive() = this@BuyXHQFragment.isAlive()

            override fun onError(msg: String, throwable: Throwable, code: Int) {

            }

            override fun onSuccess(code: Int, bean: DiamondsBean, extra: Int) {
                if (isAlive) {
                    diamond_tv.text = bean.balance
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("SetTextI18n")
    fun showBuy(bean: EggIndexBean) {
        // Does nothing when the fragment has no context, which leaves the previous image and price
        // texts in place.
        context?.let {
            ImageLoader.loadImage(it, bean.dress, iv_gift_seat)
            // Each tier's price is the unit price times that tier's buyCount from selectItem; with
            // a price of 20 the tiers read 20, 200, 2000 and 20000 diamonds.
            price_dj_1.text = "${bean.price} 钻石"
            price_dj_2.text = "${bean.price * 10} 钻石"
            price_dj_3.text = "${bean.price * 100} 钻石"
            price_dj_4.text = "${bean.price * 1000} 钻石"
        }
    }
}
