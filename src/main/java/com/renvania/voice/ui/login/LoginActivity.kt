/*
 * Signs the user in by phone number plus SMS code, by ID plus password, or through WEIXIN or QQ
 * authorisation, then sets up the user session. Every path ends in startLogin with a numeric type
 * (1 code, 2 WEIXIN, 3 QQ, 4 password), which calls NetService.login. A successful login calls
 * getUserInfo, which stores the token, fetches the profile and signs in through UserSession. It
 * then opens PerfectPersonInfoActivity for new users or the /main/main route for everyone else.
 * The loading dialog's show and dismiss listeners keep dialogShowing current, and every login
 * button ignores taps while that flag is true.
 */
package com.renvania.voice.ui.login

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.permissions.XXPermissions
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.LoginBean
import com.renvania.base.bean.MineBean
import com.renvania.base.bean.event.LoginEvent
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.ContextHolder
import com.renvania.base.core.dialog.LoadingDialog
import com.renvania.base.core.im.IMManager
import com.renvania.base.social.callback.ThirdPartyLoginCallback
import com.renvania.base.social.login.ThirdPartyLogin
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.AppUtils
import com.renvania.base.helper.LoginChecker
import com.renvania.base.helper.ToastHelper
import com.renvania.base.helper.UserSession
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.web.WebActivity
import com.renvania.voice.R
import com.renvania.voice.ui.PerfectPersonInfoActivity

import org.greenrobot.eventbus.EventBus

import kotlin.jvm.JvmField

@Route(path = "/login/login")
@NBSInstrumented
class LoginActivity : BaseActivity() {

    /**
     * Values of `way`: 0 starts in ID/password mode and 1 starts in phone/code mode.
     */
    companion object {
        const val LOGIN_WAY_ID: Int = 0
        const val LOGIN_WAY_PHONE: Int = 1
    }

    var nbsTraceUnit: NBSTraceUnit? = null
    /**
     * Tracks which form the shared phone_et/code_et fields currently represent; only
     * showPhoneLoginMode and showPasswordLoginMode change it.
     */
    private var isPhoneLogin: Boolean = true

    private var countDownTimer: CountDownTimer? = null

    private lateinit var loadingDialog: LoadingDialog

    /**
     * Mirrors the loading dialog's visibility through its listeners, so repeated taps cannot start
     * a second login while one is in flight.
     */
    private var dialogShowing: Boolean = false

    @Autowired
    @JvmField
    var way = 0

    override fun getLayoutId(): Int {
        return R.layout.login_activity_login
    }

    /**
     * `way` is read only after inject(this), because the injector is what copies the Intent extra
     * into it. A value of 1 selects phone mode, and 0 or any other value selects password mode.
     */
    override fun initView() {
        ARouter.getInstance().inject(this)
        if (way == LOGIN_WAY_PHONE) {
            showPhoneLoginMode()
        } else {
            showPasswordLoginMode()
        }
        loadingDialog = LoadingDialog(this)
        loadingDialog.setOnShowListener {
            dialogShowing = true
        }
        loadingDialog.setOnDismissListener {
            dialogShowing = false
        }

        // Listeners are set up before the countdown timer exists; get_code_tv only starts the
        // timer after a successful network reply, by which point it has been created.
        initListeners()

        initCountDown()
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.agreement_content).setOnClickListener {
            WebActivity.startWebActivity(
                this,
                AppSettings.instance.loadImDevelopBean().web_main + "/promote/agreement",
                "用户协议"
            )
        }

        findViewById<TextView>(R.id.agreement_conceal).setOnClickListener {
            WebActivity.startWebActivity(
                this,
                AppSettings.instance.loadImDevelopBean().web_main + "/promote/privacy",
                "隐私政策"
            )
        }

        // Both the back arrow and the switch link go through onBackPressed, which returns to the
        // login-way selection route.
        findViewById<ImageButton>(R.id.back_iv).setOnClickListener {
            onBackPressed()
        }

