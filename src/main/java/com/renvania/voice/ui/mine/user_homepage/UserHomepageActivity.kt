/*
 * Builds a user's page from the one user id in the intent. That id feeds the info card fragment,
 * the two gift-wall pages and a single profile request, whose reply fills the header and is passed
 * on to the card. The card is attached with commitNow inside initView, so it exists before the
 * reply calls setContent on it. The guard button shows only when the id differs from the signed-in
 * user's, and it opens the guard dialog for that id.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.renvania.base.bean.UserHomePageInfoBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.dialog.OpenPersonalFansDialog
import com.renvania.voice.ui.main.AllGiftActivity
import com.renvania.voice.ui.main.UserHomePageCardFragment
import com.renvania.voice.ui.mine.user_homepage.fragment.AllGiftFragment
import kotlinx.android.synthetic.main.activity_user_homepage.*

/**
 * A user's page (route "/app/userhomepage", extra "user_id"): who they are, their info card with
 * guards and voice intro, and their gift wall (received / sent). On another's page one can become
 * their guard.
 */
@Route(path = "/app/userhomepage")
class UserHomepageActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, userId: String) = Intent(context, UserHomepageActivity::class.java).putExtra("user_id", userId)

        fun start(context: Context?, userId: String) = createIntent(context, userId)
    }

    // Read once, on first use; a missing extra becomes an empty string rather than null.
    private val userId by lazy { intent.getStringExtra("user_id").orEmpty() }

    // Lazily created, so the same instance is both added in initView and filled by the profile
    // reply.
    private val card by lazy { UserHomePageCardFragment.newInstance(userId) }

    override fun getLayoutId() = R.layout.activity_user_homepage

    override fun initView() {
        supportFragmentManager.beginTransaction().add(R.id.card_fl, card).commitNow()
        // Page 0 is the received wall and page 1 the sent wall; the tab titles and the all-gifts
        // button below rely on this order.
        val walls = listOf(AllGiftFragment.getInstance(userId, AllGiftFragment.TYPE_GIFT_GET), AllGiftFragment.getInstance(userId, AllGiftFragment.TYPE_GIFT_SEND))
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible wall; the other page
        // stays merely started.
        gift_vp.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = walls[position]

            override fun getCount() = walls.size
        }
        gift_tab.bindTabs(gift_vp, arrayOf("收到的礼物", "送出的礼物"))
        all_gift_tv.setOnClickListener {
            // Opens the full gift list of the kind on screen: page 0 maps to received, any other
            // page to sent.
            AllGiftActivity.start(this, userId, if (gift_vp.currentItem == 0) AllGiftActivity.TYPE_GIFT_GET else AllGiftActivity.TYPE_GIFT_SEND)
        }
        // Compared as strings, so an AppSettings.userId of 10001 matches "10001"; on one's own
        // page the button is gone.
        guard_tv.visibility = if (userId == AppSettings.userId.toString()) View.GONE else View.VISIBLE
        guard_tv.setOnClickListener { OpenPersonalFansDialog(-1, userId.toInt()).show(supportFragmentManager) }
        NetService.getInstance(this).getUserHomePageInfo(userId, object : Callback<UserHomePageInfoBean> {
            override fun onSuccess(code: Int, bean: UserHomePageInfoBean, extra: Int) {
                ImageLoader.loadAvatar(this@UserHomepageActivity, bean.face, face_iv)
                nick_tv.text = bean.nickname
                // A nonzero good_number replaces the plain id, so good_number 8888 gives
                // "ID:8888", while 0 falls back to user_id.
                id_tv.text = "ID:" + (if (bean.good_number != 0) bean.good_number else bean.user_id)
                signature_tv.text = bean.signature
                card.setContent(bean)
            }

            // An error only shows the message; the header and card keep their layout defaults.
            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(this@UserHomepageActivity, msg)

            override fun isAlive() = isActivityAlive()
        })
    }
}
