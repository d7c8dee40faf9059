/*
 * Shows a user's profile page for the user id carried in the launch intent, with a collapsing
 * header, two tabbed pages and follow or edit buttons. start sends callers to the login screen
 * when no one is logged in. initView stores the id in the view model first, because the ViewPager2
 * pages and the sign dialog read it from there. It then wires the app bar, tabs, pager and click
 * handlers. onResume fetches the profile on every resume, and the observers in observe redraw the
 * follow and edit buttons from each new loginDataBean value. onTabSelectedListener restyles tabs
 * as they gain or lose selection.
 */
package cn.melnoto.main.page.main.user.user_home

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.melnoto.main.R
import cn.melnoto.main.page.login.LoginActivity
import cn.melnoto.main.page.main.user.UserFilmFragment
import cn.talroro.cast.TaggedChangeObserver

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.welvovel.base.AppConfig
import com.welvovel.base.ui.BaseVmActivity

import kotlin.math.abs

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * that Android uses to create the activity. In that case the defaults are the values used.
 */
class UserHomeActivity(
        @LayoutRes private val layoutId: Int = R.layout.activity_user_home,
        private val lightMode: Boolean = true) : BaseVmActivity<UserHomeViewModel>() {

    companion object {
        /**
         * The login check runs before any intent is built. When it fails, user_id is dropped and
         * only the login screen opens.
         */
        fun start(context: Context,user_id:Int) {
            if (!AppConfig.isLogin()) {
                LoginActivity.start(context)
            } else {
                val intent = Intent(context, UserHomeActivity::class.java)
                intent.putExtra("user_id",user_id)
                context.startActivity(intent)
            }
        }
    }

    override fun getLightMode(): Boolean {
        return lightMode
    }


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun viewModelClass(): Class<UserHomeViewModel> {
        return UserHomeViewModel::class.java
    }

    override fun initData() {
    }


    override fun initView() {
        // A missing extra yields 0, which is then passed on to both pages and to the profile
        // requests.
        mViewModel.user_id = intent.getIntExtra("user_id", 0)
        // The compact header ll_user_info3 is visible only when the bar is fully collapsed. With
        // totalScrollRange 300, an offset of -300 shows it and -299 hides it. The percentage is
        // used only in the log line, and it becomes NaN when the range is 0.
        AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val percentage = abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange.toFloat()
            Log.e("verticalOffset","${verticalOffset.toString()}==percentage==$percentage")
            if(abs(verticalOffset) == appBarLayout.totalScrollRange){
                findViewById<LinearLayout>(R.id.ll_user_info3).visibility = View.VISIBLE
            }
            else{
                findViewById<LinearLayout>(R.id.ll_user_info3).visibility = View.GONE
            }
        }.apply {
            findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(
                    this
            )
        }
        // The listener is registered before the mediator below attaches, so it is already in place
        // when the mediator creates and selects the tabs.
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(onTabSelectedListener)
        val titles = arrayOf("动态", "片单")
        // Page count comes from titles.size, so titles and pages must stay in step. Position 0 is
        // the comment list, and every other position gets UserFilmFragment, so a third title would
        // show another film page.
        findViewById<ViewPager2>(R.id.view_pager2).adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return if(position==0){
                    MyCommentFragment.newInstance(mViewModel.user_id)
                } else{
                    UserFilmFragment.newInstance(mViewModel.user_id)
                }
            }

            override fun getItemCount(): Int {
                return titles.size
            }
        }
        // attach links tab and page positions, labelling tab i with titles[i].
        TabLayoutMediator(
                findViewById<TabLayout>(R.id.tab_layout),
                findViewById<ViewPager2>(R.id.view_pager2)
        ) { tab, position -> tab.text = titles[position] }.attach()

        findViewById<LinearLayout>(R.id.ll_zan).setOnClickListener(UserHomeClickListener(this, 0))

        findViewById<LinearLayout>(R.id.ll_fenshi).setOnClickListener(UserHomeClickListener(this, 1))

        findViewById<LinearLayout>(R.id.ll_guanzhu).setOnClickListener(UserHomeClickListener(this, 2))
        findViewById<TextView>(R.id.tv_user_sign).setOnClickListener{//点击编辑个性签名等

            // When no profile has loaded yet, the null-safe chain yields the text "null" as the
            // initial signature. The submitted text goes to editSign.
            EditSignDialogFragment.newInstance(mViewModel.loginDataBean.value?.signature.toString()).setOnSubmitClick {
                mViewModel.editSign(it)
            }.show(this.supportFragmentManager,"edit_sign")
        }
        findViewById<TextView>(R.id.edit_info).setOnClickListener{
            // The edit, follow and unfollow buttons reuse UserHomeClickListener with their own
            // integer cases (3, 5, 6), while the counters above use cases 0 to 2.
            UserHomeClickListener(this, 3).onClick(it)
        }
        findViewById<TextView>(R.id.add_gz).setOnClickListener{
            //添加关注

            UserHomeClickListener(this, 5).onClick(it)
        }
        findViewById<TextView>(R.id.del_gz).setOnClickListener{
            //取消该关注
            UserHomeClickListener(this, 6).onClick(it)
        }
    }

    override fun observe() {
        super.observe()
        // Two observers are attached to the same LiveData, so each profile update reaches both of
        // them.
        mViewModel.loginDataBean.observe(this, TaggedChangeObserver(this, 22))
        mViewModel.loginDataBean.observe(this, Observer {
            //显示用户的状态
            when(it.if_follow){
                0,1->{
                    findViewById<TextView>(R.id.edit_info).visibility = View.GONE
                    findViewById<TextView>(R.id.add_gz).visibility = View.GONE
                    findViewById<TextView>(R.id.del_gz).visibility = View.VISIBLE
                }
                2->{
                    findViewById<TextView>(R.id.edit_info).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.add_gz).visibility = View.GONE
                    findViewById<TextView>(R.id.del_gz).visibility = View.GONE
                }
                3->{
                    findViewById<TextView>(R.id.edit_info).visibility = View.GONE
                    findViewById<TextView>(R.id.add_gz).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.del_gz).visibility = View.GONE
                }
                else->{
                    findViewById<TextView>(R.id.edit_info).visibility = View.GONE
                    findViewById<TextView>(R.id.add_gz).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.del_gz).visibility = View.GONE
                }
            }
        })
    }

    override fun onActionClick() {
        super.onActionClick()

    }


    override fun onResume() {
        super.onResume()

        // The profile is fetched again on every resume, so changes made on other screens appear
        // when the user returns and the observers above run again.
        mViewModel.getUserProfile()
    }

    /**
     * A tab's TextView custom view is created lazily by whichever callback reaches it first and is
     * restyled after that. Selected tabs are 18sp, bold and in the main colour, while unselected
     * tabs are 16sp, normal weight and in colorTabNormalIndictor.
     */
    val onTabSelectedListener = object : TabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        override fun onTabSelected(tab: TabLayout.Tab) {

            if (tab.customView == null) {
                val customView1 = TextView(this@UserHomeActivity)
                customView1.textSize = 18F
                customView1.setTextColor(this@UserHomeActivity.getResources().getColor(R.color.main))
                customView1.text = tab.text
                customView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab.customView = customView1
            } else {
                val customView = tab.customView as TextView?
                customView?.textSize = 18F
                customView?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                customView?.setTextColor(this@UserHomeActivity.getResources().getColor(R.color.main))
            }
        }

        // This mirrors onTabSelected with the unselected style, so a tab that has never been
        // selected still gets a custom view the first time it loses selection.
        override fun onTabUnselected(tab: TabLayout.Tab) {

            if (tab.customView == null) {
                val customView1 = TextView(this@UserHomeActivity)
                customView1.textSize = 16F
                customView1.setTextColor(
                        this@UserHomeActivity.getResources()
                                .getColor(R.color.colorTabNormalIndictor)
                )
                customView1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                customView1.text = tab.text
                tab.customView = customView1
            } else {
                val customView = tab.customView as TextView?
                customView?.textSize = 16F
                customView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                customView?.setTextColor(
                        this@UserHomeActivity.getResources()
                                .getColor(R.color.colorTabNormalIndictor)
                )
            }
        }

    }
}
