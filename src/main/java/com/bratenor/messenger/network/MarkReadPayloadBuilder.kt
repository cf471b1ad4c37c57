/*
 * Fills a JSON array builder with each given message id as a string primitive, keeping list order;
 * an empty list adds nothing.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonPrimitive

private class MarkReadPayloadBuilder(private val messageIds: List<String>) :
    kotlin.jvm.functions.Function1<JsonArrayBuilder, Unit> {
    override fun invoke(arr: JsonArrayBuilder) {
        messageIds.forEach { arr.add(JsonPrimitive(it)) }
    }
}
