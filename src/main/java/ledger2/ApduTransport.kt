package ledger2

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import java.io.ByteArrayOutputStream

/**
 * APDU exchange with a Ledger over its USB HID interface. Each APDU travels in 64-byte HID reports:
 * channel 0x0101, tag 0x05, a big-endian sequence index, and in the first report the APDU length.
 * The reply comes back framed the same way.
 */
class ApduTransport(
    private val conn: UsbDeviceConnection,
    @Suppress("unused") private val iface: UsbInterface,
    private val inEndpoint: UsbEndpoint,
    private val outEndpoint: UsbEndpoint,
) {

    /** Sends one command APDU and returns the reply, status word included. Blocking. */
    fun exchange(apdu: ByteArray): ByteArray {
        for (report in frame(apdu)) {
            if (conn.bulkTransfer(outEndpoint, report, report.size, TIMEOUT_MS) != report.size) {
                throw LedgerException("USB write failed")
            }
        }
        val reader = Unframer()
        val buf = ByteArray(PACKET_SIZE)
        while (!reader.done) {
            val n = conn.bulkTransfer(inEndpoint, buf, buf.size, TIMEOUT_MS)
            if (n <= 0) throw LedgerException("USB read failed")
            reader.add(buf.copyOf(n))
        }
        return reader.result()
    }

    /** Collects the reply reports of one exchange. */
    class Unframer {
        private val out = ByteArrayOutputStream()
        private var expected = -1
        private var seq = 0
        val done: Boolean get() = expected >= 0 && out.size() >= expected

        fun add(report: ByteArray) {
            if (report.size < 5 || report[0].toInt() != 0x01 || report[1].toInt() != 0x01 || report[2].toInt() != TAG) {
                throw LedgerException("Bad HID report header")
            }
            val index = ((report[3].toInt() and 0xFF) shl 8) or (report[4].toInt() and 0xFF)
            if (index != seq) throw LedgerException("HID report out of sequence: $index")
            var offset = 5
            if (seq == 0) {
                expected = ((report[5].toInt() and 0xFF) shl 8) or (report[6].toInt() and 0xFF)
                offset = 7
            }
            seq++
            out.write(report, offset, minOf(report.size - offset, expected - out.size()))
        }

        fun result(): ByteArray = out.toByteArray()
    }

    companion object {
        const val PACKET_SIZE = 64
        private const val TAG = 0x05
        private const val TIMEOUT_MS = 30_000

        /** Splits [apdu] into zero-padded 64-byte HID reports. */
        fun frame(apdu: ByteArray): List<ByteArray> {
            val payload = byteArrayOf((apdu.size shr 8).toByte(), apdu.size.toByte()) + apdu
            val reports = ArrayList<ByteArray>()
            var offset = 0
            var seq = 0
            while (offset < payload.size || seq == 0) {
                val report = ByteArray(PACKET_SIZE)
                report[0] = 0x01; report[1] = 0x01; report[2] = TAG.toByte()
                report[3] = (seq shr 8).toByte(); report[4] = seq.toByte()
                val n = minOf(PACKET_SIZE - 5, payload.size - offset)
                System.arraycopy(payload, offset, report, 5, n)
                offset += n
                seq++
                reports.add(report)
            }
            return reports
        }
    }
}
