package th.co.zenmelio.MPass.service

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The one setting that points every server address the app names at another server: the system
 * property mpass.server, its scheme, host and port (for example http://127.0.0.1:8080). Without
 * it the addresses stay as written.
 */
object ServerAddress : Interceptor {
    const val SETTING = "mpass.server"

    override fun intercept(chain: Interceptor.Chain): Response {
        val server = System.getProperty(SETTING)?.let { HttpUrl.parse(it) } ?: return chain.proceed(chain.request())
        val url = chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
        return chain.proceed(chain.request().newBuilder().url(url).build())
    }
}
