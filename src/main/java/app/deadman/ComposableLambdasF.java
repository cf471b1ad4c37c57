/*
 * Builds seven shared ComposableLambda instances when the class loads for app lock content.
 * Unlock, confirm, cancel and biometry buttons come from RecoveryButtonContent, and biometric
 * label, biometric icon and PIN label sections come from RecoverySectionLambda. Each is created
 * once with a fixed key and a false flag.
 */
package app.deadman;

import app.compose.internal.ComposableLambda;
import app.compose.internal.ComposerConstants;

public abstract class ComposableLambdasF {
    public final static ComposableLambda lambdaOne;
    public final static ComposableLambda lambdaTwo;
    public final static ComposableLambda lambdaThree;
    public final static ComposableLambda lambdaFour;
    public final static ComposableLambda lambdaFive;
    public final static ComposableLambda lambdaSix;
    public final static ComposableLambda lambdaSeven;

    static {
        // Here the first field holds a button, not a title section as in the other holder classes.
        RecoveryButtonContent applockUnlockButton = RecoveryButtonContent.applockUnlockButton;
        Object ZERO = ComposerConstants.EMPTY_MARKER;
        lambdaOne = new ComposableLambda(1337281050, applockUnlockButton, false);
        RecoverySectionLambda biometricLabel = RecoverySectionLambda.biometricLabel;
        lambdaTwo = new ComposableLambda(1080352530, biometricLabel, false);
        RecoveryButtonContent confirmButton = RecoveryButtonContent.confirmButton;
        lambdaThree = new ComposableLambda(1951630913, confirmButton, false);
        RecoveryButtonContent cancelButton = RecoveryButtonContent.cancelButton;
        lambdaFour = new ComposableLambda(-540221486, cancelButton, false);
        RecoverySectionLambda biometricIcon = RecoverySectionLambda.biometricIcon;
        lambdaFive = new ComposableLambda(-1204594994, biometricIcon, false);
        // This pinLabel is the RecoverySectionLambda item; ComposableLambdasH wraps a separate
        // LabelContent.pinLabel, so the two should not be confused when editing either.
        RecoverySectionLambda pinLabel = RecoverySectionLambda.pinLabel;
        lambdaSix = new ComposableLambda(961832956, pinLabel, false);
        RecoveryButtonContent biometryButton = RecoveryButtonContent.biometryButton;
        lambdaSeven = new ComposableLambda(-1532649945, biometryButton, false);
    }
}
