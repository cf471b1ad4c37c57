/*
 * A single shared ResultBase instance with no fields of its own, reached through INSTANCE.
 */
package app.chat3;

import app.core.ResultBase;

public final class EmptyValue extends ResultBase {
    public static final EmptyValue INSTANCE = new EmptyValue();
}
