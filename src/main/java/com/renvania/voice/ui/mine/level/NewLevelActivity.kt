/*
 * Shows one level screen of two kinds, chosen by the "type" extra. The header takes the signed-in
 * user's level from AppSettings, and the tier table is loaded from the server into LevelAdapter.
 */
package com.renvania.voice.ui.mine.level

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvania.base.bean.LevelBean
import com.renvania.base.core.BaseActivity
import com.renvania.base.helper.AppSettings
import com.renvania.base.helper.ToastHelper
import com.renvania.base.net.Callback
import com.renvania.base.net.NetService
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_new_level.*

/** The signed-in user's charm (type 1) or wealth (type 2) level and the table of level tiers. */
class NewLevelActivity : BaseActivity() {

    companion object {
        fun start(context: Context, type: Int) = context.startActivity(Intent(context, NewLevelActivity::class.java).putExtra("type", type))
    }

    override fun getLayoutId() = R.layout.activity_new_level

    override fun initView() {
        // Any value other than 2, a missing extra included, gives the charm screen.
        val type = intent.getIntExtra("type", 1)
        val user = AppSettings.getUserInfo()
        if (type == 2) {
            title_tv.text = "财富等级"
            // With no stored user, or no wealth level on it, grade 0 is shown.
            level_iv.setWealthLevel(user?.wealth_level?.grade ?: 0)
        } else {
            title_tv.text = "魅力等级"
            level_iv.setCharmLevel(user?.charm_level?.grade ?: 0)
        }
        // The flag is true only for the wealth screen, matching the header branch above.
        val adapter = LevelAdapter(this, type == 2)
        level_rv.layoutManager = LinearLayoutManager(this)
        level_rv.adapter = adapter
        NetService.getInstance(this).getLevelList(type, object : Callback<List<LevelBean>> {
            // The whole tier list replaces what the adapter holds.
            override fun onSuccess(code: Int, bean: List<LevelBean>, extra: Int) = adapter.setLevels(bean)

            override fun onError(msg: String, throwable: Throwable, code: Int) = ToastHelper.show(this@NewLevelActivity, msg)

            override fun isAlive() = isActivityAlive()
        })
    }
}
