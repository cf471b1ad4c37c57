/*
 * Applies a language tag saved in a private preferences file to the process default locale and
 * returns a context whose configuration uses that tag. wrap calls applyLocale and returns the base
 * context if that call throws, so a failure never escapes wrap. applyLocale returns its argument
 * untouched when the stored tag is missing or blank.
 */
package app.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.List;
import java.util.Locale;

import app.core.ComposeHelpers;
import app.util3.CommonUtils;

/**
 * Wraps a Context with the locale stored in preferences, using
 * {@code createConfigurationContext} against a new Configuration.
 * Caller is responsible for re-creating the visible UI.
 */
public abstract class LocaleHelper {

    public static final List<kotlin.Pair<String, String>> languages = ComposeHelpers.listOfOrEmpty(new kotlin.Pair[]{
        new kotlin.Pair<>("", "System"),
        new kotlin.Pair<>("", "English"),
        new kotlin.Pair<>("", ""),
        new kotlin.Pair<>("", ""),
        new kotlin.Pair<>("", "Español"),
        new kotlin.Pair<>("", ""),
        new kotlin.Pair<>("", "Français"),
    });

    public static final Context wrap(Context base) {
        CommonUtils.checkParameterNotNull(base, "base");
        Object result;
        try {
            result = applyLocale(base);
        } catch (Throwable e) {
            // The failure result makes the check below fall back to base.
            result = app.core.ChatMediaUi.createFailure(e);
        }

        Context ctx = (Context)(!(result instanceof kotlin.Result.Failure) ? result : base);
        return ctx;
    }

    public static final Context applyLocale(Context ctx) {
        CommonUtils.checkParameterNotNull(ctx, "ctx");
        SharedPreferences p = ctx.getSharedPreferences("rf_locale", Context.MODE_PRIVATE);
        String stored = p.getString("app_lang", "");
        String tag = (stored != null) ? stored : "";

        // isBlank treats a whitespace-only value the same as an unset one.
        if (!app.text.StringUtils.isBlank(tag)) {
            // Ill-formed parts of the tag are dropped rather than raising an exception.
            Locale locale = Locale.forLanguageTag(tag);
            // Both defaults change for the whole process, so formatting elsewhere follows the
            // choice too, not only the returned context.
            Locale.setDefault(locale);
            // Copying the current configuration keeps every other setting and changes only the
            // locale and the layout direction.
            Configuration cfg = new Configuration(ctx.getResources().getConfiguration());
            LocaleList ll = new LocaleList(locale);
            LocaleList.setDefault(ll);
            cfg.setLocales(ll);
            // The layout direction follows the locale, e.g. right-to-left for the tag ar.
            cfg.setLayoutDirection(locale);

            Context newContext = ctx.createConfigurationContext(cfg);
            CommonUtils.checkNotNullWithSuffix(newContext, "createConfigurationContext(...)");
            return newContext;
        } else {
            return ctx;
        }
    }
}
