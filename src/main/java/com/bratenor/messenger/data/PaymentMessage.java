/*
 * Models a payment chat message and converts it to and from JSON. Local code builds one with the
 * four-argument constructor, which fixes type "rfpay", version 1 and chainId 8453. Companion.parse
 * turns incoming text into an instance through the generated $serializer and the shared json, and
 * returns null for anything that is not a valid payment. The $serializer uses short keys and,
 * while reading, records the keys it saw in a bit mask. The seven-argument constructor uses that
 * mask to enforce required fields and fill defaults, and formatAmount renders the integer amount
 * in token units.
 */
package com.bratenor.messenger.data;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import app.util3.CommonUtils;

import app.chat.JsonConfigLambda;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.json.Json;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import app.core.CloseHelper;

import app.text.StringUtils;

import app.ui3.HashCombiner;

@Serializable
public final class PaymentMessage {
    public static final Companion Companion = new Companion();
    public final String type;
    public final int version;
    public final long chainId;
    /**
     * Holds the amount in the token's smallest unit as a decimal string; formatAmount parses it
     * with BigInteger, so a value that is not a plain integer makes that call throw.
     */
    public final String amountWei;
    public final String token;
    public final String txHash;
    public final String note;

    /**
     * Shared Json instance built from PAYMENT_CONFIG; Companion.parse decodes with it.
     */
    public static final Json json = CloseHelper.createJson(JsonConfigLambda.PAYMENT_CONFIG);

    public PaymentMessage(String amountWei, String token, String txHash, String note) {
        CommonUtils.checkParameterNotNull(token, "token");
        CommonUtils.checkParameterNotNull(txHash, "txHash");
        this.type = "rfpay";
        this.version = 1;
        this.amountWei = amountWei;
        this.token = token;
        // chainId is not a constructor parameter, so every locally built payment carries 8453;
        // only a decoded message can hold another value.
        this.chainId = 8453L;
        this.txHash = txHash;
        this.note = note;
    }

