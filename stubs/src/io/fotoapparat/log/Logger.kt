// Stand-in for io.fotoapparat:fotoapparat (not served): the camera's log, to logcat.
package io.fotoapparat.log

import android.util.Log

fun interface Logger {
    fun log(message: String)
}

fun logcat(): Logger = Logger { Log.i("Fotoapparat", it) }
