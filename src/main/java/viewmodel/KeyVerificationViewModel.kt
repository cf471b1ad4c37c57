package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.bratenor.messenger.data.AppDatabase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/** A contact's key check: whether the user has confirmed [peerAddress]'s key fingerprint. */
class KeyVerificationViewModel(val appContext: Context, val peerAddress: String) : ViewModel() {
    val verified = MutableStateFlow(false)
}

/** Records that the user checked the contact's key. */
class MarkKeyVerifiedJob(private val owner: KeyVerificationViewModel, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = AppDatabase.getInstance(owner.appContext).userDao()
        val user = dao.findUserById(owner.peerAddress) ?: return
        dao.insertUser(user.copy(keyVerifiedByUser = true))
        owner.verified.value = true
    }
}
