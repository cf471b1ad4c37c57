/*
 * Builds four shared ComposableLambda instances when the class loads for a verification screen.
 * Title and back sections come from RecoverySectionLambda, and on-chain attest and confirm-match
 * buttons come from RecoveryButtonContent. Each pairs one singleton with its own fixed key and a
 * false flag, kept for the life of the class.
 */
package app.deadman;

import app.compose.internal.ComposableLambda;
import app.compose.internal.ComposerConstants;

public abstract class ComposableLambdasE {
    public final static ComposableLambda lambdaOne;
    public final static ComposableLambda lambdaTwo;
    public final static ComposableLambda lambdaThree;
    public final static ComposableLambda lambdaFour;

    static {
        RecoverySectionLambda verifyTitle = RecoverySectionLambda.verifyTitle;
        Object ZERO = ComposerConstants.EMPTY_MARKER;
        lambdaOne = new ComposableLambda(1314000984, verifyTitle, false);
        RecoverySectionLambda verifyBack = RecoverySectionLambda.verifyBack;
        lambdaTwo = new ComposableLambda(1662945463, verifyBack, false);
        RecoveryButtonContent verifyAttestOnchainButton = RecoveryButtonContent.verifyAttestOnchainButton;
        lambdaThree = new ComposableLambda(-1577991261, verifyAttestOnchainButton, false);
        RecoveryButtonContent verifyConfirmMatchButton = RecoveryButtonContent.verifyConfirmMatchButton;
        lambdaFour = new ComposableLambda(-186125334, verifyConfirmMatchButton, false);
    }
}
