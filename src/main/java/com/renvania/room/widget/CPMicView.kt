/*
 * Shows a chat room's two mic seats by inflating a layout with two MicItemView slots and keeping a
 * UserInfo list whose indices match the slots. Seat changes for user, charm, emoji, speaking wave
 * and countdown are written into data and then pushed to the slot at the same index. updateMic is
 * the shared path that binds a user and stores it. A coroutine started at construction refreshes
 * countdowns each second on the main thread until the view is detached. setMicClickListener must
 * be called before a populated seat is clicked, since both click handlers dereference the listener
 * with !!.
 */
package com.renvania.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.blankj.utilcode.util.TimeUtils
import com.renvania.base.bean.EmojiItemBean
import com.renvania.base.bean.MsgBean
import com.renvania.base.bean.UserInfo
import com.renvania.gift.GiftManager
import com.renvania.room.ChatRoomManager
import com.renvania.room.R
import com.renvania.room.ui.callback.CPMicClickListener
import kotlinx.android.synthetic.main.room_layout_cp_mic_view.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CPMicView : LinearLayout {
    private var listener: CPMicClickListener? = null
    var data = ArrayList<UserInfo>()
        set(value) {
            field = value
            for (i in value.indices) {
                val bean: UserInfo = value[i]
                updateItem(i,bean,true);
                // Slots are reset only when the room is not being rejoined.
                if (!ChatRoomManager.isReJoin){
                    micLayouts[i].reset()
                }

            }
            invalidate()
        }
    private lateinit var micLayouts: ArrayList<MicItemView>

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.room_layout_cp_mic_view, this, true)
        // Position 0 and 1 in micLayouts pair with data[0] and data[1]; every method indexes both
        // lists with the same position.
        micLayouts = arrayListOf(mic_1_layout,mic_2_layout)
        mic_1_layout.setMicPosition(1)
        mic_2_layout.setMicPosition(8)
        mic_1_layout.setOnClickListener {
            if (data.size >= 1) {
                listener!!.onCPMicItemClick(it, data[0], 0)
            }
        }
        mic_2_layout.setOnClickListener {
            if (data.size >= 2) {
                listener!!.onCPMicItemClick(it, data[1], 1)
            }
        }
        openMicTimer()
    }


    fun setMicClickListener(listener: CPMicClickListener ) {
        this.listener = listener
    }

    fun removeUser( userInfo: UserInfo?){
        if (userInfo == null){
            return
        }
        for (i in data.indices) {
            // The user_id > 0 test keeps empty seats, whose id is 0, from matching.
            if (data[i].user_id > 0 &&  data[i].user_id == userInfo.user_id){
                // The placeholder keeps the seat's charm and countdown, and keeps status only when
                // it is 2; for seat 1 the nickname becomes "1号麦" and type becomes 1.
                var uInfo:UserInfo = UserInfo()
                uInfo.nickname = i.toString() + "号麦"
                uInfo.type = i
                uInfo.status = if (data[i].status == 2) 2 else 0
                uInfo.mike = data[i].mike
                uInfo.countdown = data[i].countdown
                updateMic(i, uInfo);
            }
        }
    }

    /** 展示动画表情**/
    fun showEmoji(position: Int, emojiItemBean: EmojiItemBean?) {
        if (position >= 0 && position < data.size) {
            val itemView =micLayouts[position]
            itemView.showEmoji(emojiItemBean!!)
        }
    }

    fun updateSpeaking(position: Int, userInfo: UserInfo){
        // Unlike showEmoji, the position is not range-checked here.
        if (userInfo.mic_speaking) {
            micLayouts[position].startWave()
        }else{
            micLayouts[position].stopWave()
        }
    }

    /**清空麦位上的魅力值**/
    fun clearCharm(position: Int) {
        /** 9代表清空所有的魅力值**/
        if (position == 9) {
            // Only seats present in data are cleared.
            for (j in data.indices) {
                data[j].mike = 0
                micLayouts[j].setCharm(0)
            }
        } else {
            /**根据麦位来清空魅力**/
            data[position].mike = 0
            micLayouts[position].setCharm(0)
        }

    }

    fun refreshCharm(bean: MsgBean) {
        for(i in data.indices){
            // Map keys are seat indices as strings, so key "1" updates data[1]; the slot is
            // redrawn only when the parsed value differs.
            if (bean.mikeBean!!.mikeMap!!.containsKey(i.toString())) {
                if (data[i].mike != bean.mikeBean!!.mikeMap!![i.toString()]!!.toInt()) {
                    data[i].mike = bean.mikeBean!!.mikeMap!![i.toString()]!!.toInt()
                    val itemLayout: MicItemView = micLayouts[i]
                    itemLayout.setCharm(data[i].mike)
                }
            }
        }
    }

    //刷新Item
    fun updateItem(position: Int, userInfo: UserInfo, isUpdateMike: Boolean?) {
        updateMic(position, userInfo)
        // Charm is set after the bind so the slot shows userInfo.mike.
        micLayouts[position].setCharm(userInfo.mike)

    }

    fun hasEmpty(): Boolean {
        return data.any {
            // A seat counts as empty when its user_id is 0.
            it.user_id == 0
        }
    }

    /**
     * 麦位上坐到底倒计时操作
     */
    private var timerJob: Job? = null

    private fun openMicTimer() {
        timerJob = GlobalScope.launch {
            // The loop runs on GlobalScope once a second and stops only through timerJob in
            // onDetachedFromWindow.
            repeat(Int.MAX_VALUE) {
                data.forEach {
                    // The slot comes from it.type rather than list order, so type must be 0 or 1.
                    if (it.countdown == 0L) {
                        withContext(Dispatchers.Main) {
                            micLayouts[it.type].setCountDown(it.countdown)
                        }
                    } else if (TimeUtils.getTimeSpanByNow(it.countdown * 1000L, 1000) < 0L) {
                        return@forEach
                    } else {
                        withContext(Dispatchers.Main) {
                            // The slot receives milliseconds, e.g. countdown 120 becomes 120000.
                            micLayouts[it.type].setCountDown(it.countdown * 1000)
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * 重新设置倒计时
     */
    fun setCountDown(map: HashMap<String, Long>) {
        if (map.isEmpty()) {
            return
        }
        map.entries.forEach {
            // This only stores values; slots show them on the next timer tick.
            data[it.key.toInt()].countdown = it.value
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
    }

    private fun addGiftEndPoint(position: Int, view: MicItemView?) {
        // post defers the read until the slot has been laid out and has a size.
        view!!.post {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // The end point sits 30 px up-left of the slot centre, e.g. left 100 and width 200
            // give x = 170.
            val x =
                location[0] + view.width / 2 - 30
            val y =
                location[1] + view.height / 2 - 30
            GiftManager.getInstance().showEndPoint(position, x, y)
        }
    }


    fun getMicPosition(userId: Int): Int {
        for (i in data.indices) {
            if (userId == data[i].user_id) {
                // The result is a 1-based seat number, so data[1] gives 2, and -2 means not
                // seated.
                return i + 1
            }
        }
        return -2
    }

    fun updateMic(position: Int, userInfo: UserInfo) {
        // Out-of-range positions are ignored; the new user inherits the seat's existing countdown.
        if (position in 0..data.size-1) {
            userInfo.countdown = data[position].countdown
            if (position == 0){
                // Only seat 0 sets the host id.
                ChatRoomManager.setFirstMicHostId(userInfo.user_id)
            }
            micLayouts[position].bind(userInfo)
            data[position] = userInfo

        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timerJob?.cancel()
    }

    //刷新礼物弹窗出现点
    fun initGiftPoint() {
        // Gift end points use 1-based positions, matching getMicPosition.
        addGiftEndPoint(1, mic_1_layout)
        addGiftEndPoint(2, mic_2_layout)
    }

}
