/*
 * Shares a link card to WeChat chat, WeChat Moments, QQ or Qzone through Umeng. Each public
 * function fixes the platform and passes its arguments to one private builder, which wraps the
 * address, title and description in a UMWeb and hands it to a ShareAction.
 */
package com.renvania.base.util.share

import android.app.Activity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

/** Shares a web page (address, title, description) to a social platform through Umeng. */
object ShareManager {
    /**
     * The share result is not observed, because no callback is set on the ShareAction.
     */
    private fun share(activity: Activity, platform: SHARE_MEDIA, url: String, title: String, desc: String) {
        val web = UMWeb(url)
        web.setTitle(title)
        web.setDescription(desc)
        ShareAction(activity).setPlatform(platform).withMedia(web).share()
    }

    fun shareToWeChat(activity: Activity, url: String, title: String, desc: String) = share(activity, SHARE_MEDIA.WEIXIN, url, title, desc)

    fun shareToMoments(activity: Activity, url: String, title: String, desc: String) = share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, desc)

    fun shareToQq(activity: Activity, url: String, title: String, desc: String) = share(activity, SHARE_MEDIA.QQ, url, title, desc)

    fun shareToQzone(activity: Activity, url: String, title: String, desc: String) = share(activity, SHARE_MEDIA.QZONE, url, title, desc)
}
