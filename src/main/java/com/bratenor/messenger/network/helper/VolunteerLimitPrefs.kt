package com.bratenor.messenger.network.helper

/** The operator's limits for volunteering. */
data class VolunteerLimitPrefs(
    val wifiOnly: Boolean = false,
    val chargingOnly: Boolean = false,
    val monthlyCapBytes: Long? = null,
    val maxPeople: Int = 5,
)
