// Stand-in for io.fotoapparat:fotoapparat (not served): the lens positions.
package io.fotoapparat.characteristic

sealed class LensPosition {
    object Front : LensPosition()
    object Back : LensPosition()
}
