package th.co.zenmelio.MPass.service

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Convert to NULL if the response body from the server is empty
 */
val nullOnEmptyConverterFactory: Converter.Factory = object : Converter.Factory() {

    // Delegates to the next converter in the chain, so this factory must be registered before the
    // converter it wraps; otherwise it is never consulted.
    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, Any> {

        // get next converter
        val nextResponseBodyConverter =
            retrofit.nextResponseBodyConverter<Any>(this, type, annotations)

        return object : Converter<ResponseBody, Any> {

            override fun convert(value: ResponseBody): Any? {
                // contentLength() is -1 when the length is unknown, so such bodies still go to the
                // next converter even if empty.
                return if (value.contentLength() == 0L) null
                else nextResponseBodyConverter.convert(value)
            }

        }// end converter
    }

}
