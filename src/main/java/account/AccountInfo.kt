package account

/** One profile on this device: its id (store-name suffix), display name and wallet address once known. */
data class AccountInfo(val id: String, val name: String, val address: String? = null)
