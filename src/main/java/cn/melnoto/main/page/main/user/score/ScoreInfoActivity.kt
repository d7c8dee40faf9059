/*
 * Shows a coin-detail screen with two tabs, income and expense, each backed by a ScoreInfoFragment
 * created with type 1 or 2. initView sets the header, builds the titles and fragments in matching
 * order, gives them to a CommonTabAdapter on the ViewPager and links the TabLayout to it. A tab
 * listener restyles titles through a TextView set as each tab's custom view: bold 18sp in the main
 * color when selected, normal 16sp in the normal-tab color otherwise.
 */
package cn.melnoto.main.page.main.user.score

import android.graphics.Typeface
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.melnoto.main.R
import com.google.android.material.tabs.TabLayout
import com.welvovel.base.ui.BaseViewModel
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.view.wiget.CommonTabAdapter

/**
 * All parameters have defaults, so Kotlin emits the no-argument constructor Android uses to create
 * the activity, and these defaults are the values that apply.
 */
class ScoreInfoActivity(
    private val layoutId: Int = R.layout.activity_score_info,
    private val lightMode: Boolean = true,
) :BaseVmActivity<BaseViewModel>() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun viewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun getLightMode() = lightMode

    override fun initData() {

    }

    override fun initView() {
        setHeadTitle("金币明细")
        setBackIsWhite(false)
        setHeadTitleColor(R.color.text_color)

        // Titles and fragments pair by index: position 0 is 收入 with type 1, and position 1 is 支出
        // with type 2, so both lists must change together.
        val titles= ArrayList<String>().apply {
            add("收入")
            add("支出")
        }

        val fragments= ArrayList<ScoreInfoFragment>().apply {
            add(ScoreInfoFragment.newInstance(1))
            add(ScoreInfoFragment.newInstance(2))
        }
        var adapter=CommonTabAdapter(supportFragmentManager,fragments,titles.toTypedArray<CharSequence>())
        findViewById<ViewPager>(R.id.viewpager).adapter = adapter
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so it must run
        // after the adapter is set.
        findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
        findViewById<TabLayout>(R.id.tablayout).addOnTabSelectedListener(onTabSelectedListener)
    }

    val onTabSelectedListener: TabLayout.OnTabSelectedListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab has no custom view the first time it is styled, so one is built from the
                // tab's text; later calls restyle that same TextView in place.
                if (tab.customView == null) {
                    val textView = TextView(mContext)
                    textView.textSize = 18f
                    textView.setTextColor(resources.getColor(R.color.main))
                    textView.text = tab.text
                    textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tab.customView = textView
                } else {
                    (tab.customView as TextView?)?.textSize = 18f
                    (tab.customView as TextView?)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    (tab.customView as TextView?)?.setTextColor(resources.getColor(R.color.main))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    val textView = TextView(mContext)
                    textView.textSize = 16f
                    textView.setTextColor(resources.getColor(R.color.colorTabNormalIndictor))
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    textView.text = tab.text
                    tab.customView = textView
                } else {
                    (tab.customView as TextView?)?.setTextSize(16f)
                    (tab.customView as TextView?)?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    (tab.customView as TextView?)?.setTextColor(resources.getColor(R.color.colorTabNormalIndictor))
                }
            }
        }
}
