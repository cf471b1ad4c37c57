/*
 * Turns plain chat text into styled text. A *, _ or ` run that the same marker closes on the same
 * line is emitted without its markers, and an @ followed by a username or hex address is emitted
 * with a "mention" annotation, using mentionColor.
 */
package app.chat;

import app.text.Charsets2;
import app.text.RegexMatch;
import app.text.StringUtils;

import java.util.ArrayList;

public final class RichTextParser {

    // A username or a 0x-prefixed 40-digit hex address at the start of the input
    public static final Charsets2 USERNAME_REGEX = new Charsets2("^(?:[A-Za-z0-9_]{1,32}|0x[0-9a-fA-F]{40})");

    // Styles *bold*, _italic_ and `code` runs within one line, and annotates @mentions
    public static x3.e_2 parse(String text, long mentionColor) {
        x3.c_2 builder = new x3.c_2();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            Character marker = (c == '*' || c == '_' || c == '`') ? c : null;
            StringBuilder sb = builder.a;
            if (marker != null) {
                char delimiter = marker;
                int start = i + 1;
                // The search starts at the character after the opener, and the closer must come
                // before the next newline, which becomes Integer.MAX_VALUE when there is none.
                int end = StringUtils.indexOf(text, delimiter, start, false, 4);
                int newline = StringUtils.indexOf(text, '\n', start, false, 4);
                if (newline < 0) {
                    newline = Integer.MAX_VALUE;
                }
                int contentEnd = newline;
                // A marker with no closer on its line falls through and is copied literally; "**"
                // has end = i + 1, which gives an empty run.
                if (end > i && end < contentEnd) {
                    char cH = marker;
                    x3.b0_2 style = cH == '*' ? new x3.b0_2(0L, 0L, c4.l_2.f, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531) : cH == '_' ? new x3.b0_2(0L, 0L, null, new c4.j_2(1), null, null, null, 0L, null, null, null, 0L, null, null, 65527) : cH == '`' ? new x3.b0_2(0L, 0L, null, null, null, c4.e_2.c, null, 0L, null, null, null, y2.v_2.b(y2.v_2.c, 0.2f), null, null, 63455) : null;
                    if (style != null) {
                        builder.d(style);
                        // Inner text is copied as is, so markers and @ inside a run are not
                        // parsed; e.g. "a *b* c" copies "b" and resumes at index 5.
                        String inner = text.substring(start, end);
                        sb.append(inner);
                        builder.c();
                        i = end + 1;
                        continue;
                    }
                }
            }
            if (c == '@') {
                int i_end = i + 1;
                // An @ at the very end of the text is copied literally.
                if (i_end < text.length()) {
                    String sub = text.substring(i_end);
                    RegexMatch m = Charsets2.find(USERNAME_REGEX, sub);
                    if (m != null && m.range().first == 0) {
                        String full = m.matcher.group();
                        // sb.length() is read before "@" is appended, so the annotation's position
                        // is the output offset of the @.
                        x3.b_2 annotation = new x3.b_2(full, sb.length(), 0, "mention", 4);
                        ArrayList annotations = builder.e;
                        annotations.add(annotation);
                        builder.d.add(annotation);
                        annotations.size();
                        builder.d(new x3.b0_2(mentionColor, 0L, c4.l_2.e, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530));
                        sb.append("@").append(full);
                        builder.c();
                        builder.c();
                        // Skips the @ and the matched name; e.g. "@al x" matches "al" and resumes
                        // at index 3.
                        i = full.length() + 1 + i;
                        continue;
                    }
                }
            }
            sb.append(c);
            i++;
        }
        return builder.e();
    }
}
