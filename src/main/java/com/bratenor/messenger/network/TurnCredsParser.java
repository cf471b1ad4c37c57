package com.bratenor.messenger.network;

import json.JsonElement;
import json.JsonObject;
import json.JsonPrimitive;
import json.JsonUtilsKt;

import jsonparser.NumberParser;
import jsonparser.Status2;

import app.util3.CommonUtils;

import java.util.ArrayList;

@SuppressWarnings("all")
public final class TurnCredsParser {

    public static final TurnCredsParser INSTANCE = new TurnCredsParser();

    public static final int $stable = 0;

    private TurnCredsParser() {}

    public final NodeTurnCreds parse(JsonObject obj) {
        int ttl;
        CommonUtils.checkParameterNotNull(obj, "obj");
        JsonElement availableElement = (JsonElement) obj.get("available");
        String degrade = null;
        Boolean available = availableElement == null ? null : JsonUtilsKt.booleanOrNull(JsonUtilsKt.asJsonPrimitive(availableElement));
        if (available != null && !available.booleanValue()) {
            return null;
        }
        JsonElement urisElement = (JsonElement) obj.get("uris");
        if (urisElement == null) {
            return null;
        }
        Iterable uriElements = JsonUtilsKt.arrayElements(urisElement);
        ArrayList<String> uris = new ArrayList<>();
        for (JsonElement uriElement : (Iterable<JsonElement>) uriElements) {
            String uri = JsonUtilsKt.stringOrNull(JsonUtilsKt.asJsonPrimitive(uriElement));
            if (uri != null) {
                uris.add(uri);
            }
        }
        JsonElement usernameElement = (JsonElement) obj.get("username");
        if (usernameElement == null) {
            return null;
        }
        String username = JsonUtilsKt.stringOrNull(JsonUtilsKt.asJsonPrimitive(usernameElement));
        if (username == null) {
            return null;
        }
        JsonElement credentialElement = (JsonElement) obj.get("credential");
        if (credentialElement == null) {
            return null;
        }
        String credential = JsonUtilsKt.stringOrNull(JsonUtilsKt.asJsonPrimitive(credentialElement));
        if (credential == null) {
            return null;
        }
        // ttl falls back to 3600 when missing, unparsable or outside the int range.
        JsonElement ttlElement = (JsonElement) obj.get("ttl");
        if (ttlElement == null) {
            ttl = 3600;
        } else {
            JsonPrimitive ttlPrimitive = JsonUtilsKt.asJsonPrimitive(ttlElement);
            Long ttlValue = null;
            try {
                ttlValue = new NumberParser(ttlPrimitive.getAsString()).readLong();
            } catch (Status2 ignored) {
            }
            if (ttlValue != null && (long) Integer.MIN_VALUE <= ttlValue.longValue() && ttlValue.longValue() <= (long) Integer.MAX_VALUE) {
                ttl = (int) ttlValue.longValue();
            } else {
                ttl = 3600;
            }
        }
        JsonElement realmElement = (JsonElement) obj.get("realm");
        String realm = realmElement == null ? null : JsonUtilsKt.stringOrNull(JsonUtilsKt.asJsonPrimitive(realmElement));
        JsonElement degradeElement = (JsonElement) obj.get("degrade");
        if (degradeElement != null) {
            degrade = JsonUtilsKt.stringOrNull(JsonUtilsKt.asJsonPrimitive(degradeElement));
        }
        return new NodeTurnCreds(uris, username, credential, ttl, realm, degrade);
    }
}
