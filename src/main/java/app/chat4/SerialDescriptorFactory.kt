/*
 * A no-argument function object with two modes, chosen by the constructor. The callback form sets
 * storeRef to false and then calls the callback with count. The descriptor form builds count
 * object descriptors, each named after typeName and the element name at the same index in the
 * given descriptor, and returns them as an array. The file-level opt-in is needed because
 * buildSerialDescriptor is marked as an internal kotlinx.serialization API.
 */
@file:OptIn(InternalSerializationApi::class)

package app.chat4

import androidx.compose.runtime.MutableState
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

class SerialDescriptorFactory private constructor(
    private val kind: Int,
    private val count: Int,
    private val storeRef: MutableState<Any?>?,
    private val lambda: ((Int) -> Unit)?,
    private val typeName: String?,
    private val descriptor: SerialDescriptor?,
) : () -> Any {

    constructor(count: Int, typeName: String, descriptor: SerialDescriptor) :
        this(1, count, null, null, typeName, descriptor)

    constructor(storeRef: MutableState<Any?>, callback: (Int) -> Unit, count: Int) :
        this(0, count, storeRef, callback, null, null)

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                storeRef!!.value = false
                lambda!!.invoke(count)
                return Unit
            }
            else -> {
                // Indexes 0 until count are read from descriptor. Example: count 2, typeName Shape
                // and element names Circle and Square give Shape.Circle and Shape.Square.
                val parts = arrayOfNulls<SerialDescriptor>(count)
                val name = typeName!!
                for (i in 0 until count) {
                    parts[i] = buildSerialDescriptor(
                        "$name.${descriptor!!.getElementName(i)}",
                        StructureKind.OBJECT,
                    )
                }
                return parts
            }
        }
    }
}
