package com.fenrelix.android.shared.repository

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/**
 * Pictures kept as PNG files, by name, in a directory of the app's files.
 */
class ImageRepository(context: Context, directoryName: String) {

    private val directory = File(context.filesDir, directoryName)

    /**
     * The picture kept under this name, or null.
     */
    fun find(name: String): File? = File(directory, name).takeIf { it.exists() }

    fun save(name: String, bitmap: Bitmap): File {
        directory.mkdirs()
        val file = File(directory, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
