/*
 * Pages through photo URLs full screen with a ViewPager. Each page is a plain ImageView loaded by
 * ImageLoader that closes the activity when tapped, and the pager opens on the "position" extra.
 */
package com.renvania.voice.ui.mine.user_homepage

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.ImageLoader
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_big_img.*

/** Photos full screen, swiped through, opening on the given one; a tap closes. */
class BigImgActivity : BaseActivity() {

    companion object {
        /** [userId]: whose photos ("0": none in particular). */
        fun newIntent(context: Context, position: Int, userId: String, photos: ArrayList<String>) =
            Intent(context, BigImgActivity::class.java).putExtra("position", position).putExtra("user_id", userId)
                .putStringArrayListExtra("photos", photos)
    }

    override fun getLayoutId() = R.layout.activity_big_img

    override fun initView() {
        // A missing list gives an adapter with no pages.
        val photos = intent.getStringArrayListExtra("photos").orEmpty()
        photo_vp.adapter = object : PagerAdapter() {
            override fun getCount() = photos.size

            override fun isViewFromObject(view: View, any: Any) = view == any

            // The ImageView is both the page view and the key handed back, which is why
            // isViewFromObject compares the two directly.
            override fun instantiateItem(container: ViewGroup, position: Int) = ImageView(container.context).also {
                ImageLoader.load(this@BigImgActivity, photos[position], it)
                it.setOnClickListener { finish() }
                container.addView(it)
            }

            // Removes the view added in instantiateItem, so pages leaving the pager's range free
            // their views.
            override fun destroyItem(container: ViewGroup, position: Int, any: Any) = container.removeView(any as View)
        }
        // Set after the adapter exists, so the pager can move to that page; a missing extra opens
        // on the first photo.
        photo_vp.currentItem = intent.getIntExtra("position", 0)
    }
}
