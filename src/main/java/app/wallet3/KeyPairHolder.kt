package app.wallet3

/** The name Kotlin callers give a wallet token. */
typealias Token = KeyPairHolder

/**
 * A token the wallet shows and sends: native ETH has no contract [address]. [visible] tokens are
 * listed even with a zero balance; [custom] ones were added by the user by contract address.
 */
data class KeyPairHolder(
    @JvmField val symbol: String,
    @JvmField val name: String,
    @JvmField val address: String?,
    @JvmField val decimals: Int,
    @JvmField val visible: Boolean = false,
    @JvmField val custom: Boolean = false,
    @JvmField val iconKey: String? = null,
) {
    /** Java's form of the default-argument call: bits 4 and 5 of [mask] take the defaults of visible and custom. */
    constructor(symbol: String, name: String, address: String?, decimals: Int, visible: Boolean, custom: Boolean, iconKey: String?, mask: Int) :
        this(symbol, name, address, decimals, visible && mask and 16 == 0, custom && mask and 32 == 0, iconKey)

    val ticker: String get() = symbol
    val contract: String? get() = address

    /** One key per token: the lowercased contract address, or the symbol for native ETH. */
    val key: String get() = (address ?: symbol).lowercase()
    val id: String get() = key

    /** The balance loader's names: a visible or user-added token is listed at zero; the registry marks the fiat stablecoins visible. */
    val alwaysShow: Boolean get() = visible || custom
    val pegged: Boolean get() = visible
}
