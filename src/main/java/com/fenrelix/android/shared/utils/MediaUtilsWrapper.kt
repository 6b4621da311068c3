package com.fenrelix.android.shared.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * Reads pictures through the app's content resolver.
 */
class MediaUtilsWrapper(private val context: Context) {

    /**
     * The picture at uri, or null when it cannot be read.
     */
    fun getBitmap(uri: Uri): Bitmap? = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
}
