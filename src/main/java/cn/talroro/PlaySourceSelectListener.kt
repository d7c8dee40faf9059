package cn.talroro

/**
 * Source picked in the fullscreen source dialog: the same episode is parsed from that source.
 */
class PlaySourceSelectListener(private val activity: VideoDetailsActivity) : OnSourceChangedListener {
    override fun onChanged(position: Int) {
        activity.mViewModel.changePlaySource(position)
    }
}
