package app.text;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A compiled regular expression (java.util.regex) with the searches the callers use. */
public final class Charsets2 {
    private final Pattern pattern;

    public Charsets2(String pattern) {
        this(pattern, 0);
    }

    /** [flags] are java.util.regex.Pattern's. */
    public Charsets2(String pattern, int flags) {
        this.pattern = Pattern.compile(pattern, flags);
    }

    /** Whether the whole of [input] matches. */
    public boolean matches(CharSequence input) {
        return pattern.matcher(input).matches();
    }

    /** The first match in [input], or null. */
    public static RegexMatch find(Charsets2 regex, CharSequence input) {
        Matcher matcher = regex.pattern.matcher(input);
        return matcher.find() ? new RegexMatch(matcher) : null;
    }

    /** The match of the whole of [input], or null. */
    public static RegexMatch matchEntire(Charsets2 regex, CharSequence input) {
        Matcher matcher = regex.pattern.matcher(input);
        return matcher.matches() ? new RegexMatch(matcher) : null;
    }

    @Override
    public String toString() {
        return pattern.toString();
    }
}
