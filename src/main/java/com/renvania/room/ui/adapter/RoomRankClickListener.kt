/*
 * Click handler that opens the "/app/userhomepage" route via ARouter with the RankBean's user_id
 * passed as a string extra.
 */
package com.renvania.room.ui.adapter

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.renvania.base.bean.RankBean

internal class RoomRankClickListener(private val item: RankBean):View.OnClickListener{
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/app/userhomepage").withString("user_id",item.user_id.toString()).navigation()
    }

}
