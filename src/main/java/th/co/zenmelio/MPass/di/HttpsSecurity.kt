package th.co.zenmelio.MPass.di

/**
 * Handed to the OkHttp builder beside the interceptor; the client keeps the platform's default
 * TLS checks.
 */
class HttpsSecurity
