package app.chat2;

/** Where the hardware wallet stands: no device, waiting for USB permission, ready, paired, or failed. */
public interface DeviceState {
}
