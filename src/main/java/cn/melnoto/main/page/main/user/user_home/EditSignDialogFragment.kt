package cn.melnoto.main.page.main.user.user_home

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import cn.melnoto.main.R

/**
 * Edits the signature on one's own home page (UserHomeActivity, tv_user_sign): starts from the
 * current text ("current" argument) and hands the new text to the submit callback.
 */
class EditSignDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(current: String): EditSignDialogFragment {
            val fragment = EditSignDialogFragment()
            fragment.arguments = Bundle().apply { putString("current", current) }
            return fragment
        }
    }

    private var onSubmit: ((String) -> Unit)? = null

    fun setOnSubmitClick(onSubmit: (String) -> Unit): EditSignDialogFragment {
        this.onSubmit = onSubmit
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), R.style.DefaultDialogStyle)
        val view = View.inflate(requireContext(), R.layout.dialog_edit_sign, null)
        val etSign = view.findViewById<EditText>(R.id.et_sign)
        // "null" is what the caller passes when no signature was loaded.
        etSign.setText(arguments?.getString("current")?.takeIf { it != "null" } ?: "")
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            onSubmit?.invoke(etSign.text.toString())
            dismiss()
        }
        dialog.setContentView(view)
        return dialog
    }
}
