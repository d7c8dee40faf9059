package com.welvovel.base.bean

/**
 * A system notice. add_time is in seconds; status 2 means read.
 */
class SystemMessageBean {
    var id: Int = 0
    var title: String = ""
    var content: String = ""
    var add_time: Long = 0
    var status: Int = 0

    /** Selection in the list's edit mode. */
    var isChecked: Boolean = false
}
