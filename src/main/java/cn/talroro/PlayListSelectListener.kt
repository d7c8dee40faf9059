package cn.talroro

/**
 * Episode picked in the fullscreen episode dialog: plays it and scrolls the lists to it.
 */
class PlayListSelectListener(private val activity: VideoDetailsActivity) : OnSourceChangedListener {
    override fun onChanged(position: Int) {
        activity.mViewModel.changeSelection(position, true)
    }
}
