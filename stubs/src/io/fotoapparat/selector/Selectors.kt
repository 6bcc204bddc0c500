// Stand-in for io.fotoapparat:fotoapparat (not served): selectors, each picking from what a
// camera offers.
package io.fotoapparat.selector

import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.FpsRange
import io.fotoapparat.parameter.Resolution

/**
 * If the camera offers no front lens, this still returns Front, whereas Fotoapparat's front()
 * gives null.
 */
fun front(): (Iterable<LensPosition>) -> LensPosition = { it.firstOrNull { lens -> lens == LensPosition.Front } ?: LensPosition.Front }

/**
 * Likewise, this falls back to Back rather than null.
 */
fun back(): (Iterable<LensPosition>) -> LensPosition = { it.firstOrNull { lens -> lens == LensPosition.Back } ?: LensPosition.Back }

fun off(): (Iterable<Flash>) -> Flash? = { it.firstOrNull { flash -> flash == Flash.Off } }

private fun focus(mode: FocusMode): (Iterable<FocusMode>) -> FocusMode? = { it.firstOrNull { m -> m == mode } }

fun autoFocus() = focus(FocusMode.Auto)

fun continuousFocusPicture() = focus(FocusMode.ContinuousFocusPicture)

fun fixed() = focus(FocusMode.Fixed)

fun infinity() = focus(FocusMode.Infinity)

fun <T> firstAvailable(vararg selectors: (Iterable<T>) -> T?): (Iterable<T>) -> T? =
    { options -> selectors.asSequence().mapNotNull { it(options) }.firstOrNull() }

fun manualJpegQuality(quality: Int): (Iterable<Int>) -> Int? = { quality }

fun highestFps(): (Iterable<FpsRange>) -> FpsRange? = { it.maxByOrNull { range -> range.max } }

fun highestResolution(): (Iterable<Resolution>) -> Resolution? = { it.maxByOrNull { r -> r.width * r.height } }

private fun ratio(ratio: Double, selector: (Iterable<Resolution>) -> Resolution?): (Iterable<Resolution>) -> Resolution? =
    { options -> selector(options.filter { Math.abs(it.width.toDouble() / it.height - ratio) < 0.05 }) }

fun standardRatio(selector: (Iterable<Resolution>) -> Resolution?) = ratio(4.0 / 3, selector)

fun wideRatio(selector: (Iterable<Resolution>) -> Resolution?) = ratio(16.0 / 9, selector)
