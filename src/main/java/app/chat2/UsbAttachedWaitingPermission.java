package app.chat2;

import android.hardware.usb.UsbDevice;
import kotlin.jvm.internal.Intrinsics;

/**
 * Device state for an attached USB device that is waiting for permission; two states are equal
 * when their UsbDevice objects are equal.
 */
public final class UsbAttachedWaitingPermission implements DeviceState {
    public final UsbDevice device;

    public UsbAttachedWaitingPermission(UsbDevice usbDevice) {
        this.device = usbDevice;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UsbAttachedWaitingPermission)) {
            return false;
        }
        UsbAttachedWaitingPermission other = (UsbAttachedWaitingPermission) o;

        // areEqual delegates to UsbDevice.equals, so equality follows that class.
        if (!Intrinsics.areEqual(this.device, other.device)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.device.hashCode();
    }

    @Override
    public final String toString() {
        return "UsbAttachedWaitingPermission(device=" + this.device + ")";
    }
}
