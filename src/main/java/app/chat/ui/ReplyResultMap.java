/*
 * Maps each VolunteerRelay.ReplyResult constant's ordinal to a fixed case number from 1 to 6,
 * filled once in a static block. Lookups go by ordinal, so the numbers stay the same whatever
 * order the enum declares its constants in.
 */
package app.chat.ui;

import com.bratenor.messenger.network.helper.VolunteerRelay;

public abstract class ReplyResultMap {
    // switch-case index for each VolunteerRelay.ReplyResult ordinal
    public static final int[] replyResultSwitchMap;

    static {
        // Sized to the runtime count of ReplyResult constants, so any constant not listed below
        // keeps 0. Each assignment has its own try, so a constant missing at runtime
        // (NoSuchFieldError) skips only its own entry.
        int[] iArr = new int[VolunteerRelay.ReplyResult.values().length];
        try {
            iArr[VolunteerRelay.ReplyResult.ACCEPTED.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[VolunteerRelay.ReplyResult.UNKNOWN.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[VolunteerRelay.ReplyResult.USED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[VolunteerRelay.ReplyResult.EXPIRED.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[VolunteerRelay.ReplyResult.FAILED.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        try {
            iArr[VolunteerRelay.ReplyResult.VOLUNTEER_OFF.ordinal()] = 6;
        } catch (NoSuchFieldError unused6) {
        }
        replyResultSwitchMap = iArr;
    }
}
