/*
 * Keeps its own list of photo paths and shows each as a rounded image with a placeholder.
 * setPhotos swaps the whole list and redraws.
 */
package com.renvania.voice.ui.pyq

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.renvania.base.helper.ImageLoader
import com.renvania.voice.R
import com.renvania.voice.ui.mine.user_homepage.BigImgActivity

/** A grid of photos; a tap opens them full screen at that photo. */
class PicAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val photos = ArrayList<String>()

    fun setPhotos(list: List<String>) {
        // Clears and then copies, so later changes to the caller's list appear only after another
        // setPhotos.
        photos.clear()
        photos.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        ImageLoader.loadRound(context, photos[position], holder.itemView as ImageView, 8f, R.drawable.base_placeholder_photo_big)
        // Passes the tapped index together with the full list, so the viewer opens at that photo.
        holder.itemView.setOnClickListener { context.startActivity(BigImgActivity.newIntent(context, position, "0", photos)) }
    }

    override fun getItemCount() = photos.size
}
