/*
 * Shared ViewModel base holding lazily fetched API services, a CompositeDisposable for
 * subscriptions, LiveData that BaseActivity and BaseFragment observe for toasts, alerts and
 * loading, and RxJava transformers that pick threads.
 */
package th.co.zenmelio.MPass.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import th.co.zenmelio.MPass.data.AlertModel
import th.co.zenmelio.MPass.service.ApiService
import th.co.zenmelio.MPass.service.ServiceManager

open class BaseViewModel : ViewModel() {
    val service: ApiService by lazy { ServiceManager.service }
    val service2: ApiService by lazy { ServiceManager.service2 }

    var subscribe: CompositeDisposable = CompositeDisposable()

    val showToast = MutableLiveData<String>()
    val mLoading = MutableLiveData<Boolean>()
    val mAlert = MutableLiveData<AlertModel>()

    fun <T> applyAsync(): ObservableTransformer<T, T> {
        return ObservableTransformer<T, T> {
            // Work runs on the io scheduler and emissions arrive on the Android main thread, where
            // subscribers can set LiveData or touch views.
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    fun <T> applyCompute(): ObservableTransformer<T, T> {
        return ObservableTransformer<T, T> {
            // Only the subscription moves to computation; emissions stay off the main thread
            // unless an observeOn follows.
            it.subscribeOn(Schedulers.computation())
        }
    }

}
