/*
 * Packs many small one-argument callbacks into one Function1: kind picks the behaviour, target is
 * the captured object and p1 is the call's argument. The branches cover collection and map string
 * helpers, regex group and substring lookups, resuming or cancelling pending work, and building or
 * describing kotlinx.serialization descriptors. Each branch casts target and p1 to the types it
 * expects, so pairing a kind with the wrong objects throws ClassCastException.
 */
package app.chat.ui

import app.chat3.ChatListViewModel
import app.common.StateLockEntry
import app.serial.SerialDescriptorHolder
import java.util.concurrent.Future
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
class DispatchFunction(
    private val target: Any?,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return StateLockEntry(target as VoiceRecorder, 12)
            1 -> {
                (target as ChatListViewModel).setSearchQuery(p1 as String)
                return Unit
            }
            // Guards self-containing collections: a list that holds itself prints (this
            // Collection) for that element instead of recursing forever.
            2 -> return if (p1 === target) "(this Collection)" else p1.toString()
            3 -> {
                val entry = p1 as Map.Entry<*, *>
                val self = this.target
                // Key and value are each checked against the map itself, so a map holding itself
                // as both key and value renders that entry as (this Map)=(this Map).
                return (if ((entry.key !== self)) entry.key.toString() else "(this Map)") +
                        '=' +
                        (if ((entry.value !== self)) entry.value.toString() else "(this Map)")
            }
            // Returns null when that group did not take part in the match.
            4 -> return (target as MatchGroupCollection)[p1 as Int]
            // The range is inclusive at both ends: "hello" with 1..3 gives "ell".
            5 -> return (target as CharSequence).substring(p1 as IntRange)
            6 -> {
                // A continuation can be resumed only once; a second call throws
                // IllegalStateException.
                @Suppress("UNCHECKED_CAST")
                (target as CancellableContinuation<Unit>).resume(Unit)
                return Unit
            }
            7 -> {
                (target as Future<*>).cancel(false)
                return Unit
            }
            8 -> {
                (target as SerialDescriptorHolder).cancel()
                return Unit
            }
            9 -> {
                // A polymorphic value is described as a two-element class: a string type
                // discriminator, and a contextual value whose concrete descriptor is chosen at run
                // time.
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element("type", String.serializer().descriptor)
                val self = this.target as PolymorphicSerializer<*>
                val dynamicSerializer = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic<" + self.baseClass.simpleName + '>',
                    SerialKind.CONTEXTUAL,
                )
                builder.element("value", dynamicSerializer)
                builder.annotations = self.annotations
                return Unit
            }
            10 -> {
                val index = p1 as Int
                val descriptor = this.target as SerialDescriptor
                // Formats one element for a descriptor's text form; for example, an element named
                // id with a kotlin.Int descriptor gives "id: kotlin.Int".
                return descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            11 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                val elements = this.target as ObjectSerializer<*>
                builder.annotations = elements.annotations
                return Unit
            }
            12 -> {
                val index = p1 as Int
                val descriptor = this.target as PluginGeneratedSerialDescriptor
                return descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            13 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                val serializers = target as TripleSerializer<*, *, *>
                builder.element("first", serializers.first.descriptor)
                builder.element("second", serializers.second.descriptor)
                builder.element("third", serializers.third.descriptor)
                return Unit
            }
            else -> return target as KSerializer<*>
        }
    }
}