        findViewById<TextView>(R.id.switch_login_tv).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.wx_login_btn).setOnClickListener {
            if (!dialogShowing) {

                // A missing WEIXIN client is reported before the dialog is shown, so dialogShowing
                // stays false and the user can tap again.
                if (!AppUtils.isInstalled(this, "com.tencent.mm")) {
                    loadingDialog.dismissLoading()
                    ToastHelper.showError(this, "您没有安装微信客户端")
                    return@setOnClickListener
                }

                // Here the dialog can be cancelled by the user, which resets dialogShowing. The QQ
                // path below makes it non-cancellable instead.
                loadingDialog.setCancelable(true)
                loadingDialog.show()
                ThirdPartyLogin.login(this, SHARE_MEDIA.WEIXIN, object : ThirdPartyLoginCallback {
                    override fun onSuccess(
                        openId: String,
                        unionId: String,
                        gender: String,
                        nickName: String,
                        face: String
                    ) {
                        // Type 2 makes startLogin mark the session as a third-party login and send
                        // the returned profile fields to the server.
                        startLogin(2, openId, unionId, gender, nickName, face)
                    }

                    override fun onFailure(msg: String) {
                        loadingDialog.dismissLoading()
                        ToastHelper.showError(this@LoginActivity, msg)
                    }

                    override fun onCancel() {
                        loadingDialog.dismissLoading()
                        ToastHelper.showError(this@LoginActivity, "登录取消")
                    }

                })
            }
        }

        findViewById<ImageView>(R.id.qq_login_btn).setOnClickListener {
            if (!dialogShowing) {
                // The dialog stays up, non-cancellable, until onFailure, onCancel or the later
                // login chain dismisses it.
                loadingDialog.setCancelable(false)
                loadingDialog.show()

                ThirdPartyLogin.login(this, SHARE_MEDIA.QQ, object : ThirdPartyLoginCallback {
                    override fun onSuccess(
                        openId: String,
                        unionId: String,
                        gender: String,
                        nickName: String,
                        face: String
                    ) {
                        startLogin(3, openId, unionId, gender, nickName, face)
                    }

                    override fun onFailure(msg: String) {
                        loadingDialog.dismissLoading()
                        ToastHelper.showError(this@LoginActivity, msg)

                    }

                    override fun onCancel() {
                        loadingDialog.dismissLoading()
                        ToastHelper.showError(this@LoginActivity, "登录取消")
                    }

                })
            }
        }

        findViewById<TextView>(R.id.pwd_login_tv).setOnClickListener {
            if (isPhoneLogin) {
                showPasswordLoginMode()
            } else {
                showPhoneLoginMode()
            }
        }

        findViewById<TextView>(R.id.get_code_tv).setOnClickListener {
            sendCode()
        }

        findViewById<TextView>(R.id.pwd_forget_tv).setOnClickListener {
            FindPwdActivity.start(this)
        }

        // Both modes use the same two fields: in password mode code_et holds the password and
        // phone_et holds the ID. Either field being empty only shows a toast. The dialog is shown
        // only when LoginChecker.check() passes; otherwise nothing visible happens here.
        findViewById<LinearLayout>(R.id.login_ll).setOnClickListener {
            if (!dialogShowing) {
                loadingDialog.setCancelable(false)
                if (isPhoneLogin) {
                    val phone = findViewById<EditText>(R.id.phone_et)
                    if (!TextUtils.isEmpty(phone.text.toString())) {

                        val code = findViewById<EditText>(R.id.code_et)
                        if (!TextUtils.isEmpty(code.text.toString())) {
                            if (LoginChecker.check()) {
                                loadingDialog.show()
                                // Type 1 means phone plus SMS code; the other profile arguments
                                // fall back to empty strings.
                                startLogin(1)
                            }
                        } else {
                            ToastHelper.showError(this, "手机号和验证码不可为空")
                        }
                    } else {
                        ToastHelper.showError(this, "手机号和验证码不可为空")
                    }
                } else {
                    val phone = findViewById<EditText>(R.id.phone_et)
                    if (!TextUtils.isEmpty(phone.text.toString())) {

                        val code = findViewById<EditText>(R.id.code_et)
                        if (!TextUtils.isEmpty(code.text.toString())) {
                            if (LoginChecker.check()) {
                                loadingDialog.show()
                                // Type 4 means ID plus password, and upLoadLoginData records it
                                // under the "PWD" channel.
                                startLogin(4)
                            }
                        } else {
                            ToastHelper.showError(this, "手机号和密码不可为空")
                        }
                    } else {
                        ToastHelper.showError(this, "手机号和密码不可为空")
                    }
                }
            }
        }
    }

    private fun initCountDown() {
        // Runs for 60,000 ms with a tick every 1,000 ms. It is built once here and restarted by
        // sendCode after each successful send.
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates; for example, 42,700 ms left shows "42s". The button
                // is made unclickable on every tick and clickable again only in onFinish.
                findViewById<TextView>(R.id.get_code_tv).text = (millisUntilFinished / 1000).toString() + "s后重新发送"
                findViewById<TextView>(R.id.get_code_tv).isClickable = false
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.get_code_tv).text = "获取验证码"
                findViewById<TextView>(R.id.get_code_tv).isClickable = true
            }

        }
    }

    /**
     * Swaps the shared fields into code mode: code_et asks for the SMS code, the send-code button
     * appears, and the forgot-password link is hidden. The toggle text names the other mode.
     */
    private fun showPhoneLoginMode() {
        isPhoneLogin = true

        findViewById<EditText>(R.id.code_et).hint = "请输入验证码"
        findViewById<TextView>(R.id.pwd_forget_tv).visibility = View.GONE
        findViewById<TextView>(R.id.get_code_tv).visibility = View.VISIBLE

        findViewById<TextView>(R.id.pwd_login_tv).text = "密码登录"

        findViewById<EditText>(R.id.phone_et).hint = "请输入手机号码"

        findViewById<TextView>(R.id.login_title_tv).text = "手机验证码登录"
    }


    /**
     * The inverse of showPhoneLoginMode: code_et becomes the password field, phone_et asks for an
     * ID, and the send-code button is hidden.
     */
    private fun showPasswordLoginMode() {
        isPhoneLogin = false

        findViewById<EditText>(R.id.code_et).hint = "请输入密码"
        findViewById<TextView>(R.id.get_code_tv).visibility = View.GONE
        findViewById<TextView>(R.id.pwd_forget_tv).visibility = View.VISIBLE

        findViewById<TextView>(R.id.pwd_login_tv).text = "验证码登录"

        findViewById<EditText>(R.id.phone_et).hint = "请输入ID号码"

        findViewById<TextView>(R.id.login_title_tv).text = "账号密码登录"
    }

    // Maps an operator code to a channel id; unknown codes give "0"
    private fun getChannel(operatorType: String): String {

        // For example, "CU" returns "2", while an empty string or any unlisted code keeps "0".
        var channel = "0"

        when (operatorType) {
            "CT" -> {
                channel = "1"
            }
            "CU" -> {
                channel = "2"
            }
        }
        return channel
    }

    /**
     * Sends only when the field holds exactly 11 characters. A 10-digit entry or an empty field
     * returns silently, with no toast and no countdown.
     */
    private fun sendCode() {

        val phone = findViewById<EditText>(R.id.phone_et)

        val phoneStr = phone.text.toString()
        if (TextUtils.isEmpty(phoneStr)) {
            return
        }

        if (phoneStr.length != 11) {
            return
        }

        NetService.getInstance(this)
            .sendCode(1, phoneStr, object : Callback<BaseBean> {
                override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                    ToastHelper.showSuccess(this@LoginActivity, "验证码发送成功")
                    // The countdown starts only after the server confirms the send, so a failed
                    // request leaves the button clickable.
                    if (countDownTimer != null)
                        countDownTimer?.start()
                }

                override fun onError(errMsg: String, e: Throwable, code: Int) {
                    ToastHelper.showError(this@LoginActivity, errMsg)
                }

                override fun isAlive(): Boolean {
                    return isActivityAlive
                }
            })
    }

    private fun startLogin(
        type: Int,
        openId: String = "",
        unionId: String = "",
        gender: String = "",
        nickName: String = "",
        face: String = ""
    ) {
        // The flag is reset before it is set, so a WEIXIN or QQ login cannot leave it true for a
        // later phone or password login.
        AppSettings.instance.isFromThird = false
        if (type == 3 || type == 2) {
            AppSettings.instance.isFromThird = true
        }
        doLogin(face, type, openId, unionId, gender, nickName)
    }

    /**
     * Maps the login type to a channel label for ContextHolder. Type 1 and any unlisted type fall
     * into "PHONE".
     */
    private fun upLoadLoginData(type: Int, userId: String) {
        when (type) {
            2 -> {
                ContextHolder.instance.setLoginChannel("WX", userId)
            }
            3 -> {
                ContextHolder.instance.setLoginChannel("QQ", userId)
            }
            4 -> {
                ContextHolder.instance.setLoginChannel("PWD", userId)
            }
            else -> {
                ContextHolder.instance.setLoginChannel("PHONE", userId)
            }
        }
    }

    private fun doLogin(face: String, type: Int, openId: String, unionId: String, gender: String, nickName: String) {
        val api = NetService.getInstance(this)

        // The text of code_et (SMS code or password) is passed to the request in two argument
        // positions, with phone_et supplying the phone number or ID.
        val code = findViewById<EditText>(R.id.code_et).text.toString()
        api.login(face, code, findViewById<EditText>(R.id.phone_et).text.toString(), findViewById<EditText>(R.id.code_et).text.toString(), type, openId, unionId, gender, nickName, object : Callback<LoginBean> {
                override fun onSuccess(code: Int, bean: LoginBean, extra: Int) {

                    // The server's user_id is recorded with the channel label before the profile
                    // request starts.
                    upLoadLoginData(type, bean.user_id.toString())
                    // A `new` value of exactly 1 marks a new user; any other value, including 0,
                    // counts as returning. getUserInfo later reads this flag to choose the next
                    // screen.
                    if (bean.new == 1) {
                        //新人
                        AppSettings.instance.isNewUser = true
                    } else {
                        AppSettings.instance.isNewUser = false
                    }

                    getUserInfo(bean)
                }

                override fun onError(errMsg: String, e: Throwable, code: Int) {
                    ToastHelper.showError(this@LoginActivity, errMsg)
                    // Login failure dismisses the dialog, which also clears dialogShowing so the
                    // buttons work again.
                    loginFail()
                }

                override fun isAlive(): Boolean {
                    return isActivityAlive
                }
            }
            )
    }

    private fun getUserInfo(loginBean: LoginBean) {

        // Token, user id and room id are saved before the profile request is sent. They stay saved
        // when that request or the sign-in step fails.
        AppSettings.instance.loginToken = loginBean.token
        AppSettings.instance.userId = loginBean.user_id
        AppSettings.instance.roomId = loginBean.room_id

        NetService.getInstance(this).getMineInfo("", object : Callback<MineBean> {
            override fun onSuccess(code: Int, bean: MineBean, extra: Int) {
                // Sign-in uses the user_id and sig from the login reply. The fetched profile is
                // saved together with them only after sign-in succeeds.
                UserSession.signIn(loginBean.user_id, loginBean.sig, object : UserSession.SignInCallback {
                    override fun onSuccess() {
                        // The login event is posted and the group joined before navigation, so
                        // they happen on both the new-user and returning-user paths.
                        EventBus.getDefault().post(LoginEvent(true))
                        IMManager.joinBigGroup()
                        UserSession.saveUser(loginBean.user_id, loginBean.token, loginBean.sig, bean)

                        if (AppSettings.instance.isNewUser) {
                            // New users are sent to profile completion, and this screen closes
                            // right away without waiting for the next screen.
                            PerfectPersonInfoActivity.start(this@LoginActivity)
                            loginSuccess()
                            finish()
                        } else {
                            // Returning users go to the main route. The dialog is dismissed and
                            // this activity finished only in onArrival, so if navigation never
                            // arrives, the screen stays open with the dialog showing.
                            ARouter.getInstance().build("/main/main")
                                .withTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out)
                                .navigation(this@LoginActivity, object : NavCallback() {
                                    override fun onArrival(postcard: Postcard?) {
                                        loginSuccess()
                                        finish()
                                    }
                                })
                        }
                    }

                    override fun onFailure(msg: String) {
                        // A failed sign-in clears the session before the error is shown, although
                        // the token saved at the start of getUserInfo is not touched here.
                        UserSession.clear()
                        ToastHelper.showError(this@LoginActivity, msg)
                        loginFail()
                    }
                })
            }

            override fun onError(errMsg: String, e: Throwable, code: Int) {
                ToastHelper.showError(this@LoginActivity, errMsg)
                loginFail()
            }

            override fun isAlive(): Boolean {
                return isActivityAlive
            }
        })
    }

    /**
     * The success text is set just before finish(), which runs right after this call on both
     * success paths.
     */
    private fun loginSuccess() {
        loadingDialog.dismissLoading()
        findViewById<TextView>(R.id.login_tv).text = "登录成功"
    }

    private fun loginFail() {
        loadingDialog.dismissLoading()
        findViewById<TextView>(R.id.login_tv).text = "登录"
    }

    private fun requestPermissionAudio() {
        XXPermissions.with(this)
            .permission(arrayOf(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ))
            .request(AudioPermissionCallback())
    }

    /**
     * UMShareAPI gets the activity result so the WEIXIN or QQ authorisation it started can report
     * back; without this, the third-party callbacks may never fire.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Cancelling the timer stops further ticks from writing to views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer != null) {
            countDownTimer?.cancel()
        }
    }

    /**
     * Back always leaves for the login-way selection route and finishes this screen, so this
     * activity is never simply popped off the back stack.
     */
    override fun onBackPressed() {
        ARouter.getInstance().build("/login/loginWaySelect").navigation()
        finish()
    }

    /**
     * Tracing starts before super.onCreate, and the create-end mark follows it, so the measurement
     * covers the base class's setup including initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)

        super.onCreate(savedInstanceState)

        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //监听点击物理按键
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override brackets its super call with a begin mark before it and an end mark
     * after it, so the measured time covers only the framework and base-class work.
     */
    override fun onRestart() {
        //开始计时hook
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)

        super.onRestart()

        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()

    }

    /**
     * The start is reported to the state monitor before super.onStart, and onStop reports the stop
     * in the same order.
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()

    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()

    }


}
