/*
 * Provides reusable threading transformers for use with compose().
 */
package th.co.zenmelio.MPass.extension

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class RxScheduler @Inject constructor() {
    /**
     * Subscribes upstream on io and delivers downstream on the main thread.
     */
    fun <T> applyAsync(): ObservableTransformer<T, T> {
        return object : ObservableTransformer<T, T> {
            override fun apply(upstream: Observable<T>): ObservableSource<T> {
                return upstream
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    /**
     * Only moves subscription to io, so downstream operators and subscribers also run on io
     * threads unless switched later.
     */
    fun <T> applyIO(): ObservableTransformer<T, T> {
        return object : ObservableTransformer<T, T> {
            override fun apply(upstream: Observable<T>): ObservableSource<T> {
                return upstream
                    .subscribeOn(Schedulers.io())
            }
        }
    }
}
