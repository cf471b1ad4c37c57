/*
 * Stateless helpers for transfer rows. They classify a transfer's direction against an address,
 * read a nested hash from JSON, and turn timestamp text into epoch milliseconds.
 */
package app.wallet3;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import app.core.Outcomes;
import app.text.Charsets2;
import app.text.RegexMatch;
import app.text.StringUtils;

import app.util3.CommonUtils;


/** Разбор переводов: направление, hash вложенной транзакции и время. */
public final class TxUtils {
    public static final TxUtils INSTANCE = new TxUtils();

    /**
     * Compares the first and second argument with the third, ignoring case. Both equal gives SELF,
     * only the first gives OUT, only the second gives IN, and neither gives null. For example, (A,
     * b, a) yields OUT.
     */
    public static Direction directionOf(String str, String str2, String str3) {
        boolean truth = false;
        if (StringUtils.equalsIgnoreCase(str, str3, true) && StringUtils.equalsIgnoreCase(str2, str3, true)) {
            return Direction.SELF;
        }
        if (StringUtils.equalsIgnoreCase(str, str3, true)) return Direction.OUT;
        if (StringUtils.equalsIgnoreCase(str2, str3, true)) {
            truth = true;
        }
        if (truth) return Direction.IN;
        return null;
    }

    /** Хеш транзакции из вложенного объекта по ключу; пустая строка, если его нет. */
    public static String txHashOf(JSONObject jSONObj, String str) {
        // optJSONObject gives null for a missing or non-object key, which the check below turns
        // into an empty string. An object without hash also yields an empty string through
        // optString.
        JSONObject jSONObject = jSONObj.optJSONObject(str);
        String optString = jSONObject != null ? jSONObject.optString("hash") : null;
        return optString == null ? "" : optString;
    }

    /** Время ISO-8601 (UTC, до секунд) в миллисекундах; 0 при ошибке разбора. */
    public static long parseTimeMs(String iso) {
        Object parsed;
        try {
            // matchEntire needs the whole text to match, so a trailing zone letter, offset or
            // fractional seconds give null, checkNotNull throws and the result is 0. Null input is
            // matched as empty text.
            RegexMatch matchEntire = Charsets2.matchEntire(new Charsets2("(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})"), iso == null ? "" : iso);
            CommonUtils.checkNotNull(matchEntire);
            List groupValues = matchEntire.groupValues();
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            // clear() zeroes the millisecond field so results are whole seconds. The month group
            // is reduced by one because Calendar months start at 0.
            calendar.clear();
            calendar.set(Integer.parseInt((String) groupValues.get(1)), Integer.parseInt((String) groupValues.get(2)) - 1, Integer.parseInt((String) groupValues.get(3)), Integer.parseInt((String) groupValues.get(4)), Integer.parseInt((String) groupValues.get(5)), Integer.parseInt((String) groupValues.get(6)));
            parsed = calendar.getTimeInMillis();
        } catch (Throwable th) {
            parsed = Outcomes.createFailure(th);
        }
        Long valueOf = 0L;
        // Every caught failure is replaced by 0, so callers cannot tell a bad timestamp from epoch
        // zero.
        if (parsed instanceof kotlin.Result.Failure) {
            parsed = valueOf;
        }
        return ((Number) parsed).longValue();
    }
}
