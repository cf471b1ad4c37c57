package scan

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions

/** Opens the QR scanner; the result is the scanned text, or null when the scan was cancelled. */
class ScanQrContract : ActivityResultContract<Unit, String?>() {
    private val scan = ScanContract()

    override fun createIntent(context: Context, input: Unit): Intent =
        scan.createIntent(context, ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE).setBeepEnabled(false))

    override fun parseResult(resultCode: Int, intent: Intent?): String? =
        scan.parseResult(resultCode, intent).contents
}
