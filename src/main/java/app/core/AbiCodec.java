/*
 * Encodes and decodes ABI data held as hex text, where one word is 32 bytes, or 64 characters, and
 * a byte offset is doubled to get a character index. readWord is the building block for
 * decodeDynamicTuples, which lets malformed input throw. decodeString and decodeUint256 read their
 * words directly and return null for any input they cannot decode. encodeUint256, encodeLong and
 * normalizeAddress each produce one 64-character word.
 */
package app.core;

import app.wallet3.Result;
import collections.CollectionUtils;
import collections.CollectionUtils2;
import kotlin.collections.IntIterator;
import app.util3.CommonUtils;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import kotlin.ranges.IntRange;
import kotlin.Result.Failure;
import kotlin.text.Charsets;
import app.text.StringUtils;

public abstract class AbiCodec {
    /**
     * Each byte comes from two characters, so with an odd length the last character is ignored. A
     * non-hex pair throws NumberFormatException, and pairs above 7f wrap to negative bytes: "ff"
     * parses to 255 and is stored as -1.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            int start = i * 2;
            String pair = hex.substring(start, start + 2);
            CommonUtils.checkNotNullWithSuffix(pair, "substring(...)");
            kotlin.text.CharsKt.checkRadix(16);
            bytes[i] = (byte) Integer.parseInt(pair, 16);
        }
        return bytes;
    }

    // Accepts a 20-byte hex address and returns it left-padded to a 32-byte ABI word.
    public static String normalizeAddress(String address) {
        CommonUtils.checkParameterNotNull(address, "a");
        String lowerCase = address.toLowerCase(Locale.ROOT);
        CommonUtils.checkNotNullWithSuffix(lowerCase, "toLowerCase(...)");
        String hex = StringUtils.ensureHexPrefix("0x", lowerCase);
        // After lowercasing and ensureHexPrefix, the text must be exactly 40 characters, each 0–9
        // or a–f. ':' and 'g' are the characters just past '9' and 'f'. Anything else throws
        // IllegalArgumentException, which quotes the original input.
        if (hex.length() != 40) {
            throw new IllegalArgumentException("не адрес: ".concat(address).toString());
        }
        int length = hex.length();
        for (int i = 0; i < length; i++) {
            char c = hex.charAt(i);
            if (('0' > c || c >= ':') && ('a' > c || c >= 'g')) {
                throw new IllegalArgumentException("не адрес: ".concat(address).toString());
            }
        }
        return StringUtils.padLeft(hex, 64);
    }

    /**
     * offset counts bytes. It is doubled to a character index, and the 64 characters there are
     * parsed as an unsigned number. A word that runs past the end of hex throws
     * StringIndexOutOfBoundsException.
     */
    public static final BigInteger readWord(int offset, String hex) {
        int start = offset * 2;
        String word = hex.substring(start, start + 64);
        CommonUtils.checkNotNullWithSuffix(word, "substring(...)");
        return new BigInteger(word, 16);
    }

