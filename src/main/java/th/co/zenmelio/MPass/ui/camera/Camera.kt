/*
 * Bundles each lens's Fotoapparat lens selector with the camera configuration to start it with.
 * The sealed class has two fixed objects, Back and Front, so callers pick one instead of building
 * a configuration. In every firstAvailable list the selectors are tried in order, and the first
 * one the device supports is used.
 */
package th.co.zenmelio.MPass.ui.camera

import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.selector.autoFocus
import io.fotoapparat.selector.back
import io.fotoapparat.selector.continuousFocusPicture
import io.fotoapparat.selector.off
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.fixed
import io.fotoapparat.selector.front
import io.fotoapparat.selector.highestFps
import io.fotoapparat.selector.highestResolution
import io.fotoapparat.selector.infinity
import io.fotoapparat.selector.manualJpegQuality
import io.fotoapparat.selector.standardRatio
import io.fotoapparat.selector.wideRatio

/**
 * lensPosition picks one lens from those the device reports, and configuration sets flash, focus,
 * JPEG quality and preview for it.
 */
sealed class Camera(
    val lensPosition: (Iterable<LensPosition>) -> LensPosition,
    val configuration: CameraConfiguration
) {

    /**
     * Flash is off and autoFocus is tried before continuous focus. The preview uses the highest
     * standard-ratio resolution, or wide ratio if no standard ratio exists. JPEG quality is 80.
     */
    object Back : Camera(
        lensPosition = back(),
        configuration = CameraConfiguration(
            flashMode = off(),
            focusMode = firstAvailable(
                autoFocus(),
                continuousFocusPicture(),
                fixed(),
                infinity()
            ),
            jpegQuality = manualJpegQuality(80),
            // Frames are received but not processed
            frameProcessor = { },
            previewFpsRange = highestFps(),
            previewResolution = firstAvailable(
                standardRatio(
                    highestResolution()
                ),
                wideRatio(
                    highestResolution()
                )
            )
        )
    )

    /**
     * Differs from Back by trying fixed focus before continuous focus, using JPEG quality 85 and
     * setting no frame processor.
     */
    object Front : Camera(
        lensPosition = front(),
        configuration = CameraConfiguration(
            flashMode = off(),
            focusMode = firstAvailable(
                autoFocus(),
                fixed(),
                continuousFocusPicture(),
                infinity()
            ),
            jpegQuality = manualJpegQuality(85),
            previewFpsRange = highestFps(),
            previewResolution = firstAvailable(
                standardRatio(
                    highestResolution()
                ),
                wideRatio(
                    highestResolution()
                )
            )
        )
    )
}
