/*
 * Checks whether a message mentions a given username. It collects @name spans where the '@' starts
 * the text or follows a delimiter and the name has 3 to 20 username characters, then compares each
 * span's name to the username.
 */
package app.chat;

import kotlin.collections.SetsKt;
import app.text.Charsets2;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class MentionDetector {

    // Characters after which an '@' starts a mention
    public static final Set MENTION_DELIMITERS = SetsKt.setOf(new Character[]{' ', '\t', '\n', '\r', '(', '[', '{', '<', '"', '\'', '\u00ab',
            '\u201c', '.', ',', ';', ':', '!', '?', '/', '\\', '|', '-', '\u2014', '\u2013'});

    public static final Charsets2 USERNAME_CHAR = new Charsets2("[A-Za-z0-9_]");

    public static boolean containsMention(String message, String username) {
        List spans;
        // Null, empty or blank inputs return false before any scanning.
        if (message == null || message.length() == 0 || username == null || StringUtils.isBlank(username)) {
            return false;
        }
        if (message.length() == 0 || !StringUtils.contains(message, '@')) {
            spans = kotlin.collections.CollectionsKt.emptyList();
        } else {
            List spans2 = new ArrayList();
            int n = message.length();
            int i = 0;
            while (i < n) {
                // An '@' after a non-delimiter, as in "a@bob", starts no span.
                if (message.charAt(i) == '@' && (i == 0 || MENTION_DELIMITERS.contains(Character.valueOf(message.charAt(i - 1))))) {
                    int usernameStart = i + 1;
                    int scanPos = usernameStart;
                    for (; scanPos < n; scanPos++) {
                        if (!USERNAME_CHAR.matches(String.valueOf(message.charAt(scanPos)))) {
                            break;
                        }
                    }
                    // Counts only the scanned name characters; e.g. in "hi @bob!" the '@' is at 3,
                    // scanning stops at 7 on '!', the length is 3, and the span is (3, 7, "bob").
                    int usernameLen = scanPos - i - 1;
                    // Names outside 3..20 are dropped whole rather than cut, so a 21-character run
                    // matches nothing.
                    if (3 <= usernameLen && usernameLen < 21) {
                        String username2 = message.substring(usernameStart, scanPos);
                        spans2.add(new MentionSpan(i, scanPos, username2));
                    }
                    // scanPos never falls below usernameStart, so i resumes at the stop character;
                    // in "@bob@al" the second '@' follows 'b' and is ignored.
                    i = scanPos >= usernameStart ? scanPos : usernameStart;
                    continue;
                }
                i++;
            }
            spans = spans2;
        }
        Iterable spanIterable = (Iterable) spans;
        if (spanIterable instanceof Collection && ((Collection) spanIterable).isEmpty()) {
            return false;
        }
        for (Object element : spanIterable) {
            MentionSpan it = (MentionSpan) element;
            if (StringUtils.equals(it.username, username, true)) {
                return true;
            }
        }
        return false;
    }
}
