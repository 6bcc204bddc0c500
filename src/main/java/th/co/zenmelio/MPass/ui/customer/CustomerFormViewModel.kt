/*
 * Reads Thai name titles from a bundled JSON asset on the IO scheduler and parses them with Gson.
 * It then publishes a sorted, duplicate-free list of title descriptions to nameTitle on the main
 * thread. The one subscription lives in a CompositeDisposable that onCleared clears.
 */
package th.co.zenmelio.MPass.ui.customer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlin.text.Charsets

class CustomerFormViewModel(
        application: Application
) : AndroidViewModel(application) {
    private val disposable = CompositeDisposable()
    private val _nameTitle = MutableLiveData<List<String>>()

    val nameTitle: LiveData<List<String>> = _nameTitle

    fun loadNameTitle() {
        // Titles sort by titlenameid read as an Int, so ids 1, 10, 2 come out as 1, 2, 10;
        // distinct then keeps the first of any repeated description. A parse or number failure
        // reaches the empty onError and leaves nameTitle unset.
        readAssetObservable()
                .map { Gson().fromJson(it, NameTitle::class.java) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onError = { },
                        onNext = { title -> _nameTitle.value = title.sortedBy { it.titlenameid.toInt() }.map { it.titlenamedesc }.distinct() }
                )
                .addTo(disposable)
    }

    private fun readAssetObservable(fileName: String = "name_title_th.json"): Observable<String> {
        // A failed open or read turns into a stream that never emits or ends, so the subscription
        // stays open until onCleared clears it.
        return Observable.fromCallable {
            getApplication<Application>().assets.open(fileName)
        }.subscribeOn(Schedulers.io())
                .map {
                    val size = it.available()
                    val buffer = ByteArray(size)
                    it.read(buffer)
                    it.close()
                    String(buffer, Charsets.UTF_8)
                }
                .onErrorResumeNext(Observable.never())
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }
}
