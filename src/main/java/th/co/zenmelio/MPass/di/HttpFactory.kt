/*
 * Builds the chain from a request session to a ready ApiService by hand: apiService wraps the
 * session in an HttpInterceptor, builds an OkHttp client around it, points Retrofit at the
 * URLToggle's API address and creates the service interface. HttpModule calls the public builders
 * here, so both paths configure the client and Retrofit the same way.
 */
package th.co.zenmelio.MPass.di

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import th.co.zenmelio.MPass.service.ApiService
import th.co.zenmelio.MPass.service.HttpInterceptor
import th.co.zenmelio.MPass.service.RequestSession
import th.co.zenmelio.MPass.service.ServerAddress
import th.co.zenmelio.MPass.service.URLToggle

class HttpFactory {

    fun provideRequestSession(): RequestSession = RequestSession()

    fun provideOkHttp(interceptor: HttpInterceptor, httpsSecurity: HttpsSecurity): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // Level NONE makes this interceptor pass traffic through without logging headers or
            // bodies.
            level = HttpLoggingInterceptor.Level.NONE
        }
        return with(OkHttpClient.Builder()) {
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            // Application interceptors run in the order added: the session interceptor first, then
            // logging, then ServerAddress.
            addInterceptor(interceptor)
            addInterceptor(loggingInterceptor)
            addInterceptor(ServerAddress)
            build()
        }
    }

    private fun provideURLToggle(): URLToggle {
        return URLToggle()
    }

    fun provideRetrofit(url: URLToggle, okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .baseUrl(url.apiURL)
            .build()
    }

    private fun provideAPI(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

    private fun provideHttpSecurity(): HttpsSecurity = HttpsSecurity()

    fun apiService(requestSession: RequestSession): ApiService {
        val httpInterceptor = HttpInterceptor(requestSession)
        val httpSecurity = provideHttpSecurity()
        // Each call builds a fresh client, Retrofit and service, so nothing is shared between
        // calls.
        return provideAPI(provideRetrofit(provideURLToggle(), provideOkHttp(httpInterceptor, httpSecurity)))
    }
}
