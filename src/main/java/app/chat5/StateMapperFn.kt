/*
 * Maps an input value to another according to kind, with shared instances for kinds 0 through 6 in
 * the companion. Only kinds 2 and 3 produce a value; every other kind returns null for any input.
 */
package app.chat5

import kotlin.jvm.internal.Lambda
import app.chat3.ChatListEntry

class StateMapperFn(val kind: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            2 -> {
                val entry = o as ChatListEntry
                entry.peerAddress
            }
            // Scales any Number to 40 percent as a Float; for example, 10 becomes 4.0f.
            3 -> (o as Number).toFloat() * 0.4f
            else -> null
        }
    }

    companion object {
        @JvmField
        val instanceZero = StateMapperFn(0)
        @JvmField
        val instanceOne = StateMapperFn(1)
        @JvmField
        val instanceTwo = StateMapperFn(2)
        @JvmField
        val instanceThree = StateMapperFn(3)
        @JvmField
        val instanceFour = StateMapperFn(4)
        @JvmField
        val instanceFive = StateMapperFn(5)
        @JvmField
        val instanceSix = StateMapperFn(6)
    }
}
