/*
 * Holds three shared ComposableLambda singletons, each pairing a fixed key with a content object,
 * so one instance is reused for every use.
 */
package app.chat.ui;

import app.composable.ComposableLambda;

public abstract class ComposeLambdas {

    public static final ComposableLambda lambda0 = new ComposableLambda(1332785451, ActionButtonContent.OpenLinkButton, false);

    public static final ComposableLambda lambda1 = new ComposableLambda(-525622611, ActionButtonContent.CancelButton, false);

    public static final ComposableLambda lambda2 = new ComposableLambda(-2147235086, ComposableContent.composeLambdasContent, false);
}
