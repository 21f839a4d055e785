/*
 * Shows online users straight from the list it was given, so each bind sees that list's current
 * size and order. Every bind sets the name and avatar, and attaches a click that passes the tapped
 * view and that row's UserInfo to the listener.
 */
package com.renvania.room.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.bean.UserInfo
import com.renvania.base.helper.ImageLoader
import com.renvania.room.R
import com.renvania.room.ui.callback.RoomEventListener

/** The room's online users: avatar and name; a tap hands the user on. */
class UserListAdapter(private val list: List<UserInfo>, private val listener: RoomEventListener, private val context: Context) :
    RecyclerView.Adapter<UserListAdapter.Holder>() {

    /**
     * The two views are looked up once per holder and reused by every bind.
     */
    class Holder(v: View) : RecyclerView.ViewHolder(v) {
        val face: ImageView = v.findViewById(R.id.user_face_iv)
        val name: TextView = v.findViewById(R.id.user_name_tv)
    }

    override fun getItemCount() = list.size

    /**
     * Inflates with the adapter's own context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.room_item_room_user, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = list[position]
        holder.name.text = user.nickname
        ImageLoader.loadAvatar(context, user.face, holder.face)
        // The listener captures this bind's user, so a recycled row reports its latest user.
        holder.itemView.setOnClickListener { listener.onUserItemClick(it, user) }
    }
}
