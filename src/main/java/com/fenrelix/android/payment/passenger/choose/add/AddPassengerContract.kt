/*
 * Pairs the add-passenger screen with its presenter. The view passes taps, field changes and focus
 * events to the Presenter. The Presenter answers through View calls that toggle the save button,
 * move focus, show help or insurance, or return the saved passenger.
 */
package com.fenrelix.android.payment.passenger.choose.add

import com.fenrelix.android.payment.Insurance
import com.fenrelix.android.payment.passenger.Passenger

interface AddPassengerContract {

    interface View {
        var presenter: Presenter

        fun focusToName()

        fun focusToDocument()

        fun disableSaveButton()

        fun enableSaveButton()

        fun returnToPassengerList(newPassenger: Passenger)

        fun showPassengerNameHelp()

        fun showPassengerDocumentHelp()

        fun showFieldsFilled(passenger: Passenger)

        fun enableInsuranceOption(insurance: Insurance?)

        fun showInsuranceFields()

        fun hideInsuranceFields()
    }

    interface Presenter {
        fun initialize()

        fun onSelectPassengerNameHelp()

        fun onSelectPassengerDocumentHelp()

        /**
         * Called with the passenger built from the current fields; the presenter answers with
         * enableSaveButton or disableSaveButton.
         */
        fun tryEnableAddPassenger(passenger: Passenger)

        fun onSelectedSavePassenger(passenger: Passenger)

        /**
         * The field name is logged as the analytics event's name property.
         */
        fun onFieldFilledError(fieldName: String)

        fun onFieldFocused(fieldName: String)
    }
}
