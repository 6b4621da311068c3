package com.fenrelix.android.shared.utils

import android.content.Context
import android.net.Uri
import com.fenrelix.android.shared.BaseUrl
import com.fenrelix.android.shared.repository.ImageRepository
import com.squareup.picasso.Picasso
import java.io.IOException

/**
 * Fetches the account's profile picture from the image host with Picasso and keeps it in the image
 * repository (no Facebook SDK: the picture comes from a plain URL).
 */
class FacebookImageLoadWrapper(private val context: Context, private val imageRepository: ImageRepository) {

    /**
     * The kept picture's Uri, or null when the picture cannot be had. Blocks: call it off the main
     * thread.
     */
    fun load(email: String): Uri? = try {
        val bitmap = Picasso.with(context).load(BaseUrl.get() + "images/users/" + Uri.encode(email) + ".png").get()
        Uri.fromFile(imageRepository.save(email, bitmap))
    } catch (e: IOException) {
        null
    }
}
