/*
 * Supplies tags by kind: kind 1 returns a fixed string, while kind 0 and every other kind return a
 * new random UUID on each call, so repeated calls give different tags.
 */
package app.ui.dialogs

import java.util.UUID
import kotlin.jvm.internal.Lambda

class TagProvider(
    val kind: Int
) : Lambda<Any>(0), Function0<Any> {

    companion object {
        val randomTag = TagProvider(0)
        val defaultTag = TagProvider(1)
        val uuidTag = TagProvider(2)
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return UUID.randomUUID()
            }

            1 -> {
                return "DEFAULT_TEST_TAG"
            }

            else -> {}
        }
        return UUID.randomUUID()
    }


}
