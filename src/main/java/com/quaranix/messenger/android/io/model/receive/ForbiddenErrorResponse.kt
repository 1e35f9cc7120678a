package com.quaranix.messenger.android.io.model.receive

/** The body of a 403 answer: why access is denied and, for a blocked user, how long the block lasts. */
data class ForbiddenErrorResponse(
    val errorStatus: String?,
    val blockedHours: Long,
    val blockedMinutes: Long,
    val blockedSeconds: Long
)
