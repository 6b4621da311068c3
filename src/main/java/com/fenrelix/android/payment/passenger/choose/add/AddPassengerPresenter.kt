/*
 * initialize prepares the view once. Each field change goes through tryEnableAddPassenger, and a
 * save goes through onSelectedSavePassenger. Both run isValid, which first stamps whether the
 * route offers insurance onto the passenger. A valid save stores the passenger under the buyer's
 * email, logs it, and returns a copy of the seat passenger carrying the new personal data.
 */
package com.fenrelix.android.payment.passenger.choose.add

import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Aggregator.EVENT
import com.fenrelix.android.analytics.Aggregator.GROUP
import com.fenrelix.android.analytics.Aggregator.PROPERTY
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.payment.Insurance
import com.fenrelix.android.payment.passenger.Passenger
import com.fenrelix.android.payment.passenger.PassengerRepository
import com.fenrelix.android.shared.validator.form.NameValidator
import com.fenrelix.android.shared.validator.form.PassengerValidator

/**
 * Adds a passenger, or edits a saved one, for a seat: the saved passenger keeps the buyer's email,
 * and the one handed back keeps the seat of the passenger it was opened for.
 */
class AddPassengerPresenter(
    private val view: AddPassengerContract.View,
    private val isInsuranceEnabled: Boolean,
    private val buyerEmail: String?,
    private val insurance: Insurance?,
    private val passenger: Passenger?,
    private val editingPassenger: Passenger?,
    private val passengerRepository: PassengerRepository,
    private val aggregator: Aggregator,
    private val passengerValidator: PassengerValidator
) : AddPassengerContract.Presenter {

    override fun initialize() {
        // Save starts disabled and is enabled only once tryEnableAddPassenger receives a valid
        // passenger.
        view.disableSaveButton()
        if (isInsuranceEnabled) {
            // The insurance offer may be null and is passed to the view as it is.
            view.enableInsuranceOption(insurance)
        }
        editingPassenger?.let { view.showFieldsFilled(it) }
    }

    override fun onSelectPassengerNameHelp() {
        view.showPassengerNameHelp()
    }

    override fun onSelectPassengerDocumentHelp() {
        view.showPassengerDocumentHelp()
    }

    override fun tryEnableAddPassenger(passenger: Passenger) {
        if (isValid(passenger)) view.enableSaveButton() else view.disableSaveButton()
    }

    override fun onSelectedSavePassenger(passenger: Passenger) {
        if (!isValid(passenger)) {
            // Focus goes to the first failing field. A name that fails moves focus to the name. A
            // valid name with an invalid passenger moves focus to the document.
            if (NameValidator().validate(passenger.name)) view.focusToDocument() else view.focusToName()
            return
        }
        // The passed passenger object itself gets the buyer email before it is stored.
        passenger.buyerEmail = buyerEmail
        // When editing, the saved passenger and the new data are both passed; when adding, the new
        // passenger is given as both arguments.
        passengerRepository.update(editingPassenger ?: passenger, passenger)
        aggregator.log(GROUP.CHECKOUT, EVENT.FILL_NEW_PASSENGER)
        // The seat the screen was opened for goes back with the passenger's new data.
        val seatPassenger = Passenger(this.passenger ?: passenger).apply {
            name = passenger.name
            document = passenger.document
            cpf = passenger.cpf
            birthDate = passenger.birthDate
            hasInsurance = passenger.hasInsurance
            this.buyerEmail = buyerEmail
        }
        view.returnToPassengerList(seatPassenger)
    }

    override fun onFieldFilledError(fieldName: String) {
        aggregator.log(GROUP.CHECKOUT, EVENT.FIELD_FILLED_ERROR, Properties().add(PROPERTY.NAME, fieldName))
    }

    override fun onFieldFocused(fieldName: String) {
        aggregator.log(GROUP.CHECKOUT, EVENT.FIELD_FOCUSED, Properties().add(PROPERTY.NAME, fieldName))
    }

    private fun isValid(passenger: Passenger): Boolean {
        // This writes to the caller's passenger object, so the validator can tell whether
        // insurance fields apply to this route.
        passenger.routeHasInsurance = isInsuranceEnabled
        return passengerValidator.validate(passenger)
    }
}
