// Stand-in for io.fotoapparat:fotoapparat (not served): a camera failure.
package io.fotoapparat.exception.camera

class CameraException(message: String) : RuntimeException(message)
