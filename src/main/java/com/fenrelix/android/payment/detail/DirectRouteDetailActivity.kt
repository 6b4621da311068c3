/*
 * Fills a route screen from an Operation in the intent, picking the outbound or return dates by
 * the TRAVEL_GO flag. The companies and type texts come from two open methods that subclasses
 * override; onCreate calls them only after operation and travelGo are set, so overrides may read
 * both.
 */
package com.fenrelix.android.payment.detail

import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.payment.main.dto.Operation
import com.fenrelix.android.shared.BaseActivity
import kotlinx.android.synthetic.main.activity_route_detail.*

/**
 * The details of one direction (TRAVEL_GO) of an operation (OPERATION): its company
 * (COMPANY_NICKNAME) and its departure and arrival.
 */
open class DirectRouteDetailActivity : BaseActivity() {

    protected lateinit var operation: Operation
    protected var travelGo = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_route_detail)
        setUpToolbar(getString(R.string.route_detail))
        // The extra is required; the !! throws when it is missing.
        operation = intent.getParcelableExtra("OPERATION")!!
        // Defaults to the outbound direction when the flag is absent.
        travelGo = intent.getBooleanExtra("TRAVEL_GO", true)
        route_detail_companies.text = companies()
        route_detail_departure.text = getString(R.string.route_detail_departure, if (travelGo) operation.departureDateGo else operation.departureDateBack)
        route_detail_arrival.text = getString(R.string.route_detail_arrival, if (travelGo) operation.arrivalDateGo else operation.arrivalDateBack)
        route_detail_type.text = type()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        popTransition()
    }

    protected open fun companies(): String? = intent.getStringExtra("COMPANY_NICKNAME")

    protected open fun type(): String = getString(R.string.route_direct)
}
