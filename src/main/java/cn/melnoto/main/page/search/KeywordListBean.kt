package cn.melnoto.main.page.search

/** A local search-history keyword row, as HotSearchObserver casts the history list. */
class KeywordListBean
