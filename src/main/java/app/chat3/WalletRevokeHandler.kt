package app.chat3

import com.bratenor.messenger.foss.R
import kotlinx.coroutines.flow.update

/** Отзыв ключа; итог операции попадает в revokeResult состояния. */
internal suspend fun SendViewModel.revokeKey() {
    // Both branches set revokePending to false, so the progress flag is cleared whatever the result.
    repository.revokeKey()
        .onSuccess { digest ->
            _state.update {
                it.copy(
                    revokePending = false,
                    revokeResult = OpResult(
                        msgRes = digest.take(10),
                        arg = R.string.wallet_revoke_done,
                        isError = false,
                    ),
                )
            }
        }
        .onFailure { e ->
            _state.update {
                // A null exception message becomes an empty string; arg carries the error string
                // resource.
                it.copy(
                    revokePending = false,
                    revokeResult = OpResult(
                        msgRes = e.message.orEmpty(),
                        arg = R.string.op_error,
                        isError = true,
                    ),
                )
            }
        }
}
