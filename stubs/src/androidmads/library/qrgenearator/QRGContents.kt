// Stand-in for com.github.androidmads:QRGenerator (not served): the image type QRGSaver writes.
package androidmads.library.qrgenearator

object QRGContents {
    enum class ImageType { IMAGE_JPEG }
}
