// Stand-in for io.fotoapparat:fotoapparat (not served): the camera parameters selectors choose.
package io.fotoapparat.parameter

data class Resolution(val width: Int, val height: Int)

data class FpsRange(val min: Int, val max: Int)

sealed class Flash {
    object Off : Flash()
}

sealed class FocusMode {
    object Auto : FocusMode()
    object ContinuousFocusPicture : FocusMode()
    object Fixed : FocusMode()
    object Infinity : FocusMode()
}
