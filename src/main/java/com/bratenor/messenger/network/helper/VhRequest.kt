package com.bratenor.messenger.network.helper

/** Данные одной попытки запроса к VH. [label] необязателен. */
data class VhRequest(
    val keyId: String,
    val msg: String,
    val sig: String,
    val offer: String,
    val nat: String,
    val label: String?,
    val exclude: List<String>,
)
