package com.fenrelix.android.ticket.stopover

import android.content.Intent
import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.OrderFlow
import com.fenrelix.android.ticket.bus.ChooseSeatActivity
import kotlinx.android.synthetic.main.activity_trip_information.*

/**
 * Before choosing seats on a trip with stopovers (QUERY_DATA), tells how many stops it makes.
 */
class StopoverInformationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trip_information)
        setUpToolbar(getString(R.string.stopover_information))
        val order = intent.getParcelableExtra<OrderFlow>("QUERY_DATA")!!
        val route = if (order.isTravelGo) order.routeGo else order.routeBack
        trip_information_text.text = getString(
            R.string.stopover_trip_information, route.origin.label, route.destination.label,
            resources.getQuantityString(R.plurals.stopovers, route.numberOfStopovers, route.numberOfStopovers)
        )
        trip_information_continue.setOnClickListener {
            startActivity(Intent(this, ChooseSeatActivity::class.java).putExtra("QUERY_DATA", order))
            pushTransition()
        }
    }
}
