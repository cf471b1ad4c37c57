/*
 * Holds three static ComposableLambda singletons that wrap two ComposableContent entries and the
 * BlockButton content, each under its own fixed key.
 */
package app.chat.ui;

import app.composable.ComposableLambda;

public abstract class ComposeLambdasExtra {

    public static final ComposableLambda lambda0 = new ComposableLambda(-80235060, ComposableContent.extraLambdasFirstContent, false);
    public static final ComposableLambda lambda1 = new ComposableLambda(1138044557, ComposableContent.extraLambdasSecondContent, false);

    public static final ComposableLambda lambda2 = new ComposableLambda(1015593126, ActionButtonContent.BlockButton, false);
}
