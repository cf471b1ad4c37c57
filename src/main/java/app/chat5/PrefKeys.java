/*
 * Holds 37 shared ComposableLambda instances, each built once during class initialisation from a
 * fixed int, a block taken from PrefBlocks or ChatListContent, and false. prefKey1 is assigned in
 * its field initializer, which runs before the static block because it comes first in the text;
 * every other key is assigned in the static block in numeric order. Reading any field triggers the
 * whole initialisation, which reads static fields of PrefBlocks and ChatListContent and
 * initialises those classes if needed. The class is abstract and has only static members, so it
 * serves as a holder and is never instantiated.
 */
package app.chat5;

import composable.ComposableLambda;
import composable.ComposerConstants;

public abstract class PrefKeys {

    /**
     * Declaration order here is unrelated to assignment order; only the static block and the
     * prefKey1 initializer decide when each field gets its value.
     */
    public static final ComposableLambda prefKey16;
    public static final ComposableLambda prefKey20;
    /**
     * The third argument is false for every key in this class.
     */
    public static final ComposableLambda prefKey1 = new ComposableLambda(-1193879373, PrefBlocks.blockB, false);
    public static final ComposableLambda prefKey37;
    public static final ComposableLambda prefKey36;

    public static final ComposableLambda prefKey35;

    public static final ComposableLambda prefKey4;

    public static final ComposableLambda prefKey2;
    public static final ComposableLambda prefKey3;
    public static final ComposableLambda prefKey5;
    public static final ComposableLambda prefKey6;
    public static final ComposableLambda prefKey7;
    public static final ComposableLambda prefKey8;
    public static final ComposableLambda prefKey9;
    public static final ComposableLambda prefKey10;
    public static final ComposableLambda prefKey11;
    public static final ComposableLambda prefKey12;
    public static final ComposableLambda prefKey13;
    public static final ComposableLambda prefKey14;
    public static final ComposableLambda prefKey15;
    public static final ComposableLambda prefKey17;
    public static final ComposableLambda prefKey18;
    public static final ComposableLambda prefKey19;

    public static final ComposableLambda prefKey21;
    public static final ComposableLambda prefKey22;
    public static final ComposableLambda prefKey23;
    public static final ComposableLambda prefKey24;
    public static final ComposableLambda prefKey25;
    public static final ComposableLambda prefKey26;
    public static final ComposableLambda prefKey27;
    public static final ComposableLambda prefKey28;
    public static final ComposableLambda prefKey29;
    public static final ComposableLambda prefKey30;
    public static final ComposableLambda prefKey31;
    public static final ComposableLambda prefKey32;
    public static final ComposableLambda prefKey33;
    public static final ComposableLambda prefKey34;

    static {
        Object composerDefault = ComposerConstants.DEFAULT;

        // Each field is final, so it must be assigned exactly once here; a field added above
        // without an assignment in this block will not compile.
        prefKey2 = new ComposableLambda(-1101586544, PrefBlocks.blockG, false);

        prefKey3 = new ComposableLambda(-1267958436, PrefBlocks.blockO, false);

        prefKey4 = new ComposableLambda(1526104313, PrefBlocks.blockT, false);

        prefKey5 = new ComposableLambda(-2072373701, PrefBlocks.blockU, false);

        prefKey6 = new ComposableLambda(721689048, PrefBlocks.blockV, false);

        prefKey7 = new ComposableLambda(1418178330, PrefBlocks.blockW, false);

        prefKey8 = new ComposableLambda(-82726217, PrefBlocks.blockX3, false);

        prefKey9 = new ComposableLambda(613763065, PrefBlocks.blockY, false);

        prefKey10 = new ComposableLambda(-887141482, PrefBlocks.blockC, false);

        // Keys 11 to 16 draw on ChatListContent instead of PrefBlocks; across the class, 13 keys
        // use ChatListContent and 24 use PrefBlocks.
        prefKey11 = new ComposableLambda(-596948246, ChatListContent.contentB, false);

        prefKey12 = new ComposableLambda(313382291, ChatListContent.contentC, false);

        prefKey13 = new ComposableLambda(1611778441, ChatListContent.contentD, false);

        prefKey14 = new ComposableLambda(1257347719, ChatListContent.contentE, false);

        prefKey15 = new ComposableLambda(1117382325, ChatListContent.contentF, false);

        prefKey16 = new ComposableLambda(1535271027, ChatListContent.contentG, false);

        // From here the source returns to PrefBlocks for keys 17 to 24.
        prefKey17 = new ComposableLambda(-1067641778, PrefBlocks.blockD, false);

        prefKey18 = new ComposableLambda(-1081313570, PrefBlocks.blockE, false);

        prefKey19 = new ComposableLambda(-354856665, PrefBlocks.blockF, false);

        prefKey20 = new ComposableLambda(323242110, PrefBlocks.blockH, false);

        prefKey21 = new ComposableLambda(941468583, PrefBlocks.blockI, false);

        prefKey22 = new ComposableLambda(806885894, PrefBlocks.blockJ, false);

        prefKey23 = new ComposableLambda(672303205, PrefBlocks.blockK, false);

        prefKey24 = new ComposableLambda(1444272843, PrefBlocks.blockL, false);

        // After key 24 the two sources alternate in short runs, so each key's source has to be
        // read from its own line.
        prefKey25 = new ComposableLambda(-1581918182, ChatListContent.contentH, false);

        prefKey26 = new ComposableLambda(1307857436, ChatListContent.contentI, false);

        prefKey27 = new ComposableLambda(574779297, PrefBlocks.blockM, false);

        prefKey28 = new ComposableLambda(-1371846084, PrefBlocks.blockN, false);

        prefKey29 = new ComposableLambda(727626418, ChatListContent.contentJ, false);

        prefKey30 = new ComposableLambda(-225709877, PrefBlocks.blockP, false);

        prefKey31 = new ComposableLambda(933550939, PrefBlocks.blockQ, false);

        prefKey32 = new ComposableLambda(1512716631, ChatListContent.contentK, false);

        prefKey33 = new ComposableLambda(1215597374, ChatListContent.contentL, false);

        prefKey34 = new ComposableLambda(1628515751, ChatListContent.contentM, false);

        prefKey35 = new ComposableLambda(-594096154, PrefBlocks.blockR, false);

        prefKey36 = new ComposableLambda(-1826805251, ChatListContent.contentN, false);

        // This is the last assignment; once it runs, all 37 fields hold their instances, and later
        // reads return these same objects.
        prefKey37 = new ComposableLambda(-914278268, PrefBlocks.blockS, false);
    }
}
