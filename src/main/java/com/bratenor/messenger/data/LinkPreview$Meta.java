package com.bratenor.messenger.data;

import encoding.CompositeDecoder;
import encoding.CompositeEncoder;

import internal.GeneratedSerializer;
import internal.PluginHelperInterfacesKt;
import internal.StringSerializer;

import intrinsics.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import serialization.Serializable;
import serialization.UnknownFieldException;

import app.core.oa_2;

import uf.c_2;

/**
 * Four nullable strings with one-letter serial names. All are optional, so any subset of keys,
 * including none, decodes.
 */
@Serializable
public final class LinkPreview$Meta {

    public static final Companion Companion = new Companion();

    public final String t;

    public final String d;

    public final String i;

    public final String h;

    @c_2
    public static final class $serializer implements GeneratedSerializer {

        public static final int $stable = 0;
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.data.LinkPreview.Meta", serializer, 4);
            // true marks the element optional: a missing key leaves the property null instead of
            // failing the decode.
            pluginGeneratedSerialDescriptor.j("t", true);
            pluginGeneratedSerialDescriptor.j("d", true);
            pluginGeneratedSerialDescriptor.j("i", true);
            pluginGeneratedSerialDescriptor.j("h", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.a;
            // One serializer per element, in descriptor index order 0 to 3; the order must match
            // the names registered above.
            return new KSerializer[]{oa_2.u(stringSerializer), oa_2.u(stringSerializer), oa_2.u(stringSerializer), oa_2.u(stringSerializer)};
        }

        @Override
        public LinkPreview$Meta deserialize(Decoder decoder) {
            Intrinsics.k(decoder, "decoder");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.c(serialDescriptor);
            compositeDecoder.z();
            int seen = 0;
            boolean reading = true;
            Object t = null;
            Object d = null;
            Object i = null;
            Object h = null;
            while (reading) {
                // -1 ends the object. Indices 0 to 3 follow the descriptor order, and any other
                // index throws UnknownFieldException.
                int index = compositeDecoder.y(serialDescriptor);
                if (index == -1) {
                    reading = false;
                } else if (index == 0) {
                    t = compositeDecoder.B(serialDescriptor, 0, StringSerializer.a, t);
                    // Each present field sets one bit: t=1, d=2, i=4, h=8. With only t and h
                    // present, seen is 9.
                    seen |= 1;
                } else if (index == 1) {
                    d = compositeDecoder.B(serialDescriptor, 1, StringSerializer.a, d);
                    seen |= 2;
                } else if (index == 2) {
                    i = compositeDecoder.B(serialDescriptor, 2, StringSerializer.a, i);
                    seen |= 4;
                } else {
                    if (index != 3) {
                        throw new UnknownFieldException(index);
                    }
                    h = compositeDecoder.B(serialDescriptor, 3, StringSerializer.a, h);
                    seen |= 8;
                }
            }
            compositeDecoder.a(serialDescriptor);
            return new LinkPreview$Meta(seen, (String) t, (String) d, (String) i, (String) h);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.b;
        }

        public void serialize(Encoder encoder, LinkPreview$Meta value) {
            Intrinsics.k(encoder, "encoder");
            Intrinsics.k(value, "value");
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.c(serialDescriptor);
            // A null property is written only when the encoder's check on the descriptor passes;
            // otherwise it is left out, and decoding turns the missing key back into null.
            if (compositeEncoder.s(serialDescriptor) || value.t != null) {
                compositeEncoder.l(serialDescriptor, 0, StringSerializer.a, value.t);
            }
            if (compositeEncoder.s(serialDescriptor) || value.d != null) {
                compositeEncoder.l(serialDescriptor, 1, StringSerializer.a, value.d);
            }
            if (compositeEncoder.s(serialDescriptor) || value.i != null) {
                compositeEncoder.l(serialDescriptor, 2, StringSerializer.a, value.i);
            }
            if (compositeEncoder.s(serialDescriptor) || value.h != null) {
                compositeEncoder.l(serialDescriptor, 3, StringSerializer.a, value.h);
            }
            compositeEncoder.a(serialDescriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (LinkPreview$Meta) o);
        }
    }

    // Used by the deserializer; bits of seen mark which properties were present.
    public LinkPreview$Meta(int seen, String t, String d, String i, String h) {
        // A missing key and an explicit null both end up as null, so presence is lost after
        // construction.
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

    public LinkPreview$Meta(String t, String d, String i, String h) {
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
        if (!(o instanceof LinkPreview$Meta)) {
            return false;
        }
        LinkPreview$Meta meta = (LinkPreview$Meta) o;
        // All four fields are compared, with two nulls counting as equal, which matches hashCode
        // below.
        if (!Intrinsics.f(this.t, meta.t)) {
            return false;
        }
        if (!Intrinsics.f(this.d, meta.d)) {
            return false;
        }
        if (!Intrinsics.f(this.i, meta.i)) {
            return false;
        }
        if (!Intrinsics.f(this.h, meta.h)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String t = this.t;
        // Nulls count as 0 and each step multiplies by 31. All four null gives 0; t = "a" alone
        // gives 97 * 31^3 = 2,889,727.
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
        return "Meta(t=" + this.t + ", d=" + this.d + ", i=" + this.i + ", h=" + this.h + ')';
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
