package com.fenrelix.android.shared.config.firebase

import com.fenrelix.android.authentication.User
import com.fenrelix.android.shared.CrashHelper
import com.fenrelix.android.shared.services.NotificationService
import com.fenrelix.android.shared.validator.form.EmailValidator
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import rx.schedulers.Schedulers

/**
 * Hands this device's push token to the API, with the user's email when it is a valid one, so that
 * the user's notifications reach this device. Nothing is sent while push messaging is switched off
 * (auto-init disabled), nor when Google's servers give no token; that failure is only logged.
 */
class MyFirebaseInstanceIdManager(
    private val firebaseInstanceId: FirebaseInstanceId?,
    private val firebaseMessaging: FirebaseMessaging,
    private val currentUserStorage: User,
    private val notificationService: NotificationService,
    private val emailValidator: EmailValidator
) {

    fun sendRegistrationToServerAsync() {
        if (!firebaseMessaging.isAutoInitEnabled) {
            return
        }
        (firebaseInstanceId ?: FirebaseInstanceId.getInstance()).instanceId
            .addOnSuccessListener { result ->
                val email = currentUserStorage.email?.takeIf { emailValidator.validate(it) }
                notificationService.registerDevice(mapOf("token" to result.token, "email" to email))
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { CrashHelper.log("Fail to register the push token", it) })
            }
            .addOnFailureListener { CrashHelper.log("Fail to get the push token", it) }
    }
}
