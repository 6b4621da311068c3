package com.fenrelix.android.shared.utils

import android.graphics.Bitmap
import android.net.Uri

/**
 * The profile picture to show: from a Uri, or already read into a bitmap; neither means the
 * placeholder.
 */
class ProfileImageModel(val uri: Uri? = null, val bitmap: Bitmap? = null)
