/*
 * An immutable string wrapper. The constructor rejects null through checkParameterNotNull.
 */
package app.aicore;

import app.util3.CommonUtils;

public final class Text {
    public final String text;

    public Text(String text) {
        CommonUtils.checkParameterNotNull(text, "text");
        this.text = text;
    }
}
