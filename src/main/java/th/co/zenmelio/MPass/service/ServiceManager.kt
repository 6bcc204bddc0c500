/*
 * Builds one shared OkHttpClient and two lazily created Retrofit ApiService instances on top of
 * it. Both services reuse the same client, timeouts and interceptors, and return RxJava2 types
 * through the call adapter. service targets BASE_URL and can read XML or JSON bodies. service2
 * targets BASE_URL2 and reads JSON only.
 */
package th.co.zenmelio.MPass.service

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

import th.co.zenmelio.MPass.extension.GsonHelper

interface ServiceManager {
    companion object {
        /**
         * Timeouts are in seconds, as applied in the builder below.
         */
        private const val HTTP_CONNECT_TIMEOUT = 90L
        private const val HTTP_READ_TIMEOUT = 60L
        private const val HTTP_WRITE_TIMEOUT = 30L
        val BASE_URL : String by lazy {"https://toll-api.example/"}
        val BASE_URL2 : String by lazy {"https://www.toll-api.example/"}
        /**
         * Level.NONE makes this interceptor record nothing.
         */
        private val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
        /**
         * Interceptors run in the order they are added, so logging runs before ServerAddress.
         */
        private val okHttpClient : OkHttpClient = OkHttpClient().newBuilder()
            .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .addInterceptor(ServerAddress)
            .build()

        private val strategy = AnnotationStrategy()
        private val serializer = Persister(strategy)
        /**
         * Built on first access and then reused for every later call.
         */
        val service : ApiService by lazy {
            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(nullOnEmptyConverterFactory)
                .addConverterFactory(SimpleXmlConverterFactory.create(serializer))
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
            retrofit.create(ApiService::class.java)
        }
        /**
         * Only the Gson converter is registered, so this service cannot parse XML bodies.
         */
        val service2 : ApiService by lazy {
            val retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create(GsonHelper.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()
            retrofit.create(ApiService::class.java)
        }
    }
}
