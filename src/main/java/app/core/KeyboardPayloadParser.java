/*
 * Checks a case-sensitive prefix, parses the rest as a JSON object, and builds a Keyboard from at
 * most 8 rows of at most 4 buttons. Titles, URLs and data are trimmed or truncated and then
 * validated. Any invalid entry is skipped rather than failing the whole parse.
 */
package app.core;

import app.wallet3.Button;
import app.wallet3.Keyboard;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/** Parses a "rf-kbd-v1:"-prefixed JSON keyboard; returns null when it is missing, malformed or empty. */
public abstract class KeyboardPayloadParser {
    public static Keyboard parse(String raw) {
        String prefix = "rf-kbd-v1:";
        if (!kotlin.text.StringsKt.startsWith(raw, prefix, false)) return null;
        Object result;
        try {
            result = new JSONObject(kotlin.text.StringsKt.removePrefix(raw, prefix));
        } catch (Throwable t) {
            // A parse exception is wrapped as a Result failure, which the next line turns into
            // null.
            result = ChatMediaUi.toFailure(t);
        }
        JSONObject root = (JSONObject) (result instanceof kotlin.Result.Failure ? null : result);
        if (root == null) return null;
        // optString yields an empty string for a missing key, so the id and text are never null;
        // take truncates them to 64 and 4096 chars.
        final String keyboardId = kotlin.text.StringsKt.take(root.optString("id"), 64);
        final String parentText = kotlin.text.StringsKt.take(root.optString("text"), 4096);
        JSONArray rowsArr = root.optJSONArray("rows");
        // A missing or non-array "rows" counts as no rows, so a payload with only text can still
        // succeed.
        if (rowsArr == null) rowsArr = new JSONArray();

        ArrayList rows = new ArrayList();
        // The cap counts raw entries, including skipped ones. With 10 entries where entry 0 is not
        // an array, at most 7 rows survive.
        int rowCount = Math.min(rowsArr.length(), 8);
        for (int r = 0; r < rowCount; r++) {
            JSONArray rowArr = rowsArr.optJSONArray(r);
            if (rowArr == null) continue;

            ArrayList rowButtons = new ArrayList();
            int buttonCount = Math.min(rowArr.length(), 4);
            for (int b = 0; b < buttonCount; b++) {
                JSONObject btn = rowArr.optJSONObject(b);
                if (btn == null) continue;

                // The title is trimmed before truncation, so a title of only spaces becomes empty
                // and the button is dropped.
                final String title = kotlin.text.StringsKt.take(kotlin.text.StringsKt.trim((CharSequence) btn.optString("t")).toString(), 64);
                if (title.length() == 0) continue;

                final String savedUrl = kotlin.text.StringsKt.trim((CharSequence) btn.optString("u")).toString();
                final String url = savedUrl.length() > 0 ? savedUrl : null;

                // Unlike the URL, data is not trimmed, and an empty string means absent.
                final String savedData = btn.optString("d");
                final String data = savedData.length() > 0 ? savedData : null;

                // Buttons must carry either a URL or data.
                if (url == null) {
                    if (data == null) {
                        continue;
                    }
                } else if (url.length() > 512 || !kotlin.text.StringsKt.startsWith(url, "https://", true) || url.length() <= "https://".length()) {
                    continue;
                }

                // When both are present, the URL wins and data is neither checked nor kept.
                if (url != null) {
                    boolean hasControlChar = false;
                    for (int i = 0; i < url.length(); i++) {
                        char c = url.charAt(i);
                        if (kotlin.text.CharsKt.isWhitespace(c) || c < ' ') {
                            hasControlChar = true;
                            break;
                        }
                    }
                    if (hasControlChar) continue;
                } else if (data != null) {
                    // The limit is in UTF-8 bytes: 22 three-byte characters make 66 bytes and are
                    // rejected.
                    if (data.getBytes(StandardCharsets.UTF_8).length > 64) continue;
                }

                rowButtons.add(url != null
                        ? new Button(title, null, url, 2)
                        : new Button(title, data, null, 4));
            }
            // Rows whose buttons were all skipped are dropped entirely.
            if (!rowButtons.isEmpty()) rows.add(rowButtons);
        }

        // Null results only when the text is blank and no row survived; an empty id does not block
        // a keyboard.
        if (!kotlin.text.StringsKt.isBlank(parentText) || !rows.isEmpty())
            return new Keyboard(rows, keyboardId, parentText);
        return null;
    }
}
