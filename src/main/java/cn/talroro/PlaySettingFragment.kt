package cn.talroro

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.welvovel.base.ui.BaseVmFragment

/**
 * Play settings: seconds skipped at the start (片头) and end (片尾) of each episode, kept in SP
 * under "mVideoHead" / "mVideoEnd" (read back by VideoDetailsActivity).
 */
class PlaySettingFragment : BaseVmFragment<PlayerViewModel>() {

    override fun getLayoutId(): Int = R.layout.fragment_play_setting

    override fun viewModelClass(): Class<PlayerViewModel> = PlayerViewModel::class.java

    override fun isActivityMode(): Boolean = true

    override fun initView() {
        requireView().findViewById<View>(R.id.ll_pt).setOnClickListener(PlaySettingClickListener(this, 0))
        requireView().findViewById<View>(R.id.ll_pw).setOnClickListener(PlaySettingClickListener(this, 1))
    }

    override fun observe() {
        super.observe()
        mViewModel.mVideoHead.observe(viewLifecycleOwner, PlaySettingTextObserver(this, 0))
        mViewModel.mVideoEnd.observe(viewLifecycleOwner, PlaySettingTextObserver(this, 1))
    }

    /** Asks for the seconds to skip at the start (isHead) or the end of the episode. */
    fun showSkipDialog(isHead: Boolean) {
        val dialog = AlertDialog.Builder(mContext, R.style.DefaultDialogStyle).create()
        val v = View.inflate(mContext, R.layout.dialog_skip_seconds, null)
        dialog.setView(v)
        val editText = v.findViewById<EditText>(R.id.et_sec)
        editText.hint = if (isHead) "跳过片头秒数" else "跳过片尾秒数"
        v.findViewById<View>(R.id.tv_cancel).setOnClickListener(DialogClickListener(dialog, 1))
        v.findViewById<View>(R.id.tv_enter).setOnClickListener(SecondsInputClickListener(editText, this, isHead, dialog))
        dialog.show()
    }
}
