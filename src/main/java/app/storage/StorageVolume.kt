package app.storage

/** A storage root found by app.util3's volume scan: [rank] orders candidates, -1 for the usual ones. */
data class StorageVolume(val rank: Int, val path: String, val internal: Boolean, val readOnly: Boolean) {
    val isRemovable: Boolean get() = !internal
}
