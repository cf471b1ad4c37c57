package app.locationpicker;

import composeruntime.KeyedLambda;

/**
 * Further composable lambda instances used by the location picker screen.
 */
public abstract class ExtraConfigKeys {

    /**
     * Same shape as the ConfigKeys entries: an integer key, a content lambda and false.
     */
    public static final KeyedLambda keyExtraA = new KeyedLambda(
            1014714821,
            LocationPickerContent.MAP_ICON_CONTENT, false);

    public static final KeyedLambda keyExtraB = new KeyedLambda(
            -1381206450,
            LocationPickerButtons.MAP_OUTLINED_BUTTON, false);
}
