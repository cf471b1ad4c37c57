/*
 * Declares four shared b_2 instances, each built once at class load from a fixed integer, one
 * content or button value from LocationPickerContent or LocationPickerButtons, and false.
 */
package app.locationpicker;

import n2.b_2;

/**
 * Composable lambda instances used by the location picker screen.
 */
public abstract class ConfigKeys {

    public static final b_2 keyPrimaryA = new b_2(
            1304803276,
            LocationPickerContent.TITLE_CONTENT, false);

    public static final b_2 keyPrimaryB = new b_2(
            -1071602995,
            LocationPickerContent.ICON_CONTENT, false);

    public static final b_2 keyPrimaryC = new b_2(
            -1789518766,
            LocationPickerButtons.RETRY_BUTTON, false);

    public static final b_2 keyPrimaryD = new b_2(
            -1521260105,
            LocationPickerButtons.OPEN_SETTINGS_BUTTON, false);

}
