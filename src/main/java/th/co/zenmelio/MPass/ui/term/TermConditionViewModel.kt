/*
 * Reads one of two bundled HTML asset files on the io scheduler, decodes it as UTF-8 and publishes
 * the text through a LiveData that the activity observes. load picks the file from the
 * TransitionFrom value. Each call adds its subscription to a shared CompositeDisposable, which
 * onCleared clears.
 */
package th.co.zenmelio.MPass.ui.term

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.InputStream

class TermConditionViewModel(application: Application) : AndroidViewModel(application) {
    data class HtmlContent(val inputStream: InputStream, val available: Int)

    private val _termCondition: MutableLiveData<String> = MutableLiveData()
    private val termCondition: LiveData<String> = _termCondition

    private val dispose = CompositeDisposable()

    fun load(transitionFrom: TransitionFrom?) {
        // CREDIT_TOP_UP, SPLASH and LOGIN get the payment terms file, while REQUEST_MPASS and null
        // get the general one.
        var fileName = when (transitionFrom) {
            TransitionFrom.CREDIT_TOP_UP, TransitionFrom.SPLASH, TransitionFrom.LOGIN -> "payment_terms_conditions.html"
            else -> "term_conditions.html"
        }
        Observable.fromCallable {
            return@fromCallable getApplication<Application>().assets.open(fileName)
        }
            .subscribeOn(Schedulers.io())
            .map { inputStream ->
                return@map HtmlContent(inputStream, inputStream.available())
            }
            .map { htmlContent ->
                val byte = ByteArray(htmlContent.available)
                // Fills the buffer sized by available() with a single read call, then closes the
                // stream.
                htmlContent.inputStream.read(byte)
                htmlContent.inputStream.close()
                // Decodes the bytes as UTF-8. An error in opening or reading turns into a stream
                // that never emits, so the LiveData keeps its previous value.
                return@map byte.toString(Charsets.UTF_8)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorResumeNext(Observable.never())
            .subscribeBy(onNext = {
                _termCondition.value = it
            })
            .addTo(dispose)
    }

    fun termConditionHtmlContent(): LiveData<String> {
        return termCondition
    }

    override fun onCleared() {
        dispose.clear()
        super.onCleared()
    }
}
