/*
 * Forwards true Boolean emissions to the splash activity: kind 0 calls getData, and any other kind
 * calls skip2Main.
 */
package com.fn.fengniao

import androidx.lifecycle.Observer

class SplashStateObserver(private val activity: SplashActivity, val kind: Int) : Observer<Any> {
    override fun onChanged(o : Any) {
        when(kind){
            0 ->{
                // False values are ignored, and a value that is not a Boolean throws.
                if ((o as Boolean)) {
                    activity.getData()
                }
            }
            else ->{
                if ((o as Boolean)) {
                    activity.skip2Main()
                }
            }

        }
    }
}
