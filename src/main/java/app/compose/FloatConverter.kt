/*
 * Both kinds return block.a0(56f), so neither the input value nor kind affects the result.
 */
package app.compose

import kotlin.jvm.internal.Lambda

class FloatConverter(@JvmField val block: j4.b_2, @JvmField val kind: Int) : Lambda<Float>(1), (Float) -> Float {

    override fun invoke(value: Float): Float {
        return when (kind) {
            0 -> {
                block.a0(56f)
            }
            else -> {
                block.a0(56f)
            }
        }
    }
}
