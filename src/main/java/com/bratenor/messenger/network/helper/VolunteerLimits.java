package com.bratenor.messenger.network.helper;

import java.time.LocalDate;

/**
 * Лимиты волонтёра → allow/deny слота входящего peer’а.
 *
 * Помесячный счётчик роллится по смене календарного месяца: [monthKey] отличается
 * → считаем заново с нуля.
 */
public final class VolunteerLimits {

    public static final VolunteerLimits INSTANCE = new VolunteerLimits();
    public static final int $stable = 0;

    private VolunteerLimits() {
        super();
    }

    /**
     * Можно ли принять ещё одного peer’а прямо сейчас.
     */
    public final boolean allowed(VolunteerLimitPrefs prefs, boolean onWifi, boolean charging, long monthBytes,
            int currentPeople) {
        // Checks run in order and the first failed limit denies.
        if (prefs.getWifiOnly() && !onWifi) {
            return false;
        }
        if (prefs.getChargingOnly() && !charging) {
            return false;
        }
        Long monthlyCapBytes = prefs.getMonthlyCapBytes();
        // A null cap means no monthly limit. Reaching the cap exactly already denies.
        if (monthlyCapBytes != null && monthBytes >= monthlyCapBytes) {
            return false;
        }
        // Strictly less, so maxPeople 0 denies every peer.
        return currentPeople < prefs.getMaxPeople();
    }

    /**
     * Месячный счётчик после ролла: если запись от другого месяца — с нуля.
     */
    public final long monthBytes(int recordMonth, long monthBytes, int currentMonth) {
        return recordMonth != currentMonth ? 0L : monthBytes;
    }

    /**
     * year*100 + month: month 3 of year Y gives Y*100+3. Keys are unique per month and increase
     * over time.
     */
    public final int monthKey(LocalDate date) {
        int yearPart = date.getYear() * 100;
        return date.getMonthValue() + yearPart;
    }
}
