package cn.melnoto.main.page.main.user.message

import android.content.Context
import com.welvovel.base.AppConfig
import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Follow and unfollow from a list row (MessageFansFragment): the request is sent for the
 * logged-in user, its message is toasted, and onDone runs when the server took it (code 1).
 */
object LiveUtil {

    fun setFollowState(myUserId: Int, targetUid: Int, ctx: Context, onDone: () -> Unit) =
        send(onDone) { RetrofitClient.apiService().addFollow(token = AppConfig.getToken(), userId = targetUid) }

    fun setUnFollowState(myUserId: Int, targetUid: Int, ctx: Context, onDone: () -> Unit) =
        send(onDone) { RetrofitClient.apiService().delFollow(token = AppConfig.getToken(), userId = targetUid) }

    private fun send(onDone: () -> Unit, call: suspend () -> com.welvovel.base.bean.ApiResult<Any>) {
        MainScope().launch(Dispatchers.Main) {
            try {
                val result = call()
                ToastUtil.show(result.msg)
                if (result.code == 1) onDone()
            } catch (e: Exception) {
                ToastUtil.show(e.message ?: "")
            }
        }
    }
}
