/*
 * Fetches the branch list twice, once per language, and pairs the two replies with zip so that a
 * single Branches value reaches the view. The loading flag, applyAsync and the disposal bag come
 * from BaseViewModel. An empty list in either language, or any error, is posted as BranchNotFound;
 * only a complete pair is stored and posted as Branch.
 */
package th.co.zenmelio.MPass.ui.mpass.register

import androidx.lifecycle.LiveData
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.LanguageRequest
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.UserManager

/**
 * Loads the branches in Thai and in English and keeps both lists where MPassActivity reads them.
 */
class QueryBranchViewModel : BaseViewModel() {

    private val _branches = SingleLiveEvent<QueryBranchState>()
    val branches: LiveData<QueryBranchState> = _branches

    fun queryBranch() {
        // zip emits only once both calls have replied; if either call fails, the combined stream
        // fails and onError posts BranchNotFound.
        Observable.zip(
            service2.queryBranch(LanguageRequest("TH")),
            service2.queryBranch(LanguageRequest("EN")),
            { th, en -> Branches(en, th) })
            .compose(applyAsync())
            .doOnSubscribe { mLoading.value = true }
            .doFinally { mLoading.value = false }
            .subscribeBy(
                onNext = {
                    if (it.th.isEmpty() || it.en.isEmpty()) {
                        // With either list empty, nothing is stored, so UserManager keeps whatever
                        // lists it held before.
                        _branches.value = QueryBranchState.BranchNotFound
                    } else {
                        // Stored before the state is posted, so an observer reacting to Branch can
                        // already read both lists from UserManager.
                        UserManager.listNoMPass = it.th
                        UserManager.listNoMPassEng = it.en
                        _branches.value = QueryBranchState.Branch(it)
                    }
                },
                onError = { _branches.value = QueryBranchState.BranchNotFound })
            .addTo(subscribe)
    }
}
