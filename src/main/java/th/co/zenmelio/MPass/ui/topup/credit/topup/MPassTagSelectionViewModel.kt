/*
 * Builds selectable tag models from the signed-in user's accounts, loads them off the main thread
 * and emits them once through a single-fire LiveData, then relays the user's chosen tag as a
 * separate event. Fetch subscriptions live in a composite disposable that is cleared with the view
 * model.
 */
package th.co.zenmelio.MPass.ui.topup.credit.topup

import androidx.lifecycle.LiveData
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.extension.RxScheduler
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager

class MPassTagSelectionViewModel @Inject constructor(
        private val scheduler: RxScheduler
) : BaseViewModel() {

  private val disposable = CompositeDisposable()

  private val _mpassTags = SingleLiveEvent<List<MPassSelectedModel>>()
  val mpassTags: LiveData<List<MPassSelectedModel>> = _mpassTags

  val mpassSelected = SingleLiveEvent<MPassSelectedModel>()

  /**
   * Lazy, so the list is built once on first fetch and later account changes are not picked up.
   */
  private val mpassCards: List<MPassSelectedModel> by lazy {
    UserManager.userAccount.map {

      MPassSelectedModel(
          name = it.givenName + " " + it.familyName,
          tagId = it.smartCardID,
          plateNo = it.plateNo + " " + it.plateProvince,
          icPassport = it.icPassport,
          balance = it.acBalance,
          email = it.email,
          firstName = it.givenName,
          lastName = it.familyName
      )
    }
  }

  fun fetchMPassTags() {
    Observable.fromCallable {
      mpassCards
    }
        .compose(scheduler.applyAsync())
        .onErrorReturnItem(emptyList())
        .subscribe {
          _mpassTags.value = it
        }
        .addTo(disposable)
  }

  fun enterMPass(mpass: MPassSelectedModel) {
    // postValue allows calls from any thread.
    mpassSelected.postValue(mpass)
  }

  override fun onCleared() {
    super.onCleared()
    // Disposes pending fetches so no result arrives after clearing.
    disposable.clear()
  }
}
