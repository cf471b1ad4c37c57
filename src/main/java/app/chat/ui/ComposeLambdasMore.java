/*
 * Holds five static ComposableLambda singletons, each binding a fixed key to one content object.
 * One wraps ComposableContent; the others wrap the emergency-send, close, retry and close-icon
 * button contents from ActionButtonContent.
 */
package app.chat.ui;

import app.composable.ComposableLambda;

public abstract class ComposeLambdasMore {

    public static final ComposableLambda lambda0 = new ComposableLambda(-1861389926, ComposableContent.moreLambdasContent, false);

    public static final ComposableLambda lambda1 = new ComposableLambda(1259736515, ActionButtonContent.EmergencySendButton, false);
    public static final ComposableLambda lambda2 = new ComposableLambda(567481742, ActionButtonContent.CloseButton, false);

    public static final ComposableLambda lambda3 = new ComposableLambda(502027243, ActionButtonContent.RetryButton, false);

    public static final ComposableLambda lambda4 = new ComposableLambda(918707284, ActionButtonContent.CloseIconButton, false);
}
