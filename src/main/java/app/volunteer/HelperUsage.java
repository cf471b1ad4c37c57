/*
 * Tracks and formats the bytes relayed by the helper and manages the helper on/off setting.
 * Relayed bytes build up in memory in pendingBytes. flushUsage moves them into the stored month
 * and day totals in the "helper_prefs" preferences. The total readers add the pending bytes to the
 * stored totals, so their results include bytes not yet flushed. Other methods format sizes and
 * status text for the locale, load the usage limits, and start or stop the helper service.
 */
package app.volunteer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bratenor.messenger.foss.R;
import com.bratenor.messenger.network.helper.VolunteerLimitPrefs;
import com.bratenor.messenger.network.helper.VolunteerLimits;
import com.bratenor.messenger.service.HelperService;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public final class HelperUsage {
    public static volatile VolunteerController controller;
    public static volatile int generation;
    public static final HelperUsage INSTANCE = new HelperUsage();
    // Relayed bytes not yet written to the stored month and day totals
    public static final AtomicLong pendingBytes = new AtomicLong();

    public static final long totalMonthBytes(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences("helper_prefs", 0);
        VolunteerLimits limits = VolunteerLimits.INSTANCE;
        LocalDate today = LocalDate.now();
        int currentMonth = limits.monthKey(today);
        // The stored month key, the stored month bytes and the current month key all go to
        // VolunteerLimits.monthBytes, which returns the base amount.
        long base = limits.monthBytes(p.getInt("vol_month", 0), p.getLong("vol_month_bytes", 0L), currentMonth);
        return pendingBytes.get() + base;
    }

    public static final long totalDayBytes(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences("helper_prefs", 0);
        long dayStored = p.getLong("vol_day", -1L);
        long today = LocalDate.now().toEpochDay();
        // The stored bytes count only if they were written today. If vol_day holds 19000 and today
        // is epoch day 19001, the base is 0 and only the pending bytes are returned. The -1
        // default never matches a current epoch day.
        long base = dayStored == today ? p.getLong("vol_day_bytes", 0L) : 0L;
        return pendingBytes.get() + base;
    }

    /**
     * Formats with up to decimals fraction digits, drops trailing zeros and never inserts grouping
     * separators. In an English locale with 1 decimal, 1.25 becomes "1.3" under HALF_UP and 2.0
     * becomes "2".
     */
    public static final String formatNumber(double n, int decimals, Locale locale) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(decimals);
        numberFormat.setGroupingUsed(false);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        return numberFormat.format(n);
    }

    public static final String formatBytes(Context ctx, long bytes) {
        // The first configured locale is used; if there is none, the JVM default locale is used.
        Locale locale = ctx.getResources().getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        // Sizes are binary: 1572864 bytes is 1.5 MB. The switch to GB happens at 1024 MB, so
        // 1610612736 bytes is 1536 MB, shown as "1.5" with the GB string.
        double megabytes = bytes / 1048576.0;
        String string;
        if (megabytes >= 1024.0) {
            string = ctx.getString(R.string.helper_unit_gb, HelperUsage.formatNumber(megabytes / 1024, 2, locale));
        } else {
            string = ctx.getString(R.string.helper_unit_mb, HelperUsage.formatNumber(megabytes, 1, locale));
        }
        return string;
    }

    public static final boolean isEnabled(Context ctx) {
        return ctx.getSharedPreferences("helper_prefs", 0).getBoolean("helper_enabled", false);
    }

    public static final VolunteerLimitPrefs loadLimitPrefs(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences("helper_prefs", 0);
        // These defaults are wifi-only off, charging-only off, no cap and 5 people. They supply
        // the fallback for each key that was never stored.
        VolunteerLimitPrefs defaults = new VolunteerLimitPrefs(false, false, null, 5);
        boolean wifiOnly = p.getBoolean("vol_wifi_only", defaults.getWifiOnly());
        boolean chargingOnly = p.getBoolean("vol_charging_only", defaults.getChargingOnly());
        // A missing key yields -1, which the check below turns into no cap.
        Long cap = p.getLong("vol_monthly_cap_bytes", -1L);
        // A negative stored cap means no monthly limit
        Long monthlyCap = cap < 0L ? null : cap;
        return new VolunteerLimitPrefs(wifiOnly, chargingOnly, monthlyCap, p.getInt("vol_max_people", defaults.getMaxPeople()));
    }

    public static final String relayStatusText(Context ctx, int people, long bytes) {
        String string;
        String size = HelperUsage.formatBytes(ctx, bytes);
        // A zero or negative count uses the "none" string; any positive count uses the plural
        // resource, which is passed the count twice: once to pick the form and once as a format
        // argument.
        if (people <= 0) {
            string = ctx.getString(R.string.helper_relay_none, size);
        } else {
            string = ctx.getResources().getQuantityString(R.plurals.helper_relay_count, people, people, size);
        }
        return string;
    }

    public static final void setEnabled(Context ctx, boolean enabled) {
        // apply updates the in-memory preferences at once, so isEnabled reflects the new value
        // even before the disk write finishes.
        ctx.getSharedPreferences("helper_prefs", 0).edit().putBoolean("helper_enabled", enabled).apply();
        if (enabled) {
            HelperUsage.startHelperService(ctx);
        } else {
            // Stopping goes through the application context so it does not depend on the caller's
            // lifetime.
            ctx.getApplicationContext().stopService(new Intent(ctx, HelperService.class));
        }
    }

    public static final void startHelperService(Context ctx) {
        Intent intent = new Intent(ctx, HelperService.class);
        ctx.getApplicationContext().startForegroundService(intent);
    }

    /**
     * synchronized keeps two flushes from both reading the old stored totals and overwriting each
     * other's additions.
     */
    public static synchronized void flushUsage(Context ctx) {
        // The pending counter is taken and zeroed in one atomic step; bytes added after this point
        // wait for the next flush.
        long delta = pendingBytes.getAndSet(0L);
        LocalDate today = LocalDate.now();
        VolunteerLimits limits = VolunteerLimits.INSTANCE;
        int currentMonth = limits.monthKey(today);
        long epochDay = today.toEpochDay();
        SharedPreferences p = ctx.getSharedPreferences("helper_prefs", 0);
        long monthStartBytes = limits.monthBytes(p.getInt("vol_month", 0), p.getLong("vol_month_bytes", 0L), currentMonth);
        // Day bytes restart from 0 when the stored day is not today. With pending 500 and 1000
        // stored for today, 1500 is written; if the stored day is yesterday, 500 is written.
        long dayStartBytes = p.getLong("vol_day", -1L) == epochDay ? p.getLong("vol_day_bytes", 0L) : 0L;
        // Month key, month bytes, day and day bytes are written in one edit, so all four are saved
        // together.
        p.edit().putInt("vol_month", currentMonth).putLong("vol_month_bytes", monthStartBytes + delta).putLong("vol_day", epochDay).putLong("vol_day_bytes", dayStartBytes + delta).apply();
    }
}
