/*
 * Builds strings by appending arguments in order through their toString, where a null becomes
 * "null". Java sees these functions as members of one ChannelKeysKt class.
 */
@file:JvmName("ChannelKeysKt")
@file:JvmMultifileClass

package app.dialog

/** The string-building helpers the Java callers share (message texts, SQL with placeholders). */
fun concat(vararg parts: Any?): String = parts.joinToString("")

fun concatWithInt(prefix: String, value: Int): String = prefix + value

fun join(vararg parts: Any?): String = parts.joinToString("")

/**
 * Appends onto the caller's builder, so its earlier text stays and the result includes it; e.g.
 * builder "a" with ("b", 1) returns "ab1".
 */
fun concatTo(builder: StringBuilder, vararg parts: Any?): String {
    parts.forEach { builder.append(it) }
    return builder.toString()
}

fun appendAll(builder: StringBuilder, vararg parts: Any?): String = concatTo(builder, *parts)

fun startBuilder(start: String): StringBuilder = StringBuilder(start)

fun stringBuilderOf(start: String): StringBuilder = StringBuilder(start)
