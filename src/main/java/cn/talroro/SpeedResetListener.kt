package cn.talroro

/**
 * Speed row picked when no speed was chosen yet for this video (the dialog opened at 1.0X).
 */
class SpeedResetListener(private val activity: VideoDetailsActivity) : OnSourceChangedListener {
    override fun onChanged(position: Int) {
        activity.mViewModel.changeSpeed(position)
    }
}
