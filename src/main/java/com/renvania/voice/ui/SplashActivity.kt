/*
 * Runs the app's launch screen. initView drops a duplicate launcher start, wires the skip and
 * advert clicks, then asks for host config from the primary address, falling back to the backup
 * address once. On success it caches the addresses, counts the device and shows the agreement
 * dialog. Agreeing initialises the SDK and loads adverts, and a non-empty list starts the
 * countdown that ends in startLogin. advertBeans is filled by getSplashImg and read by the image
 * click, while timerJob is cancelled by either click so the countdown cannot also call startLogin.
 */
package com.renvania.voice.ui

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.renvania.base.bean.AdvertBean
import com.renvania.base.bean.HostConfigBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.ContextHolder
import com.renvania.base.helper.AdHelper
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ImageLoader
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.renvania.voice.app.YPApplication
import com.renvania.voice.ui.login.UserAgreementDialog
import kotlinx.android.synthetic.main.activity_splash.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/app/splash")
class SplashActivity : BaseActivity() {

    /**
     * Stays empty until getSplashImg succeeds, so image taps before then do nothing; only element
     * 0 is ever shown or used as the click target.
     */
    private var advertBeans = arrayListOf<AdvertBean>()

    override fun initView() {
        // 如果当前界面不是栈底，并且意图是main，就结束
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                    if (Intent.ACTION_MAIN == action) {
                        // Finishing here leaves the existing task in front instead of running the
                        // whole splash flow a second time above it.
                        finish()
                        return
                    }
                }
            }
        }
        initStatusBar(true, false)
        //跳过
        tv_count_down.setOnClickListener {
            // Cancelling stops the countdown coroutine, so its own startLogin call does not fire a
            // second time after this one.
            timerJob.cancel()
            startLogin()
        }
        //广告
        bg_iv.setOnClickListener {
            if (advertBeans.size > 0 && AdHelper.canClick()) {
                timerJob.cancel()
                // A non-zero room_id selects the room route (skipType 1, e.g. room_id 25 is sent
                // as roomid "25"); otherwise the advert opens as a web page (skipType 2 with its
                // title and url).
                if (advertBeans[0].room_id != 0) {
                    // 直播间
                    ARouter.getInstance().build("/main/main").withInt("skipType", 1).withString("roomid", advertBeans[0].room_id.toString())
                        .navigation(this@SplashActivity, object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                // The splash finishes only once the route has arrived, so it stays
                                // open if navigation does not complete.
                                finish()
                            }
                        })
                } else {
                    ARouter.getInstance().build("/main/main").withInt("skipType", 2).withString("webtitle", advertBeans[0].title)
                        .withString("weburl", advertBeans[0].url)
                        .navigation(this@SplashActivity, object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                finish()
                            }
                        })
                }
            }
        }
        // Entry point of the network flow; the onError handler in getBaseUrl swaps in the backup
        // address.
        getBaseUrl("http://primary.example/wl/master")
    }

    fun getBaseUrl(url: String) {
        NetService.getInstance(this)
            .getHostConfig(url, object : Callback<HostConfigBean> {
                // Addresses are cached before anything else. SDK setup and advert loading wait for
                // the user's choice in the dialog, while the device count is sent right away
                // whatever the user picks.
                override fun onSuccess(code: Int, bean: HostConfigBean, extra: Int) {
                    //更新缓存配置信息
                    updateCacheConfig(bean)
                    // 用户协议
                    UserAgreementDialog(this@SplashActivity).setOnClickListener(object : UserAgreementDialog.OnClickListener {
                        override fun onAgreeClick() {
                            (application as YPApplication).initSDK()
                            getSplashImg()
                        }

                        override fun onRefuseClick() {
                            // Refusing the agreement closes the splash without initialising the
                            // SDK or loading adverts.
                            finish()
                        }
                    }).show()
                    //设备计数
                    addDeviceCount()
                }

                // A failed primary address retries once with the backup address; a failed backup
                // ends in the toast, so at most two requests are made.
                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    // 主地址失败时改用备用地址重试
                    if (url != "http://backup.example/wl/master") {
                        getBaseUrl("http://backup.example/wl/master")
                    }else{
                        ToastUtils.showShort("域名获取失败,请检查网络并重新打开app~")
                    }

                }

                // Always reports alive, unlike addDeviceCount, which ties its callback to
                // isActivityAlive().
                override fun isAlive(): Boolean {
                    return true
                }
            }
            )
    }

    //将地址配置保存为缓存
    private fun updateCacheConfig(bean: HostConfigBean) {
        // The config's yy value becomes the new_main address and h5 becomes the web address.
        AppSettings.instance.imDevelopBean.setNew_main(bean.yy)
        //H5地址
        AppSettings.instance.imDevelopBean.setWeb_main(bean.h5)
    }

    private fun startLogin() {
        AdHelper.login(ContextHolder.instance.getContext(), true, object : AdHelper.AdCallback {
            override fun onFail(msg: String) {

            }

            override fun onSuccess() {
                // Navigation happens only after AdHelper reports success, and the splash finishes
                // on arrival.
                ARouter.getInstance().build("/main/main").navigation(this@SplashActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
            }
        })
    }

    // 倒计时结束后自动进入登录流程
    private val timerJob: Job by lazy {
        lifecycleScope.launch {
            // Decrementing before each display shows 3, 2, 1, 0 one second apart, then startLogin
            // runs about four seconds after launch.
            var count = 4
            tv_count_down.visibility = View.VISIBLE
            repeat(4) {
                withContext(Dispatchers.Main) {
                    count--
                    tv_count_down.text = "跳过 $count"
                }
                delay(1000L)

            }
            withContext(Dispatchers.Main) {
                startLogin()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_splash

    private fun getSplashImg() {
        NetService.getInstance(this).getAdvert(getString(R.string.banner_type), object : Callback<List<AdvertBean>> {
            override fun onSuccess(code: Int, bean: List<AdvertBean>, extra: Int) {
                // An empty advert list skips the countdown and goes straight to startLogin.
                if (bean.isNotEmpty()) {
                    // Reading the lazy timerJob here is what first creates and launches the
                    // countdown, so the click handlers can later cancel that same job.
                    timerJob.start()
                    advertBeans.clear()
                    advertBeans.addAll(bean)
                    val url = bean[0].img
                    // Only the first advert's image is shown, matching the element the image click
                    // uses.
                    ImageLoader.loadImage(this@SplashActivity, url, bg_iv)
                } else {
                    startLogin()
                }
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
                // On failure the flow uses AdHelper.goLogin rather than startLogin, so no
                // countdown and no /main/main navigation from this screen.
                AdHelper.goLogin(this@SplashActivity)
            }

            override fun isAlive(): Boolean {
                return true
            }

        })
    }

    //记录设备数量
    private fun addDeviceCount() {
        NetService.getInstance(this).deviceCount(object : Callback<Any> {
            override fun onSuccess(code: Int, bean: Any, extra: Int) {

            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {

            }

            override fun isAlive(): Boolean {
                // Unlike the other callbacks, this one reports alive only while the activity is
                // alive.
                return isActivityAlive()
            }
        })
    }
}
