/*
 * Holds the Meta value type, four optional strings t, d, i and h, together with its
 * kotlinx.serialization serializer; LinkPreview itself cannot be instantiated. The serializer
 * writes a field only when it is non-null or the encoder asks for default values. It reads fields
 * in any order and records each one it sees as a bit in a mask. The mask constructor keeps only
 * the fields whose bit is set and leaves the others null, so an omitted field round-trips as null.
 * equals, hashCode and toString use all four fields.
 */
package com.bratenor.messenger.data;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;


import uf.c_2;

@Serializable
public final class LinkPreview {
    private LinkPreview() {
    }

    /** A link preview carried in a message: title, description, image and host, all optional. */
    public static final class Meta {

    public static final Companion Companion = new Companion();

    /**
     * Each of the four fields is final and nullable, is null when missing from the input, and is
     * serialized under its own field name.
     */
    public final String t;

    public final String d;

    public final String i;

    public final String h;

    @c_2
    public static final class $serializer implements GeneratedSerializer {

        public static final int $stable = 0;
        /**
         * Created once in the static block below, which also builds the descriptor.
         */
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Element count 4; indexes 0 to 3 follow the order of the addElement calls below.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.data.LinkPreview.Meta", serializer, 4);
            // The true flag marks the element as optional, so input without it still decodes.
            pluginGeneratedSerialDescriptor.addElement("t", true);
            pluginGeneratedSerialDescriptor.addElement("d", true);
            pluginGeneratedSerialDescriptor.addElement("i", true);
            pluginGeneratedSerialDescriptor.addElement("h", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // One nullable string serializer per element, in index order 0 to 3.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override
        public Meta deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            // Its boolean result is not used; fields are read through the decodeElementIndex loop
            // below, in whatever order the input gives them.
            compositeDecoder.decodeSequentially();
            // Bit 1 marks t, 2 marks d, 4 marks i and 8 marks h; input holding only t and h leaves
            // seen = 1 | 8 = 9.
            int seen = 0;
            boolean reading = true;
            Object t = null;
            Object d = null;
            Object i = null;
            Object h = null;
            while (reading) {
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                // -1 is CompositeDecoder.DECODE_DONE, reported after the last element.
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    // The earlier value is passed back in, so if a key repeats, its later value
                    // replaces the earlier one.
                    t = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, t);
                    seen |= 1;
                } else if (index == 1) {
                    d = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, d);
                    seen |= 2;
                } else if (index == 2) {
                    i = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, i);
                    seen |= 4;
                } else {
                    if (index != 3) {
                        // Reached only when the decoder reports an index outside 0 to 3.
                        throw new UnknownFieldException(index);
                    }
                    h = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, h);
                    seen |= 8;
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // The mask decides which of the decoded values the constructor keeps.
            return new Meta(seen, (String) t, (String) d, (String) i, (String) h);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            // Meta has no type parameters, so this is empty.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        public void serialize(Encoder encoder, Meta value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            // t is written when the encoder asks for default values or t is non-null; otherwise a
            // null t is left out, and decoding gives null anyway. Each of the other fields uses
            // the same test.
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || value.t != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, value.t);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || value.d != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, value.d);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || value.i != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, value.i);
            }
            if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || value.h != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, value.h);
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        /**
         * Bridge for callers that hold the serializer through the untyped interface; passing a
         * value that is not a Meta throws ClassCastException.
         */
        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (Meta) o);
        }
    }

    // Used by the deserializer; bits of seen mark which properties were present.
    public Meta(int seen, String t, String d, String i, String h) {
        if ((seen & 1) == 0) {
            this.t = null;
        } else {
            this.t = t;
        }
        if ((seen & 2) == 0) {
            this.d = null;
        } else {
            this.d = d;
        }
        if ((seen & 4) == 0) {
            this.i = null;
        } else {
            this.i = i;
        }
        if ((seen & 8) == 0) {
            this.h = null;
        } else {
            this.h = h;
        }
    }

    /**
     * Direct constructor: each argument is stored as given, null included.
     */
    public Meta(String t, String d, String i, String h) {
        this.t = t;
        this.d = d;
        this.i = i;
        this.h = h;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Meta)) {
            return false;
        }
        Meta meta = (Meta) o;
        // areEqual treats two nulls as equal, so Metas with the same missing fields compare equal.
        if (!Intrinsics.areEqual(this.t, meta.t)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.d, meta.d)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.i, meta.i)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.h, meta.h)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String t = this.t;
        // Each field's hash, or 0 for null, is folded in with a multiplier of 31, so a Meta whose
        // four fields are all null hashes to 0.
        int result = (t == null ? 0 : t.hashCode()) * 31;
        String d = this.d;
        int result2 = (result + (d == null ? 0 : d.hashCode())) * 31;
        String i = this.i;
        int result3 = (result2 + (i == null ? 0 : i.hashCode())) * 31;
        String h = this.h;
        return result3 + (h != null ? h.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Example: new Meta("a", null, null, null) prints as Meta(t=a, d=null, i=null, h=null).
        return "Meta(t=" + this.t + ", d=" + this.d + ", i=" + this.i + ", h=" + this.h + ')';
    }

    /** What Kotlin callers name as LinkPreview.Meta.serializer(). */
    public static KSerializer<Meta> serializer() {
        return $serializer.INSTANCE;
    }

    public static final class Companion {
        /**
         * Returns the same singleton as the static serializer().
         */
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
}
