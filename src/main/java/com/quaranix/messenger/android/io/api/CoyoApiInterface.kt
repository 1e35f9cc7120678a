package com.quaranix.messenger.android.io.api

import com.quaranix.messenger.android.io.model.receive.AuthProvider
import com.quaranix.messenger.android.io.model.receive.BackendVersionResponse
import com.quaranix.messenger.android.io.model.receive.HomepageResponse
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.model.receive.LoginResponse
import com.quaranix.messenger.android.io.model.receive.SsoSettings
import com.quaranix.messenger.android.io.model.send.ChangePasswordRequest
import com.quaranix.messenger.android.io.model.send.ChannelSettingsRequest
import com.quaranix.messenger.android.io.model.send.LoginRequest
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest
import com.quaranix.messenger.android.io.persistence.data.Contact
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import widgets.HomepageWidget

/**
 * The server's API, relative to the workspace's base URL. Error answers arrive as the exceptions
 * of io.network.exceptions (HttpErrorCallAdapterFactory).
 */
interface CoyoApiInterface {

    @GET("api/engage/version")
    suspend fun getBackendVersion(): BackendVersionResponse

    @GET("api/sso/settings")
    suspend fun getSsoSettings(): Response<SsoSettings>

    @GET("api/authentication/providers")
    suspend fun authProviders(): Response<List<AuthProvider>>

    @POST("api/authentication/login")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    @PUT("api/users/{userId}/password")
    suspend fun changePassword(@Path("userId") userId: String, @Body request: ChangePasswordRequest): Unit

    @POST("api/users/{userId}/devices")
    fun registerDevice(@Path("userId") userId: String, @Body request: RegisterDeviceRequest): Single<Unit>

    @POST("web/logout")
    fun webLogout(): Single<Unit>

    @POST("api/authentication/logout")
    fun tokenLogout(): Single<Unit>

    @GET("api/homepage")
    suspend fun getHomepage(): HomepageResponse

    /** The user's vote for a poll widget's answer; answers with the widget as it is then. */
    @POST("api/widgets/{widgetId}/options/{optionId}/votes")
    suspend fun votePollAnswer(@Path("widgetId") widgetId: String, @Path("optionId") optionId: String): HomepageWidget

    @DELETE("api/widgets/{widgetId}/options/{optionId}/votes/{answerId}")
    suspend fun deletePollVote(
        @Path("widgetId") widgetId: String, @Path("optionId") optionId: String, @Path("answerId") answerId: String
    ): HomepageWidget
    /** The workspace's people. */
    @GET("api/users")
    suspend fun getContacts(): List<Contact>

    @GET("api/users/{userId}/channels")
    suspend fun getChannels(@Path("userId") userId: String): List<ChannelResponse>

    @PUT("api/users/{userId}/channels")
    suspend fun updateChannels(@Path("userId") userId: String, @Body request: ChannelSettingsRequest): Unit
}
