package th.co.zenmelio.MPass.service

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the session's one-time token with every request once one is applied.
 */
class HttpInterceptor @Inject constructor(private val session: RequestSession) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = session.token ?: return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
