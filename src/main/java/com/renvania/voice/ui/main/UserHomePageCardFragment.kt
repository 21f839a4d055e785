/*
 * Renders a profile card: the guard avatars, an optional voice clip, and the constellation, age,
 * birthday and city labels of a `UserHomePageInfoBean`. `newInstance` stores the user id in the
 * arguments. `initView` reads it and makes the guard-list row and the accompany row open the
 * personal guard list. The host pushes data through `setContent`, which also drives
 * `setSoundView`. `setContent` silently returns if the fragment has no view yet, while a direct
 * `setSoundView` call without a view throws from `requireView`.
 */
package com.renvania.voice.ui.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.renvania.base.bean.FaceBean
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.core.BaseFragment
import com.renvania.base.helper.AppSettings
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.adapter.AccompanyFaceAdapter
import com.renvania.voice.widget.YPSoundView

class UserHomePageCardFragment : BaseFragment() {

    private var userId = ""

    override fun initView(view: View) {
        // Arguments must be set, as newInstance does, or this throws; a null user id reads as empty.
        userId = arguments!!.getString("user_id") ?: ""
        // Both rows share one debounced listener, so quick repeated taps open the guard list once
        // rather than stacking screens.
        ClickUtils.applyGlobalDebouncing(
            arrayOf<View>(requireView().findViewById(R.id.guard_list_ll), requireView().findViewById(R.id.accompany_ll)),
            View.OnClickListener {
                ARouter.getInstance().build("/mine/personalGuardList")
                    .withString("userId", userId)
                    .navigation()
            })
    }

    /**
     * A non-empty url shows the voice row, sets the path and duration, then starts playback; a
     * null or empty url hides the row.
     */
    fun setSoundView(url: String?, duration: Int) {
        if (!TextUtils.isEmpty(url)) {
            requireView().findViewById<LinearLayout>(R.id.voice_ll).visibility = View.VISIBLE
            requireView().findViewById<YPSoundView>(R.id.sv_sound).setPath(url)
            requireView().findViewById<YPSoundView>(R.id.sv_sound).setDuration(duration)
            requireView().findViewById<YPSoundView>(R.id.sv_sound).playIfPathSet()
        } else {
            requireView().findViewById<LinearLayout>(R.id.voice_ll).visibility = View.GONE
        }
    }

    fun setContent(bean: UserHomePageInfoBean) {
        // Drops the whole update when there is no view yet; the bean is not kept, so the host must
        // call again once the view exists.
        view?.findViewById<RecyclerView>(R.id.rv_accompany) ?: return
        if (bean.guard_list.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.guard_list_ll).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_accompany).layoutManager =
                GridLayoutManager(context, 5)
            // show at most the first five guards
            val adapter = AccompanyFaceAdapter(arrayListOf<FaceBean>().apply {
                // For example, seven guards give the first five, and three guards give all three.
                if (bean.guard_list.size >= 5) {
                    addAll(bean.guard_list.subList(0, 5))
                } else {
                    addAll(bean.guard_list)
                }
            })
            // A tap on any avatar opens the full guard list for this user rather than the tapped
            // guard.
            adapter.setOnItemClickListener { _, _, _ ->
                ARouter.getInstance().build("/mine/personalGuardList")
                    .withString("userId", userId)
                    .navigation()
            }
            requireView().findViewById<RecyclerView>(R.id.rv_accompany).adapter = adapter
        } else {
            requireView().findViewById<LinearLayout>(R.id.guard_list_ll).visibility = View.GONE
        }
        setSoundView(bean.voice_url, bean.voice_time)
        requireView().findViewById<TextView>(R.id.constellation_tv).text =
            "星座：" + bean.constellation
        // Only on the signed-in user's own card does the accompany row follow the guard list; on
        // other users' cards its visibility is left as the layout defines it.
        if (bean.user_id == AppSettings.userId) {
            requireView().findViewById<LinearLayout>(R.id.accompany_ll).visibility =
                if (bean.guard_list.isEmpty()) View.GONE else View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.age_tv).text = "年龄：" + bean.age
        requireView().findViewById<TextView>(R.id.birth_tv).text = "生日：" + bean.birth
        // An empty city hides the whole row instead of showing a bare label.
        if (bean.city.isEmpty()) {
            requireView().findViewById<TextView>(R.id.city_tv).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.city_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.city_tv).text = "城市：" + bean.city
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_user_home_page_card

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(userId: String?): UserHomePageCardFragment {
            return UserHomePageCardFragment().apply {
                arguments = Bundle().apply {
                    putString("user_id", userId)
                }
            }
        }
    }
}
