/*
 * Shortcuts for getting ViewModels scoped to an activity or fragment, optionally built by a lambda
 * factory, plus a LiveData observe overload that takes a plain lambda.
 */
package th.co.zenmelio.MPass.extension

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified T : ViewModel> AppCompatActivity.getViewModel(): T {
    return ViewModelProvider(this).get(T::class.java)
}

inline fun <reified T : ViewModel> AppCompatActivity.getViewModel(crossinline factory: () -> T): T {
    return ViewModelProvider(this, object : ViewModelProvider.Factory {
        // The provider calls create only when no instance of T is stored yet for this owner; the
        // lambda ignores modelClass and its result is cast unchecked to U.
        override fun <U : ViewModel> create(modelClass: Class<U>): U {
            return factory.invoke() as U
        }
    }).get(T::class.java)
}

inline fun <reified T : ViewModel> Fragment.getViewModel(): T {
    return ViewModelProvider(this).get(T::class.java)
}

inline fun <reified T : ViewModel> Fragment.getViewModel(crossinline factory: () -> T): T {
    return ViewModelProvider(
        this,
        object : ViewModelProvider.Factory {
            override fun <U : ViewModel> create(modelClass: Class<U>): U {
                return factory.invoke() as U
            }
        }
    ).get(T::class.java)
}

/**
 * Wraps the lambda in an Observer so callers can pass a Kotlin lambda directly.
 */
inline fun <T> LiveData<T>.observe(owner: LifecycleOwner, crossinline observe: (T) -> Unit) {
    this.observe(owner, Observer {
        observe.invoke(it)
    })
}
