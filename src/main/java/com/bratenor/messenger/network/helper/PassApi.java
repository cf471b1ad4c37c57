/*
 * Declares one continuation-style call that takes a string list and a string and yields a
 * PassReply.
 */
package com.bratenor.messenger.network.helper;

import java.util.List;

import kotlin.coroutines.Continuation;

/** Запрос пассов. */
public interface PassApi {
    Object requestPasses(List<String> list, String str, Continuation<? super PassReply> continuation);
}
