/*
 * Shows one post by its pyqId: it fetches the detail, renders author info and media by post type,
 * and handles likes, follows, chat, gifts, comments, replies, blocking and deletion. Every change
 * that succeeds on the server calls getData again, and its response goes through bindData, which
 * rebuilds the whole screen and re-seeds the local state. Click handlers share detailBean, which
 * is only set in bindData, and commentId, which selects between a direct comment and a reply.
 * isComment and isDelete carry intent across a refresh or an exit: the first scrolls once after a
 * refresh, and the second is returned to the caller by finish.
 */
package com.renvania.voice.ui.pyq

import android.app.Activity
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.SizeUtils
import com.tencent.imsdk.TIMMessage
import com.renvania.base.SimplePlayerActivity
import com.renvania.base.bean.BaseBean
import com.renvania.base.bean.FindDetailBean
import com.renvania.base.bean.FollowBean
import com.renvania.base.bean.HeartBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.core.dialog.ConfirmDialog
import com.renvania.base.core.im.IMManager
import com.renvania.base.core.msg.SendMsgListener
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.DateUtils
import com.renvania.base.helper.ImageLoader
import com.renvania.base.widget.GridSpacingItemDecoration
import com.renvania.imkit.ui.PrivateChatActivity
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R
import com.renvania.voice.dialog.UserOperateDialog
import com.renvania.voice.ui.mine.user_homepage.BigImgActivity
import com.renvania.voice.ui.mine.user_homepage.WelfareDialog
import kotlinx.android.synthetic.main.activity_pyq_detail.*
import java.util.ArrayList

