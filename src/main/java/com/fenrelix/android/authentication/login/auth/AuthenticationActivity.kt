/*
 * Validates the entered credentials locally, then calls the sign-in endpoint. When the reply
 * succeeds and carries a token, it stores the email and token as the current user, tracks the user
 * in analytics and closes with RESULT_OK. The request is held in a CompositeSubscription that is
 * dropped in onDestroy, so a reply that arrives after the screen closes does not reach its views.
 */
package com.fenrelix.android.authentication.login.auth

import android.app.Activity
import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.rx.NetworkStatus
import com.fenrelix.android.shared.services.UserService
import com.fenrelix.android.shared.validator.form.EmailValidator
import kotlinx.android.synthetic.main.activity_authentication.*
import rx.subscriptions.CompositeSubscription

/**
 * Signs the user in with email and password and keeps the user as the current one; ends with
 * RESULT_OK once signed in.
 */
class AuthenticationActivity : BaseActivity() {

    private val subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        setUpToolbar(getString(R.string.sign_in))
        sign_in.setOnClickListener { signIn() }
    }

    override fun onDestroy() {
        subscriptions.unsubscribe()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        popTransition()
    }

    private fun signIn() {
        val email = sign_in_email.text.toString().trim()
        val password = sign_in_password.text.toString()
        // Old errors are cleared first. The checks then run in order and only the first failure is
        // shown, so a bad email hides any password error. The password is not trimmed.
        sign_in_email.error = null
        sign_in_password.error = null
        when {
            !EmailValidator().validate(email) -> sign_in_email.error = getString(R.string.invalid_email)
            password.isEmpty() -> sign_in_password.error = getString(R.string.empty_password)
            else -> subscriptions.add(
                RetrofitConfig.getInstance().createService(UserService::class.java).signIn(email, password)
                    .lift(NetworkStatus.onNetworkUnavailable { snackNetworkUnavailable(sign_in) })
                    .doOnSubscribe { showProgress(R.string.signing_in) }
                    .doOnTerminate { dismissProgress() }
                    .subscribe({ response ->
                        val token = response.body()
                        // Any unsuccessful status, or an empty body, shows the wrong email or
                        // password message. A call that fails without a reply shows the try-again
                        // message instead.
                        if (response.isSuccessful && token != null) {
                            CurrentUserSharedPreferences.create(this).apply {
                                this.email = email
                                setToken(token)
                            }
                            Aggregator.getDefault().trackUser(email, email)
                            // The result is set before finish so that the calling screen receives
                            // RESULT_OK.
                            setResult(Activity.RESULT_OK)
                            finish()
                            popTransition()
                        } else {
                            sign_in_password.error = getString(R.string.wrong_email_or_password)
                        }
                    }, { showTryAgainLaterMessage() })
            )
        }
    }
}
