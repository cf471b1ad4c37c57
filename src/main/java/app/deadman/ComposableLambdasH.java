/*
 * Builds nine shared ComposableLambda instances when the class loads for a recovery screen. They
 * cover its title, back, create and restore tabs, PIN minimum and PIN repeat labels, a copy
 * button, and backup and PIN labels. Content comes from three sources, RecoverySectionLambda,
 * RecoveryButtonContent and LabelContent, and each item is paired with a fixed key and a false
 * flag.
 */
package app.deadman;

import app.compose.internal.ComposableLambda;
import app.compose.internal.ComposerConstants;

public abstract class ComposableLambdasH {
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
        RecoverySectionLambda recoveryTitle = RecoverySectionLambda.recoveryTitle;
        Object ZERO = ComposerConstants.EMPTY_MARKER;
        lambdaOne = new ComposableLambda(-1718274569, recoveryTitle, false);
        RecoverySectionLambda recoveryBack = RecoverySectionLambda.recoveryBack;
        lambdaTwo = new ComposableLambda(509069688, recoveryBack, false);
        // The create and restore tabs sit in lambdaThree and lambdaFour, both from
        // RecoverySectionLambda.
        RecoverySectionLambda recoveryCreateTab = RecoverySectionLambda.recoveryCreateTab;
        lambdaThree = new ComposableLambda(803594770, recoveryCreateTab, false);
        RecoverySectionLambda recoveryRestoreTab = RecoverySectionLambda.recoveryRestoreTab;
        lambdaFour = new ComposableLambda(1573178747, recoveryRestoreTab, false);
        RecoverySectionLambda pinMinLabel = RecoverySectionLambda.pinMinLabel;
        lambdaFive = new ComposableLambda(1022862395, pinMinLabel, false);
        RecoverySectionLambda pinRepeatLabel = RecoverySectionLambda.pinRepeatLabel;
        lambdaSix = new ComposableLambda(-2065434012, pinRepeatLabel, false);
        // lambdaSeven is the only button in this class, taken from RecoveryButtonContent.
        RecoveryButtonContent copyButton = RecoveryButtonContent.copyButton;
        lambdaSeven = new ComposableLambda(-311141138, copyButton, false);
        // The last two fields use LabelContent; its pinLabel is a different object from the
        // RecoverySectionLambda.pinLabel used in ComposableLambdasF.
        LabelContent backupLabel = LabelContent.backupLabel;
        lambdaEight = new ComposableLambda(1232736850, backupLabel, false);
        LabelContent pinLabel = LabelContent.pinLabel;
        lambdaNine = new ComposableLambda(-441983301, pinLabel, false);
    }
}
