// Stand-in for com.github.androidmads:QRGenerator (not served): the image types QRGSaver writes.
package androidmads.library.qrgenearator

object QRGContents {
    enum class ImageType { IMAGE_PNG, IMAGE_JPEG, IMAGE_WEBP }
}
