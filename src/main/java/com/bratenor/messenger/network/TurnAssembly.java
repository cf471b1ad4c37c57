package com.bratenor.messenger.network;

import kotlin.collections.CollectionsKt;

import app.util3.CommonUtils;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import app.text.StringUtils;

// Merges the per-node TURN credentials into one ICE relay list keyed by URI.
// Only "turn:" URIs of entries with a username and credential are kept; a later
// node's entry replaces an earlier one for the same URI.
public final class TurnAssembly {

    public static final TurnAssembly INSTANCE = new TurnAssembly();

    public static final int $stable = 0;

    private TurnAssembly() {}

    public static List<IceCred> assemble(List<NodeTurnCreds> responses) {
        CommonUtils.checkParameterNotNull(responses, "responses");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (NodeTurnCreds nodeTurnCreds : responses) {
            if (!StringUtils.isNullOrEmpty(nodeTurnCreds.getUsername()) && !StringUtils.isNullOrEmpty(nodeTurnCreds.getCredential())) {
                for (String uri : nodeTurnCreds.getUris()) {
                    if (!StringUtils.isNullOrEmpty(uri) && StringUtils.startsWith(uri, "turn:", false)) {
                        linkedHashMap.put(uri, new IceCred(uri, nodeTurnCreds.getUsername(), nodeTurnCreds.getCredential()));
                    }
                }
            }
        }
        Collection values = linkedHashMap.values();
        CommonUtils.checkNotNullWithSuffix(values, "<get-values>(...)");
        return CollectionsKt.toList((Iterable<? extends IceCred>) values);
    }
}
