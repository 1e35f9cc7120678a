package com.quaranix.messenger.android.io.network.exceptions

import com.quaranix.messenger.android.io.model.receive.ForbiddenErrorResponse

// The server's error answers, raised by HttpErrorCallAdapterFactory for every call of CoyoApiInterface.

class BadRequestException : Exception("Bad request")

class UnauthorizedException : Exception("Unauthorized")

class NotFoundException : Exception("Not found")

class UserBlockedException(val errorResponse: ForbiddenErrorResponse?) : Exception("User blocked")

class AllFeaturesDeniedException : Exception("All features denied")

class AppUpdateForcedException : Exception("App update forced")

/** Raised by the app itself when the server's version is one that it does not support. */
object BackendVersionNotSupportedException : Exception("Backend version not supported")
