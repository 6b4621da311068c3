/*
 * Asks for a voucher number and email in an alert dialog. On confirm it builds its own Realm
 * repositories, Retrofit gateway and updater, then runs one fetch. Each outcome is posted as an
 * event on the default EventBus instead of being returned, so listeners elsewhere react to it. A
 * found voucher is saved first, stations and bus companies are then refreshed, and only after that
 * is the list refresh event posted.
 */
package com.fenrelix.android.ticket.historical

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.fenrelix.android.R
import com.fenrelix.android.payment.RealmPaymentRequestRepository
import com.fenrelix.android.shared.CurrentUserSharedPreferences
import com.fenrelix.android.shared.DefaultVoucherService
import com.fenrelix.android.shared.GatewayReserveService
import com.fenrelix.android.shared.StationAndBusCompanyUpdater
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.events.NetworkUnavailableEvent
import com.fenrelix.android.shared.events.RefreshVoucherListEvent
import com.fenrelix.android.shared.events.UnexpectedAddVoucherErrorEvent
import com.fenrelix.android.shared.events.VoucherNotFoundEvent
import com.fenrelix.android.shared.repository.realm.RealmBusCompanyRepository
import com.fenrelix.android.shared.repository.realm.RealmStationRepository
import com.fenrelix.android.shared.services.StationService
import com.fenrelix.android.shared.services.proxy.StationServiceProxy
import com.fenrelix.android.shared.utils.LocalDateTimeConverter
import com.fenrelix.android.shared.validator.form.EmailValidator
import com.fenrelix.android.ticket.barcode.BarCodeDataManager
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import rx.Observable
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Adds a voucher by its number and the buyer's email: fetches it, keeps it with its stations and
 * bus company, and posts RefreshVoucherListEvent; otherwise VoucherNotFoundEvent (no such voucher,
 * or a number or email that cannot be one), NetworkUnavailableEvent or UnexpectedAddVoucherErrorEvent.
 */
class AddVoucherDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The parent is null because AlertDialog supplies its own container through setView.
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_voucher, null)
        val number = view.findViewById<EditText>(R.id.add_voucher_number)
        val email = view.findViewById<EditText>(R.id.add_voucher_email)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.add_voucher)
            .setView(view)
            .setPositiveButton(R.string.add_voucher_confirm) { _, _ ->
                addVoucher(number.text.toString().trim().toLongOrNull(), email.text.toString().trim())
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    private fun addVoucher(number: Long?, email: String) {
        val eventBus = EventBus.getDefault()
        // Input that cannot name a voucher is reported as not found without any network call.
        if (number == null || !EmailValidator().validate(email)) {
            eventBus.post(VoucherNotFoundEvent())
            return
        }
        val context = requireContext().applicationContext
        // One default Realm instance backs all three repositories, so they read and write the same
        // data.
        val realm = Realm.getDefaultInstance()
        val retrofit = RetrofitConfig.getInstance()
        val voucherRepository = RealmPaymentRequestRepository(realm, LocalDateTimeConverter("yyyy-MM-dd HH:mm"))
        val stationRepository = RealmStationRepository(realm)
        val busCompanyRepository = RealmBusCompanyRepository(realm)
        val gateway = GatewayReserveService(
            retrofit.createService(ReserveService::class.java), BarCodeDataManager(context), CurrentUserSharedPreferences.create(context)
        )
        val updater = StationAndBusCompanyUpdater(
            voucherRepository, stationRepository, busCompanyRepository,
            DefaultVoucherService(
                stationRepository, busCompanyRepository,
                StationServiceProxy(retrofit.createService(StationService::class.java), stationRepository), gateway, voucherRepository
            )
        )
        // Responses arrive as items rather than errors, so the status is checked inside concatMap.
        // Thrown errors go to the second subscribe callback: an IOException is reported as no
        // network, anything else as unexpected.
        gateway.getVoucher(number, email)
            .concatMap { response ->
                when {
                    // The body is saved before the updater runs. One refresh event is posted per
                    // item the updater emits, so none is posted if it emits nothing.
                    response.isSuccessful && response.body() != null -> {
                        voucherRepository.save(response.body())
                        updater.updateStationsAndBusCompaniesIfNecessary().map<Any> { RefreshVoucherListEvent() }
                    }
                    // A 404 is the only status read as an unknown voucher; every other failing
                    // status is reported as unexpected.
                    response.code() == HttpURLConnection.HTTP_NOT_FOUND -> Observable.just(VoucherNotFoundEvent())
                    else -> Observable.just(UnexpectedAddVoucherErrorEvent())
                }
            }
            .subscribe(
                { event -> eventBus.post(event) },
                { error -> eventBus.post(if (error is IOException) NetworkUnavailableEvent() else UnexpectedAddVoucherErrorEvent()) }
            )
    }
}
