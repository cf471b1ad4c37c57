/*
 * Two shared TextStyle instances, built once at class load from JoinActionLambda constants and
 * returned as they are by plain getters.
 */
package app.chat.ui;

import androidx.compose.ui.text.TextStyle;

public abstract class TileProviders {
    public static final TextStyle darkProvider;
    public static final TextStyle lightProvider;

    static {
        lightProvider = new TextStyle(JoinActionLambda.RETURN_FALSE);
        darkProvider = new TextStyle(JoinActionLambda.RETURN_NULL);
    }

    public static final TextStyle getDarkProvider() {
        return darkProvider;
    }

    public static final TextStyle getLightProvider() {
        return lightProvider;
    }
}
