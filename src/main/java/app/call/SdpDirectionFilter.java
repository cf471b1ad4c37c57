/*
 * Rewrites an SDP text so that every video section is marked inactive and all other lines are left
 * as they are. Lines are split on CRLF if the text has any, otherwise on LF, and joined again with
 * that same separator.
 */
package app.call;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import app.text.StringUtils;

public abstract class SdpDirectionFilter {
    /**
     * Matching against this set uses whole lines, so a direction line with trailing spaces or
     * other extra text is not replaced.
     */
    public static final Set<String> directionAttributes = SetsKt.setOf(new String[]{"a=sendrecv", "a=sendonly", "a=recvonly", "a=inactive"});

    /* Turns every direction line of each video section into "a=inactive", adding one where the section has none. */
    public static String forceInactiveVideoSections(String sdp) {
        String separator;
        if (!StringUtils.contains(sdp, "\r\n", false)) {
            separator = "\n";
        } else {
            separator = "\r\n";
        }
        List lines = kotlin.text.StringsKt.split(sdp, new String[]{separator}, false, 0);
        ArrayList result = new ArrayList(lines.size() + 2);
        int i = 0;
        // For example, "m=video 9 ...", "a=sendrecv", "m=audio 9 ..." becomes "m=video 9 ...",
        // "a=inactive", "m=audio 9 ...", and the audio section passes through unchanged.
        while (i < lines.size()) {
            String line = (String) lines.get(i);
            if (!StringUtils.startsWith(line, "m=video", false)) {
                result.add(line);
                i++;
            } else {
                int sectionStart = i + 1;
                int sectionEnd = sectionStart;
                // A video section runs up to the next line starting with "m=", or to the end of
                // the text.
                while (sectionEnd < lines.size() && !StringUtils.startsWith((String) lines.get(sectionEnd), "m=", false)) {
                    sectionEnd++;
                }
                List section = lines.subList(sectionStart, sectionEnd);
                result.add(line);
                boolean hasDirection = false;
                if (!(section instanceof Collection) || !section.isEmpty()) {
                    Iterator it = section.iterator();
                    while (it.hasNext()) {
                        if (directionAttributes.contains((String) it.next())) {
                            hasDirection = true;
                            break;
                        }
                    }
                }
                // When the section has no direction line, "a=inactive" is inserted right after the
                // m=video line. This also happens when the section is empty because m=video is the
                // last line.
                if (!hasDirection) {
                    result.add("a=inactive");
                }
                Iterator sectionLines = section.iterator();
                while (sectionLines.hasNext()) {
                    String attribute = (String) sectionLines.next();
                    if (directionAttributes.contains(attribute)) {
                        attribute = "a=inactive";
                    }
                    result.add(attribute);
                }
                // Jumps to the next media line so the section's lines are not copied a second
                // time.
                i = sectionEnd;
            }
        }
        return CollectionsKt.joinToString(result, separator, "", "", -1, "...", null);
    }
}
