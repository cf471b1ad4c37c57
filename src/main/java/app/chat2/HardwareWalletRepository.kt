package app.chat2

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log
import app.wallet.WalletSigner as MnemonicSigner
import app.wallet.WalletSigner2 as WalletSigner
import kotlinx.coroutines.flow.MutableStateFlow
import ledger2.ApduTransport
import ledger2.LedgerException
import ledger2.LedgerSigner

/**
 * Process-wide holder of the Ledger device state, the open APDU transport and
 * the signer installed after pairing. [resolveSigner] picks the signer for the
 * current [WalletMode].
 */
object HardwareWalletRepository {

    /** Current device and pairing state. */
    val events = MutableStateFlow<DeviceState>(NoDevice.INSTANCE)

    /** Alias of [events]. */
    val eventsAlias = events

    /** APDU transport of the Ledger opened by [openLedgerDevice]. */
    private var ledgerTransport: ApduTransport? = null

    /** Signer installed by [pairLedger]; null until a Ledger has been paired. */
    private var ledgerSigner: LedgerSigner? = null

    /** Current active signing mode. */
    val modeState = MutableStateFlow(WalletMode.MNEMONIC)

    /** Alias of [modeState]. */
    val modeStateAlias = modeState

    val sessionSink = SessionSink()

    fun resolveSigner(ctx: Context): WalletSigner =
        when (modeState.value) {
            WalletMode.MNEMONIC -> MnemonicSigner(ctx)
            // With LEDGER mode set but nothing paired yet, callers still get a signer: the
            // mnemonic one, with a warning logged.
            WalletMode.LEDGER -> ledgerSigner ?: MnemonicSigner(ctx).also {
                Log.w("HwWalletRepo", "Ledger mode active but no signer open — falling back to mnemonic")
            }
        }

    /**
     * Opens an attached Ledger right away when USB permission is already
     * granted; otherwise asks Android for it with a broadcast to the app's USB
     * permission action.
     */
    fun onUsbAttached(context: Context, device: UsbDevice) {
        // 0x2C97 is Ledger's USB vendor id.
        if (device.vendorId != 0x2C97) return
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        if (usbManager.hasPermission(device)) {
            openLedgerDevice(context, device)
            return
        }
        // Observers see the waiting state until the permission broadcast arrives.
        events.value = UsbAttachedWaitingPermission(device)
        // From Android 12 on, the PendingIntent must be mutable so the system can add the device
        // and grant result to the broadcast.
        val flags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated requests reuse one PendingIntent.
        // setPackage limits delivery to this app.
        val intent = PendingIntent.getBroadcast(
            context.applicationContext,
            0,
            Intent("com.bratenor.messenger.USB_PERMISSION")
                .setPackage(context.applicationContext.packageName),
            flags or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        usbManager.requestPermission(device, intent)
    }

    /**
     * The USB attach, detach and permission broadcasts that NoraApp registers: an attached Ledger
     * is opened (or permission asked), a detached one drops the transport, and a granted
     * permission opens the device.
     */
    val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            @Suppress("DEPRECATION")
            val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE) ?: return
            if (device.vendorId != 0x2C97) return
            when (intent.action) {
                UsbManager.ACTION_USB_DEVICE_ATTACHED -> onUsbAttached(context, device)
                UsbManager.ACTION_USB_DEVICE_DETACHED -> {
                    ledgerTransport = null
                    ledgerSigner = null
                    modeState.value = WalletMode.MNEMONIC
                    events.value = NoDevice.INSTANCE
                }
                "com.bratenor.messenger.USB_PERMISSION" ->
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        openLedgerDevice(context, device)
                    } else {
                        events.value = ErrorState("USB permission denied")
                    }
            }
        }
    }

    /** Opens the Ledger's HID interface and keeps the resulting
     *  [ledger2.ApduTransport] in [ledgerTransport] for [pairLedger]. */
    internal fun openLedgerDevice(context: Context, device: UsbDevice) {
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val conn = usbManager.openDevice(device) ?: run {
            events.value = ErrorState("openDevice returned null")
            return
        }
        // Claim the first HID interface that has both an interrupt IN and OUT endpoint.
        val transport: ApduTransport? = run {
            // Checked again because this internal method can be called without going through
            // onUsbAttached.
            if (device.vendorId != 0x2C97) {
                Log.w("LedgerUsb", "Not a Ledger device: vendorId=${device.vendorId}")
                return@run null
            }
            // The first HID interface that has both endpoints and can be claimed wins. Within an
            // interface, a later endpoint of the same direction replaces an earlier one.
            for (i in 0 until device.interfaceCount) {
                val iface = device.getInterface(i)
                if (iface.interfaceClass != UsbConstants.USB_CLASS_HID) continue
                var inEndpoint: UsbEndpoint? = null
                var outEndpoint: UsbEndpoint? = null
                for (j in 0 until iface.endpointCount) {
                    val endpoint = iface.getEndpoint(j)
                    if (endpoint.type != UsbConstants.USB_ENDPOINT_XFER_INT) continue
                    when (endpoint.direction) {
                        UsbConstants.USB_DIR_IN -> inEndpoint = endpoint
                        UsbConstants.USB_DIR_OUT -> outEndpoint = endpoint
                    }
                }
                if (inEndpoint != null && outEndpoint != null) {
                    // force = true detaches any kernel driver bound to the interface.
                    if (conn.claimInterface(iface, true)) {
                        Log.i("LedgerUsb", "Opened Ledger over HID iface $i")
                        return@run ApduTransport(conn, iface, inEndpoint, outEndpoint)
                    }
                    Log.w("LedgerUsb", "claimInterface failed")
                }
            }
            Log.w("LedgerUsb", "No HID interface with IN+OUT int endpoints found")
            null
        }
        if (transport == null) {
            events.value = ErrorState("No HID interface on Ledger device")
            // The opened connection is closed on failure so the device is not left held.
            conn.close()
            return
        }
        ledgerTransport = transport
        events.value = UsbReady(device)
        Log.i("HwWalletRepo", "Ledger transport ready")
    }

    /**
     * Pairs the connected Ledger for the derivation `path`, installs the
     * resulting [LedgerSigner] as the active signer, switches to
     * [WalletMode.LEDGER] and returns the signer's address. `confirm` is passed
     * on when the signer is opened.
     *
     * @throws IllegalStateException if no Ledger transport is currently open.
     * @throws ledger2.LedgerException on errors while opening the signer.
     */
    @Throws(LedgerException::class)
    suspend fun pairLedger(path: String, confirm: Boolean): String {
        val transport = ledgerTransport
            ?: throw IllegalStateException("No Ledger transport open".toString())
        // The signer, mode and state change only after openSigner returns. If it throws, the
        // previous signer and mode stay in place.
        val signer = LedgerSigner.openSigner(transport, path = path, confirm = confirm)
        ledgerSigner = signer
        modeState.value = WalletMode.LEDGER
        events.value = PairedState(signer.getAddress())
        Log.i("HwWalletRepo", "Paired Ledger — address ${signer.getAddress()}")
        return signer.getAddress()
    }

}
