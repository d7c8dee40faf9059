/*
 * Fragment bound to PlayerViewModel that passes every change of mVodBean to a PlayerObserver and
 * sends taps on the close icon to a DialogClickListener.
 */
package cn.talroro

import com.welvovel.base.ui.BaseVmFragment

class SummaryFragment:BaseVmFragment<PlayerViewModel>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_summary

    override fun isActivityMode(): Boolean = true

    private val vodDetailRefreshObserver = PlayerObserver(this, 1)

    /**
     * Each call builds a new listener and passes it the fragment's root view.
     */
    private fun dismiss() = DialogClickListener(this, 2).onClick(view)

    override fun initView() {
        requireView().findViewById<android.widget.ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

    override fun observe() {
        mViewModel.mVodBean.observe(this, vodDetailRefreshObserver)
    }

    override fun viewModelClass(): Class<PlayerViewModel> = PlayerViewModel::class.java
}
