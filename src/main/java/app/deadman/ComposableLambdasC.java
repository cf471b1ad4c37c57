/*
 * Builds nine shared ComposableLambda instances when the class loads for a guardian screen. They
 * cover its title, back icon, remove action, threshold and timelock sections, and its cancel,
 * claim, clear and add buttons. Each wraps one content singleton with a distinct fixed key and a
 * false flag. Each is stored in a static final field, so every reader gets the same object.
 */
package app.deadman;

import app.compose.internal.ComposableLambda;
import app.compose.internal.ComposerConstants;

public abstract class ComposableLambdasC {
    public final static ComposableLambda lambdaOne;
    public final static ComposableLambda lambdaTwo;
    public final static ComposableLambda lambdaThree;
    public final static ComposableLambda lambdaFour;
    public final static ComposableLambda lambdaFive;
    public final static ComposableLambda lambdaSix;
    public final static ComposableLambda lambdaSeven;
    public final static ComposableLambda lambdaEight;
    public final static ComposableLambda lambdaNine;

    static {
        RecoverySectionLambda guardianTitle = RecoverySectionLambda.guardianTitle;
        Object ZERO = ComposerConstants.EMPTY_MARKER;
        // Fields are assigned in declaration order, but none of these assignments depends on
        // another, so reordering them changes nothing.
        lambdaOne = new ComposableLambda(-1324739117, guardianTitle, false);
        RecoverySectionLambda backIcon = RecoverySectionLambda.backIcon;
        lambdaTwo = new ComposableLambda(1443207252, backIcon, false);
        // lambdaThree, lambdaFour, lambdaFive and lambdaSeven take RecoveryButtonContent items,
        // and the other five fields take RecoverySectionLambda items.
        RecoveryButtonContent guardianCancelRecoveryButton = RecoveryButtonContent.guardianCancelRecoveryButton;
        lambdaThree = new ComposableLambda(1597922242, guardianCancelRecoveryButton, false);
        RecoveryButtonContent lostAccountClaimButton = RecoveryButtonContent.lostAccountClaimButton;
        lambdaFour = new ComposableLambda(-344171014, lostAccountClaimButton, false);
        RecoveryButtonContent guardianClearButton = RecoveryButtonContent.guardianClearButton;
        lambdaFive = new ComposableLambda(-1261374762, guardianClearButton, false);
        RecoverySectionLambda removeAction = RecoverySectionLambda.removeAction;
        lambdaSix = new ComposableLambda(-509162971, removeAction, false);
        RecoveryButtonContent guardianAddButton = RecoveryButtonContent.guardianAddButton;
        lambdaSeven = new ComposableLambda(1105603791, guardianAddButton, false);
        RecoverySectionLambda guardianThreshold = RecoverySectionLambda.guardianThreshold;
        lambdaEight = new ComposableLambda(-166974226, guardianThreshold, false);
        RecoverySectionLambda guardianTimelock = RecoverySectionLambda.guardianTimelock;
        lambdaNine = new ComposableLambda(-787568233, guardianTimelock, false);
    }
}
