// Stand-in for the DLNA casting library's service manager (com.yanbo.lib_screen.manager.ClingManager):
// a plain stand-in with no UPnP stack. Starting the service "discovers" one simulated renderer; a
// URL cast to it "plays" on a clock of one position step a second over a simulated length, and the
// renderer reports its state (3 playing, 2 paused, 6 ended, 0 disconnected) and its progress to the
// listener on the main looper.
package com.yanbo.lib_screen.manager

import android.os.Handler
import android.os.Looper
import com.yanbo.lib_screen.entity.ClingDevice

class ClingManager private constructor() {
    /** What the renderer reports. */
    interface CastListener {
        fun onStateChanged(state: Int)

        /** Media length and play position, in seconds. */
        fun onProgress(length: Int, position: Int)
    }

    private val main = Handler(Looper.getMainLooper())
    private var listener: CastListener? = null
    private var position = 0
    private var playing = false

    /** The URL the renderer plays, null when nothing is cast. */
    var castUrl: String? = null
        private set

    private val tick = object : Runnable {
        override fun run() {
            if (!playing) return
            position++
            listener?.onProgress(SIMULATED_LENGTH, position)
            if (position >= SIMULATED_LENGTH) {
                playing = false
                listener?.onStateChanged(STATE_ENDED)
            } else {
                main.postDelayed(this, 1000)
            }
        }
    }

    fun startClingService() {
        val list = DeviceManager.getInstance().clingDeviceList
        if (list.isEmpty()) {
            list.add(ClingDevice(ClingDevice.Device(ClingDevice.Details("Simulated TV (DLNA renderer)"))))
        }
    }

    /** The renderer takes [url] and plays it from the start. */
    fun castTo(device: ClingDevice, url: String, listener: CastListener) {
        main.removeCallbacks(tick)
        this.listener = listener
        castUrl = url
        position = 0
        playing = true
        main.post {
            listener.onStateChanged(STATE_PLAYING)
            listener.onProgress(SIMULATED_LENGTH, position)
        }
        main.postDelayed(tick, 1000)
    }

    /** Pauses a playing renderer, or plays a paused one. */
    fun togglePlay() {
        if (castUrl == null) return
        playing = !playing
        main.removeCallbacks(tick)
        if (playing) main.postDelayed(tick, 1000)
        listener?.onStateChanged(if (playing) STATE_PLAYING else STATE_PAUSED)
    }

    /** Disconnects from the renderer. */
    fun stop() {
        main.removeCallbacks(tick)
        val old = listener
        listener = null
        castUrl = null
        playing = false
        old?.onStateChanged(STATE_DISCONNECTED)
    }

    companion object {
        const val STATE_DISCONNECTED = 0
        const val STATE_PAUSED = 2
        const val STATE_PLAYING = 3
        const val STATE_ENDED = 6

        /** Length of whatever the simulated renderer plays, in seconds. */
        const val SIMULATED_LENGTH = 120

        private val instance = ClingManager()

        @JvmStatic
        fun getInstance(): ClingManager = instance
    }
}
