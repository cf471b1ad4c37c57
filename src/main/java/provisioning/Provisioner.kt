package provisioning

import android.content.Context
import app.deadman3.DeadmanSetup
import app.wallet.Identity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase

/** The dead-man switch setup under the names the first-generation screen (DeadmanScreens) calls. */
object Provisioner {

    /** Guardian candidates: the saved contacts other than this account. */
    suspend fun listGuardians(context: Context): Result<List<String>> = runCatching {
        val me = Identity.getEthAddress(context)
        AppDatabase.getDatabase(context).userDao().getAllUsers().map { it.id }.filterNot { it.equals(me, ignoreCase = true) }
    }

    /** Runs [DeadmanSetup.setupDeadman] with the app's chat repository and socket; the result is the switch id in hex. */
    suspend fun create(
        context: Context,
        content: String,
        guardians: List<String>,
        threshold: Int,
        durationSec: Long,
        onProgress: (ProvisionProgress) -> Unit,
    ): Result<String> {
        val app = context.applicationContext as NoraApp
        return DeadmanSetup.setupDeadman(context, app.chatRepository, app.wsManager, content, guardians, threshold, durationSec, onProgress)
            .map { it.id }
    }
}
