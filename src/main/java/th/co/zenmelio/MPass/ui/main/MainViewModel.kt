/*
 * Fetches a popup URL and a news list from service2, doing the work on an IO thread and delivering
 * results on the main thread through one-shot live events. If a request fails, returns an
 * unsuccessful response, or has a status or result other than the string "true", the toast event
 * gets an error message instead. Both loads add their subscription to the CompositeDisposable
 * created in init. That container must exist before either load runs. News items are regrouped by
 * date, with a header entry placed before each group.
 */
package th.co.zenmelio.MPass.ui.main

import androidx.lifecycle.LifecycleObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers


import th.co.zenmelio.MPass.base.BaseViewModel
import th.co.zenmelio.MPass.data.news.NewsModel
import th.co.zenmelio.MPass.data.news.NewsPopupResponse
import th.co.zenmelio.MPass.data.news.NewsRespone
import th.co.zenmelio.MPass.extension.SingleLiveEvent
import th.co.zenmelio.MPass.manager.Constant

class MainViewModel : BaseViewModel(), LifecycleObserver {
	init {
		subscribe = CompositeDisposable()
	}

	val popupUrl = SingleLiveEvent<String>()
	val listNews = SingleLiveEvent<List<NewsModel>>()

	fun loadPopup() {
		subscribe.add(
			service2
				.getPopupNews()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.doOnTerminate { }
				.subscribe(
					{ response ->
						if (response.isSuccessful) {
							val data: NewsPopupResponse = response.body()!!
							if (data.status == "true") {
								popupUrl.postValue(data.url)
							}
							else showToast.postValue("error loading popup.")
						} else {
							showToast.postValue("error loading popup.")
						}
					},
					{ error ->
						showToast.postValue("error loading popup.")
					}
				)
		)
	}

	fun loadNewsData() {
		subscribe.add(
			service2
				.getListNews()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.doOnTerminate { }
				.subscribe(
					{ response ->
						if (response.isSuccessful) {
							val data: NewsRespone = response.body()!!
							if (data.result == "true") {
								filterNewsByDate(data.listNews)
							}
							else showToast.postValue("error loading news.")
						} else {
							showToast.postValue("error loading news.")
						}
					},
					{ error ->
						showToast.postValue("error loading news.")
					}
				)
		)
	}

	private fun filterNewsByDate(list: List<NewsModel>) {
		// groupBy keeps dates in the order they first appear and keeps items in their original
		// order within each date. For example, items A1, B1, A2 (dates A and B) become [header A,
		// A1, A2, header B, B1], where each header is a copy of the group's first item with type
		// set to Constant.DATE.
		val newsSortedMap = mutableListOf<NewsModel>().apply {
			list
				.groupBy { it.getNewsDate() }
				.forEach {
					// Each date group is preceded by a header copy of its first item
					add(it.value.first().copy(type = Constant.DATE))
					addAll(it.value)
				}
		}
		listNews.postValue(newsSortedMap)
	}
}
