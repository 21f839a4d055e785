/*
 * Binds each PersonRoomItemBean into an item_room_person row: titles, host avatar and nickname,
 * room icon, a wave animation, up to three member faces, and a tap that joins the room.
 * BaseQuickAdapter calls convert per bound row, which delegates to bindPersonRoom. bindPersonRoom
 * derives one index from adapterPosition % 4. That index picks the avatar ring colour, the host
 * label fill and the background image level, so rows cycle through four matching styles.
 * showPlayerThree maps face_list onto the three face slots of YPPersonalInRoomThreeView.
 */
package com.renvania.voice.ui.main.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.opensource.svgaplayer.SVGAImageView
import com.renvania.base.bean.PersonRoomItemBean
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.TextTruncator
import com.renvania.base.helper.ToastHelper
import com.renvania.base.widget.DCBTextView
import com.renvania.base.widget.YPPersonalInRoomThreeView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R

/**
 * 个人房间适配器.
 */
class PersonRoomAdapter : BaseQuickAdapter<PersonRoomItemBean, BaseViewHolder>(
    R.layout.item_room_person) {

    // 颜色
    private val colors = listOf(
        "#A892FF",
        "#FFA091",
        "#FF89A7",
        "#808DFF",
    )

    override fun convert(helper: BaseViewHolder, bean: PersonRoomItemBean) {
        bindPersonRoom(helper, bean)
    }

    /**
     * 绑定个人房型
     */
    protected fun bindPersonRoom(helper: BaseViewHolder, bean: PersonRoomItemBean) {
        // The title is built as label in brackets, then the name. For example, label "Music" and
        // name "Chill" give "[Music] Chill".
        helper.itemView.findViewById<TextView>(R.id.name_tv).text = "[" + bean.label + "] " + bean.name
        helper.itemView.findViewById<DCBTextView>(R.id.online_num).text = bean.contribute
        // The same SVGA asset name is loaded into every row, whatever the bean holds.
        ImageLoader.loadSvga(helper.itemView.context, helper.itemView.findViewById<SVGAImageView>(R.id.iv_room_gif),
                "blue_voice_wave_big.svga")
        // The room icon is loaded with a corner value of 10f passed to loadRounded.
        ImageLoader.loadRounded(helper.itemView.context, bean.icon,
                helper.itemView.findViewById(R.id.face_iv), 10f)

        ImageLoader.loadImage(helper.itemView.context,bean.face,helper.itemView.findViewById(R.id.host_face_iv))

        // The host avatar gets a rounded 1dp outline. Its colour comes from colors[adapterPosition
        // % 4]; for example, position 6 gives index 2, "#FF89A7".
        helper.itemView.findViewById<ImageView>(R.id.host_face_iv).background =
            DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(20f).toFloat())
                .setStrokeWidth(SizeUtils.dp2px(1f).toFloat())
                .setStrokeColor(Color.parseColor(colors[helper.adapterPosition % 4]))
                .build()

        // The host label is filled solid with the same indexed colour, so it matches the avatar
        // outline of this row.
        helper.itemView.findViewById<TextView>(R.id.host_label_tv).background =
            DrawableCreator.Builder()
                .setCornersRadius(SizeUtils.dp2px(20f).toFloat())
                .setSolidColor(Color.parseColor(colors[helper.adapterPosition % 4]))
                .build()

        // The nickname passes through TextTruncator with a limit argument of 5 before display.
        helper.itemView.findViewById<TextView>(R.id.host_nick_tv).text = TextTruncator.truncate(bean.nickname,5)
        // The listener is reset on each bind and captures this bind's bean, so a recycled row
        // joins the room it now shows.
        helper.itemView.setOnClickListener {
            // room_id is converted to a String for joinChat.
            ChatRoomManager.joinChat(helper.itemView.context, bean.room_id.toString(),object :JoinChatCallBack{
                override fun onSuccess() {
                }

                // A failed join shows the returned message as a toast.
                override fun onFail(msg: String) {
                    ToastHelper.showToast(helper.itemView.context,msg)
                }
            })
        }

        // The drawable level of bg_iv follows the same 0 to 3 cycle as the colours, keeping the
        // background in step with the outline and label.
        helper.itemView.findViewById<ImageView>(R.id.bg_iv).setImageLevel(helper.adapterPosition % 4)

        showPlayerThree(bean.face_list,helper.itemView.findViewById(R.id.users_fl))
    }


    /**
     * Fills the three face slots from the first three URLs in list; slots without a URL receive an
     * empty string. A list of five uses only entries 0 to 2, and a list of one leaves the second
     * and third slots empty.
     */
    private fun showPlayerThree(list: List<String>,viewThree: YPPersonalInRoomThreeView) {

        if (list.isEmpty()) {
            viewThree.setFirstFace("")
            viewThree.setSecondFace("")
            viewThree.setThirdFace("")
        } else if (list.size == 1) {
            viewThree.setFirstFace(list[0])
            viewThree.setSecondFace("")
            viewThree.setThirdFace("")
        } else if (list.size == 2) {
            viewThree.setFirstFace(list[0])
            viewThree.setSecondFace(list[1])
            viewThree.setThirdFace("")
        } else if (list.size >= 3) {
            viewThree.setFirstFace(list[0])
            viewThree.setSecondFace(list[1])
            viewThree.setThirdFace(list[2])
        }

    }


}
