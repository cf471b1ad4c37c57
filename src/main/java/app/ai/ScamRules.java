/*
 * Flags a message as a likely scam by lowercasing it and testing it against an ordered list of
 * regex rules. match returns a Verdict built from the first rule that finds a hit, or null when
 * none does. reasonText turns the matched ScamCategory into a localized explanation string for
 * display.
 */
package app.ai;

import android.content.Context;

import com.bratenor.messenger.foss.R;

import java.util.List;
import java.util.Locale;

import app.core.oa_2;

/** Keyword and regex rules that flag typical scam messages. */
public abstract class ScamRules {

    /**
     * Each case maps one category to one string resource; any constant without a case here throws
     * NoWhenBranchMatchedException.
     */
    public static String reasonText(Context ctx, ScamCategory r) {
        int resId;
        switch (r) {
            case CARD:
                resId = R.string.scam_reason_card;
                break;
            case CODE:
                resId = R.string.scam_reason_code;
                break;
            case SEED:
                resId = R.string.scam_reason_seed;
                break;
            case MONEY:
                resId = R.string.scam_reason_money;
                break;
            case CRYPTO:
                resId = R.string.scam_reason_crypto;
                break;
            case URGENT_LINK:
                resId = R.string.scam_reason_urgent_link;
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        String string = ctx.getString(resId);
        return string;
    }

    /**
     * Order matters, because match stops at the first hit: a text that fits both the CARD and
     * MONEY rules is reported as CARD. The patterns are lowercase because match lowercases its
     * input first. Bounded gaps such as [^.]{0,15} keep both halves in one sentence and close
     * together, so "transfer the funds" matches while "transfer. Funds" does not.
     */
    public static final List PATTERNS = oa_2.w(new ScanResult[]{
            // card data / account numbers
            new ScanResult("номер[а-я ]*карт|реквизит|номер счёт|номер счет|card number|cvv|cvc|пришли карт|скинь карт", true, ScamCategory.CARD),
            // OTP / 2FA / passwords
            new ScanResult("код из см|одноразов[а-я]* код|код подтвержд|verification code|one[- ]?time code|2fa|two[- ]?factor|пароль от|your password|пин[- ]?код|pin code", true, ScamCategory.CODE),
            // seed phrase / wallet keys
            new ScanResult("сид[- ]?фраз|seed phrase|мнемони|recovery phrase|приватн[а-я]* ключ|private key|секретн[а-я]* фраз", true, ScamCategory.SEED),
            // money requests
            new ScanResult("перевед[иь][^.]{0,20}(деньг|рубл|\\$|на карт|на счёт|на счет)|скинь[^.]{0,15}(деньг|рубл)|пополни[^.]{0,15}счёт|send (me )?money|transfer[^.]{0,15}(money|funds)|оплати срочно", false, ScamCategory.MONEY),
            // crypto / investment scams
            new ScanResult("удво(ю|им)[^.]{0,15}(деньг|вложен|депозит)|double your|crypto giveaway|раздач[а-я]* крипт|гарантированн[а-я]* доход|investment opportunity|инвестируй", false, ScamCategory.CRYPTO),
            // urgency + link combo (phishing)
            new ScanResult("(срочно|urgent|немедленно)[^.]{0,30}(http|ссылк|перейд|войди|подтверд)", false, ScamCategory.URGENT_LINK)
    });

    public static Verdict match(String text) {
        // Locale.ROOT keeps lowercasing independent of the device locale, so "CVV" becomes "cvv"
        // even under a Turkish locale.
        String t = text.toLowerCase(Locale.ROOT);
        for (ScanResult p : (List<ScanResult>) PATTERNS) {
            app.text.Charsets2 regex = p.detail;
            // Returns on the first rule with a hit, so later rules are never tried for this text.
            if (app.text.Charsets2.find(regex, t) != null) {
                return new Verdict(p.flagged, p.reason);
            }
        }
        return null;
    }
}