@Route(path = "/pyq/pyqDetail")
class PyqDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_pyq_detail

    /**
     * Filled by ARouter.inject in initView, so it must not be read before that call. It stays "0"
     * when the route carries no such extra.
     */
    @Autowired
    @JvmField
    var pyqId: String = "0"

    /**
     * Starts empty and gets its list from setNewData on each bindData, so positions used in the
     * item listeners always index the latest fetched comments.
     */
    private val commentAdapter: PyqCommentAdapter by lazy { PyqCommentAdapter(emptyList()) }
    /**
     * Assigned only in bindData, so handlers that can fire before the first response check
     * isInitialized first. The comment long-click and the menu actions are reached only after data
     * has loaded.
     */
    private lateinit var detailBean: FindDetailBean
    /**
     * 回复的评论 id，为空时为直接评论
     */
    private var commentId: String = ""
    /**
     * 切换爱心颜色时计算个数
     */
    private var heartNum = 0
    /**
     * 是否评论/回复
     */
    private var isComment = false
    /**
     * 是否删除
     */
    private var isDelete = false

    /**
     * Injection must come before getData so the request uses the routed pyqId. Listeners are
     * registered before the fetch so that no click on loaded content goes unhandled.
     */
    override fun initView() {
        ARouter.getInstance().inject(this)
        KeyboardUtils.fixAndroidBug5497(this)

        val rightIv = findViewById<ImageView>(R.id.right_iv)
        rightIv.setImageResource(R.drawable.base_icon_more_oprate)
        rightIv.visibility = View.VISIBLE

        comments_rv.layoutManager = LinearLayoutManager(this)

        comments_rv.adapter = commentAdapter
        initListener()
        getData()
    }

    /**
     * Single entry point for (re)loading the post. Success always goes through bindData, and
     * failure only shows a toast. isAlive ties the callback to isActivityAlive().
     */
    private fun getData() {
        NetService.getInstance(this).friendsCircleInfo(pyqId, object : Callback<FindDetailBean> {
            override fun onSuccess(code: Int, bean: FindDetailBean, extra: Int) {
                bindData(bean)
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean = isActivityAlive()
        })
    }

    /**
     * Runs on every refresh, so it sets each visibility both ways, except for the media views
     * chosen by pyqType.
     */
    private fun bindData(bean: FindDetailBean) {
        detailBean = bean
        commentAdapter.setNewData(bean.comments)
        heartNum = bean.heart_num
        ImageLoader.loadCircle(this, bean.face, iv_face)
        tv_name.text = bean.nickname
        tv_age.setSeleted(bean.gender)
        official_tv.visibility = if (bean.official_type == 1) View.VISIBLE else View.GONE
        if (!TextUtils.isEmpty(bean.noble_rank)) {
            medal_iv.visibility  = View.VISIBLE
            ImageLoader.load(this, bean.noble_rank, medal_iv)
        } else {
            medal_iv.visibility = View.GONE
        }
        // charm_level may be absent; the level widget keeps its previous state in that case.
        if (bean.charm_level != null) {
            iv_level.setCharmLevel(bean.charm_level.grade)
        }
        if (!TextUtils.isEmpty(bean.desc)) {
            tv_content.visibility = View.VISIBLE
            tv_content.text = bean.desc
        } else {
            tv_content.visibility = View.GONE
        }

        iv_room_status_icon.visibility = if (bean.isRoom_status) View.VISIBLE else View.GONE
        if (bean.city.isEmpty()) {
            city_tv.visibility = View.GONE
        } else {
            city_tv.visibility = View.VISIBLE
            city_tv.text = bean.city
        }
        iv_heart.isSelected = bean.isHeart_status
        tv_time.text = DateUtils.formatTime(bean.create_time)
        tv_heart_num.text = "" + bean.heart_num.toString()
        // hearts is HTML, so Html.fromHtml renders its markup. The line is hidden when the string
        // is empty.
        like_desc_tv.text = Html.fromHtml(bean.hearts)
        like_desc_tv.visibility = if (bean.hearts.isEmpty()) View.GONE else View.VISIBLE

        // On one's own post, follow, chat and gift are hidden. For others, the follow icon shows
        // only while not yet following.
        if (bean.isIs_own) {
            iv_care.visibility = View.GONE
            iv_talk.visibility = View.GONE
            iv_gift.visibility = View.GONE
        } else {
            iv_talk.visibility = View.VISIBLE
            iv_gift.visibility = View.VISIBLE
            if (bean.isFollow_status) {
                iv_care.visibility = View.GONE
            } else {
                iv_care.visibility = View.VISIBLE
            }
        }

        // 1 = video cover, 2 = photo grid, 3 = sound clip, 4 = single large photo. Any other value
        // shows no media.
        when (bean.pyqType) {
            1 -> {
                iv_video.visibility = View.VISIBLE
                iv_video.loadCover(bean.video_url_cover)
                iv_video.setOnClickListener { SimplePlayerActivity.start(this, bean.video_url) }
            }

            2 -> {
                rv_pic.visibility = View.VISIBLE
                val picAdapter = PicAdapter(this)
                rv_pic.adapter = picAdapter

                // Removes the decoration added by a previous bindData so repeated refreshes do not
                // stack spacing.
                if (rv_pic.itemDecorationCount > 0) {
                    rv_pic.removeItemDecorationAt(0)
                }
                // Grid columns depend on the count: 1, 2 or 4 photos use 2 columns (4 makes a 2×2
                // block), while 3 or 5+ use 3 columns (5 fills one row of 3 and one of 2).
                if (bean.photos.size == 1 || bean.photos.size == 2 || bean.photos.size == 4) {
                    rv_pic.layoutManager = GridLayoutManager(this, 2)
                    rv_pic.addItemDecoration(GridSpacingItemDecoration(2, SizeUtils.dp2px(5f), false))
                } else {
                    rv_pic.layoutManager = GridLayoutManager(this, 3)
                    rv_pic.addItemDecoration(GridSpacingItemDecoration(3, SizeUtils.dp2px(5f), false))
                }
                picAdapter.setPhotos(bean.photos)
            }

            3 -> {
                km_sound_view.visibility = View.VISIBLE
                km_sound_view.setDuration(bean.sound_duration)
                km_sound_view.setPath(bean.sound_path)
            }

            4 -> {
                // Guards the photos[0] access for an empty list.
                if (bean.photos.size > 0) {
                    iv_big_pic.visibility = View.VISIBLE
                    ImageLoader.loadRound(this, bean.photos[0], iv_big_pic, 8f, R.drawable.base_placeholder_photo_big)
                    iv_big_pic.setOnClickListener {
                        // Opens the viewer at index 0 with the full photo list.
                        startActivity(BigImgActivity.newIntent(this, 0, "0", bean.photos as ArrayList<String>))
                    }
                }
            }
        }
        // Only after a comment was posted or deleted; a plain refresh keeps the scroll position.
        if (isComment) {
            parent_sv.fullScroll(View.FOCUS_DOWN)
            isComment = false
        }
    }

    private fun initListener() {
        // applySingleDebouncing drops rapid repeat taps, so one burst sends a single like toggle.
        ClickUtils.applySingleDebouncing(iv_heart) {
            giveLike()
        }

        ClickUtils.applySingleDebouncing(iv_talk) {
            if (this::detailBean.isInitialized) {
                PrivateChatActivity.start(this, detailBean.user_id.toString(), detailBean.face)
            }
        }

        // If the author is currently in a room, tapping the avatar joins that room; otherwise it
        // opens their homepage. Join results are ignored.
        iv_face.setOnClickListener {
            if (this::detailBean.isInitialized) {
                if (detailBean.isRoom_status) {
                    ChatRoomManager.joinChat(this, detailBean.room_id.toString(), object : JoinChatCallBack {
                        override fun onSuccess() {
                        }

                        override fun onFail(msg: String) {
                        }
                    })
                } else {
                    ARouter.getInstance().build("/app/userhomepage")
                            .withString("user_id", detailBean.user_id.toString())
                            .withString("user_name", detailBean.nickname)
                            .withString("user_face", detailBean.face)
                            .navigation()
                }
            }
        }
        // The icon is hidden before the request returns.
        ClickUtils.applySingleDebouncing(iv_care) {
            if (!this::detailBean.isInitialized) return@applySingleDebouncing
            iv_care.visibility = View.GONE
            follow(detailBean.user_id.toString())
        }

        ClickUtils.applySingleDebouncing(iv_gift) {
            if (!this::detailBean.isInitialized) return@applySingleDebouncing
            val welfareDialog = WelfareDialog(detailBean.user_id.toString())
            welfareDialog.show(supportFragmentManager)
        }
        // Blank or whitespace-only input is ignored, but the untrimmed text is sent. An empty
        // commentId posts a direct comment, otherwise a reply.
        ClickUtils.applySingleDebouncing(tv_send) {
            if (et_content.text.trim().length > 0) {
                publishComment(pyqId, commentId, et_content.text.toString())
            }
        }

        // When the keyboard closes with nothing typed, the hint and reply target are reset, so an
        // abandoned reply becomes a plain comment next time. Typed text keeps the reply target.
        KeyboardUtils.registerSoftInputChangedListener(this, object : KeyboardUtils.OnSoftInputChangedListener {
            override fun onSoftInputChanged(height: Int) {
                if (height <= 0) {
                    if (et_content.text.isNullOrEmpty()) {
                        et_content.hint = "评论点啥"
                        commentId = ""
                    }
                }
            }
        })

        // Returns false so the scroll view still handles the touch after the keyboard is hidden.
        parent_sv.setOnTouchListener { _, _ ->
            KeyboardUtils.hideSoftInput(et_content)
            false
        }

        // The dialog is told whether the post is the current user's. Type 1 blocks the author, 2
        // only shows a toast without any request, and 3 deletes the post.
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.right_iv)) {
            if (!this::detailBean.isInitialized) return@applySingleDebouncing
            val userOperateDialog = UserOperateDialog(detailBean.user_id == AppSettings.instance.getUserId())
            userOperateDialog.setOnUserOperateClickListener(object : UserOperateDialog.OnUserOperateClickListener {
                override fun onItemClick(operateType: Int) {
                    if (operateType == 1) addBlack()
                    if (operateType == 2) ToastUtils.showShort("举报成功")
                    if (operateType == 3) deletePyq()
                }
            })
            userOperateDialog.show(supportFragmentManager)
        }

        commentAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The face id comes from the imkit module's R, because the item layout uses that
                // id.
                com.renvania.imkit.R.id.face_iv -> {
                    ARouter.getInstance().build("/app/userhomepage")
                            .withString("user_id", commentAdapter.data[position].user_id)
                            .navigation()
                }

                // Tapping someone else's comment enters reply mode: the input is cleared, the hint
                // names them, the keyboard opens and their comment id is stored. Tapping one's own
                // comment does nothing.
                R.id.root_cl -> {
                    if (commentAdapter.data[position].user_id != AppSettings.instance.getUserId().toString()) {
                        et_content.setText("")
                        et_content.hint = "回复" + commentAdapter.data[position].nickname + ":"
                        KeyboardUtils.showSoftInput(et_content)
                        commentId = commentAdapter.data[position].id
                    }
                }
            }
        }

        // Only the author of a comment gets the delete option. The listener returns false, leaving
        // the event unconsumed.
        commentAdapter.setOnItemLongClickListener { _, _, position ->
            val comment = commentAdapter.data[position]
            if (comment.user_id == AppSettings.instance.getUserId().toString()) {
                val userOperateDialog = UserOperateDialog(true)
                userOperateDialog.setOnUserOperateClickListener(object : UserOperateDialog.OnUserOperateClickListener {
                    override fun onItemClick(operateType: Int) {
                        // Deletes by detailBean.id, the loaded post's id, rather than pyqId.
                        if (operateType == 3) deleteComment(detailBean.id, comment.id)
                    }
                })
                userOperateDialog.show(supportFragmentManager)
            }
            false
        }
    }

    /**
     * The server reports the new like state. true adds one and plays the like animation. false
     * subtracts one only when the count is above zero, so it never goes negative. For example, 5
     * becomes 6 at once, then getData replaces it with the server count. Errors are ignored.
     */
    private fun giveLike() {
        NetService.getInstance(this).heartPYQ(pyqId, object : Callback<HeartBean> {
            override fun onSuccess(code: Int, bean: HeartBean, extra: Int) {
                if(bean.isHeart_status){
                    tv_heart_num.visibility=View.VISIBLE
                    heartNum+=1
                    tv_heart_num.text="" + heartNum.toString()
                    iv_heart.playLike()
                }else{
                    if(heartNum>0){
                        tv_heart_num.visibility=View.VISIBLE
                        heartNum-=1
                        tv_heart_num.text="" + heartNum.toString()
                        iv_heart.playUnlike()
                    }
                }
                getData()
            }

            override fun isAlive(): Boolean = isActivityAlive()

            override fun onError(msg: String, throwable: Throwable, code: Int) {

            }
        })
    }

    /**
     * Follows uid as the current user. The toast appears only when is_follow is 1, but an IM
     * follow message carrying the resulting state is sent either way, and its outcome is ignored.
     */
    private fun follow(uid: String) {
        NetService.getInstance(this).addConcern(AppSettings.instance.getUserId(), uid, object : Callback<FollowBean> {
            override fun onSuccess(code: Int, bean: FollowBean, extra: Int) {
                if (bean.is_follow == 1) ToastUtils.showShort("关注成功")
                IMManager.sendFollowMsg(bean.is_follow == 1, uid, object : SendMsgListener {
                    override fun onSendFail(code: Int, desc: String) {
                    }

                    override fun onSendSuc(timMessage: TIMMessage) {
                    }
                })
            }

            override fun isAlive(): Boolean = isActivityAlive()

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }
        })
    }

    /**
     * On success, the input, hint, reply target and keyboard are reset before the refresh.
     * isComment makes that refresh scroll to the newest comment.
     */
    private fun publishComment(id: String, comment_id: String, content: String) {
        NetService.getInstance(this).friendsCircleComment(id, comment_id, content, object : Callback<BaseBean> {
            override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                isComment = true
                et_content.setText("")
                et_content.hint = "评论点啥"
                commentId = ""
                KeyboardUtils.hideSoftInput(this@PyqDetailActivity)
                getData()
            }

            override fun isAlive(): Boolean = isActivityAlive()

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }
        })
    }

    /**
     * Also sets isComment, so the refreshed list is scrolled to the bottom.
     */
    private fun deleteComment(id: String, comment_id: String) {
        NetService.getInstance(this).delFriendsCircleComment(id, comment_id, object : Callback<BaseBean> {
            override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                isComment = true
                getData()
            }

            override fun onError(msg: String, throwable: Throwable, code: Int) {
                ToastUtils.showShort(msg)
            }

            override fun isAlive(): Boolean {
                return isActivityAlive()
            }

        })
    }

    /**
     * Asks for confirmation first; the block request is sent only from the positive button.
     */
    private fun addBlack() {
        val confirmDialog = ConfirmDialog(this)
        confirmDialog.setContentText("拉黑后，你将不再收到对方信息，同时对方无法加入你的房间哦~")
        confirmDialog.setTitleText("友情提示")
        confirmDialog.setNegativeButton("取消", View.OnClickListener {
            confirmDialog.dismiss()
        })
        confirmDialog.setPositiveButton("拉黑", View.OnClickListener {
            NetService.getInstance(this).addBlack(detailBean.user_id.toString(), "", object : Callback<BaseBean> {
                override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                    ToastUtils.showShort("拉黑成功")
                }

                override fun isAlive(): Boolean = isActivityAlive()

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }
            })
        })
        confirmDialog.show()
    }

    /**
     * The dialog is dismissed before the request. On success, isDelete is set before finish so the
     * result reports it.
     */
    private fun deletePyq() {
        val confirmDialog = ConfirmDialog(this)
        confirmDialog.setTitleText("提示")
        confirmDialog.setContentText("真的要删除这条动态吗？")
        confirmDialog.setNegativeButton("取消", View.OnClickListener {
            confirmDialog.dismiss()
        })
        confirmDialog.setPositiveButton("确认", View.OnClickListener {
            confirmDialog.dismiss()
            NetService.getInstance(this).delFriendsCircle(pyqId, object : Callback<BaseBean> {
                override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                    ToastUtils.showShort("删除成功")
                    isDelete = true
                    finish()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) {
                    ToastUtils.showShort(msg)
                }

                override fun isAlive(): Boolean = isActivityAlive()
            })
        })
        confirmDialog.show()
    }

    /**
     * Every exit path returns RESULT_OK with the isDelete flag. It also includes the latest loaded
     * bean so the caller can update its list; the bean is omitted if no fetch ever succeeded.
     */
    override fun finish() {
        val intent = Intent()
        if (this::detailBean.isInitialized) {
            intent.putExtra("data", detailBean)
        }
        intent.putExtra("isDelete", isDelete)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }
}
