/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable that performs
 * the request when subscribed. Relative paths resolve against the base URL set where Retrofit is
 * built, while absolute URLs in the annotations are used as written. SOAP-style calls send XML
 * bodies with a text/xml Content-Type and, in most cases, a SOAPAction header that picks the
 * operation. Form calls send url-encoded fields. Methods typed Observable<Response<...>> emit
 * every HTTP reply along with its status, whereas plain-typed ones emit an HttpException for
 * non-2xx replies, so callers handle failure in different places.
 */
package th.co.zenmelio.MPass.service

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

import th.co.zenmelio.MPass.data.LanguageRequest
import th.co.zenmelio.MPass.data.customer.CreateCustomerRequest
import th.co.zenmelio.MPass.data.customer.CreateCustomerResponse
import th.co.zenmelio.MPass.data.customer.search.SearchCustomerRequest
import th.co.zenmelio.MPass.data.customer.search.SearchCustomerResponse
import th.co.zenmelio.MPass.data.customer.update.UpdateCustomerRequest
import th.co.zenmelio.MPass.data.customer.update.UpdateCustomerResponse
import th.co.zenmelio.MPass.data.forgot.ForgotResponse
import th.co.zenmelio.MPass.data.inventory.CheckInventoryResponse
import th.co.zenmelio.MPass.data.login.RequestLoginEnvelope
import th.co.zenmelio.MPass.data.login.ResponseLoginEnvelop
import th.co.zenmelio.MPass.data.mpass.MPassModel
import th.co.zenmelio.MPass.data.news.NewsPopupResponse
import th.co.zenmelio.MPass.data.news.NewsRespone
import th.co.zenmelio.MPass.data.register.RegisterResponse
import th.co.zenmelio.MPass.data.request.request.BookingRequest
import th.co.zenmelio.MPass.data.request.response.BookingResponse
import th.co.zenmelio.MPass.data.tag.RequestTagEnvelope
import th.co.zenmelio.MPass.data.tag.ResponseTagEnvelop
import th.co.zenmelio.MPass.data.token.TokenResponse
import th.co.zenmelio.MPass.data.token.UserRequest
import th.co.zenmelio.MPass.data.topup.DeleteCardRequest
import th.co.zenmelio.MPass.data.topup.DeleteCardResponse
import th.co.zenmelio.MPass.data.topup.MembershipPaymentRequest
import th.co.zenmelio.MPass.data.topup.QueryMembershipRequest
import th.co.zenmelio.MPass.data.topup.QueryMembershipResponse
import th.co.zenmelio.MPass.data.used.UsedReponse

interface ApiService {

    /**
     * An absolute URL, so this call bypasses the configured base URL.
     */
    @GET("https://www.card-portal.example/api/v1/inventory")
    fun getInventories(): Observable<CheckInventoryResponse>

    // book, check-in
    @Headers(value = ["Content-Type: text/xml", "SOAPAction: http://www.pos-namespace.example/POS/Mobile/Api/WSPOSBooking"])
    @POST("https://www.card-portal.example/BookingApi/BookingApi.asmx")
    fun checkBookingStatus(@Body body: BookingRequest): Observable<BookingResponse>

    /**
     * All four payment methods post the same request type to the same path. The server sees only
     * the body, so the operation performed depends on the MembershipPaymentRequest fields the
     * caller fills in, not on the method chosen. The raw ResponseBody is left for the caller to
     * parse.
     */
    @POST("api/membership/membershippaymant")
    fun topUpByMyCredit(@Body request: MembershipPaymentRequest): Observable<Response<ResponseBody>>

    @POST("api/membership/membershippaymant")
    fun topUpAndSaveCard(@Body request: MembershipPaymentRequest): Observable<Response<ResponseBody>>

    @POST("api/membership/membershippaymant")
    fun oneTimeTopUp(@Body request: MembershipPaymentRequest): Observable<Response<ResponseBody>>

