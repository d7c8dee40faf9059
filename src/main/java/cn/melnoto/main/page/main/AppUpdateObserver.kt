/*
 * Reacts to two LiveData streams of the main screen, chosen by index: a boolean signal that starts
 * a version check and ad setup, and an integer signal that, once update data exists in the view
 * model, picks the dialog to show. The integer branch only acts after appUnDataBean has been
 * filled.
 */
package cn.melnoto.main.page.main

import androidx.lifecycle.Observer
import com.blankj.utilcode.util.AppUtils
import com.welvovel.base.BaseApp
import com.welvovel.base.util.SystemUtil

class AppUpdateObserver(private val viewModel: MainViewModel,
                         private val activity: MainActivity,
                         private val index: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        // Index 0 casts its value to Boolean and any other index casts to Int?, so each instance
        // must observe LiveData of the matching type.
        when (index) {
            0 -> {
                val b = t as Boolean
                if (b) {
                    // The version is requested only when no update data is loaded yet and the
                    // activity has no mRunnable.
                    if (viewModel.appUnDataBean.value == null) {
                        if (activity.mRunnable == null) {
                            activity.mViewModel.getVersion("v" + AppUtils.getAppVersionName(), "1", 1)
                            activity.initAd()
                        }
                    }
                }
            }
            else -> {
                val integer = t as Int?
                if (integer != null && integer == 1 && viewModel.appUnDataBean.value != null) {
                    // A matching package means an update to this app; a different package sends
                    // the user to the other app if it is installed.
                    val appViewModel = if (BaseApp.instance.packageName == viewModel.appUnDataBean.value?.app_package) {
                        val tempAppViewMode = viewModel.appUnDataBean.value
                        // An is_dialog of 0 suppresses the dialog entirely.
                        if (tempAppViewMode!!.is_dialog == 0) {
                            return
                        }
                        AppUpdateDialog(activity, viewModel.appUnDataBean.value!!)
                    } else {
                        if (SystemUtil.isInstallation(activity, viewModel.appUnDataBean.value?.app_package)) {
                            ToNewAppDialog(activity, (activity.mViewModel as MainViewModel).appUnDataBean.value)
                        } else {
                            // upNewApp is set before the is_dialog check, so it stays true even
                            // when no dialog is shown.
                            activity.upNewApp = true
                            if (viewModel.appUnDataBean.value!!.is_dialog == 0) {
                                return
                            }
                            AppUpdateDialog(activity, viewModel.appUnDataBean.value!!)
                        }
                    }
                    appViewModel.show()
                }
            }
        }
    }

}
