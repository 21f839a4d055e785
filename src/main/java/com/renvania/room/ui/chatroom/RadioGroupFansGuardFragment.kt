/*
 * Shows one fan-guard tier of a radio group room and lets the user join or renew it. initView
 * fills a three-icon grid from the tier bean, then sets the join and apply buttons from grade and
 * open_status. Grade 1 join calls the showGift lambda. Higher grades ask for confirmation and then
 * call buyGuard, which posts the purchase. On success, if the fragment is still alive,
 * updateUserGuardMedal refreshes the shared ChatRoomManager.guardMedal and the parent
 * DialogFragment is dismissed. A room message then announces the purchase.
 */
package com.renvania.room.ui.chatroom

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.BuyGuardResultBean
import com.renvania.base.bean.GroupFansIconBean
import com.renvania.base.bean.GuardMedalBean
import com.renvania.base.bean.MsgType
import com.renvania.base.bean.RadioGroupBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.base.helper.AppSettings
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.adapter.RadioGroupFansAdapter

/**
 * hostInfo supplies the hostId and nickname used for the purchase and its announcement. bean is
 * the tier this page shows. showGift and applyUpMic are handed in by the caller, so the caller
 * decides what gifting and mic applying do.
 */
class RadioGroupFansGuardFragment(private val hostInfo: RadioGroupBean.UserBean, private val bean: RadioGroupBean.ListBean,
                                  private val showGift: () -> Unit, private val applyUpMic: (grade: Int) -> Unit) : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_radio_group_frans
    }

    override fun initView(view: View) {
        // Three icons each carry the tier grade, one image field of bean and a fixed label. The
        // three-column grid below lays them out in a single row.
        val dataList = arrayListOf<GroupFansIconBean>()
        dataList.add(GroupFansIconBean(bean.grade, bean.medal, "粉丝勋章"))
        dataList.add(GroupFansIconBean(bean.grade, bean.seat_frame, "专属座位"))
        dataList.add(GroupFansIconBean(bean.grade, bean.sign, "守卫主持"))

        val adapter = RadioGroupFansAdapter(dataList)
        requireView().findViewById<RecyclerView>(R.id.icon_rv).layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.icon_rv).adapter = adapter

        // INVISIBLE rather than GONE keeps the checkbox's space for grade 1. Its checked state is
        // read only in buyGuard, which grade 1 never reaches.
        requireView().findViewById<CheckBox>(R.id.follow_cb).visibility = if (bean.grade == 1) View.INVISIBLE else View.VISIBLE

        // open_status 0 means the tier is not yet held, so apply_tv is hidden and mic applying is
        // offered only to holders. Any other value is treated as renewal.
        if (bean.open_status == 0) {
            //未开通
            requireView().findViewById<TextView>(R.id.apply_tv).visibility = View.GONE
            // Grades 2 to 4 share one label with the diamond price inserted. For example, diamonds
            // 500 puts 500 before the per-seven-days suffix. Grades outside 1 to 4 get an empty
            // label.
            requireView().findViewById<TextView>(R.id.join_tv).text = when (bean.grade) {
                1 -> "打赏并加入（打赏任意礼物即可）"
                2 -> "立即开通（" + bean.diamonds + "钻石/7天）"
                3 -> "立即开通（" + bean.diamonds + "钻石/7天）"
                4 -> "立即开通（" + bean.diamonds + "钻石/7天）"
                else -> ""
            }
        } else {
            //续费
            requireView().findViewById<TextView>(R.id.apply_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.join_tv).text = when (bean.grade) {
                1 -> "给守护的主持打赏礼物吧~"
                2 -> "立即续费（" + bean.diamonds + "钻石/7天）"
                3 -> "立即续费（" + bean.diamonds + "钻石/7天）"
                4 -> "立即续费（" + bean.diamonds + "钻石/7天）"
                else -> ""
            }
        }
        // applySingleDebouncing drops repeat taps within a short window, so a quick double tap
        // does not open two confirm dialogs.
        ClickUtils.applySingleDebouncing(requireView().findViewById<TextView>(R.id.join_tv), View.OnClickListener {
            if (bean.grade == 1) {
                showGift()
            } else {
                // The message picks opening or renewal from open_status and a tier name from
                // grade, the same grade-to-name mapping used in the success announcement.
                ConfirmDialog(this@RadioGroupFansGuardFragment.requireContext()).apply {
                    title("友情提示").message("确认" + (if (bean.open_status == 0) "开通" else "续费") + when (bean.grade) {
                        1 -> "剑士"
                        2 -> "战神"
                        3 -> "王者"
                        4 -> "至尊"
                        else -> ""
                    } + "么？")
                            .btnCancel("取消", View.OnClickListener { dismiss() })
                            .btnEnsure("确定", View.OnClickListener {
                                // The purchase starts from the ensure button with the tier's own
                                // grade. The outcome is handled wholly in the buyGuard callbacks.
                                buyGuard(bean.grade)
                            })
                }.show()
            }
        })
        // apply_tv is visible only when open_status is nonzero. Its click passes the tier grade to
        // applyUpMic.
        ClickUtils.applySingleDebouncing(requireView().findViewById<TextView>(R.id.apply_tv), View.OnClickListener {
            applyUpMic(bean.grade)
        })
    }

    private fun buyGuard(grade: Int) {
        // Sends grade, the current room id, a follow flag of 1 when follow_cb is checked or 2
        // otherwise, and the host id from hostInfo.
        NetService.getInstance(requireContext())
                .buyGuard(grade,
                        ChatRoomManager.getRoomId(), if (requireView().findViewById<CheckBox>(R.id.follow_cb).isChecked) 1 else 2,
                        hostInfo.hostId,
                        object : Callback<BuyGuardResultBean> {
                            override fun onSuccess(code: Int, bean: BuyGuardResultBean, extra: Int) {
                                // The medal is refreshed for the first-mic host, while the
                                // purchase went to hostInfo.hostId. A panel already closed is
                                // left alone; the room is told all the same.
                                if (isFragmentAlive()) {
                                    updateUserGuardMedal()
                                    (parentFragment as DialogFragment).dismiss()
                                }
                                // Sent whether or not the fragment is alive. open_type 1 announces
                                // a first opening with the guard's ordinal; open_number 5 yields a
                                // "fifth guard" line. Any other open_type announces a renewal
                                // without a number.
                                ChatRoomManager.sendMsg(MsgType.GUARD_BUY_SUCCESS,
                                        if (bean.open_type == 1) {
                                            //首次开通
                                            AppSettings.userInfo!!.nickname + "为" + hostInfo.nickname + "开通了尊贵的" + when (grade) {
                                                1 -> "剑士"
                                                2 -> "战神"
                                                3 -> "王者"
                                                4 -> "至尊"
                                                else -> ""
                                            } + "守护，成为了第" + bean.open_number + "位守护"
                                        } else {
                                            //续费
                                            AppSettings.userInfo!!.nickname + "为" + hostInfo.nickname + "续费了尊贵的" + when (grade) {
                                                1 -> "剑士"
                                                2 -> "战神"
                                                3 -> "王者"
                                                4 -> "至尊"
                                                else -> ""
                                            } + "守护"
                                        }, ChatRoomManager.getRoomId())
                            }

                            override fun onError(msg: String, throwable: Throwable, code: Int) {
                                // Code 1004 also routes to the pay page; every error still passes
                                // msg to ToastUtils.showShort.
                                if (code == 1004) {
                                    ARouter.getInstance().build("/app/pay").navigation()
                                }
                                ToastUtils.showShort(msg)
                            }

                            // Unlike the medal request, this reports alive regardless of the
                            // fragment's state, so a purchase is announced after the panel closes.
                            override fun isAlive(): Boolean {
                                return true
                            }
                        })
    }

    /**
     * Fetches the medal for the room's current first-mic host and stores it in the shared
     * ChatRoomManager.guardMedal.
     */
    private fun updateUserGuardMedal() {
        NetService.getInstance(requireContext())
                .getGuardMedal(ChatRoomManager.getRoomId(), ChatRoomManager.getFirstMicHostId(), object : Callback<GuardMedalBean> {
                    override fun onSuccess(code: Int, bean: GuardMedalBean, extra: Int) {
                        ChatRoomManager.guardMedal = bean.medal
                    }

                    // Ties this callback to the fragment's lifetime through isFragmentAlive.
                    override fun isAlive(): Boolean {
                        return isFragmentAlive()
                    }

                    // Errors are ignored, so guardMedal keeps its previous value when the request
                    // fails.
                    override fun onError(msg: String, throwable: Throwable, code: Int) {
                    }
                })
    }
}
