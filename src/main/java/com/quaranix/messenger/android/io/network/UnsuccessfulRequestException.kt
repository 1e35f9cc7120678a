package com.quaranix.messenger.android.io.network

/** A request whose answer was not a success. */
object UnsuccessfulRequestException : Exception("Request not successful")
