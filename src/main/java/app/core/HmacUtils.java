/*
 * Computes a Base64 HMAC-SHA256 of a string under a Base64 key. It also compares two strings
 * without stopping early at the first differing character.
 */
package app.core;

import app.util3.CommonUtils;
import kotlin.text.Charsets;

import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class HmacUtils {
    /**
     * Only a length mismatch returns early; otherwise every char pair is XORed into i2. For
     * example, "ab" vs "ac" gives 'b' ^ 'c' = 1, so the result is false. Null arguments throw
     * NullPointerException.
     */
    public static final boolean constantTimeEquals(String str, String str2) {
        if (str.length() != str2.length()) {
            return false;
        }
        int i2 = 0;
        for (int i3 = 0; i3 < str.length(); i3++) {
            i2 |= str.charAt(i3) ^ str2.charAt(i3);
        }
        return i2 == 0;
    }

    public static final String hmacSha256Base64(String str, String str2) {
        try {
            CommonUtils.checkParameterNotNull(str, "message");
            // The MIME decoder ignores line breaks and other characters outside the Base64
            // alphabet in the key. The 32-byte MAC encodes to 44 Base64 characters with padding.
            byte[] decode = Base64.getMimeDecoder().decode(str2);
            Mac instance = Mac.getInstance("HmacSHA256");
            instance.init(new SecretKeySpec(decode, "HmacSHA256"));
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            CommonUtils.checkNotNullWithSuffix(bytes, "getBytes(...)");
            byte[] doFinal = instance.doFinal(bytes);
            String encodeToString = Base64.getEncoder().encodeToString(doFinal);
            CommonUtils.checkNotNullWithSuffix(encodeToString, "encodeToString(...)");
            return encodeToString;
        } catch (Throwable throwable) {
            // Any failure, including a checked NoSuchAlgorithmException or InvalidKeyException, is
            // rethrown unchanged without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Declaring RuntimeException as the return type lets callers write throw sneakyThrow(...),
        // so the compiler treats that branch as ending.
        throw (T) throwable;
    }
}
