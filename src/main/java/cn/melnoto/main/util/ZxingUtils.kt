package cn.melnoto.main.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File
import java.io.FileOutputStream

/**
 * QR codes drawn with zxing.
 */
object ZxingUtils {

    /**
     * Encodes content as a widthPix x heightPix QR bitmap (black on white). A logo, when given, is
     * drawn in the middle at a fifth of the width; a non-empty filePath also gets the image as PNG.
     * Returns null for empty content or when encoding fails.
     */
    @JvmStatic
    fun createQRImage(content: String?, widthPix: Int, heightPix: Int, logoBm: Bitmap?, filePath: String?): Bitmap? {
        if (content.isNullOrEmpty()) return null
        return try {
            val hints = mapOf(
                EncodeHintType.CHARACTER_SET to "utf-8",
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H,
                EncodeHintType.MARGIN to 1
            )
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints)
            val pixels = IntArray(widthPix * heightPix)
            for (y in 0 until heightPix) {
                for (x in 0 until widthPix) {
                    pixels[y * widthPix + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                }
            }
            var bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix)
            if (logoBm != null) bitmap = addLogo(bitmap, logoBm)
            if (!filePath.isNullOrEmpty()) {
                FileOutputStream(File(filePath)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            bitmap
        } catch (e: WriterException) {
            null
        }
    }

    private fun addLogo(src: Bitmap, logo: Bitmap): Bitmap {
        val scale = src.width / 5f / logo.width
        val out = src.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(out)
        canvas.scale(scale, scale, src.width / 2f, src.height / 2f)
        canvas.drawBitmap(logo, (src.width - logo.width) / 2f, (src.height - logo.height) / 2f, null)
        return out
    }
}
