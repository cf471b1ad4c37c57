package qg;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charsets the byte conversions name: both are UTF-8 (every string they convert is ASCII or user text). */
public final class a_2 {
    public static final Charset a = StandardCharsets.UTF_8;
    public static final Charset b = StandardCharsets.UTF_8;

    private a_2() {
    }
}
