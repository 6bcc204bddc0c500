/*
 * Helpers that run a Retrofit Observable on the io scheduler and deliver results on the main
 * thread. They differ in how HTTP status is handled. enqueue wraps non-2xx responses as errors,
 * enqueueForce passes every value through, and enqueueGet sends them to a separate fail callback.
 */
package th.co.zenmelio.MPass.extension

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException
import retrofit2.Response

fun <T> CompositeDisposable.enqueue(
    remote: Observable<Response<T>>,
    successHandler: (T?) -> Unit,
    errorHandler: (Throwable) -> Unit,
    completeHandler: () -> Unit) {
    // Adding to this composite lets the caller cancel the call by disposing or clearing it.
    // completeHandler runs on the main thread after either success or error.
    add(remote
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .doAfterTerminate(completeHandler)
        .subscribe({ response ->
            if (response.isSuccessful) {
                successHandler(response.body())
            }
            else {
                // A non-2xx response is wrapped in an HttpException so callers handle it in the
                // same path as network errors.
                errorHandler(HttpException(response))
            }
        }, { error -> errorHandler(error) }))
}

/**
 * No status check is made; every emitted value goes to successHandler.
 */
fun <T> CompositeDisposable.enqueueForce(
    remote: Observable<T?>,
    successHandler: (T?) -> Unit,
    errorHandler: (Throwable) -> Unit,
    completeHandler: () -> Unit) {
    add(remote
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .doAfterTerminate(completeHandler)
        .subscribe({ response ->
                successHandler(response)
        }, { error -> errorHandler(error) }))
}

/**
 * Non-2xx responses pass response.body() to failHandler; there is no completion callback. Disposing
 * what it returns cancels the call.
 */
fun <T> enqueueGet(
    remote: Observable<Response<T?>>,
    successHandler: (T?) -> Unit,
    failHandler: (T?) -> Unit,
    errorHandler: (Throwable) -> Unit
): CompositeDisposable {
    // Each call creates its own composite, which the caller must dispose.
    val compositeDisposable = CompositeDisposable()
    compositeDisposable.add(remote
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe({ response ->
            if (response.isSuccessful) {
                successHandler(response.body())
            } else {
                failHandler(
                    response.body()
                )
            }
        }, { error -> errorHandler(error) }))
    return compositeDisposable
}
