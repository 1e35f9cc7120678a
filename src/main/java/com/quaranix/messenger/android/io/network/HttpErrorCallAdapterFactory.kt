/*
 * get asks Retrofit for the adapter that comes after this factory and gives it an ErrorMappingCall
 * in place of the raw call, so that adapter sees the mapped failures. ErrorMappingCall passes each
 * response's status code to exceptionFor, both in execute and in enqueue. A mapped code throws or
 * goes to onFailure, and any other response is returned as it is. For a 403, the error body is
 * read with one shared Gson to choose which exception to raise.
 */
package com.quaranix.messenger.android.io.network

import com.google.gson.Gson
import com.quaranix.messenger.android.io.model.receive.ForbiddenErrorResponse
import com.quaranix.messenger.android.io.network.exceptions.AllFeaturesDeniedException
import com.quaranix.messenger.android.io.network.exceptions.AppUpdateForcedException
import com.quaranix.messenger.android.io.network.exceptions.BadRequestException
import com.quaranix.messenger.android.io.network.exceptions.NotFoundException
import com.quaranix.messenger.android.io.network.exceptions.UnauthorizedException
import com.quaranix.messenger.android.io.network.exceptions.UserBlockedException
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Wraps every call, whatever adapter comes next (RxJava, suspend), so that the server's error
 * answers fail the call with the app's exceptions. Other answers pass unchanged.
 */
class HttpErrorCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        // The cast lets adapt hand a Call<Any> to the next adapter, whatever its real type is.
        @Suppress("UNCHECKED_CAST")
        val next = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
        return object : CallAdapter<Any, Any> {
            // Body conversion still follows the type that the next adapter declares.
            override fun responseType(): Type = next.responseType()
            override fun adapt(call: Call<Any>): Any = next.adapt(ErrorMappingCall(call))
        }
    }

    private class ErrorMappingCall<T>(private val call: Call<T>) : Call<T> by call {

        /**
         * execute returns the response only when no exception maps to its code; for example, a 404
         * throws NotFoundException.
         */
        override fun execute(): Response<T> = call.execute().also { response -> exceptionFor(response)?.let { throw it } }

        override fun enqueue(callback: Callback<T>) = call.enqueue(object : Callback<T> {
            override fun onResponse(ignored: Call<T>, response: Response<T>) {
                val exception = exceptionFor(response)
                // Callbacks receive the wrapper and not the inner call, so a clone taken from it
                // keeps the mapping.
                if (exception == null) callback.onResponse(this@ErrorMappingCall, response)
                else callback.onFailure(this@ErrorMappingCall, exception)
            }

            override fun onFailure(ignored: Call<T>, t: Throwable) = callback.onFailure(this@ErrorMappingCall, t)
        })

        /**
         * Each clone is wrapped again; without this, a retried call would skip the mapping.
         */
        override fun clone(): Call<T> = ErrorMappingCall(call.clone())
    }

    companion object {
        private val gson = Gson()

        private fun exceptionFor(response: Response<*>): Exception? = when (response.code()) {
            400 -> BadRequestException()
            401 -> UnauthorizedException()
            403 -> {
                // A missing, empty or malformed body gives null, which ends in
                // UnsuccessfulRequestException.
                val body = runCatching { gson.fromJson(response.errorBody()?.charStream(), ForbiddenErrorResponse::class.java) }.getOrNull()
                when (body?.errorStatus) {
                    "ALL_FEATURES_DENIED" -> AllFeaturesDeniedException()
                    "USER_BLOCKED" -> UserBlockedException(body)
                    else -> UnsuccessfulRequestException
                }
            }
            404 -> NotFoundException()
            // Any code not listed here, including a 5xx, leaves the response unchanged.
            426 -> AppUpdateForcedException()
            else -> null
        }
    }
}
