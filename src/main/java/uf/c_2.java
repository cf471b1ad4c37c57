package uf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shrunk name of the mark the serialization plugin puts on a generated $serializer: synthesized,
 * not to be used directly.
 */
@Retention(RetentionPolicy.CLASS)
public @interface c_2 {
}
