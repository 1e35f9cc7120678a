package com.quaranix.messenger.android.io.api

import com.quaranix.messenger.android.io.model.receive.AuthProvider
import com.quaranix.messenger.android.io.model.receive.BackendVersionResponse
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.model.receive.LoginResponse
import com.quaranix.messenger.android.io.model.receive.SsoSettings
import com.quaranix.messenger.android.io.model.send.ChangePasswordRequest
import com.quaranix.messenger.android.io.model.send.ChannelSettingsRequest
import com.quaranix.messenger.android.io.model.send.LoginRequest
import com.quaranix.messenger.android.io.model.send.PageSubscriptionRequest
import com.quaranix.messenger.android.io.model.send.ProfileRequest
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest
import com.quaranix.messenger.android.io.persistence.data.Community
import com.quaranix.messenger.android.io.persistence.data.Contact
import com.quaranix.messenger.android.io.persistence.data.Page
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The server's API, relative to the workspace's base URL. Error answers arrive as the exceptions
 * of io.network.exceptions (HttpErrorCallAdapterFactory).
 */
interface CoyoApiInterface {

    /** The pages the user may see, with the user's subscriptions. */
    @GET("api/pages")
    suspend fun getPages(): List<Page>

    @GET("api/pages/{pageId}")
    fun getPage(@Path("pageId") pageId: String): Single<Page>

    @POST("api/pages/{pageId}/subscription")
    suspend fun subscribePage(@Path("pageId") pageId: String, @Body request: PageSubscriptionRequest): Page

    @DELETE("api/pages/{pageId}/subscription")
    suspend fun unsubscribePage(@Path("pageId") pageId: String): Page

    /** The communities the user may see, with the user's membership. */
    @GET("api/communities")
    suspend fun getCommunities(): List<Community>

    @GET("api/communities/{communityId}")
    suspend fun getCommunity(@Path("communityId") communityId: String): Community

    /** Joins, or asks to join where that takes approval. */
    @POST("api/communities/{communityId}/members")
    suspend fun joinCommunity(@Path("communityId") communityId: String): Community

    /** Leaves, or withdraws the request. */
    @DELETE("api/communities/{communityId}/members")
    suspend fun leaveCommunity(@Path("communityId") communityId: String): Community

    @GET("api/users/{userId}")
    suspend fun getUser(@Path("userId") userId: String): Contact

    @PUT("api/users/{userId}/profile")
    suspend fun updateProfile(@Path("userId") userId: String, @Body request: ProfileRequest): Contact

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

    /** The workspace's people. */
    @GET("api/users")
    suspend fun getContacts(): List<Contact>

    @GET("api/users/{userId}/channels")
    suspend fun getChannels(@Path("userId") userId: String): List<ChannelResponse>

    @PUT("api/users/{userId}/channels")
    suspend fun updateChannels(@Path("userId") userId: String, @Body request: ChannelSettingsRequest): Unit
}