    /**
     * Word 0 holds the array's byte offset, and the word at that offset is the element count. Each
     * of the count head words after it holds a tuple offset measured from base. Inside a tuple,
     * word 0 is the flag (any nonzero value is true) and word 1 is the offset of its bytes field,
     * measured from the tuple. That field is a length word followed by the data, which is kept as
     * hex. Example: if word 0 is 32, the count is at byte 32, base is 64, and element 1's head is
     * at byte 96.
     */
    public static ArrayList<Result> decodeDynamicTuples(String data) {
        String hex = StringUtils.ensureHexPrefix("0x", data);
        int arrayOffset = readWord(0, hex).intValue();
        int count = readWord(arrayOffset, hex).intValue();
        int base = arrayOffset + 32;
        IntRange indices = kotlin.ranges.RangesKt.until(0, count);
        ArrayList arrayList = new ArrayList(CollectionUtils.computeCapacity(indices, 10));
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            int tupleOffset = readWord((((IntIterator) it).nextInt() * 32) + base, hex).intValue() + base;
            boolean flag = readWord(tupleOffset, hex).signum() != 0;
            int bytesOffset = readWord(tupleOffset + 32, hex).intValue() + tupleOffset;
            int byteLength = readWord(bytesOffset, hex).intValue();
            int start = (bytesOffset + 32) * 2;
            String payload = hex.substring(start, (byteLength * 2) + start);
            CommonUtils.checkNotNullWithSuffix(payload, "substring(...)");
            arrayList.add(new Result(flag, payload));
        }
        return arrayList;
    }

    // Reads either an ABI-encoded dynamic string or a zero-terminated bytes32 value.
    public static String decodeString(String data) {
        Object result;
        CommonUtils.checkParameterNotNull(data, "data");
        String hex = StringUtils.ensureHexPrefix("0x", data);
        // Fewer than 64 characters cannot hold even one word.
        if (hex.length() < 64) {
            return null;
        }
        try {
            // Below 192 characters (three words: offset, length, data), the first word is read as
            // fixed-size text that ends at its first zero byte.
            if (hex.length() < 192) {
                String word = hex.substring(0, 64);
                CommonUtils.checkNotNullWithSuffix(word, "substring(...)");
                byte[] bytes = hexToBytes(word);
                ArrayList arrayList = new ArrayList();
                for (byte b : bytes) {
                    if (b == 0) {
                        break;
                    }
                    arrayList.add(Byte.valueOf(b));
                }
                result = new String(CollectionUtils2.toByteArray(arrayList), Charsets.UTF_8);
            } else {
                String offsetWord = hex.substring(0, 64);
                CommonUtils.checkNotNullWithSuffix(offsetWord, "substring(...)");
                // The offset word counts bytes. For example, 0x20 becomes character 64, so the
                // length word spans characters 64 to 128 and the text starts at 128.
                int offset = new BigInteger(offsetWord, 16).intValue() * 2;
                String lengthWord = hex.substring(offset, offset + 64);
                CommonUtils.checkNotNullWithSuffix(lengthWord, "substring(...)");
                int byteLength = new BigInteger(lengthWord, 16).intValue();
                // Only lengths from 0 to 256 bytes are read as a dynamic string. Any other length
                // falls back to the fixed-size reading of the first word.
                if (byteLength >= 0 && byteLength < 257) {
                    String payload = hex.substring(offset + 64, (byteLength * 2) + offset + 64);
                    CommonUtils.checkNotNullWithSuffix(payload, "substring(...)");
                    result = new String(hexToBytes(payload), Charsets.UTF_8);
                } else {
                    String word = hex.substring(0, 64);
                    CommonUtils.checkNotNullWithSuffix(word, "substring(...)");
                    byte[] bytes = hexToBytes(word);
                    ArrayList arrayList = new ArrayList();
                    for (byte b : bytes) {
                        if (b == 0) {
                            break;
                        }
                        arrayList.add(Byte.valueOf(b));
                    }
                    result = new String(CollectionUtils2.toByteArray(arrayList), Charsets.UTF_8);
                }
            }
        } catch (Throwable th) {
            // Any throwable, such as an offset past the end or a non-hex digit, takes this path
            // and ends as null at the Failure check below.
            result = ChatMediaUi.toFailure(th);
        }
        if (result instanceof Failure) {
            result = null;
        }
        String decoded = (String) result;
        if (decoded == null) {
            return null;
        }
        String string = StringUtils.trim(decoded).toString();
        // The trimmed text must be 1 to 32 characters long, so a longer dynamic string is decoded
        // but still yields null.
        if (string.length() <= 0 || string.length() > 32) {
            return null;
        }
        return string;
    }

    /**
     * Only the first word is parsed, as an unsigned number, and any data after it is ignored.
     * Input shorter than 64 characters, or a non-hex digit, gives null.
     */
    public static BigInteger decodeUint256(String data) {
        Object result;
        CommonUtils.checkParameterNotNull(data, "data");
        String hex = StringUtils.ensureHexPrefix("0x", data);
        if (hex.length() == 0 || hex.length() < 64) {
            return null;
        }
        try {
            String word = hex.substring(0, 64);
            CommonUtils.checkNotNullWithSuffix(word, "substring(...)");
            result = new BigInteger(word, 16);
        } catch (Throwable th) {
            result = ChatMediaUi.toFailure(th);
        }
        if (result instanceof Failure) {
            return null;
        }
        return (BigInteger) result;
    }

    public static String encodeLong(long value) {
        BigInteger bigInteger = BigInteger.valueOf(value);
        CommonUtils.checkNotNullWithSuffix(bigInteger, "valueOf(...)");
        return encodeUint256(bigInteger);
    }

    /**
     * Example: 255 becomes "ff", then padLeft widens it to 64 characters. Negative values and
     * values needing more than 64 hex digits (2^256 and above) throw IllegalArgumentException, and
     * so do negative longs passed in through encodeLong.
     */
    public static String encodeUint256(BigInteger value) {
        CommonUtils.checkParameterNotNull(value, "v");
        if (value.signum() < 0) {
            throw new IllegalArgumentException("отрицательное число в ABI".toString());
        }
        String string = value.toString(16);
        if (string.length() > 64) {
            throw new IllegalArgumentException("число не влезает в uint256".toString());
        }
        return StringUtils.padLeft(string, 64);
    }
}
