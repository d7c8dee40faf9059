package cn.melnoto.main.page.search

/** Hot search list of the novel and comic search, as HotSearchObserver casts it. */
class HotSearchBean {
    /** One hot keyword row. */
    class HotDataBean
}
