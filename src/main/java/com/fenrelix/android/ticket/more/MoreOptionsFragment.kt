/*
 * Wires three rows in onViewCreated. Settings and payment methods are opened plainly, while
 * sign-in is started for a result under SIGN_IN_CODE. Each start is followed by the activity's
 * push transition. onActivityResult posts the event on the default EventBus only for that code
 * with RESULT_OK, so a cancelled sign-in posts nothing.
 */
package com.fenrelix.android.ticket.more

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenrelix.android.R
import com.fenrelix.android.authentication.login.auth.AuthenticationActivity
import com.fenrelix.android.payment.methods.PaymentMethodsListActivity
import com.fenrelix.android.shared.events.UserAuthenticationEvent
import com.fenrelix.android.shared.extensions.pushTransition
import com.fenrelix.android.ticket.settings.SettingsActivity
import kotlinx.android.synthetic.main.fragment_more_options.*
import org.greenrobot.eventbus.EventBus

/**
 * The main screen's More tab: the settings, the stored payment methods and signing in. A sign-in is announced with a
 * UserAuthenticationEvent so that the other tabs refresh.
 */
class MoreOptionsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_more_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        settings_option.setOnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
            requireActivity().pushTransition()
        }
        payment_methods_option.setOnClickListener {
            startActivity(Intent(requireContext(), PaymentMethodsListActivity::class.java))
            requireActivity().pushTransition()
        }
        sign_in_option.setOnClickListener {
            // Started from the fragment rather than the activity, so the result comes back to this
            // fragment's onActivityResult.
            startActivityForResult(Intent(requireContext(), AuthenticationActivity::class.java), SIGN_IN_CODE)
            requireActivity().pushTransition()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SIGN_IN_CODE && resultCode == Activity.RESULT_OK) EventBus.getDefault().post(UserAuthenticationEvent())
    }

    companion object {
        /**
         * The only request code this fragment starts, matched again in onActivityResult.
         */
        private const val SIGN_IN_CODE = 1
    }
}
