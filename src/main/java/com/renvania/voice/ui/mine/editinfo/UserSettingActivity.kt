/*
 * Builds the settings screen, wiring each row either to an inline action or to one of the shared
 * route listeners. The stored user info drives the screen: the mobile number picks the phone row's
 * label and whether the password row shows, and the heartbeat flag sets the switch. Changing the
 * heartbeat goes through updateHeartbeat, which moves the switch only after the server accepts the
 * new value.
 */
package com.renvania.voice.ui.mine.editinfo

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClickUtils
import com.hjq.permissions.XXPermissions
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.CacheHelper
import com.renvania.base.helper.ToastHelper
import com.renvania.base.helper.UpdateHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.ui.mine.about.AboutActivity
import com.renvania.voice.ui.mine.feedback.FeedbackActivity
import kotlinx.android.synthetic.main.activity_user_setting.*
import org.greenrobot.eventbus.EventBus

/**
 * 设置
 */
@Route(path = "/app/userSetting")
class UserSettingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_user_setting

    /**
     * Every AppSettings.getUserInfo()!! below throws if no user info is stored, so this screen
     * needs a logged-in user.
     */
    override fun initView() {
        feedback_tv.setOnClickListener {
            startActivity(FeedbackActivity.start(this))
        }
        clear_cache_tv.setOnClickListener {
            CacheHelper.clearCache(this)
            ToastHelper.showToast(this, "清理成功")
        }
        about_tv.setOnClickListener {
            // Passes on the two extras this activity was started with; either is null if the
            // caller did not set it.
            startActivity(AboutActivity.start(this, intent.getStringExtra("customServiceQq"), intent.getStringExtra("familyEntryQq")))
        }
        update_tv.setOnClickListener {
            UpdateHelper.checkUpdate(this, true)
        }
        // Logout runs only after the right button is confirmed, and only by posting
        // LoginEvent(false) on the default EventBus.
        exit_tv.setOnClickListener {
            ConfirmDialog(this)
                    .setTitle("友情提示")
                    .setMessage("确定退出登录么？")
                    .setLeftButton("取消", null)
                    .setRightButton("确定", View.OnClickListener {
                        EventBus.getDefault().post(LoginEvent(false))
                    })
                    .show()
        }

        // The label follows the same empty-mobile test PhoneBindClickListener uses to choose
        // between bind and change.
        if (TextUtils.isEmpty(AppSettings.getUserInfo()!!.mobile)) {
            phone_bind_tv.text = "手机绑定"
        } else {
            phone_bind_tv.text = "手机换绑"
        }
        phone_bind_tv.setOnClickListener(PhoneBindClickListener)
        // Hidden without a mobile, matching PwdSettingClickListener, which would redirect to phone
        // binding anyway.
        if (TextUtils.isEmpty(AppSettings.getUserInfo()!!.mobile)) {
            pwd_setting_tv.visibility = View.GONE
        } else {
            pwd_setting_tv.visibility = View.VISIBLE
        }
        pwd_setting_tv.setOnClickListener(PwdSettingClickListener)
        logout_account_ll.setOnClickListener(AccountManageClickListener)
        third_bind_tv.setOnClickListener(ThirdUnbindClickListener)
        promis_tv.setOnClickListener {
            XXPermissions.gotoPermissionSettings(this@UserSettingActivity)
        }
        if (AppSettings.getUserInfo()!!.authorization == 1) {
            third_bind_tv.visibility = View.GONE
        } else if (AppSettings.getUserInfo()!!.authorization == 2) {
            third_bind_tv.visibility = View.GONE
        } else {
            third_bind_tv.visibility = View.GONE
        }

        message_manage_tv.setOnClickListener(MessageManageClickListener)

        // The switch starts from the stored flag, where 1 means on.
        heart_st.isChecked = AppSettings.getUserInfo()!!.heartbeat == 1
        // Taps on the row are debounced globally, so rapid repeats are ignored; turning off asks
        // for confirmation first, turning on sends 1 at once.
        ClickUtils.applyGlobalDebouncing(heart_ll, View.OnClickListener {
            if (heart_st.isChecked) {
                ConfirmDialog(this@UserSettingActivity)
                        .setTitle("提示")
                        .setMessage("关闭后你将错过心动的ta发来的信号")
                        .setLeftButton("确认关闭", View.OnClickListener { updateHeartbeat(0) })
                        .setRightButton("保持开启", null)
                        .show()
            } else {
                updateHeartbeat(1)
            }
        })
    }

    /**
     * Sends 0 or 1 and sets the switch from it only on success, so after a failure the switch
     * keeps its old state and the server message is shown.
     */
    private fun updateHeartbeat(heartbeat: Int) {
        NetService.getInstance(this).setHeartbeat(heartbeat, object : Callback<BaseBean> {
            override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                heart_st.isChecked = heartbeat == 1
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastHelper.showToast(this@UserSettingActivity, msg)
            }

            // Reports to the callback whether this activity is still alive.
            override fun isAlive(): Boolean = isActivityAlive()

        })
    }

}
