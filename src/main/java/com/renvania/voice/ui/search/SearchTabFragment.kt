package com.renvania.voice.ui.search

import android.os.Bundle
import android.view.View
import com.renvania.base.core.BaseFragment
import com.renvania.voice.R
import kotlinx.android.synthetic.main.fragment_search_tab.*

/** A page of the older search: a search box over the users (type 0) or rooms (type 1) found, listed as the new search lists them. */
class SearchTabFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_search_tab

    override fun initView(view: View) {
        val results = NewSearchFragment.getInstance(requireArguments().getInt("type").toString())
        childFragmentManager.beginTransaction().replace(R.id.result_fl, results).commit()
        sv_search.setOnSearchListener { results.goSearch(refreshType, it) }
    }

    companion object {
        fun newInstance(type: Int) = SearchTabFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
