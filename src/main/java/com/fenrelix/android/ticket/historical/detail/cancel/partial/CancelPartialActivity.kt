/*
 * Lists the cancellable reserves of one direction, grouped under one header per leg, and tracks
 * which ones the buyer ticks. Reserves are sorted by departure and grouped by origin station. Each
 * group is preceded by a header built from its first reserve and locally stored companies and
 * stations. The confirm button is enabled on any tick and disabled again when the last one is
 * unticked. Confirming passes the picked list to CancelVoucherActivity.
 */
package com.fenrelix.android.ticket.historical.detail.cancel.partial

import android.content.Intent
import android.os.Bundle
import com.fenrelix.android.R
import com.fenrelix.android.payment.detail.DateTimePrinterHelper
import com.fenrelix.android.payment.detail.PeriodPrinterHelper
import com.fenrelix.android.payment.main.dto.PaymentRequest
import com.fenrelix.android.payment.main.dto.Reserved
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.BusCompany
import com.fenrelix.android.shared.repository.realm.RealmBusCompanyRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.utils.DateUtils
import com.fenrelix.android.ticket.historical.detail.HistoricalDetailActivity
import com.fenrelix.android.ticket.historical.detail.cancel.CancelVoucherActivity
import com.fenrelix.android.ticket.historical.detail.cancel.partial.adapter.CancelPartialDirectAdapter
import com.squareup.picasso.Picasso
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_cancel_partial.*

/**
 * Lets the buyer pick the confirmed seats to cancel of one direction (CANCEL_TYPE) of the voucher
 * VOUCHER_DATA, each leg under its trip, then confirms their cancellation in CancelVoucherActivity.
 */
class CancelPartialActivity : BaseActivity() {

    // The adapter callbacks add to and remove from this list, and the same list goes into the
    // intent on confirm.
    private val picked = arrayListOf<Reserved>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_partial)
        setUpToolbar(getString(R.string.cancel_partial_title))
        val voucher = intent.getParcelableExtra<PaymentRequest>(HistoricalDetailActivity.VOUCHER_DATA)!!
        val cancelType = intent.getSerializableExtra(HistoricalDetailActivity.CANCEL_TYPE) as CancelType
        val operation = voucher.operation
        val reserves = if (cancelType.goTravel) operation.reservesGoForCancellation() else operation.reservesBackForCancellation()
        // Sorting before groupBy orders each group by departure, and groupBy keeps origins in the
        // order they first appear. Example: A to B at 08:00 and B to C at 12:00 give [header A, A
        // to B, header B, B to C].
        val items = reserves.sortedBy { it.departureDate }.groupBy { it.origin }.flatMap { (_, leg) -> listOf(header(leg[0])) + leg }
        cancel_partial_list.adapter = CancelPartialDirectAdapter(items, Picasso.with(this), { reserved ->
            picked.add(reserved)
            cancel_partial_button.isEnabled = true
        }, { reserved ->
            picked.remove(reserved)
            // Removal is by equality, so the button stays enabled while any other reserve is still
            // picked.
            cancel_partial_button.isEnabled = picked.isNotEmpty()
        })
        cancel_partial_button.setOnClickListener {
            startActivity(Intent(this, CancelVoucherActivity::class.java)
                .putExtra(HistoricalDetailActivity.VOUCHER_DATA, voucher)
                .putExtra(HistoricalDetailActivity.CANCEL_TYPE, cancelType)
                .putParcelableArrayListExtra(CancelVoucherActivity.PICKED_RESERVES, picked))
            // Finishing here means going back from the confirmation screen does not return to this
            // list.
            finish()
        }
    }

    private fun header(reserved: Reserved): CancelHeader {
        // Each header opens the default Realm instance to look up the stored company and stations.
        val realm = Realm.getDefaultInstance()
        val stations = RealmStationRepository(realm)
        val departure = DateUtils.convertToLocalDateTime(reserved.departureDate)
        val arrival = DateUtils.convertToLocalDateTime(reserved.arrivalDate)
        return CancelHeader(
            RealmBusCompanyRepository(realm).findByCompanyKey(reserved.companyKey) ?: BusCompany(),
            DateTimePrinterHelper(resources.getStringArray(R.array.week_days_abbreviated), defaultLocale).getPrintableDate(departure),
            departure?.toString("HH:mm"),
            departure?.toString("dd MMM", defaultLocale),
            PeriodPrinterHelper(defaultLocale).printablePeriod(departure, arrival),
            arrival?.toString("HH:mm"),
            arrival?.toString("dd MMM", defaultLocale),
            stations.findById(reserved.origin)?.label,
            stations.findById(reserved.destination)?.label
        )
    }
}
