// Stand-in for the DLNA casting library's device (com.yanbo.lib_screen.entity.ClingDevice, a
// wrapper of a UPnP renderer): a plain stand-in holding the renderer's friendly name.
package com.yanbo.lib_screen.entity

class ClingDevice(val device: Device) {
    class Device(val details: Details)

    class Details(val friendlyName: String)
}
