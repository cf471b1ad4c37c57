/*
 * Builds three shared ComposableLambda instances when the class loads for a hardware wallet
 * screen. Its title and back sections come from RecoverySectionLambda, and a switch-to-mnemonic
 * button comes from RecoveryButtonContent. Each has a fixed key and a false flag.
 */
package app.deadman;

import app.compose.internal.ComposableLambda;
import app.compose.internal.ComposerConstants;

public abstract class ComposableLambdasD {
    public final static ComposableLambda lambdaOne;
    public final static ComposableLambda lambdaTwo;
    public final static ComposableLambda lambdaThree;

    static {
        RecoverySectionLambda hardwalletTitle = RecoverySectionLambda.hardwalletTitle;
        Object ZERO = ComposerConstants.EMPTY_MARKER;
        lambdaOne = new ComposableLambda(1193984901, hardwalletTitle, false);
        RecoverySectionLambda hardwalletBack = RecoverySectionLambda.hardwalletBack;
        lambdaTwo = new ComposableLambda(-804875194, hardwalletBack, false);
        RecoveryButtonContent hwalletSwitchMnemonicButton = RecoveryButtonContent.hwalletSwitchMnemonicButton;
        lambdaThree = new ComposableLambda(487197997, hwalletSwitchMnemonicButton, false);
    }
}
