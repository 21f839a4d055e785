package com.renvania.voice.ui.mine.user_homepage

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.GiftBean
import com.renvania.base.core.dialog.BaseBottomDialog
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import kotlinx.android.synthetic.main.dialog_welfare.view.*

/** Sends a gift to the user [userId]: pick one of the gifts, then send. */
class WelfareDialog(private val userId: String) : BaseBottomDialog() {

    private var chosen: GiftBean.DataBean? = null

    private val adapter = object : BaseQuickAdapter<GiftBean.DataBean, BaseViewHolder>(R.layout.item_welfare_gift) {
        override fun convert(helper: BaseViewHolder, item: GiftBean.DataBean) {
            ImageLoader.load(helper.itemView.context, item.icon, helper.getView<ImageView>(R.id.gift_iv))
            helper.getView<TextView>(R.id.gift_name_tv).text = item.name
            helper.getView<TextView>(R.id.price_tv).text = "${item.price}钻石"
            helper.itemView.isSelected = item == chosen
        }
    }

    override fun getLayoutRes() = R.layout.dialog_welfare

    override fun bindView(v: View) {
        v.gift_rv.layoutManager = GridLayoutManager(context, 4)
        v.gift_rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            chosen = adapter.data[position]
            adapter.notifyDataSetChanged()
        }
        NetService.getInstance(requireContext()).getGiftList(object : Callback<List<GiftBean.DataBean>> {
            override fun onSuccess(code: Int, bean: List<GiftBean.DataBean>, extra: Int) = adapter.setNewData(bean.toMutableList())

            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(requireContext(), msg)

            override fun isAlive() = isLive
        })
        v.send_tv.setOnClickListener {
            val gift = chosen ?: return@setOnClickListener ToastHelper.show(requireContext(), "请选择礼物")
            NetService.getInstance(requireContext()).sendGift(userId, gift.id, 1, object : Callback<BaseBean> {
                override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                    ToastHelper.show(requireContext(), "赠送成功")
                    dismiss()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(requireContext(), msg)

                override fun isAlive() = isLive
            })
        }
    }
}
