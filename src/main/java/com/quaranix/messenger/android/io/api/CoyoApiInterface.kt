package com.quaranix.messenger.android.io.api

import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.AuthProvider
import com.quaranix.messenger.android.io.model.receive.BackendVersionResponse
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.LoginResponse
import com.quaranix.messenger.android.io.model.receive.Notification
import com.quaranix.messenger.android.io.model.receive.SsoSettings
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType
import com.quaranix.messenger.android.io.model.send.ChangePasswordRequest
import com.quaranix.messenger.android.io.model.send.ChannelSettingsRequest
import com.quaranix.messenger.android.io.model.send.LoginRequest
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest
import com.quaranix.messenger.android.io.persistence.data.Contact
import com.quaranix.messenger.android.io.persistence.data.TimelineItem
import app.model.News
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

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

    /** The workspace's people. */
    @GET("api/users")
    suspend fun getContacts(): List<Contact>

    @GET("api/users/{userId}/channels")
    suspend fun getChannels(@Path("userId") userId: String): List<ChannelResponse>

    @PUT("api/users/{userId}/channels")
    suspend fun updateChannels(@Path("userId") userId: String, @Body request: ChannelSettingsRequest): Unit

    @GET("api/apps")
    suspend fun apps(): List<AppResponse>

    @GET("api/users/{userId}/permissions")
    suspend fun permissions(@Path("userId") userId: String): List<String>

    /** A page of a timeline: "personal" (what the sender follows) or "sender" (the sender's own items). */
    @GET("api/timeline/items")
    suspend fun timelineItems(@Query("type") timelineType: String, @Query("senderId") senderId: String,
                              @Query("offset") offset: Int, @Query("limit") limit: Int): Response<List<TimelineItem>>

    @GET("api/timeline/items/{slug}")
    suspend fun timelineItem(@Path("slug") slug: String): TimelineItem

    @DELETE("api/timeline/items/{id}")
    suspend fun deleteTimelineItem(@Path("id") id: String): Unit

    @POST("api/timeline/items/{id}/read")
    suspend fun markTimelineItemRead(@Path("id") id: String): Unit

    @PUT("api/likes/{targetId}")
    suspend fun like(@Path("targetId") targetId: String): LikeCountResponse

    @DELETE("api/likes/{targetId}")
    suspend fun unlike(@Path("targetId") targetId: String): LikeCountResponse

    @PUT("api/subscriptions/{targetId}")
    suspend fun subscribe(@Path("targetId") targetId: String): Unit

    @DELETE("api/subscriptions/{targetId}")
    suspend fun unsubscribe(@Path("targetId") targetId: String): Unit

    /** Where the server's event socket is: {"url": ...}. */
    @GET("api/websocket")
    suspend fun webSocket(): Map<String, String>

    @POST("api/analytics/{type}/{id}")
    suspend fun trackEvent(@Path("id") id: String, @Path("type") type: AnalyticsEventType): Unit

    @GET("api/likes/{targetId}")
    suspend fun likes(@Path("targetId") targetId: String): LikeCountResponse

    @GET("api/subscriptions/{targetId}")
    suspend fun subscription(@Path("targetId") targetId: String): Boolean

    @GET("api/news")
    suspend fun news(@Query("offset") offset: Int, @Query("limit") limit: Int): List<News>

    @GET("api/news/{id}")
    suspend fun newsArticle(@Path("id") id: String): News

    @GET("api/notifications")
    fun notifications(@Query("offset") offset: Int, @Query("limit") limit: Int): Call<List<Notification>>
}
