/*
 * Encodes poll messages as text made of "rf-poll-v1:" followed by JSON for a PollMessage$Body, and
 * decodes them again. encode validates and trims the question and options, then serializes them
 * with the shared pollJson. isPoll is a prefix test that accepts null. decode strips the prefix
 * and returns null when the prefix is missing or the JSON fails to decode.
 */
package com.bratenor.messenger.data;

import kotlin.ResultKt;

import app.util3.CommonUtils;

import kotlin.collections.CollectionsKt;

import app.chat.JsonConfigLambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.KSerializer;

import kotlin.Result.Failure;

import app.core.CloseHelper;

import app.text.StringUtils;

public abstract class PollCodec {
    public static final Json pollJson = CloseHelper.createJson(JsonConfigLambda.POLL_CONFIG);

    public static final String encode(String question, List<String> options) {
        CommonUtils.checkParameterNotNull(question, "question");
        CommonUtils.checkParameterNotNull(options, "options");
        if (StringUtils.isBlank(question)) {
            throw new IllegalArgumentException("poll question must not be blank".toString());
        }
        int size = options.size();
        // Accepts 2 to 10 options inclusive; 1 option or 11 options throw.
        if (2 > size || size >= 11) {
            throw new IllegalArgumentException("poll must have 2..10 options".toString());
        }
        Iterable<String> iterable = options;
        boolean isCollection = iterable instanceof Collection;
        // A List is always a Collection, so the emptiness test only skips the loop, and the size
        // check above already excludes empty lists.
        if (!isCollection || !((Collection) iterable).isEmpty()) {
            Iterator<String> it = iterable.iterator();
            while (it.hasNext()) {
                if (StringUtils.isBlank(it.next())) {
                    throw new IllegalArgumentException("poll options must not be blank".toString());
                }
            }
        }
        // Trimming happens after validation, so " Tacos " is stored as "Tacos"; duplicate options
        // are not rejected.
        String trimmedQuestion = StringUtils.trim(question).toString();
        ArrayList trimmedOptions = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator<String> it2 = iterable.iterator();
        while (it2.hasNext()) {
            trimmedOptions.add(StringUtils.trim(it2.next()).toString());
        }
        // Example: encode("  Lunch? ", [" Pizza", "Tacos "]) yields the prefix followed by JSON
        // whose q is "Lunch?" and whose o is ["Pizza", "Tacos"].
        return "rf-poll-v1:" + pollJson.encodeToString(
                PollMessage$Body.Companion.serializer(), new PollMessage$Body(trimmedQuestion, trimmedOptions));
    }

    public static final boolean isPoll(String plaintext) {
        return (plaintext == null || !StringUtils.startsWith(plaintext, "rf-poll-v1:", false)) ? false : true;
    }

    public static final PollMessage$Body decode(String plaintext) {
        if (!StringUtils.startsWith(plaintext, "rf-poll-v1:", false)) {
            return null;
        }
        String payload = StringUtils.removePrefix("rf-poll-v1:", plaintext);
        Object result;

        try {
            result = PollMessage$Body.Companion.serializer();
            // Any throwable from decoding, such as a missing q or o key, becomes a Failure and
            // then null.
            result = (PollMessage$Body) pollJson.decodeFromString(
                    (KSerializer<Object>) result, payload);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (PollMessage$Body) (result instanceof Failure ? null : result);
    }
}
