package com.fenrelix.android.shared.utils

import android.net.Uri
import com.fenrelix.android.authentication.User
import com.fenrelix.android.shared.repository.ImageRepository
import rx.Observable

/**
 * The signed-in user's profile picture: the one kept from an earlier visit, else fetched (and kept)
 * for the user's email; neither gives the placeholder.
 */
class ProfileImageOperation(private val user: User,
                            private val imageRepository: ImageRepository,
                            private val facebookImageLoadWrapper: FacebookImageLoadWrapper,
                            private val mediaUtilsWrapper: MediaUtilsWrapper) {

    fun loadImage(): Observable<ProfileImageModel> = Observable.fromCallable {
        val email = user.email
        val kept = email?.let { imageRepository.find(it) }
        when {
            kept != null -> ProfileImageModel(bitmap = mediaUtilsWrapper.getBitmap(Uri.fromFile(kept)))
            email != null -> ProfileImageModel(uri = facebookImageLoadWrapper.load(email))
            else -> ProfileImageModel()
        }
    }
}
