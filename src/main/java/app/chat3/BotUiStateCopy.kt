package app.chat3

/** Kotlin callers change a [BotUiState] by name, as with a data class; any field left out stays. */
fun BotUiState.copy(
    bots: List<Any?> = this.bots,
    loading: Boolean = this.loading,
    error: String? = this.error,
    creating: Boolean = this.creating,
    createdToken: String? = this.createdToken,
    createdUsername: String? = this.createdUsername,
    usernameCheck: UsernameCheck? = this.usernameCheck,
    saving: Boolean = this.saving,
    catalogQuery: String = this.catalogQuery,
    catalog: List<Any?>? = this.catalog,
    catalogLoading: Boolean = this.catalogLoading,
): BotUiState = BotUiState(
    bots, loading, error, creating, createdToken, createdUsername, usernameCheck, saving, catalogQuery, catalog,
    catalogLoading,
)
