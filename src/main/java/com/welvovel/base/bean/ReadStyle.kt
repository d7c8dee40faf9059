package com.welvovel.base.bean

/**
 * Background/text colour scheme of the novel reader (stored by name in [Setting]).
 */
enum class ReadStyle {
    common, leather, protectedEye, breen, blueDeep
}
