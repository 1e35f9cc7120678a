package com.quaranix.messenger.android.di

import androidx.room.Room
import com.quaranix.messenger.android.io.api.CoyoApiInterface
import com.quaranix.messenger.android.io.network.HttpErrorCallAdapterFactory
import com.quaranix.messenger.android.io.persistence.CoyoDatabase
import com.quaranix.messenger.android.io.persistence.CoyoMemoryDatabase
import storage.SharedPrefsStorage
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * System property naming the server's base URL (the stand-in's under tests and README's start).
 * When it is not set, the server is https://<stored domain>/.
 */
const val SERVER_URL_PROPERTY = "coyo.server.url"

/** The storage, the API and the databases. */
val backendModule = module {
    single { SharedPrefsStorage(androidContext()) }
    single { coyoApi(get()) }
    single { Room.databaseBuilder(androidContext(), CoyoDatabase::class.java, "coyo.db").allowMainThreadQueries().build() }
    single { Room.inMemoryDatabaseBuilder(androidContext(), CoyoMemoryDatabase::class.java).allowMainThreadQueries().build() }
    single { get<CoyoDatabase>().channelDao() }
    single { get<CoyoDatabase>().contactDao() }
    single { get<CoyoDatabase>().unreadMessageCountDao() }
    single { get<CoyoDatabase>().syncMarkerDao() }
}

fun serverUrl(storage: SharedPrefsStorage): HttpUrl =
    HttpUrl.get(System.getProperty(SERVER_URL_PROPERTY) ?: "https://${storage.getDomain()}/")

/**
 * The one API instance. Each request goes to the server of the domain stored at that moment and
 * carries the session's token, so a new domain or log-in needs no new instance.
 */
fun coyoApi(storage: SharedPrefsStorage): CoyoApiInterface {
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        val server = serverUrl(storage)
        val request = chain.request()
        val url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
        val builder = request.newBuilder().url(url)
        if (storage.isLoggedIn()) builder.header("Authorization", "Bearer ${storage.getAccessToken()}")
        chain.proceed(builder.build())
    }.build()
    return Retrofit.Builder()
        .baseUrl(HttpUrl.Builder().scheme("https").host("workspace.invalid").build())
        .client(client)
        .addCallAdapterFactory(HttpErrorCallAdapterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(CoyoApiInterface::class.java)
}
