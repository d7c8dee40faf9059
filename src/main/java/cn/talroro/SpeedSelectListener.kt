package cn.talroro

/**
 * Speed row picked while a speed is already chosen (rows 0..4 are 3.0X..1.0X).
 */
class SpeedSelectListener(private val activity: VideoDetailsActivity) : OnSourceChangedListener {
    override fun onChanged(position: Int) {
        activity.mViewModel.changeSpeed(position)
    }
}
