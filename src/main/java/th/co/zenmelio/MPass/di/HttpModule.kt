/*
 * Supplies the networking graph to Dagger as singletons and hands client and Retrofit construction
 * to one HttpFactory, so their settings live in a single place. Dagger resolves the chain session,
 * interceptor, OkHttp client, Retrofit, ApiService, keeping one instance of each per component.
 */
package th.co.zenmelio.MPass.di

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit

import th.co.zenmelio.MPass.service.ApiService
import th.co.zenmelio.MPass.service.HttpInterceptor
import th.co.zenmelio.MPass.service.RequestSession
import th.co.zenmelio.MPass.service.URLToggle

@Module
class HttpModule {

    @Provides
    @Singleton
    fun provideRequestSession(httpFactory: HttpFactory) = httpFactory.provideRequestSession()

    @Provides
    @Singleton
    fun provideHttpFactory() = HttpFactory()

    @Provides
    @Singleton
    fun provideHttpInterceptor(session: RequestSession) = HttpInterceptor(session)

    @Provides
    @Singleton
    fun provideOkHttp(interceptor: HttpInterceptor, httpsSecurity: HttpsSecurity, httpFactory: HttpFactory): OkHttpClient {
        return httpFactory.provideOkHttp(interceptor, httpsSecurity)
    }

    @Provides
    @Singleton
    fun provideURLToggle() = URLToggle()

    @Provides
    @Singleton
    fun provideRetrofit(url: URLToggle, okHttpClient: OkHttpClient, httpFactory: HttpFactory): Retrofit {
        return httpFactory.provideRetrofit(url, okHttpClient)
    }

    @Provides
    @Singleton
    fun provideAPI(retrofit: Retrofit): ApiService {
        // HttpFactory's provideAPI is private, so the service is created from Retrofit directly
        // here.
        return retrofit.create(ApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideHttpSecurity() = HttpsSecurity()

}
