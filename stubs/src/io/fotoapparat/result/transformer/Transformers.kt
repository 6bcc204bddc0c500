// Stand-in for io.fotoapparat:fotoapparat (not served): scales a picture's size.
package io.fotoapparat.result.transformer

import io.fotoapparat.parameter.Resolution

fun scaled(scaleFactor: Float): (Resolution) -> Resolution =
    { Resolution((it.width * scaleFactor).toInt(), (it.height * scaleFactor).toInt()) }
