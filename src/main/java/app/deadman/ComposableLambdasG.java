/*
 * Builds five shared ComposableLambda instances when the class loads for a cloud password screen,
 * all from RecoverySectionLambda: title, back, and the old, new and confirm password sections.
 * Each gets a fixed key and a false flag and is kept in a static final field.
 */
package app.deadman;

import app.compose.internal.ComposableLambda;
import app.compose.internal.ComposerConstants;

public abstract class ComposableLambdasG {
    public final static ComposableLambda lambdaOne;
    public final static ComposableLambda lambdaTwo;
    public final static ComposableLambda lambdaThree;
    public final static ComposableLambda lambdaFour;
    public final static ComposableLambda lambdaFive;

    static {
        RecoverySectionLambda cloudPasswordTitle = RecoverySectionLambda.cloudPasswordTitle;
        Object ZERO = ComposerConstants.EMPTY_MARKER;
        lambdaOne = new ComposableLambda(74202091, cloudPasswordTitle, false);
        RecoverySectionLambda cloudPasswordBack = RecoverySectionLambda.cloudPasswordBack;
        lambdaTwo = new ComposableLambda(629130284, cloudPasswordBack, false);
        // lambdaThree, lambdaFour and lambdaFive hold the old, new and confirm sections in that
        // order; swapping these assignments would swap what each field shows wherever it is read.
        RecoverySectionLambda cloudPasswordOld = RecoverySectionLambda.cloudPasswordOld;
        lambdaThree = new ComposableLambda(-994071249, cloudPasswordOld, false);
        RecoverySectionLambda cloudPasswordNew = RecoverySectionLambda.cloudPasswordNew;
        lambdaFour = new ComposableLambda(-2100950358, cloudPasswordNew, false);
        RecoverySectionLambda cloudPasswordConfirm = RecoverySectionLambda.cloudPasswordConfirm;
        lambdaFive = new ComposableLambda(-1743924525, cloudPasswordConfirm, false);
    }
}
