/*
 * Holds a poll's question and options and serializes them as a two-key JSON object, q and o,
 * through the generated $serializer. PollCodec builds instances with the two-argument constructor
 * and decodes them through Companion.serializer(). Decoding records which keys it saw in a bit
 * mask, and the three-argument constructor rejects the object unless both were present. The static
 * serializers array supplies the list serializer for options to both reading and writing.
 */
package com.bratenor.messenger.data;

import kotlinx.serialization.internal.PluginExceptionsKt;

import app.util3.CommonUtils;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;


import app.ui3.HashCombiner;

@Serializable
public final class PollMessage$Body {
    public static final Companion Companion = new Companion();
    /**
     * Indexed by element position. Slot 0 is null because the question is read and written as a
     * plain string, and slot 1 serializes options as a list of strings.
     */
    public static final KSerializer[] serializers = {null, new ArrayListSerializer(StringSerializer.INSTANCE)};

    public final String question;
    public final List options;

    // Used by the serializer; each bit of seen marks a field that was present in the input.
    public PollMessage$Body(int seen, String s, List list) {
        // Bits 0 (q) and 1 (o) must both be set. Input with only q gives seen 1, and 1 & 3 is not
        // 3, so a missing-field exception is thrown.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.question = s;
        this.options = list;
    }

    /**
     * Only q is null-checked; the options list is stored as passed in, not copied.
     */
    public PollMessage$Body(String q, ArrayList options) {
        CommonUtils.checkParameterNotNull(q, "q");
        this.question = q;
        this.options = options;
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @StabilityInferred(parameters = 0)
    public static final class $serializer implements GeneratedSerializer {
        public static final int $stable = 0;
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer $serializer = new $serializer();
            INSTANCE = $serializer;
            // Indexes 0 and 1 match the seen bits and the slots of the serializers array, and both
            // elements are marked required.
            PluginGeneratedSerialDescriptor serialDescPluginGenerated = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.data.PollMessage.Body", $serializer, 2);
            serialDescPluginGenerated.addElement("q", false);
            serialDescPluginGenerated.addElement("o", false);
            descriptor = serialDescPluginGenerated;
        }

        private $serializer() {}

        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[] {StringSerializer.INSTANCE, PollMessage$Body.serializers[1]};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public PollMessage$Body deserialize(Decoder decoder) {
            CommonUtils.checkParameterNotNull(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDesc);
            KSerializer[] fieldSerializers = PollMessage$Body.serializers;
            composite.decodeSequentially();
            String question = null;
            List list = null;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                int index = composite.decodeElementIndex(serialDesc);
                // -1 ends the object, index 0 reads q, index 1 reads o, and any other index throws
                // UnknownFieldException.
                if (index != -1) {
                    if (index == 0) {
                        question = composite.decodeStringElement(serialDesc, 0);
                        seen |= 1;
                    } else {
                        if (index != 1) {
                            throw new UnknownFieldException(index);
                        }
                        // The list serializer comes from slot 1 of the shared array, the same one
                        // serialize uses, so reading and writing agree on the list format.
                        list = (List) composite.decodeSerializableElement(serialDesc, 1, fieldSerializers[1], list);
                        seen |= 2;
                    }
                } else {
                    reading = false;
                }
            }
            composite.endStructure(serialDesc);
            return new PollMessage$Body(seen, question, list);
        }

        public void serialize(Encoder encoder, PollMessage$Body value) {
            CommonUtils.checkParameterNotNull(encoder, "encoder");
            CommonUtils.checkParameterNotNull(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDesc);
            CompositeEncoder pluginEncoderWriter = composite;
            // Both keys are always written, even when options is empty, so encoded output passes
            // the seen check when decoded.
            pluginEncoderWriter.encodeStringElement(serialDesc, 0, value.question);
            pluginEncoderWriter.encodeSerializableElement(serialDesc, 1, PollMessage$Body.serializers[1], value.options);
            composite.endStructure(serialDesc);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (PollMessage$Body) value);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PollMessage$Body)) {
            return false;
        }
        PollMessage$Body body = (PollMessage$Body) other;
        if (!CommonUtils.equalsNullable(this.question, body.question)) {
            return false;
        }
        // Options are compared with List equality, so the same options in a different order are
        // not equal.
        return CommonUtils.equalsNullable(this.options, body.options);
    }

    @Override
    public final int hashCode() {
        // Combines the question and then the options with multiplier 31, using the same fields as
        // equals.
        return this.options.hashCode() + (this.question.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Body(q=");
        sb.append(this.question);
        sb.append(", o=");
        // Builds Body(q=..., o=...) and passes the options and the closing ')' to appendElements.
        return HashCombiner.appendElements(sb, this.options, ')');
    }
}
