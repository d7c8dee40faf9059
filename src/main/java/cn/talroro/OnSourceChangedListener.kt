package cn.talroro

/**
 * Choice made in a list dialog (episode, source or speed row). A speed row goes to onSpeedChange,
 * which hands it on to onChanged unless the listener needs it apart.
 */
interface OnSourceChangedListener {
    fun onChanged(position: Int)

    fun onSpeedChange(position: Int) {
        onChanged(position)
    }
}
