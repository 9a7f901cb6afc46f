package app.anim

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * The call-to-action artwork of native ads: "下载" on a download ad, "打开" on any other. The
 * agent-1 renderers call downloadImage/defaultImage, the agent-20 ones ImageFactory.
 */
object AdImageHelper {

    fun downloadImage(): Bitmap = button("下载", Color.rgb(0x2E, 0x7D, 0x32))

    fun defaultImage(): Bitmap = button("打开", Color.rgb(0x15, 0x65, 0xC0))

    private fun button(text: String, color: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(160, 64, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(color)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.WHITE
        paint.textSize = 32f
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(text, 80f, 44f, paint)
        return bitmap
    }

    object ImageFactory {
        fun downloadIcon(): Bitmap = downloadImage()

        fun openIcon(): Bitmap = defaultImage()
    }
}
