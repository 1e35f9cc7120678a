package com.quaranix.messenger.android.io.api

import com.quaranix.messenger.android.io.model.receive.AppResponse
import com.quaranix.messenger.android.io.model.receive.AuthProvider
import com.quaranix.messenger.android.io.model.receive.BackendVersionResponse
import com.quaranix.messenger.android.io.model.receive.HomepageResponse
import com.quaranix.messenger.android.io.model.receive.LikeResponse
import com.quaranix.messenger.android.io.model.receive.ChannelResponse
import com.quaranix.messenger.android.io.model.receive.CommentResponse
import com.quaranix.messenger.android.io.model.receive.LikeCountResponse
import com.quaranix.messenger.android.io.model.receive.LoginResponse
import com.quaranix.messenger.android.io.model.receive.Notification
import com.quaranix.messenger.android.io.model.receive.SsoSettings
import com.quaranix.messenger.android.io.model.send.AnalyticsEventType
import com.quaranix.messenger.android.io.model.send.ChangePasswordRequest
import com.quaranix.messenger.android.io.model.send.ChannelSettingsRequest
import com.quaranix.messenger.android.io.model.send.CommentRequest
import com.quaranix.messenger.android.io.model.send.LoginRequest
import com.quaranix.messenger.android.io.model.send.PageSubscriptionRequest
import com.quaranix.messenger.android.io.model.send.ProfileRequest
import com.quaranix.messenger.android.io.model.send.RegisterDeviceRequest
import com.quaranix.messenger.android.io.model.send.SendMessageRequest
import com.quaranix.messenger.android.io.model.send.TimelineItemRequest
import com.quaranix.messenger.android.io.persistence.data.Community
import com.quaranix.messenger.android.io.persistence.data.Contact
import com.quaranix.messenger.android.io.persistence.data.FileDetails
import com.quaranix.messenger.android.io.persistence.data.Message
import com.quaranix.messenger.android.io.persistence.data.Page
import com.quaranix.messenger.android.io.persistence.data.Attachment
import com.quaranix.messenger.android.io.persistence.data.TimelineItem
import app.model.News
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url
import widgets.HomepageWidget
import retrofit2.http.Query
import timeline.Sender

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

    @GET("api/homepage")
    suspend fun getHomepage(): HomepageResponse

    /** The user's vote for a poll widget's answer; answers with the widget as it is then. */
    @POST("api/widgets/{widgetId}/options/{optionId}/votes")
    suspend fun votePollAnswer(@Path("widgetId") widgetId: String, @Path("optionId") optionId: String): HomepageWidget

    @DELETE("api/widgets/{widgetId}/options/{optionId}/votes/{answerId}")
    suspend fun deletePollVote(
        @Path("widgetId") widgetId: String, @Path("optionId") optionId: String, @Path("answerId") answerId: String
    ): HomepageWidget
    /** The channel's messages, the deleted ones marked as such. */
    @GET("api/channels/{channelId}/messages")
    suspend fun getMessages(@Path("channelId") channelId: String): List<Message>

    @POST("api/channels/{channelId}/messages")
    suspend fun sendMessage(@Path("channelId") channelId: String, @Body request: SendMessageRequest): Message

    @DELETE("api/channels/{channelId}/messages/{messageId}")
    suspend fun deleteMessage(@Path("channelId") channelId: String, @Path("messageId") messageId: String): Message

    /** Uploads a file to the channel, to go with a message; answers it with its download path as url. */
    @POST("api/channels/{channelId}/files")
    suspend fun uploadFile(@Path("channelId") channelId: String, @Query("name") name: String, @Body file: RequestBody): Attachment

    /** Uploads an image for the user's profile; answers it with its address as url. */
    @POST("api/users/{userId}/files")
    suspend fun uploadProfileImage(@Path("userId") userId: String, @Body file: RequestBody): Attachment

    @Streaming
    @GET
    suspend fun downloadFile(@Url url: String): ResponseBody

    @PUT("api/channels/{channelId}/read")
    suspend fun markRead(@Path("channelId") channelId: String): Unit

    @PUT("api/channels/{channelId}/archive")
    suspend fun archiveChannel(@Path("channelId") channelId: String): Unit

    @DELETE("api/channels/{channelId}/members/{userId}")
    suspend fun leaveChannel(@Path("channelId") channelId: String, @Path("userId") userId: String): Unit

    /** The workspace's people. */
    @GET("api/users")
    suspend fun getContacts(): List<Contact>

    @GET("api/users/{userId}/channels")
    suspend fun getChannels(@Path("userId") userId: String): List<ChannelResponse>

    /** The user's one-to-one channel with the contact, which the server makes if the two have none. */
    @POST("api/users/{userId}/channels/{contactId}")
    suspend fun getSingleChannel(@Path("userId") userId: String, @Path("contactId") contactId: String): ChannelResponse

    @PUT("api/users/{userId}/channels")
    suspend fun updateChannels(@Path("userId") userId: String, @Body request: ChannelSettingsRequest): Unit

    /** Makes the member an admin of the channel; answers the channel's admins. */
    @PUT("api/channels/{channelId}/admins/{userId}")
    suspend fun addAdmin(@Path("channelId") channelId: String, @Path("userId") userId: String): List<String>

    @DELETE("api/channels/{channelId}/admins/{userId}")
    suspend fun removeAdmin(@Path("channelId") channelId: String, @Path("userId") userId: String): List<String>

    /** A page of the likes of a timeline item, news or file. */
    @GET("api/likes/{targetType}/{targetId}")
    suspend fun getLikers(@Path("targetType") targetType: String, @Path("targetId") targetId: String,
                          @Query("page") page: Int, @Query("pageSize") pageSize: Int): List<LikeResponse>

    @GET("api/senders/{senderId}")
    suspend fun getSender(@Path("senderId") senderId: String): Sender

    /** The likes of a target (a type such as "file" and its id), seen by the given sender. */
    @GET("api/likes/{targetType}/{targetId}/senders/{senderId}")
    suspend fun getLikes(@Path("targetType") targetType: String, @Path("targetId") targetId: String,
                         @Path("senderId") senderId: String): LikeCountResponse

    @POST("api/likes/{targetType}/{targetId}/senders/{senderId}")
    suspend fun like(@Path("targetType") targetType: String, @Path("targetId") targetId: String,
                     @Path("senderId") senderId: String): LikeCountResponse

    @DELETE("api/likes/{targetType}/{targetId}/senders/{senderId}")
    suspend fun unlike(@Path("targetType") targetType: String, @Path("targetId") targetId: String,
                       @Path("senderId") senderId: String): LikeCountResponse

    @GET("api/comments/{targetType}/{targetId}")
    suspend fun getComments(@Path("targetType") targetType: String, @Path("targetId") targetId: String): List<CommentResponse>

    @POST("api/comments/{targetType}/{targetId}")
    suspend fun postComment(@Path("targetType") targetType: String, @Path("targetId") targetId: String,
                            @Body request: CommentRequest): CommentResponse
    @GET("api/apps")
    suspend fun apps(): List<AppResponse>

    @GET("api/users/{userId}/permissions")
    suspend fun permissions(@Path("userId") userId: String): List<String>

    /** A page of a timeline: "personal" (what the sender follows) or "sender" (the sender's own items). */
    @GET("api/timeline/items")
    suspend fun timelineItems(@Query("type") timelineType: String, @Query("senderId") senderId: String,
                              @Query("offset") offset: Int, @Query("limit") limit: Int): Response<List<TimelineItem>>

    /** A post of the user's; answers the item as the server then has it. */
    @POST("api/timeline/items")
    suspend fun createTimelineItem(@Body request: TimelineItemRequest): TimelineItem

    /** Uploads a file to go with a post; answers it with its download path as url. */
    @POST("api/timeline/files")
    suspend fun uploadTimelineFile(@Query("name") name: String, @Body file: RequestBody): Attachment

    @GET("api/timeline/items/{slug}")
    suspend fun timelineItem(@Path("slug") slug: String): TimelineItem

    @DELETE("api/timeline/items/{id}")
    suspend fun deleteTimelineItem(@Path("id") id: String): Unit

    @POST("api/timeline/items/{id}/read")
    suspend fun markTimelineItemRead(@Path("id") id: String): Unit

    @PUT("api/subscriptions/{targetId}")
    suspend fun subscribe(@Path("targetId") targetId: String): Unit

    @DELETE("api/subscriptions/{targetId}")
    suspend fun unsubscribe(@Path("targetId") targetId: String): Unit

    /** Where the server's event socket is: {"url": ...}. */
    @GET("api/websocket")
    suspend fun webSocket(): Map<String, String>

    @POST("api/analytics/{type}/{id}")
    suspend fun trackEvent(@Path("id") id: String, @Path("type") type: AnalyticsEventType): Unit

    @GET("api/subscriptions/{targetId}")
    suspend fun subscription(@Path("targetId") targetId: String): Boolean

    @GET("api/news")
    suspend fun news(@Query("offset") offset: Int, @Query("limit") limit: Int): List<News>

    @GET("api/news/{id}")
    suspend fun newsArticle(@Path("id") id: String): News

    @GET("api/senders/{senderId}/news")
    suspend fun getSenderNews(@Path("senderId") senderId: String): List<News>

    @GET("api/senders/{senderId}/documents/{fileId}")
    suspend fun getFileDetails(@Path("senderId") senderId: String, @Path("fileId") fileId: String): FileDetails

    @GET("api/notifications")
    fun notifications(@Query("offset") offset: Int, @Query("limit") limit: Int): Call<List<Notification>>
}
