// Stand-in for the DLNA casting library's service manager (com.yanbo.lib_screen.manager.ClingManager):
// a plain stand-in with no UPnP stack. Starting the service "discovers" one simulated renderer.
package com.yanbo.lib_screen.manager

import com.yanbo.lib_screen.entity.ClingDevice

class ClingManager private constructor() {
    fun startClingService() {
        val list = DeviceManager.getInstance().clingDeviceList
        if (list.isEmpty()) {
            list.add(ClingDevice(ClingDevice.Device(ClingDevice.Details("Simulated TV (DLNA renderer)"))))
        }
    }

    companion object {
        private val instance = ClingManager()

        @JvmStatic
        fun getInstance(): ClingManager = instance
    }
}
