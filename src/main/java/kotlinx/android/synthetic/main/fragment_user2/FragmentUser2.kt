package kotlinx.android.synthetic.main.fragment_user2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import cn.melnoto.main.R

// Views of layout fragment_user2 by id, as kotlin-android-extensions gave them (UserFragment2).

val Fragment.civ_user: ImageView get() = requireView().findViewById(R.id.civ_user)

val Fragment.tv_name: TextView get() = requireView().findViewById(R.id.tv_name)

val Fragment.tv_dt: TextView get() = requireView().findViewById(R.id.tv_dt)

val Fragment.tv_gz: TextView get() = requireView().findViewById(R.id.tv_gz)

val Fragment.tv_fs: TextView get() = requireView().findViewById(R.id.tv_fs)

val Fragment.message_num: TextView get() = requireView().findViewById(R.id.message_num)

val Fragment.tv_sign: TextView get() = requireView().findViewById(R.id.tv_sign)

val Fragment.ll_sign: View get() = requireView().findViewById(R.id.ll_sign)

val Fragment.ll_user_msg: View get() = requireView().findViewById(R.id.ll_user_msg)

val Fragment.user_frameLayout: FrameLayout get() = requireView().findViewById(R.id.user_frameLayout)

val Fragment.iv_search: View get() = requireView().findViewById(R.id.iv_search)

val Fragment.iv_msg: View get() = requireView().findViewById(R.id.iv_msg)

val Fragment.iv_setting: View get() = requireView().findViewById(R.id.iv_setting)

val Fragment.iv_share: View get() = requireView().findViewById(R.id.iv_share)

val Fragment.ll_record: View get() = requireView().findViewById(R.id.ll_record)

val Fragment.ll_zj: View get() = requireView().findViewById(R.id.ll_zj)

val Fragment.ll_collect: View get() = requireView().findViewById(R.id.ll_collect)

val Fragment.ll_download: View get() = requireView().findViewById(R.id.ll_download)

val Fragment.ll_pd: View get() = requireView().findViewById(R.id.ll_pd)

val Fragment.ll_sc: View get() = requireView().findViewById(R.id.ll_sc)

val Fragment.ll_fk: View get() = requireView().findViewById(R.id.ll_fk)

val Fragment.ll_share: View get() = requireView().findViewById(R.id.ll_share)

val Fragment.ll_tp: View get() = requireView().findViewById(R.id.ll_tp)

val Fragment.ll_user: View get() = requireView().findViewById(R.id.ll_user)

val Fragment.ll_dh: View get() = requireView().findViewById(R.id.ll_dh)

val Fragment.recycler: RecyclerView get() = requireView().findViewById(R.id.recycler)

val Fragment.rvFunctionList: RecyclerView get() = requireView().findViewById(R.id.rvFunctionList)
