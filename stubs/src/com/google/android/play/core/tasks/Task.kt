// Stand-in for Play Core 1.x (com.google.android.play:core, not served): a task that is already
// complete when it is handed out, so its listeners run at once.
package com.google.android.play.core.tasks

fun interface OnSuccessListener<T> { fun onSuccess(result: T) }
fun interface OnFailureListener { fun onFailure(e: Exception) }

class Task<T> internal constructor(private val result: T?, private val exception: Exception?) {
    fun addOnSuccessListener(listener: OnSuccessListener<in T>): Task<T> {
        @Suppress("UNCHECKED_CAST")
        if (exception == null) listener.onSuccess(result as T)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> {
        if (exception != null) listener.onFailure(exception)
        return this
    }

    companion object {
        fun <T> of(result: T): Task<T> = Task(result, null)
    }
}
