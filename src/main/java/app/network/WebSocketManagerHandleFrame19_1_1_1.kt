package com.bratenor.messenger.network

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonPrimitive

/** Adds the captured number to the JSON array being built. */
private class WebSocketManagerHandleFrame19_1_1_1(private val n: Long) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        builder.add(JsonPrimitive(n))
    }
}
