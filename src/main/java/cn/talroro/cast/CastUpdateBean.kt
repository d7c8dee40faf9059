package cn.talroro.cast

/**
 * Progress reported by the TV while casting: video length and current position, in seconds.
 */
class CastUpdateBean(var vLengths: Int = 0, var date: Int = 0)
