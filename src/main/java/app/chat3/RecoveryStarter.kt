package app.chat3

import kotlinx.coroutines.flow.update

/**
 * Тело `viewModelScope.launch { … } }`: выставляет isLoading=true, запрашивает fetchRecovery
 * и передаёт результат в setRecoveryResult.
 */
internal suspend fun RecoveryViewModel.recoveryStarter(address: String) {
        _state.update { it.copy(isLoading = true, error = null) }
        // The address is trimmed before the request; no format check happens here.
        val activeRec = chain.fetchRecovery(address.trim(), requestedByAccount = true)
        setRecoveryResult(activeRec)
    }
