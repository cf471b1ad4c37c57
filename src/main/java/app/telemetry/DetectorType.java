/*
 * Detector kinds, each carrying the fixed integer that getValue returns, from TYPE_UNKNOWN at 0
 * through TYPE_GMV at 3.
 */
package app.telemetry;

public enum DetectorType implements HasValue {
    TYPE_UNKNOWN(0),
    TYPE_THIN(1),
    TYPE_THICK(2),
    TYPE_GMV(3);

    public final int value;

    private DetectorType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
