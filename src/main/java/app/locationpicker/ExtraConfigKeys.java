package app.locationpicker;

import n2.b_2;

/**
 * Further composable lambda instances used by the location picker screen.
 */
public abstract class ExtraConfigKeys {

    /**
     * Same shape as the ConfigKeys entries: an integer key, a content lambda and false.
     */
    public static final b_2 keyExtraA = new b_2(
            1014714821,
            LocationPickerContent.MAP_ICON_CONTENT, false);

    public static final b_2 keyExtraB = new b_2(
            -1381206450,
            LocationPickerButtons.MAP_OUTLINED_BUTTON, false);
}
