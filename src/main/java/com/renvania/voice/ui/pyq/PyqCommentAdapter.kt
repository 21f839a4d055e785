/*
 * Binds each comment row from a FindDetailBean.Comment: it loads the avatar, sets the nickname and
 * formatted time, and fills in the content. When the comment replies to someone, the content is
 * prefixed with a reply label and the replied-to nickname. That nickname becomes a clickable span
 * that routes to the user homepage screen. Clicks on the avatar and on the row root are registered
 * as child clicks, so they reach the adapter's child-click listener.
 */
package com.renvania.voice.ui.pyq

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.renvania.base.bean.FindDetailBean
import com.renvania.base.helper.DateUtils
import com.renvania.base.helper.ImageLoader
import com.renvania.voice.R

class PyqCommentAdapter(data: List<FindDetailBean.Comment>) :
        BaseQuickAdapter<FindDetailBean.Comment, BaseViewHolder>(R.layout.item_pyq_comment, data) {

    override fun convert(helper: BaseViewHolder, item: FindDetailBean.Comment) {
        val context: Context = helper.itemView.context
        // The avatar view id comes from the imkit module's R, while the other ids come from this
        // app's R.
        ImageLoader.load(context, item.getFace(), helper.getView(com.renvania.imkit.R.id.face_iv))

        helper.itemView.findViewById<TextView>(R.id.nick_tv).setText(item.nickname)
        helper.itemView.findViewById<TextView>(R.id.time_tv).setText(DateUtils.formatTime(item.create_time))

        // isEmpty is true for both null and "", so either case shows the plain content with no
        // reply prefix.
        if (TextUtils.isEmpty(item.getTo_nickname())) {
            helper.itemView.findViewById<TextView>(R.id.content_tv).setText(item.getContent())
        } else {
            // The prefix "回复 " is three characters long, so the nickname starts at index 3. For
            // example, with to_nickname "Ann", the span covers indices 3 to 6, which is exactly
            // "Ann".
            val ss = SpannableString("回复 " + item.getTo_nickname() + "：" + item.getContent())
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this)
                    // Opens the user homepage route, passing getParent_uid as user_id.
                    ARouter.getInstance().build("/app/userhomepage")
                            .withString("user_id", item.getParent_uid())
                            .navigation()
                    NBSActionInstrumentation.onClickEventExit()
                }
            }, 3, item.getTo_nickname().length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.itemView.findViewById<TextView>(R.id.content_tv).setText(ss)
            // Without LinkMovementMethod, the TextView does not send taps to the ClickableSpan.
            helper.itemView.findViewById<TextView>(R.id.content_tv).setMovementMethod(LinkMovementMethod.getInstance())
        }

        // These views are only registered here; what a click does is decided by the adapter's
        // child-click listener.
        helper.addOnClickListener(com.renvania.imkit.R.id.face_iv, R.id.root_cl)
    }
}
