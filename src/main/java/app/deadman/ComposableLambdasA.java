/*
 * Holds three shared ComposableLambda instances, built once when the class loads, each wrapping
 * one RecoverySectionLambda singleton with its own fixed integer key and a false flag.
 */
package app.deadman;

import app.compose.internal.ComposableLambda;
import app.compose.internal.ComposerConstants;

public abstract class ComposableLambdasA {
    public final static ComposableLambda lambdaOne;
    public final static ComposableLambda lambdaTwo;
    public final static ComposableLambda lambdaThree;

    static {
        // The fields are static final and set only here, so every reader of lambdaOne to
        // lambdaThree gets the same pairing of content and key.
        RecoverySectionLambda claimPage = RecoverySectionLambda.claimRecoveryPage;
        Object ZERO = ComposerConstants.EMPTY_MARKER;
        lambdaOne = new ComposableLambda(-350066145, claimPage, false);
        RecoverySectionLambda backPage = RecoverySectionLambda.backArrow;
        lambdaTwo = new ComposableLambda(-892999200, backPage, false);
        RecoverySectionLambda oldAddress = RecoverySectionLambda.oldAccountAddress;
        lambdaThree = new ComposableLambda(-160906914, oldAddress, false);
    }
}
