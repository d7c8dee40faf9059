package com.welvovel.base.store

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.welvovel.base.BaseApp
import com.welvovel.base.util.getSpValue
import com.welvovel.base.util.putSpValue

/** Search words per key, newest first, without repeats. */
object SearchHistoryStore {
    fun getSearchHistory(key: String): List<String> {
        val json = getSpValue(BaseApp.instance, key, "")
        if (json.isEmpty()) return ArrayList()
        return Gson().fromJson(json, object : TypeToken<List<String>>() {}.type)
    }

    fun saveSearchHistory(word: String, key: String) {
        val list = getSearchHistory(key).toMutableList()
        list.remove(word)
        list.add(0, word)
        putSpValue(BaseApp.instance, key, Gson().toJson(list))
    }

    fun clear(key: String) {
        putSpValue(BaseApp.instance, key, "")
    }
}
