/*
 * Renders each leg of the direction being booked as one formatted line, using the outbound route
 * when isTravelGo is set and the return route otherwise. It then hands the same order unchanged to
 * seat choice.
 */
package com.fenrelix.android.ticket.connection

import android.content.Intent
import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.OrderFlow
import com.fenrelix.android.ticket.bus.ChooseSeatActivity
import kotlinx.android.synthetic.main.activity_trip_information.*

/**
 * Before choosing seats on a connection (QUERY_DATA), shows its two legs and the change between
 * them.
 */
class ConnectionInformationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_information)
        setUpToolbar(getString(R.string.connection_information))
        val order = intent.getParcelableExtra<OrderFlow>("QUERY_DATA")!!
        val route = if (order.isTravelGo) order.routeGo else order.routeBack
        // A null travels list gives empty text. Each leg fills its origin, departure hour,
        // destination, arrival hour and company into one string, and legs are joined by newlines.
        trip_information_text.text = route.travels.orEmpty().joinToString("\n") {
            getString(R.string.connection_leg_information, it.origin.label, it.departureHour, it.destination.label, it.arrivalHour, it.companyName)
        }
        trip_information_continue.setOnClickListener {
            startActivity(Intent(this, ChooseSeatActivity::class.java).putExtra("QUERY_DATA", order))
            pushTransition()
        }
    }
}
