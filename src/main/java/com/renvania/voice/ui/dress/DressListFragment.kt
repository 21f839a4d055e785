package com.renvania.voice.ui.dress

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.ShopMallItemBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R

/**
 * One page of the shopping mall: the groups of items of one type, shown by [DressCategoryAdapter] in
 * its mode (0 seat frames, 1 entry banners, 2 cars). A tap goes to the listener, if one is set.
 */
class DressListFragment : BaseFragment() {

    companion object {
        fun create(mode: Int) = DressListFragment().apply { arguments = Bundle().apply { putInt("mode", mode) } }
    }

    private var listener = OnDressClickListener { }

    fun setListener(listener: OnDressClickListener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dress_list_fragment

    override fun initView(view: View) {
        val mode = requireArguments().getInt("mode")
        val adapter = DressCategoryAdapter(requireContext(), mode)
        adapter.setListener { listener.onClick(it) }
        (view as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        view.adapter = adapter
        NetService.getInstance(requireContext()).getDressUpList(mode, object : Callback<List<ShopMallItemBean>> {
            override fun onSuccess(code: Int, bean: List<ShopMallItemBean>, extra: Int) = adapter.setCategories(bean)

            override fun onError(msg: String, throwable: Throwable, code: Int) {}

            override fun isAlive() = this@DressListFragment.isAlive()
        })
    }
}
