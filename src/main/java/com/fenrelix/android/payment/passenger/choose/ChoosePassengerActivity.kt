/*
 * Shows the buyer's saved passengers by name and returns one for a seat. A tap copies the saved
 * passenger's personal data onto a copy of the seat passenger received as PASSENGER_DATA and
 * returns it. A long tap or the add button opens AddPassengerActivity with all of this screen's
 * extras. An OK result from that screen is passed on unchanged as this screen's own result, so a
 * passenger added or edited there reaches the caller directly.
 */
package com.fenrelix.android.payment.passenger.choose

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.payment.passenger.DefaultPassengerRepository
import com.fenrelix.android.payment.passenger.Passenger
import com.fenrelix.android.payment.passenger.choose.add.AddPassengerActivity
import com.fenrelix.android.shared.BaseActivity
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_choose_passenger.*

/**
 * Lists the buyer's saved passengers for the seat given as PASSENGER_DATA: a tap hands one back as
 * PASSENGER_DATA, a long tap edits it, and the button adds a new one.
 */
class ChoosePassengerActivity : BaseActivity() {

    // Kept so that a list position can be mapped back to its passenger; the adapter shows the
    // names in this same order.
    private lateinit var passengers: List<Passenger>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_passenger)
        setUpToolbar(getString(R.string.choose_passenger))
        // The email extra may be absent, in which case null is passed to the repository.
        passengers = DefaultPassengerRepository(Realm.getDefaultInstance()).findAll(intent.getStringExtra("BUYER_EMAIL_DATA"))
        saved_passengers.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, passengers.map { it.name })
        saved_passengers.setOnItemClickListener { _, _, position, _ -> choose(passengers[position]) }
        saved_passengers.setOnItemLongClickListener { _, _, position, _ ->
            openAddPassenger(passengers[position])
            // Returning true consumes the long press, so the item click does not also fire and
            // choose the passenger.
            true
        }
        add_new_passenger.setOnClickListener { openAddPassenger(null) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful add or edit closes this screen; a cancel leaves the list showing.
        if (requestCode == ADD_PASSENGER_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        popTransition()
    }

    /**
     * The saved passenger goes back on the seat this screen was opened for.
     */
    private fun choose(saved: Passenger) {
        val seatPassenger = intent.getParcelableExtra<Passenger>("PASSENGER_DATA")
        // A copy of the seat passenger keeps every field that is not overwritten below; with no
        // seat passenger, a blank one is used.
        val passenger = seatPassenger?.let { Passenger(it) } ?: Passenger()
        passenger.name = saved.name
        passenger.document = saved.document
        passenger.cpf = saved.cpf
        passenger.birthDate = saved.birthDate
        // Insurance carries over only when the saved passenger had it and the extra does not
        // switch it off; an absent extra counts as enabled.
        passenger.hasInsurance = saved.hasInsurance && intent.getBooleanExtra("IS_INSURANCE_ENABLED", true)
        Aggregator.getDefault().log(Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.SELECT_LISTED_PASSENGER)
        setResult(Activity.RESULT_OK, Intent().putExtra("PASSENGER_DATA", passenger))
        finish()
        popTransition()
    }

    private fun openAddPassenger(editing: Passenger?) {
        // The extras copied from this screen carry the buyer email, seat passenger and insurance
        // flag on to the add screen; a null editing passenger means a new one.
        val intent = Intent(this, AddPassengerActivity::class.java).putExtras(intent).putExtra("EDITING_PASSENGER_DATA", editing)
        startActivityForResult(intent, ADD_PASSENGER_CODE)
        pushTransition()
    }

    companion object {
        private const val ADD_PASSENGER_CODE = 1
    }
}
