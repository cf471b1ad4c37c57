package walletui

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.wallet3.WalletTx

/** Opens the transaction in the chain's explorer, as the contact screen's transaction rows do; no viewer, nothing happens. */
fun openTransaction(context: Context, tx: WalletTx) {
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://basescan.org/tx/${tx.hash}"))) }
}
