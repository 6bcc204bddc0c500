/*
 * Outcomes that OtherViewModel posts for booking checks, account reloads and failed requests.
 */
package th.co.zenmelio.MPass.ui.other

sealed class RequestMPassStatus {
    class TrackingMPass(val status: String): RequestMPassStatus()
    object InvalidRequest: RequestMPassStatus()
    object DoNotAllowRequest: RequestMPassStatus()
    class AllowRequest(val topUp: String): RequestMPassStatus()
    object RequireDoubleCheck: RequestMPassStatus()
}
