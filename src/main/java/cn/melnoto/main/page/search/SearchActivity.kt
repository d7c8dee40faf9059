/*
 * Runs the search screen, which has a pager with a hot-search page and a result page, a text
 * field, and a suggestion list that sits in place of the pager. Typing asks the view model for
 * suggestions. Pressing the keyboard search action, or starting with a query in the extras, saves
 * the query to local history and starts a search. Suggestion and result data come back through
 * observed view-model values, each handled by a SearchInputObserver. initView puts the search type
 * from the extras into the view model. While the isSearch flag, also reachable as searching, is
 * true, typing asks for no suggestions.
 */
package cn.melnoto.main.page.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import cn.melnoto.main.R
import cn.melnoto.main.page.search.adapter.PopupWindowCommonAdapter
import com.welvovel.base.ui.BaseVmActivity
import com.welvovel.base.view.wiget.CommonTabAdapter
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseVmActivity<SearchViewModel>() {
    companion object {
        val SEARCH_TYPE_VIDEO = 1//视频
        val SEARCH_TYPE_NOVEL = 2//小说
        val SEARCH_TYPE_CARTOON = 3//漫画
        /**
         * Extras are read back by key: "type" in initView, which falls back to SEARCH_TYPE_VIDEO,
         * and "sea_data" in initData, where an empty value starts no search.
         */
        fun start(context: Context,type: Int,sea_data: String="") {
            var intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("type",type)
            intent.putExtra("sea_data",sea_data)
            context.startActivity(intent)
        }
    }


    var mList: ArrayList<Fragment>? = null
    var isSearch = false                //是否正在搜索
    // Delegates to isSearch, so reads and writes through searching change the same flag.
    var searching by this::isSearch
    lateinit var mHotFragment: SearchHotFragment
    lateinit var mResultFragment: SearchResultFragment
    override fun getLayoutId(): Int = R.layout.activity_search
    override fun getLightMode(): Boolean = true

    var searchadapther: PopupWindowCommonAdapter?=null
    val searchAdapter get() = searchadapther
    // Passed to the suggestion adapter in initView.
    val newList = ArrayList<String>()

    override fun viewModelClass(): Class<SearchViewModel> {
        return SearchViewModel::class.java
    }


    override fun initData() {
        mViewModel.getLocalSearch()
        mViewModel.getHotSearch() //热门搜索
        // A query passed through start is saved to history and searched at once, as if it had been
        // typed; a null or empty value skips both.
        intent.getStringExtra("sea_data")?.let {
            if(!TextUtils.isEmpty(it)) {
                mViewModel.addLocalSearch(it)
                mViewModel.startSearch(it)
            }
        }
    }


    override fun initView() {

        mViewModel.mSearchType = intent.getIntExtra("type", SEARCH_TYPE_VIDEO)
        mHotFragment = SearchHotFragment()
        mResultFragment = SearchResultFragment()


        mList = arrayListOf(mHotFragment, mResultFragment)
        //初始化ViewPager
        viewpager.adapter = CommonTabAdapter(supportFragmentManager, mList!!, null)
        // The limit equals the page count of 2, so neither fragment is dropped when the user
        // switches pages.
        viewpager.offscreenPageLimit = mList!!.size


        rcy_search.layoutManager = LinearLayoutManager(mContext)
        searchadapther = PopupWindowCommonAdapter(this, newList)
        rcy_search.adapter = searchadapther



        iv_back.setOnClickListener {
            finish()
        }
        tv_cancel.setOnClickListener {
            onBackPressed()
        }
        remove_context.setOnClickListener {
            et_content.text.clear()

            // Clearing the text also fires onTextChanged, which hides the list the same way; here
            // the list is hidden directly as well.
            rcy_search.visibility=View.GONE
            viewpager.visibility=View.VISIBLE
        }

        et_content.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?):
                    Boolean {
                // Only the search action is consumed: it returns true even when the text is empty,
                // and any other action returns false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keyStr = et_content.text.toString()
                    if (keyStr.isNotEmpty()) {
                        mViewModel.addLocalSearch(keyStr)   //添加到本地搜索历史记录
                        mViewModel.startSearch(keyStr)

                        rcy_search.visibility=View.GONE
                        viewpager.visibility=View.VISIBLE
                    }

                    return true
                }
                return false
            }
        })

        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // TextUtils.isEmpty already counts null as empty; emptying the field clears
                // isSearch so that the next typed character asks for suggestions again.
                if (TextUtils.isEmpty(s) || s == null) {
                    isSearch = false
                    rcy_search.visibility=View.GONE
                    viewpager.visibility=View.VISIBLE
                } else {                                      //键盘自动搜索功能
                    // While isSearch is true, edits to the text do not request suggestions.
                    if (!isSearch) {                          // 当前没有在搜索
                        mViewModel.getSearchList(s.toString())
                    }
                }
            }

        })

    }


    override fun observe() {
        super.observe()
        mViewModel.run {
            // Both values go to SearchInputObserver, with code 0 for searchContent and code 1 for
            // searchlist; the code chooses how the observer handles the data.
            searchContent.observe(
                this@SearchActivity,
                SearchInputObserver(this@SearchActivity, 0)
            )
            searchlist.observe(this@SearchActivity, SearchInputObserver(this@SearchActivity, 1))
        }
    }


    /**
     * 根据当前页面，重写返回事件
     */
    override fun onBackPressed() {

        // Page 0 is the hot page. From any other page, back stops the search, returns to page 0
        // and empties the field; emptying the field goes through onTextChanged and hides the
        // suggestion list.
        if (viewpager.currentItem == 0) {
            finish()
        } else {                                                //退回热门搜索页面
            mViewModel.stopSearch(true)
            viewpager.currentItem = 0
            et_content.setText("")
            isSearch = false
        }
    }


}
