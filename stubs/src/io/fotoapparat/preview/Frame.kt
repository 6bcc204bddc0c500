// Stand-in for io.fotoapparat:fotoapparat (not served): a preview frame.
package io.fotoapparat.preview

class Frame
