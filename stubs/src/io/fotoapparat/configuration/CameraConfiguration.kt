// Stand-in for io.fotoapparat:fotoapparat (not served): the settings of one lens.
package io.fotoapparat.configuration

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.FocusMode
import io.fotoapparat.parameter.FpsRange
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.preview.Frame

/**
 * Defaults take the first offered value; Fotoapparat's default preview resolution is the highest.
 */
data class CameraConfiguration(
    val flashMode: (Iterable<Flash>) -> Flash? = { it.firstOrNull() },
    val focusMode: (Iterable<FocusMode>) -> FocusMode? = { it.firstOrNull() },
    val jpegQuality: (Iterable<Int>) -> Int? = { it.maxOrNull() },
    val frameProcessor: ((Frame) -> Unit)? = null,
    val previewFpsRange: (Iterable<FpsRange>) -> FpsRange? = { it.firstOrNull() },
    val previewResolution: (Iterable<Resolution>) -> Resolution? = { it.firstOrNull() }
)
