/*
 * Backs a screen for building a film list. It pages a catalogue and search results from the API,
 * tracks which items the user has selected, and submits that selection with a title, intro and
 * tags. Two selection stores exist side by side: selBeans is only read to pre-check items as pages
 * arrive, while selBeanList is what addLists serialises and sends. The paged loaders replace their
 * LiveData on page 1 and append on later pages, so pages must be requested in order starting from
 * 1. lists_id is read by getDetails and sent by addLists, so it must be set before either call.
 */
package cn.melnoto.main.page.main.user.film_list

import android.text.TextUtils
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvovel.base.AppConfig
import com.welvovel.base.BaseApp
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.bean.AddFIlmBean
import com.welvovel.base.bean.AddFilmBeans
import com.welvovel.base.bean.ApiResult
import com.welvovel.base.bean.FilmDetailBean
import com.welvovel.base.ui.BaseViewModel
import com.wc.mycode.JniUtils

class AddFilmViewModel : BaseViewModel() {

    var type = 0
    var listLives: MutableLiveData<MutableList<AddFIlmBean>> = MutableLiveData(mutableListOf())
    var searchlist = MutableLiveData<List<AddFIlmBean>>(mutableListOf())
    var searchresult = MutableLiveData<MutableList<AddFIlmBean>>(mutableListOf())
    var addRecommend = MutableLiveData<ApiResult<Any>>()
    var lists_id = ""
    /**
     * Read only to set isChecked on newly loaded catalogue or search items; addLists never reads
     * it.
     */
    var selBeans= mutableListOf<AddFIlmBean>()
    var selBeanList = MutableLiveData<MutableList<AddFIlmBean>>(mutableListOf())
    var mFilmDetailBean = MutableLiveData<FilmDetailBean>()
    fun addLists(title: String, intro: String, tags: String) {
        val beans = mutableListOf<AddFilmBeans>()
        selBeanList.value?.forEach { b ->
            val i = if (TextUtils.isEmpty(b.intro)) "" else b.intro
            val bean = AddFilmBeans(b.vod_id, i)
            beans.add(bean)
        }
        // Two selected items, for example, become a JSON array of two objects, each holding a
        // vod_id and an intro, sent as the single vodList field.
        val vodList = Gson().toJson(beans)
        launch({
            addRecommend.value = RetrofitClient.apiService().addLists(AppConfig.token, title, intro, tags, vodList, lists_id)
        }, {
            toastStr.value = "提交失败"
        })
    }
    /**
     * 添加选中数据
     */
    fun addSelBeans2(addFIlmBean: AddFIlmBean) {
        val list: MutableList<AddFIlmBean> = listLives.getValue() ?: mutableListOf()
        for (b in list) {
            if (addFIlmBean.vod_id == b.vod_id) {
                b.isChecked = true
                // Reassigning the same list instance is what notifies observers; changing
                // isChecked alone would not. If no vod_id matches, LiveData is left untouched.
                listLives.value = list
                break
            }
        }
    }

    /**
     * 根据对象或 vod_id 删除数据
     */
    fun delSelBeans(addFIlmBean: AddFIlmBean) {
        // First tries removal by equality; if that fails, it removes only the first entry whose
        // vod_id matches.
        if (!selBeans!!.remove(addFIlmBean)) {
            var a = 0
            while (a < selBeans!!.size) {
                if (addFIlmBean.vod_id == selBeans!![a].vod_id) {
                    selBeans!!.removeAt(a)
                    break
                }
                a++
            }
        }
    }
    fun delSelBeans2(addFIlmBean: AddFIlmBean) {
        val list: MutableList<AddFIlmBean> = listLives.getValue() ?: mutableListOf()
        for (b in list) {
            if (addFIlmBean.vod_id == b.vod_id) {
                b.isChecked = false
                listLives.value = list
                break
            }
        }
    }
    fun delselBeanList(addFIlmBean: AddFIlmBean) {
        // Same two-step removal as delSelBeans, but applied in place to the list held by
        // selBeanList.
        if (!selBeanList.value!!.remove(addFIlmBean)) {
            val list = selBeanList.value
            var a = 0
            while (a < list!!.size) {
                if (addFIlmBean.vod_id == list[a].vod_id) {
                    selBeanList.value!!.removeAt(a)
                    break
                }
                a++
            }
        }
    }
    fun getDetails() {
        launch({
            // The submitting flag brackets the request, and both the success and failure paths
            // clear it.
            submitting.value = true
            mFilmDetailBean.value = RetrofitClient.apiService().getListsInfo(lists_id).apiData()
            submitting.value = false
        },{
            submitting.value = false
        })

    }
    fun getFlogList(pg: Int) {
        launch({
            val list = RetrofitClient.apiService().getFlogList(pg).list
            // Each loaded item is compared against every selected item, so the cost grows with
            // page size times selection size.
            if (selBeans!!.isNotEmpty()) {
                for (b in list!!) {
                    for (s in selBeans) {
                        if (b.vod_id == s.vod_id) {
                            b.isChecked = true
                        }
                    }
                }
            }
            // With pg 1 the list replaces the current one; with pg 2 and 20 items, 20 existing
            // rows grow to 40.
            if (pg == 1) {
                listLives.value = list!!.toMutableList()
            } else {
                val newList = listLives.value ?: mutableListOf()
                newList.addAll(list!!)
                listLives.value = newList
            }
        },{

        })

    }

    fun getSearchList(content: String) {
        launch({
            searchlist.value = RetrofitClient.apiService().getSearchList2(content)!!.apiData()
        },{

        })
    }

    fun startSearch(content: String, pg: Int) {
        launch({
            val search = RetrofitClient.apiService().search2(content, pg)
            // 列表数据经 JNI 解密后再解析
            val jsonResult = JniUtils.encryptData(
                BaseApp.instance, Base64.decode(
                    search!!.random,
                    Base64.NO_WRAP
                ), Base64.decode(search!!.list, Base64.NO_WRAP)
            )
            // The decrypted bytes are parsed as a JSON array of AddFIlmBean.
            val list = GsonUtils.fromJson<List<AddFIlmBean>>(
                String(
                    jsonResult
                ), object : TypeToken<List<AddFIlmBean>>() {}.type
            ) as List<AddFIlmBean>
            if (selBeans!!.isNotEmpty()) {
                for (s in list) {
                    for (b in selBeans) {
                        if (s.vod_id == b.vod_id) {
                            s.isChecked = true
                        }
                    }
                }
            }
            if (pg == 1) {
                searchresult.value = list.toMutableList()
            } else {
                val newList = searchresult.value ?: mutableListOf()
                newList.addAll(list)
                searchresult.value = newList
            }
        }, {
            // Only a failed first page clears the results; a failed later page keeps the rows
            // already shown.
            if (pg == 1) {
                searchresult.value = mutableListOf()
            }
        })

    }

}
