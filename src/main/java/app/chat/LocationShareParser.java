/*
 * Turns a location-share payload into either a live update or a single fix, and returns null for
 * anything malformed. Text that fails the first prefix check must start with rf-locshare-v1:. That
 * text then holds a share id up to the first colon, followed by five fields: latitude, longitude,
 * accuracy, timestamp and expiry. Otherwise the first ten characters are dropped and four fields
 * follow, with no id and no expiry. Any parse exception in either branch also yields null.
 */
package app.chat;

import java.util.List;

import app.util3.CommonUtils;

public final class LocationShareParser {

    public static LocationUpdate parse(String ciphertext) {
        if (ciphertext == null) return null;

        if (!app.text.StringUtils.startsWith(ciphertext, "", false)) {
            if (!app.text.StringUtils.startsWith(ciphertext, "rf-locshare-v1:", false)) return null;

            String rest = ciphertext.substring("rf-locshare-v1:".length());
            CommonUtils.checkNotNullWithSuffix(rest, "substring(...)");

            try {
                int colon = app.text.StringUtils.indexOf(rest, ':', 0, false, 6);
                // Rejects both a missing colon (-1) and an empty id (colon at 0); for abc:... the
                // colon is at 3 and shareId is abc.
                if (colon <= 0) return null;

                String shareId = rest.substring(0, colon);
                CommonUtils.checkNotNullWithSuffix(shareId, "substring(...)");
                String fields = rest.substring(colon + 1);
                CommonUtils.checkNotNullWithSuffix(fields, "substring(...)");
                List parts = app.text.StringUtils.split(fields, new char[]{}, 0, 6);
                // Exactly five fields are required; four or six give null.
                if (parts.size() != 5) return null;

                double latitude = Double.parseDouble((String) parts.get(0));
                double longitude = Double.parseDouble((String) parts.get(1));
                float accuracy = Float.parseFloat((String) parts.get(2));
                long timestamp = Long.parseLong((String) parts.get(3));
                long expires = Long.parseLong((String) parts.get(4));

                // An all-zero position with a zero timestamp is accepted as-is.
                if (latitude == 0.0 && longitude == 0.0 && timestamp == 0L) {
                    return new LiveLocationUpdate(shareId, latitude, longitude, accuracy, timestamp, expires);
                }

                // Live updates need a strictly positive timestamp, and the expiry is not
                // range-checked.
                if (!isValidCoordinate(latitude, longitude) || accuracy < 0.0f || timestamp <= 0L) return null;

                return new LiveLocationUpdate(shareId, latitude, longitude, accuracy, timestamp, expires);
            } catch (Exception _parse) {
                return null;
            }
        }

        String rest = ciphertext.substring(10);
        CommonUtils.checkNotNullWithSuffix(rest, "substring(...)");

        try {
            List parts = app.text.StringUtils.split(rest, new char[]{}, 0, 6);
            if (parts.size() != 4) return null;

            double latitude = Double.parseDouble((String) parts.get(0));
            double longitude = Double.parseDouble((String) parts.get(1));
            float accuracy = Float.parseFloat((String) parts.get(2));
            long timestamp = Long.parseLong((String) parts.get(3));

            // Unlike the live branch, a timestamp of 0 passes here.
            if (!isValidCoordinate(latitude, longitude) || accuracy < 0.0f || timestamp < 0L) return null;

            return new OneShotLocation(latitude, longitude, accuracy, timestamp);
        } catch (Exception _parse) {
            return null;
        }
    }

    /**
     * Bounds are inclusive: (90, -180) passes and (90.5, 0) fails. NaN fails every comparison, so
     * it is rejected.
     */
    public static boolean isValidCoordinate(double lat, double lng) {
        return lat >= -90.0 && lat <= 90.0 && lng >= -180.0 && lng <= 180.0;
    }
}
