/*
 * Holds 38 static wrappers, each built from a fixed integer key, false, and one member of
 * TextButtonContent or ChatActionSheets, created once at class load. Entries that refer to
 * TextButtonContent take one of its label constants, and the others take a ChatActionSheets
 * member. Some labels appear in several forms, such as the separate cancel and close constants, so
 * each slot keeps its own constant.
 */
package app.chat4;

public abstract class MessageLambdas {
    /**
     * slot01 and slot02 take the save label and the ASCII cancel label.
     */
    public static final n2.b_2 slot01 = new n2.b_2(642446853, TextButtonContent.SAVE_LABEL, false);
    public static final n2.b_2 slot02 = new n2.b_2(2041400455, TextButtonContent.CANCEL_ASCII_LABEL, false);
    /**
     * slot03 to slot05 refer to the tags dialog and to the label and placeholder of the payment
     * note.
     */
    public static final n2.b_2 slot03 = new n2.b_2(17772876, ChatActionSheets.tagsDialog, false);
    public static final n2.b_2 slot04 = new n2.b_2(888807780, ChatActionSheets.payNoteLabel, false);
    public static final n2.b_2 slot05 = new n2.b_2(-1608709053, ChatActionSheets.payNotePlaceholder, false);
    public static final n2.b_2 slot06 = new n2.b_2(-1349562580, TextButtonContent.CANCEL_COMMON_LABEL, false);
    /**
     * slot07 to slot10 refer to the poll title, the poll question hint, the ad sheet and the
     * add-option label.
     */
    public static final n2.b_2 slot07 = new n2.b_2(-1019841679, ChatActionSheets.pollCreateTitle, false);
    public static final n2.b_2 slot08 = new n2.b_2(-1990473022, ChatActionSheets.pollQuestionHint, false);
    public static final n2.b_2 slot09 = new n2.b_2(-901130902, ChatActionSheets.adSheet, false);
    public static final n2.b_2 slot10 = new n2.b_2(1002336768, TextButtonContent.ADD_OPTION_LABEL, false);
    public static final n2.b_2 slot11 = new n2.b_2(-2106317514, TextButtonContent.CLOSE_LABEL, false);
    /**
     * slot12 to slot21 alternate between pickers (burn, wallpaper, schedule, schedule time) and
     * the plain button labels used with them.
     */
    public static final n2.b_2 slot12 = new n2.b_2(657176975, ChatActionSheets.burnPicker, false);
    public static final n2.b_2 slot13 = new n2.b_2(1816486947, TextButtonContent.PROFILE_CLOSE_LABEL, false);
    public static final n2.b_2 slot14 = new n2.b_2(1191812970, ChatActionSheets.wallpaperPicker, false);
    public static final n2.b_2 slot15 = new n2.b_2(289259568, TextButtonContent.CANCEL_LABEL, false);
    public static final n2.b_2 slot16 = new n2.b_2(2014214473, ChatActionSheets.schedulePicker, false);
    public static final n2.b_2 slot17 = new n2.b_2(1485269325, TextButtonContent.CONTINUE_LABEL, false);
    public static final n2.b_2 slot18 = new n2.b_2(-878572337, TextButtonContent.CANCEL_PLAIN_LABEL, false);
    public static final n2.b_2 slot19 = new n2.b_2(88847288, TextButtonContent.SAVE_PLAIN_LABEL, false);
    public static final n2.b_2 slot20 = new n2.b_2(-451582218, TextButtonContent.CANCEL_ALT_LABEL, false);
    public static final n2.b_2 slot21 = new n2.b_2(-86865263, ChatActionSheets.scheduleTimePicker, false);
    public static final n2.b_2 slot22 = new n2.b_2(-691467778, TextButtonContent.CLOSE_CYRILLIC_LABEL, false);
    public static final n2.b_2 slot23 = new n2.b_2(-1767286853, ChatActionSheets.renameGroupSheet, false);
    public static final n2.b_2 slot24 = new n2.b_2(-878370639, ChatActionSheets.antispamMemberActions, false);
    /**
     * slot25 to slot28 refer to the four mute items: hour, day, forever and clear.
     */
    public static final n2.b_2 slot25 = new n2.b_2(-1501287255, ChatActionSheets.muteHourItem, false);
    public static final n2.b_2 slot26 = new n2.b_2(-1208623982, ChatActionSheets.muteDayItem, false);
    public static final n2.b_2 slot27 = new n2.b_2(432280625, ChatActionSheets.muteForeverItem, false);
    public static final n2.b_2 slot28 = new n2.b_2(-1522973714, ChatActionSheets.muteClearItem, false);
    /**
     * slot29 to slot34 refer to the ban and delete items, the delete-participant dialog and their
     * Cyrillic button labels.
     */
    public static final n2.b_2 slot29 = new n2.b_2(2073185232, ChatActionSheets.banInGroupItem, false);
    public static final n2.b_2 slot30 = new n2.b_2(1723095714, ChatActionSheets.deleteMenuItem, false);
    public static final n2.b_2 slot31 = new n2.b_2(643314659, TextButtonContent.DELETE_CYRILLIC_LABEL, false);
    public static final n2.b_2 slot32 = new n2.b_2(-1200321051, TextButtonContent.CANCEL_CYRILLIC_LABEL, false);
    public static final n2.b_2 slot33 = new n2.b_2(-1608164502, ChatActionSheets.deleteParticipantDialog, false);
    public static final n2.b_2 slot34 = new n2.b_2(709445957, TextButtonContent.CANCEL_CYRILLIC_ALT_LABEL, false);
    /**
     * slot35 to slot38 refer to the group name dialog, the add-to-group dialog and the notice
     * about contacts already in the group; slot36 takes the alternate Cyrillic close label.
     */
    public static final n2.b_2 slot35 = new n2.b_2(1645889418, ChatActionSheets.groupNameDialog, false);
    public static final n2.b_2 slot36 = new n2.b_2(-1902834452, TextButtonContent.CLOSE_CYRILLIC_ALT_LABEL, false);
    public static final n2.b_2 slot37 = new n2.b_2(1667621619, ChatActionSheets.addToGroupDialog, false);
    public static final n2.b_2 slot38 = new n2.b_2(-1887254230, ChatActionSheets.allContactsInGroupNotice, false);
}
