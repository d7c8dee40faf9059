/*
 * Sends one delMsg request for the shown message with arguments 1 and the id as a string, setting
 * submitting during the call and resetting it on error.
 */
package cn.melnoto.main.page.main.user.message

import com.welvovel.base.api.RetrofitClient
import com.welvovel.base.ui.BaseViewModel

class MessageDetailsViewModel :BaseViewModel(){

    fun initShow(id :Int) {
        launch(
            block = {
                submitting.value = true
                RetrofitClient.apiService().delMsg(1,id.toString())
                submitting.value = false
            },
            error = {
                submitting.value = false
            })
    }
}
