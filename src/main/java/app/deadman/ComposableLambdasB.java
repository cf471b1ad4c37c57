/*
 * Builds five shared ComposableLambda instances when the class loads. Title, back label and
 * placeholder sections come from RecoverySectionLambda, and cancel and back buttons come from
 * RecoveryButtonContent. Each is paired with its own fixed key and a false flag.
 */
package app.deadman;

import app.compose.internal.ComposableLambda;
import app.compose.internal.ComposerConstants;

public abstract class ComposableLambdasB {
    public final static ComposableLambda lambdaOne;
    public final static ComposableLambda lambdaTwo;
    public final static ComposableLambda lambdaThree;
    public final static ComposableLambda lambdaFour;
    public final static ComposableLambda lambdaFive;

    static {
        RecoverySectionLambda deadmanTitle = RecoverySectionLambda.deadmanTitle;
        Object ZERO = ComposerConstants.EMPTY_MARKER;
        lambdaOne = new ComposableLambda(-1602848013, deadmanTitle, false);
        RecoverySectionLambda commonBackLabel = RecoverySectionLambda.commonBackLabel;
        lambdaTwo = new ComposableLambda(1474398196, commonBackLabel, false);
        // Buttons come from RecoveryButtonContent rather than RecoverySectionLambda, and the same
        // ComposableLambda constructor accepts both kinds.
        RecoveryButtonContent deadmanCancelButton = RecoveryButtonContent.deadmanCancelButton;
        lambdaThree = new ComposableLambda(1818035804, deadmanCancelButton, false);
        RecoveryButtonContent deadmanBackButton = RecoveryButtonContent.deadmanBackButton;
        lambdaFour = new ComposableLambda(-144675089, deadmanBackButton, false);
        RecoverySectionLambda deadmanPlaceholder = RecoverySectionLambda.deadmanPlaceholder;
        lambdaFive = new ComposableLambda(-1702274295, deadmanPlaceholder, false);
    }
}
