// Stand-in for the Umeng share SDK's ShareAction: no WeChat, QQ or Weibo app can take a share on this
// host, so share() only keeps the last request (platform and page) for a caller to read back.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static ShareAction last;
    private SHARE_MEDIA platform;
    private UMWeb web;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        last = this;
    }

    public static ShareAction getLast() { return last; }
    public SHARE_MEDIA getPlatform() { return platform; }
    public UMWeb getWeb() { return web; }
}
