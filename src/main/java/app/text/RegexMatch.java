package app.text;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import kotlin.ranges.IntRange;

/** One match of a {@link Charsets2} pattern; {@link #matcher} stands at the match. */
public final class RegexMatch {
    public final Matcher matcher;

    RegexMatch(Matcher matcher) {
        this.matcher = matcher;
    }

    /** The indices of the match in the input, last one included. */
    public IntRange range() {
        return new IntRange(matcher.start(), matcher.end() - 1);
    }

    /** The whole match, then each group ("" for a group that took no part). */
    public List<String> groupValues() {
        List<String> values = new ArrayList<>();
        for (int i = 0; i <= matcher.groupCount(); i++) {
            String group = matcher.group(i);
            values.add(group == null ? "" : group);
        }
        return values;
    }
}
