/*
 * Shows a paged list of guards for the user whose id arrives through router injection, with
 * pull-to-refresh and load-more. initView wires the list and the refresh listener, then starts the
 * first load. Both gestures lead into getData, which sends userGuards with the shared page counter
 * and either replaces or appends rows. The callback ends the matching refresh or load-more
 * animation, and a noMore signal switches load-more off until the next reload turns it back on.
 */
package com.renvania.voice.ui.mine.user_homepage

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvania.base.bean.PersonalGuardListBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.adapter.PersonalGuardAdapter
import kotlinx.android.synthetic.main.activity_personal_guard_list.*

@Route(path = "/mine/personalGuardList")
class PersonalGuardListActivity : BaseActivity() {

    // Filled by ARouter's inject in initView; if the route supplies no value it stays empty and is
    // sent to userGuards as it is.
    @Autowired
    @JvmField
    var userId: String = ""

    // Starts with an empty list so the adapter can be attached before the first reply; setNewData
    // and addData fill it later.
    private val personalGuardAdapter by lazy{
        PersonalGuardAdapter(mutableListOf())
    }

    override fun getLayoutId() = R.layout.activity_personal_guard_list

    override fun initView() {

        // Injection has to run before getData(0) below, or the first request would go out with the
        // default userId.
        ARouter.getInstance().inject(this)
        guard_rv.adapter = personalGuardAdapter
        guard_rv.layoutManager = LinearLayoutManager(this)
        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(1)
            }
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(0)
            }
        })

        getData(0)
    }

    // type 0 reloads from the first page, any other value loads the next page
    private fun getData(type: Int) {
        if (type == 0) {
            // Turning load-more back on here undoes an earlier noMore, because a reload restarts
            // the list from page 1.
            refresh_layout.setEnableLoadMore(true)
            page = 1
        }
        NetService.getInstance(this@PersonalGuardListActivity)
            .userGuards(userId, page, object : Callback<PersonalGuardListBean> {
                override fun onSuccess(code: Int, bean: PersonalGuardListBean, extra: Int) {
                    if (type == 0) refresh_layout.finishRefresh() else refresh_layout.finishLoadMore()
                    // A reload enters this branch even when its list is empty, so setNewData
                    // clears the old rows. For example, a reload that returns 10 rows sets page to
                    // 2, and the next load-more asks for page 2.
                    if (type == 0 || bean.list.size > 0) {
                        if (type == 0) {
                            personalGuardAdapter.setNewData(bean.list)
                        } else {
                            personalGuardAdapter
                                .addData(bean.list)
                        }
                        // A reload always replaces the rows. An empty load-more reply leaves page
                        // as it is, so the next load-more asks for the same page again.
                        page = page + 1
                    }
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                    // The error path uses type to pick the same finish call as the branch the success
                    // path would have taken.
                    if (type == 0) {
                        refresh_layout.finishRefresh()
                    } else {
                        refresh_layout.finishLoadMore()
                    }
                }

                override fun isAlive(): Boolean {
                    return this@PersonalGuardListActivity.isActivityAlive()
                }

                override fun noMore() {
                    // Keeps the inherited behaviour, then hides load-more so the footer stops
                    // asking for pages past the end; only getData(0) enables it again.
                    super.noMore()
                    refresh_layout.setEnableLoadMore(false)
                }
            })
    }
}
