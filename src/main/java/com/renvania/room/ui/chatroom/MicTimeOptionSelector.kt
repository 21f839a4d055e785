/*
 * Converts a picked mic-time label into seconds and sends it to ChatRoomManager as a JSON map
 * keyed by the mic index as a string.
 */
package com.renvania.room.ui.chatroom

import android.view.View
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.GsonUtils
import com.renvania.room.ChatRoomManager

/**
 * select麦位时间的选择器
 */
class MicTimeOptionSelector(
    private val micIndex: Int,
    private val options: List<String>
) : OnOptionsSelectListener {
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        val timeMap = HashMap<String, Int>()
        // the first two options are in seconds, the rest in minutes
        if (options1 < 2) {
            // One trailing character is dropped, so "15秒" becomes 15 seconds.
            timeMap[micIndex.toString()] = options[options1].subSequence(
                0,
                options[options1].length - 1
            ).toString().toInt()
        } else {
            // Two trailing characters are dropped and the number is multiplied by 60, so "10分钟"
            // becomes 600 seconds.
            timeMap[micIndex.toString()] = options[options1].subSequence(
                0,
                options[options1].length - 2
            ).toString().toInt() * 60

        }
        val time = GsonUtils.toJson(timeMap)
        ChatRoomManager.setWheatDownTime(time)
    }
}
