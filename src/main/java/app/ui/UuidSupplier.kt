/*
 * Supplies values through shared instances: kind 0 returns a fresh random UUID string on each
 * call, and any other kind returns null, so nullProvider and fallbackProvider behave alike.
 */
package app.ui

import java.util.UUID
import kotlin.jvm.internal.Lambda

class UuidSupplier(@JvmField val kind: Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> UUID.randomUUID().toString()
            else -> null
        }
    }

    companion object {
        @JvmField
        val uuidProvider: UuidSupplier = UuidSupplier(0)

        @JvmField
        val nullProvider: UuidSupplier = UuidSupplier(1)

        @JvmField
        val fallbackProvider: UuidSupplier = UuidSupplier(2)
    }
}
