/*
 * Turns one JSON object of TURN credentials into a NodeTurnCreds, or returns null when the node
 * marks itself unavailable or a required field is missing. Required fields are checked in the
 * order uris, username, credential. ttl, realm and degrade are optional.
 */
package com.bratenor.messenger.network;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonElementKt;


import app.util3.CommonUtils;

import java.util.ArrayList;

@SuppressWarnings("all")
public final class TurnCredsParser {

    public static final TurnCredsParser INSTANCE = new TurnCredsParser();

    public static final int $stable = 0;

    private TurnCredsParser() {}

    public static NodeTurnCreds parse(JsonObject obj) {
        int ttl;
        CommonUtils.checkParameterNotNull(obj, "obj");
        // A missing or non-boolean available value counts as available; only an explicit false
        // stops parsing.
        JsonElement availableElement = (JsonElement) obj.get("available");
        String degrade = null;
        Boolean available = availableElement == null ? null : JsonElementKt.getBooleanOrNull(JsonElementKt.getJsonPrimitive(availableElement));
        if (available != null && !available.booleanValue()) {
            return null;
        }
        JsonElement urisElement = (JsonElement) obj.get("uris");
        if (urisElement == null) {
            return null;
        }
        // getJsonArray and getJsonPrimitive throw when an element has a different JSON shape, so a
        // malformed field raises an exception instead of returning null.
        Iterable uriElements = JsonElementKt.getJsonArray(urisElement);
        ArrayList<String> uris = new ArrayList<>();
        for (JsonElement uriElement : (Iterable<JsonElement>) uriElements) {
            // JSON null entries are dropped, and an empty array still yields creds with no URIs.
            String uri = JsonElementKt.getContentOrNull(JsonElementKt.getJsonPrimitive(uriElement));
            if (uri != null) {
                uris.add(uri);
            }
        }
        JsonElement usernameElement = (JsonElement) obj.get("username");
        if (usernameElement == null) {
            return null;
        }
        // A JSON null username counts as missing, while an empty string is kept.
        String username = JsonElementKt.getContentOrNull(JsonElementKt.getJsonPrimitive(usernameElement));
        if (username == null) {
            return null;
        }
        JsonElement credentialElement = (JsonElement) obj.get("credential");
        if (credentialElement == null) {
            return null;
        }
        String credential = JsonElementKt.getContentOrNull(JsonElementKt.getJsonPrimitive(credentialElement));
        if (credential == null) {
            return null;
        }
        // ttl falls back to 3600 when missing, unparsable or outside the int range.
        JsonElement ttlElement = (JsonElement) obj.get("ttl");
        if (ttlElement == null) {
            ttl = 3600;
        } else {
            JsonPrimitive ttlPrimitive = JsonElementKt.getJsonPrimitive(ttlElement);
            Long ttlValue = null;
            try {
                // getLongOrNull gives null for text that is not a whole number, such as 12.5, and
                // the catch also covers a throw from it.
                ttlValue = JsonElementKt.getLongOrNull(ttlPrimitive);
            } catch (RuntimeException ignored) {
            }
            // For example, 5000000000 is above Integer.MAX_VALUE, so ttl becomes 3600; a negative
            // value inside the int range is kept.
            if (ttlValue != null && (long) Integer.MIN_VALUE <= ttlValue.longValue() && ttlValue.longValue() <= (long) Integer.MAX_VALUE) {
                ttl = (int) ttlValue.longValue();
            } else {
                ttl = 3600;
            }
        }
        JsonElement realmElement = (JsonElement) obj.get("realm");
        // realm and degrade stay null when they are absent or JSON null.
        String realm = realmElement == null ? null : JsonElementKt.getContentOrNull(JsonElementKt.getJsonPrimitive(realmElement));
        JsonElement degradeElement = (JsonElement) obj.get("degrade");
        if (degradeElement != null) {
            degrade = JsonElementKt.getContentOrNull(JsonElementKt.getJsonPrimitive(degradeElement));
        }
        return new NodeTurnCreds(uris, username, credential, ttl, realm, degrade);
    }
}
