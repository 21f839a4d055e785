/*
 * Shows a two-page ranking screen: a ViewPager holds two RedPeopleRankFragment pages linked to a
 * tab layout, and the root background gradient changes with the page. ARouter.inject sets type
 * from the launch intent before the pager is built, and type then picks the starting page. The
 * page-change listener repaints the gradient on each selection. The first-page colours are set
 * both here in initView and whenever page 0 is selected again.
 */
package com.renvania.voice.ui.mine.people_rank

import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.noober.background.drawable.DrawableCreator
import com.renvania.base.core.BaseActivity
import com.renvania.voice.R
import kotlinx.android.synthetic.main.activity_red_people_rank.*

@Route(path = "/mine/redPeopleRank")
class RedPeopleRankActivity : BaseActivity() {
    companion object {
        const val TYPE_CHARM = 0
        const val TYPE_WEALTH = 1
    }

    // Index of the page to open first, set from the "type" extra; 0 and 1 match the two pages.
    @Autowired
    @JvmField
    var type=TYPE_CHARM

    override fun initView() {
        setDarkTextStyle(false, false)

        // Must run before setCurrentItem(type) below, or the intent's value would not reach the
        // pager.
        ARouter.getInstance().inject(this)

        //ui

        root_ll.setBackgroundDrawable(DrawableCreator.Builder()
                .setGradientColor(Color.parseColor("#FBBCBC"), Color.parseColor("#FEA3A4"))
                .setGradientAngle(45)
                .build())


        // Page arguments are 1 and 2, while type uses 0 and 1 as page indexes.
        val tabs= listOf(
                RedPeopleRankFragment.newInstance(1) ,
                RedPeopleRankFragment.newInstance(2)
        )

        //绑定 TabLayout And ViewPager 联动

        tab_layout.bindTabs(content_vp,arrayOf("红人馆","富豪馆"),"#222222","#222222")


        content_vp.adapter=object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
            override fun getItem(position: Int): Fragment {
                return tabs[position]
            }

            override fun getCount(): Int {
                return tabs.size
            }

        }

        content_vp.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
            override fun onPageSelected(position: Int) {

                if(position==0){
                    root_ll.setBackgroundDrawable(DrawableCreator.Builder()
                            .setGradientColor(Color.parseColor("#FBBCBC"), Color.parseColor("#FEA3A4"))
                            .setGradientAngle(270)
                            .build())

                }else{
                    root_ll.setBackgroundDrawable(DrawableCreator.Builder()
                            .setGradientColor(Color.parseColor("#FFB770"), Color.parseColor("#FDA47A"))
                            .setGradientAngle(270)
                            .build())
                }
            }
        })
        // Called after the listener is attached, so a start on page 1 also gets that page's
        // gradient through onPageSelected.
        content_vp.setCurrentItem(type)



    }

    override fun getLayoutId(): Int {
        return R.layout.activity_red_people_rank
    }
}
