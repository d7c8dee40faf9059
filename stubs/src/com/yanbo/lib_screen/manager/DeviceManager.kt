// Stand-in for the DLNA casting library's device list (com.yanbo.lib_screen.manager.DeviceManager):
// a plain stand-in; the devices "found" by ClingManager's simulated discovery.
package com.yanbo.lib_screen.manager

import com.yanbo.lib_screen.entity.ClingDevice

class DeviceManager private constructor() {
    val clingDeviceList: MutableList<ClingDevice> = ArrayList()

    companion object {
        private val instance = DeviceManager()

        @JvmStatic
        fun getInstance(): DeviceManager = instance
    }
}
