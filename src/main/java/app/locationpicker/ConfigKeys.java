package app.locationpicker;

import composeruntime.KeyedLambda;

/**
 * Composable lambda instances used by the location picker screen.
 */
public abstract class ConfigKeys {

    /**
     * Each entry pairs a fixed integer key with one picker content lambda. Every entry here and in
     * ExtraConfigKeys passes false.
     */
    public static final KeyedLambda keyPrimaryA = new KeyedLambda(
            1304803276,
            LocationPickerContent.TITLE_CONTENT, false);

    public static final KeyedLambda keyPrimaryB = new KeyedLambda(
            -1071602995,
            LocationPickerContent.ICON_CONTENT, false);

    public static final KeyedLambda keyPrimaryC = new KeyedLambda(
            -1789518766,
            LocationPickerButtons.RETRY_BUTTON, false);

    public static final KeyedLambda keyPrimaryD = new KeyedLambda(
            -1521260105,
            LocationPickerButtons.OPEN_SETTINGS_BUTTON, false);

}
