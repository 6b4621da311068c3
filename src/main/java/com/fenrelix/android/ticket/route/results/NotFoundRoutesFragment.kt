/*
 * Shows that no trip was found and passes a tap on notify-me to the hosting RouteActivity.
 */
package com.fenrelix.android.ticket.route.results

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenrelix.android.R
import com.fenrelix.android.ticket.route.RouteActivity
import kotlinx.android.synthetic.main.fragment_not_found_routes.*

/**
 * No trip found; offers to be told when there are some.
 */
class NotFoundRoutesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_not_found_routes, container, false)

    // Set in onViewCreated because the synthetic not_found_notify_me is looked up in the
    // fragment's view, and the host must be RouteActivity or the cast throws.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        not_found_notify_me.setOnClickListener { (requireActivity() as RouteActivity).onClickNotifyMe() }
    }
}
