package app.chat2

import android.hardware.usb.UsbDevice

/** A Ledger is attached, permitted and opened; it can be paired now. */
data class UsbReady(val device: UsbDevice) : DeviceState
