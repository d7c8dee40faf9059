package cn.melnoto.main.page.search

/** Search results, as SearchStateObserver casts them (only their count is read). */
class SearchAllBean {
    /** One result row. */
    class BookBean
}
