/*
 * A single shared UiResult that carries no data, exposed as INSTANCE.
 */
package app.chat2;

import app.core.UiResult;

public final class EmptyResult extends UiResult {
    public static final EmptyResult INSTANCE = new EmptyResult();
}