    @POST("api/membership/membershippaymant")
    fun saveCreditCard(@Body request: MembershipPaymentRequest): Observable<Response<ResponseBody>>

    /**
     * The plain return type means a non-2xx reply arrives as an error rather than as a value.
     */
    @POST("api/querymember/querymembership")
    fun queryCreditCard(@Body request: QueryMembershipRequest): Observable<QueryMembershipResponse>

    @POST("api/deletemember/deletemembership")
    fun deleteCard(@Body request: DeleteCardRequest): Observable<DeleteCardResponse>

    /**
     * The emitted list has the same element type that UserManager stores in listNoMPass and
     * listNoMPassEng.
     */
    @POST("api/display/querybranch")
    fun queryBranch(@Body request: LanguageRequest): Observable<List<MPassModel>>

    // Register, Login
    @Headers(value = ["Content-Type: text/xml", "SOAPAction: http://www.service-namespace.example/MobileService/CustomerDetail"])
    @POST("MobileService/CustomerApi?WSDL")
    fun login(@Body body: RequestLoginEnvelope): Observable<Response<ResponseLoginEnvelop>>

    /**
     * This call shares its path with fetchCustomerInfo but sends no SOAPAction header, only
     * Content-Type with a charset.
     */
    @Headers(value = ["Content-Type: text/xml; charset=utf-8"])
    @POST("CSMobileApi/CustomerApi.asmx")
    fun updateMPassCustomerInfo(@Body body: UpdateCustomerRequest): Observable<Response<UpdateCustomerResponse>>

    /**
     * The SOAPAction header is what separates this call from the update on the same path.
     */
    @Headers(value = ["Content-Type: text/xml", "SOAPAction: http://www.pos-namespace.example/CS/Mobile/Api/WSCsSearchCustomer"])
    @POST("CSMobileApi/CustomerApi.asmx")
    fun fetchCustomerInfo(@Body body: SearchCustomerRequest): Observable<Response<SearchCustomerResponse>>

    /**
     * The whole payload travels as one string field, so the caller must encode it beforehand.
     */
    @FormUrlEncoded
    @POST("MpassApi/RegisterApi.aspx")
    fun registerUser(@Field("register_data") data: String): Observable<Response<RegisterResponse>>

    /**
     * An absolute URL with a plain return type, so it bypasses the base URL and HTTP failures
     * surface as errors.
     */
    @POST("https://www.card-portal.example/api/v1/customer")
    fun createCustomer(@Body customerRequest: CreateCustomerRequest): Observable<CreateCustomerResponse>

    @POST("api/usermpassapi/authentication")
    fun getOnetimeToken(@Body request: UserRequest): Observable<TokenResponse>

    /**
     * Follows the same single-field form pattern as registerUser.
     */
    @FormUrlEncoded
    @POST("MpassApi/ForgotPasswordApi.aspx")
    fun forgotPassword(@Field("forgot_data") data: String): Observable<Response<ForgotResponse>>

    // Used History
    @Headers(value = ["Content-Type: text/xml", "SOAPAction: http://www.service-namespace.example/MobileService/TagUsage"])
    @POST("MobileService/CustomerApi")
    fun getTagUsage(@Body body: RequestTagEnvelope): Observable<Response<ResponseTagEnvelop>>

    /**
     * The body type is nullable, so a successful Response may still carry a null body that callers
     * must check.
     */
    @FormUrlEncoded
    @POST("Taguse/MailApi.aspx")
    fun requestTagUsedToEmail(
        @Field("start_date") date: String,
        @Field("account_id") id: String,
        @Field("email") email: String): Observable<Response<UsedReponse?>>

    // News
    @GET("MpassApi/NewsApi.aspx")
    fun getPopupNews(): Observable<Response<NewsPopupResponse>>

    /**
     * Declared as a POST with no parameters, so the request goes out with an empty body.
     */
    @POST("MpassApi/ListNewsApi.aspx")
    fun getListNews(): Observable<Response<NewsRespone>>

}
