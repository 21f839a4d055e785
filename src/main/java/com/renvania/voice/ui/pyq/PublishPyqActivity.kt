/*
 * Collects text and photo paths, then posts both in one request and closes on success. Each pick
 * may add only as many photos as remain under nine. The picked paths go onto the list the grid
 * shows, and the add button hides once nine are chosen.
 */
package com.renvania.voice.ui.pyq

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.renvania.base.ImagePickerDelegate
import com.renvania.base.bean.BaseBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import com.ypx.imagepicker.ImagePicker
import kotlinx.android.synthetic.main.activity_publish_pyq.*

/** Writes a friend-circle post: text and up to 9 photos picked from the device. */
class PublishPyqActivity : BaseActivity() {

    companion object {
        private const val MAX_PHOTOS = 9

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, PublishPyqActivity::class.java))
        }
    }

    private val photos = ArrayList<String>()
    private val picAdapter by lazy { PicAdapter(this) }

    override fun getLayoutId() = R.layout.activity_publish_pyq

    override fun initView() {
        rv_photos.layoutManager = GridLayoutManager(this, 3)
        rv_photos.adapter = picAdapter
        tv_add_pic.setOnClickListener {
            // For example, with 4 photos already chosen, the picker allows 5 more.
            ImagePicker.withMulti(ImagePickerDelegate()).setMaxCount(MAX_PHOTOS - photos.size).pick(this) { items ->
                photos.addAll(items.map { it.path })
                picAdapter.setPhotos(photos)
                // Hidden at 9, so no pick can start with a limit of zero.
                tv_add_pic.visibility = if (photos.size < MAX_PHOTOS) View.VISIBLE else View.GONE
            }
        }
        tv_publish.setOnClickListener {
            // Paths are sent as one comma-joined string, such as "a.jpg,b.jpg".
            NetService.getInstance(this).publishFriendsCircle(et_desc.text.toString(), photos.joinToString(","), object : Callback<BaseBean> {
                override fun onSuccess(code: Int, bean: BaseBean, extra: Int) {
                    ToastHelper.show(this@PublishPyqActivity, "发布成功")
                    finish()
                }

                override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(this@PublishPyqActivity, msg)

                override fun isAlive() = isActivityAlive()
            })
        }
    }
}
