package cn.talroro.pip

/**
 * Where the floating player was: video, episode name and index, source, position and percentage.
 */
class PipMsgBean {
    var voidid: String = ""
    var vodSelectedWorks: String = ""
    var playSource: String? = ""
    var percentage: String = ""
    var urlIndex: Int = 0
    var curPregress: Long = 0
    var playSourceIndex: Int = 0
}
