/*
 * Finds and unpacks link-preview content in message text. extractUrl returns the first https URL
 * found in free text, with trailing punctuation trimmed, or null when there is none. parsePreview
 * takes plaintext tagged with the "rf-preview-v1:" prefix and splits it into a JSON header and the
 * text after it. It decodes the header with the shared linkPreviewJson and returns null instead of
 * throwing for any malformed input.
 */
package com.bratenor.messenger.data;

import kotlin.ResultKt;

import app.util3.CommonUtils;

import app.chat.JsonConfigLambda;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.KSerializer;

import kotlin.Result.Failure;
import kotlin.Pair;

import app.core.CloseHelper;

import app.text.Charsets2;
import app.text.RegexMatch;
import app.text.StringUtils;

public abstract class LinkPreviews {
    public static final Json linkPreviewJson = CloseHelper.createJson(JsonConfigLambda.LINK_PREVIEW_CONFIG);

    public static final String extractUrl(String text) {
        CommonUtils.checkParameterNotNull(text, "text");
        RegexMatch match = Charsets2.find(new Charsets2("https://[^\\s<>\"']+"), text);
        if (match == null) {
            return null;
        }
        String group = match.matcher.group();
        CommonUtils.checkNotNullExpressionValue(group, "group(...)");
        return StringUtils.trimEnd(group, '.', ',', ')', ']', '!', '?', ';', ':');
    }

    public static final Pair parsePreview(String plaintext) {
        CommonUtils.checkParameterNotNull(plaintext, "plaintext");
        if (!StringUtils.startsWith(plaintext, "rf-preview-v1:", false)) {
            return null;
        }
        String payload = StringUtils.removePrefix("rf-preview-v1:", plaintext);
        // Find the brace that closes the JSON header; the text after it follows a ':'.
        int i = 0;
        int depth = 0;
        int end = -1;
        while (true) {
            if (i >= payload.length()) {
                break;
            }
            char c = payload.charAt(i);
            if (c == '{') {
                depth++;
            } else if (c == '}') {
                depth--;
                // The scan stops at the first return to depth zero. For the payload
                // {"a":{"b":1}}:hi the depth goes 1, 2, 1, 0, and end is 12.
                if (depth == 0) {
                    end = i;
                    break;
                }
            }
            i++;
        }
        // Returns null when no header closes, when the header ends the text, or when no ':'
        // follows it. With {...}:hi the remainder is "hi", and with {...}: it is empty.
        if (end < 0 || end + 1 >= payload.length() || payload.charAt(end + 1) != ':') {
            return null;
        }
        String metaJson = payload.substring(0, end + 1);
        CommonUtils.checkNotNullExpressionValue(metaJson, "substring(...)");
        String remainder = payload.substring(end + 2);
        CommonUtils.checkNotNullExpressionValue(remainder, "substring(...)");

        Object result;
        try {
            KSerializer<LinkPreview.Meta> serializer = LinkPreview.Meta.Companion.serializer();
            result = (LinkPreview.Meta) linkPreviewJson.decodeFromString(serializer, metaJson);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // An exception thrown while decoding is wrapped as a Failure and mapped to null, so
        // callers get the same null as for a missing prefix.
        if (result instanceof Failure) {
            result = null;
        }
        LinkPreview.Meta meta = (LinkPreview.Meta) result;
        if (meta == null) {
            return null;
        }
        return new Pair(meta, remainder);
    }
}
