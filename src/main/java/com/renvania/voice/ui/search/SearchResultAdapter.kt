/*
 * Binds search results as a multi-type list: section headers, user rows and room rows. Each
 * SearchItemBean's item type picks both the layout and the branch in convert. The keyword stored
 * through setKeyWord is read each time a user or room row is bound, and the matching text is
 * highlighted. Tapping a user row opens the user home page, and tapping a room row tries to join
 * that chat room.
 */
package com.renvania.voice.ui.search

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvania.base.bean.SearchItemBean
import com.renvania.base.core.JoinChatCallBack
import com.renvania.base.helper.ImageLoader
import com.renvania.base.helper.TextTruncator
import com.renvania.base.helper.ToastHelper
import com.renvania.base.widget.AllRoomLableView
import com.renvania.base.widget.SexAndAgeView
import com.renvania.room.ChatRoomManager
import com.renvania.voice.R

class SearchResultAdapter(data: List<SearchItemBean>) : BaseMultiItemQuickAdapter<SearchItemBean, BaseViewHolder>(data) {

    /**
     * Read on every bind, so changing it affects only rows bound afterwards, unless the list is
     * refreshed.
     */
    private var keyWord = ""

    init {

        //多布局样式绑定
        addItemType(1, R.layout.item_search_result_tip)
        // Types 1 and 2 share one header layout and differ only in the title text set in convert.
        addItemType(2, R.layout.item_search_result_tip)
        addItemType(3, R.layout.item_search_result_user)
        addItemType(4, R.layout.item_search_result_room)

    }

    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    override fun convert(helper: BaseViewHolder, item: SearchItemBean) {
        when (helper.itemViewType) {

            1 -> {

                helper.itemView.findViewById<TextView>(R.id.tip_tv).text = "用户"
                // Registering the child click lets the adapter's child-click listener receive taps
                // on the more button. Visibility comes from item.isShowMore.
                helper.addOnClickListener(R.id.more_btn)
                helper.setGone(R.id.more_btn, item.isShowMore)
            }

            2 -> {

                helper.itemView.findViewById<TextView>(R.id.tip_tv).text = "房间"
                helper.addOnClickListener(R.id.more_btn)
                helper.setGone(R.id.more_btn, item.isShowMore)
            }

            3 -> {

                ImageLoader.loadFace(helper.itemView.context, item.icon, helper.itemView.findViewById(R.id.face_iv))
                helper.itemView.findViewById<TextView>(R.id.nick_tv).text = TextTruncator.highlight(item.name, keyWord)
                // A nonzero good_number takes the place of the user id. For example, good_number 0
                // with user_id 123 gives "ID:123", and good_number 8888 gives "ID:8888".
                helper.itemView.findViewById<TextView>(R.id.user_id_tv).text = TextTruncator.highlight("ID:${if (item.good_number == 0) item.user_id else item.good_number}", keyWord)
                helper.itemView.findViewById<SexAndAgeView>(R.id.sex_iv).setSexAndAge(item.gender == 1, item.age)
                ImageLoader.loadImage(helper.itemView.context, item.noble_icon, helper.itemView.findViewById(R.id.medal_iv))

                // The listener is set again on every bind, so a recycled view always captures the
                // item it currently shows.
                helper.itemView.setOnClickListener {
                    ARouter.getInstance().build("/app/userhomepage")
                            .withString("user_id", item.user_id.toString())
                            .navigation()
                }

            }
            4 -> {

                ImageLoader.loadFace(helper.itemView.context, item.icon, helper.itemView.findViewById(R.id.face_iv))
                helper.itemView.findViewById<AllRoomLableView>(R.id.tv_label).setLevel(item.label)
                helper.itemView.findViewById<TextView>(R.id.nick_tv).text = TextTruncator.highlight(item.name, keyWord)
                // Same rule as user rows, but the fallback is the room's id.
                helper.itemView.findViewById<TextView>(R.id.room_id_tv).text = TextTruncator.highlight("ID:${if (item.good_number == 0) item.id else item.good_number}", keyWord)
                helper.itemView.setOnClickListener {

                    // The room id goes out as a string. On failure, the returned message is shown
                    // as a toast.
                    ChatRoomManager.joinChat(helper.itemView.context, item.id.toString(), object : JoinChatCallBack {
                        override fun onSuccess() {

                        }

                        override fun onFail(msg: String) {
                            ToastHelper.show(helper.itemView.context, msg)
                        }

                    })
                }

            }
        }
    }

}
