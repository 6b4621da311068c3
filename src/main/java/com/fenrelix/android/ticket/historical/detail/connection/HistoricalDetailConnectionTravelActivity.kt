/*
 * Shows one leg of a connecting trip taken from a stored voucher. The intent flags pick the going
 * or returning seats. Those seats are sorted by departure and split into two legs by comparing
 * each seat's origin with the earliest seat's origin. Station labels and the bus company come from
 * the default Realm. The first seat of the chosen leg fills the header, and each seat of the leg
 * becomes one row of a SeatVoucherAdapter whose link taps open the given URL in a viewer.
 */
package com.fenrelix.android.ticket.historical.detail.connection

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import com.fenrelix.android.R
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.repository.realm.RealmBusCompanyRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.travelinformation.TravelInformationConnectionHolderController
import com.fenrelix.android.shared.utils.LocalTimeConverter
import com.fenrelix.android.ticket.historical.detail.HistoricalDetailSeat
import com.fenrelix.android.ticket.historical.detail.adapter.SeatVoucherAdapter
import com.squareup.picasso.Picasso
import io.realm.Realm
import rx.functions.Action1

/**
 * One leg of a connection of the voucher VOUCHER_DETAIL_DATA: the first or second
 * (FIRST_TRAVEL_DETAIL) of the going or returning direction (TRAVEL_GO_DETAIL), with its seats.
 */
class HistoricalDetailConnectionTravelActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_historical_detail_connection_travel)
        // Both flags default to true, so an intent without them shows the first leg of the going
        // direction.
        val firstTravel = intent.getBooleanExtra("FIRST_TRAVEL_DETAIL", true)
        // The voucher extra is required; without it the non-null assertion throws and the screen
        // does not open.
        val voucher = intent.getParcelableExtra<PaymentRequest>("VOUCHER_DETAIL_DATA")!!
        val operation = voucher.operation
        // Sorting by departure makes reserves[0] the earliest seat, whose origin is where the
        // direction starts. For example, seats A to B leaving at 08:00 and B to C leaving at 12:00
        // put B to C in the second leg, because its origin differs from A.
        val reserves = (if (intent.getBooleanExtra("TRAVEL_GO_DETAIL", true)) operation.reservedSeatsGo else operation.reservedSeatsBack)
            .sortedBy { it.departureDate }
        // The first leg's seats leave from where the direction starts, the second leg's from the connection.
        val leg = reserves.filter { (it.origin == reserves[0].origin) == firstTravel }
        setUpToolbar(getString(if (firstTravel) R.string.voucher_connection_first_travel else R.string.voucher_connection_second_travel))

        val realm = Realm.getDefaultInstance()
        val stations = RealmStationRepository(realm)
        val times = LocalTimeConverter("yyyy-MM-dd HH:mm", "HH:mm")
        val controller = TravelInformationConnectionHolderController(findViewById<ViewGroup>(R.id.connection_travel_view), Picasso.with(this), defaultLocale)
        // Only the leg's first seat supplies stations, times and company; a label is null when the
        // station id is not stored.
        controller.showOrigin(stations.findById(leg[0].origin)?.label)
        controller.showDestination(stations.findById(leg[0].destination)?.label)
        controller.showDepartureTime(times.convertToLocalTime(leg[0].departureDate))
        controller.showArrivalTime(times.convertToLocalTime(leg[0].arrivalDate))
        val busCompany = RealmBusCompanyRepository(realm).findByCompanyKey(leg[0].companyKey)
        // When no company is stored for the key, the default company look is shown.
        if (busCompany != null) controller.showBusCompanyDetails(busCompany.image, busCompany.nickname) else controller.showDefaultBusCompany()
        // Each seat is wrapped as a HistoricalDetailSeat of one, so the list has one row per seat;
        // the callback receives a URL string and opens it with ACTION_VIEW.
        controller.setupRecyclerView(SeatVoucherAdapter(this, leg.map { HistoricalDetailSeat(listOf(it)) }, voucher, Action1 { url ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }))
    }
}