    // Used by the serializer; each bit of seen marks a field that was present in the input.
    public PaymentMessage(int seen, int version, String type, String amountWei, String token, String txHash, long chainId, String note) {
        // 0x3c is bits 2 to 5, the amt, tok, chain and tx keys, and if any of them is absent the
        // missing-field exception is raised. Example: input with every key except type gives seen
        // 126, 126 & 60 = 60, so it passes and type falls back to rfpay.
        if (60 != (seen & 0x3c)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 60, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.type = (seen & 1) == 0 ? "rfpay" : type;
        this.version = (seen & 2) == 0 ? 1 : version;
        this.amountWei = amountWei;
        this.token = token;
        this.chainId = chainId;
        this.txHash = txHash;
        // note becomes null when its key was absent; an explicit JSON null also arrives as null
        // through the nullable decoder.
        if ((seen & 0x40) == 0) {
            this.note = null;
        } else {
            this.note = note;
        }
    }

    /** What Kotlin callers name as PaymentMessage.parse(s). */
    public static PaymentMessage parse(String s) {
        return Companion.parse(s);
    }

    /** What Kotlin callers name as PaymentMessage.serializer(). */
    public static KSerializer<PaymentMessage> serializer() {
        return $serializer.INSTANCE;
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }

        public final PaymentMessage parse(String s) {
            // Anything that does not start with '{' is rejected before decoding, including null
            // and text with leading spaces.
            if (s == null || !StringUtils.startsWith(s, "{", false)) {
                return null;
            }
            try {
                PaymentMessage payment = (PaymentMessage) PaymentMessage.json.decodeFromString(
                        serializer(), s);
                // JSON that decodes but carries a different type value is treated as not a
                // payment. Decode errors, including missing required keys, are caught and also
                // give null.
                return CommonUtils.equalsNullable(payment.type, "rfpay") ? payment : null;
            } catch (Exception e) {
                return null;
            }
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
            // Element indexes 0 to 6 fix the bit positions used by deserialize and by the
            // seen-mask constructor, and also the order of childSerializers, so all of these must
            // change together. The flag marks an element optional and is true only for type, v and
            // note.
            PluginGeneratedSerialDescriptor serialDescPluginGenerated = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.data.PaymentMessage", $serializer, 7);
            serialDescPluginGenerated.addElement("type", true);
            serialDescPluginGenerated.addElement("v", true);
            serialDescPluginGenerated.addElement("amt", false);
            serialDescPluginGenerated.addElement("tok", false);
            serialDescPluginGenerated.addElement("chain", false);
            serialDescPluginGenerated.addElement("tx", false);
            serialDescPluginGenerated.addElement("note", true);
            descriptor = serialDescPluginGenerated;
        }

        private $serializer() {}

        @Override
        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Entries follow element order. Index 6 is the nullable string serializer because note
            // may be null.
            return new KSerializer[] {stringSerializer, IntSerializer.INSTANCE, stringSerializer, stringSerializer, LongSerializer.INSTANCE, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer)};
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
        public PaymentMessage deserialize(Decoder decoder) {
            CommonUtils.checkParameterNotNull(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(serialDesc);
            composite.decodeSequentially();
            String note = null;
            String type = null;
            String amountWei = null;
            String token = null;
            String txHash = null;
            long chainId = 0L;
            int version = 0;
            boolean reading = true;
            int seen = 0;
            while (reading) {
                // Keys may arrive in any order, and each index stores its value and sets its seen
                // bit. -1 ends the object, and any index outside 0..6 raises
                // UnknownFieldException.
                int index = composite.decodeElementIndex(serialDesc);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        type = composite.decodeStringElement(serialDesc, 0);
                        seen |= 1;
                        break;
                    case 1:
                        version = composite.decodeIntElement(serialDesc, 1);
                        seen |= 2;
                        break;
                    case 2:
                        amountWei = composite.decodeStringElement(serialDesc, 2);
                        seen |= 4;
                        break;
                    case 3:
                        token = composite.decodeStringElement(serialDesc, 3);
                        seen |= 8;
                        break;
                    case 4:
                        chainId = composite.decodeLongElement(serialDesc, 4);
                        seen |= 16;
                        break;
                    case 5:
                        txHash = composite.decodeStringElement(serialDesc, 5);
                        seen |= 32;
                        break;
                    case 6:
                        note = (String) composite.decodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, note);
                        seen |= 64;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            composite.endStructure(serialDesc);
            // Fields that were not read still hold their zero or null placeholder here. The
            // constructor rejects missing required ones and replaces missing optional ones with
            // defaults.
            return new PaymentMessage(seen, version, type, amountWei, token, txHash, chainId, note);
        }

        public void serialize(Encoder encoder, PaymentMessage value) {
            CommonUtils.checkParameterNotNull(encoder, "encoder");
            CommonUtils.checkParameterNotNull(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(serialDesc);
            // Fields holding their default value are written only when the format asks for defaults.
            if (composite.shouldEncodeElementDefault(serialDesc, 0) || !CommonUtils.equalsNullable(value.type, "rfpay")) {
                composite.encodeStringElement(serialDesc, 0, value.type);
            }
            if (composite.shouldEncodeElementDefault(serialDesc, 1) || value.version != 1) {
                composite.encodeIntElement(serialDesc, 1, value.version);
            }
            // The four required fields are always written, so the output passes the required-key
            // check when decoded again.
            composite.encodeStringElement(serialDesc, 2, value.amountWei);
            composite.encodeStringElement(serialDesc, 3, value.token);
            composite.encodeLongElement(serialDesc, 4, value.chainId);
            composite.encodeStringElement(serialDesc, 5, value.txHash);
            // A null note is left out unless defaults are requested, which matches decoding, where
            // an absent note means null.
            if (composite.shouldEncodeElementDefault(serialDesc, 6) || value.note != null) {
                composite.encodeNullableSerializableElement(serialDesc, 6, StringSerializer.INSTANCE, value.note);
            }
            composite.endStructure(serialDesc);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridges the untyped interface method; an argument that is not a PaymentMessage fails
            // the cast.
            serialize(encoder, (PaymentMessage) value);
        }
    }

    public final String formatAmount() {
        // Uses 6 decimals when the token name ends with USDC in any letter case, and 18 otherwise.
        int decimals = StringUtils.endsWith(this.token, "USDC", true) ? 6 : 18;
        BigDecimal amount = new BigDecimal(new BigInteger(this.amountWei));
        BigDecimal ten = BigDecimal.TEN;
        // Keeps 6 decimal places and truncates toward zero. USDC with amountWei 1234567 gives
        // 1.234567 USDC, and 18 decimals with 1500000000000000000 gives 1.500000, shown as 1.5. An
        // amount below one millionth of a unit shows as 0.
        BigDecimal quotient = amount.divide(ten.pow(decimals), 6, RoundingMode.DOWN);
        StringBuilder sb = new StringBuilder();
        // toPlainString avoids exponent notation after stripping zeros, so 10.000000 prints as 10
        // rather than 1E+1.
        sb.append(quotient.stripTrailingZeros().toPlainString());
        sb.append(' ');
        sb.append(this.token);
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PaymentMessage)) {
            return false;
        }
        PaymentMessage paymentMessage = (PaymentMessage) other;
        // Compares all seven fields; only a matching type, version, amount, token, chain, hash and
        // note count as equal.
        if (!CommonUtils.equalsNullable(this.type, paymentMessage.type)) {
            return false;
        }
        if (this.version != paymentMessage.version) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.amountWei, paymentMessage.amountWei)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.token, paymentMessage.token)) {
            return false;
        }
        if (this.chainId != paymentMessage.chainId) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.txHash, paymentMessage.txHash)) {
            return false;
        }
        return CommonUtils.equalsNullable(this.note, paymentMessage.note);
    }

    @Override
    public final int hashCode() {
        // Mixes the same seven fields as equals, in declaration order with multiplier 31, so equal
        // messages hash alike.
        int result = HashCombiner.combineInt(this.version, this.type.hashCode() * 31, 31);
        result = (this.amountWei.hashCode() + result) * 31;
        result = (this.token.hashCode() + result) * 31;
        result = HashCombiner.combineLong(this.chainId, result, 31);
        result = (this.txHash.hashCode() + result) * 31;
        return result + (this.note == null ? 0 : this.note.hashCode());
    }

    @Override
    public final String toString() {
        return "PaymentMessage(type=" + this.type + ", version=" + this.version + ", amountWei=" + this.amountWei + ", token=" + this.token + ", chainId=" + this.chainId + ", txHash=" + this.txHash + ", note=" + this.note + ")";
    }
}
