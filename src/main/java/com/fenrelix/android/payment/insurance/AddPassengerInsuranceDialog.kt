/*
 * Collects a passenger's CPF and birth date in a dialog, validates them, and on save stores an
 * insurance-enabled copy of the passenger through the Realm-backed repository before handing it to
 * the caller's callback. Both inputs feed debounced text streams that clear a field's error once
 * it becomes valid, and that combine into a candidate passenger whose validity enables or disables
 * the save button. Focus listeners from the base class get validators, messages and callbacks that
 * shake the field and log analytics. Views are bound in onCreateDialog before any listener reads
 * them, and onDestroy releases the subscriptions and the Realm instance opened at construction.
 */
package com.fenrelix.android.payment.insurance

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Aggregator.EVENT
import com.fenrelix.android.analytics.Aggregator.GROUP
import com.fenrelix.android.analytics.Aggregator.PROPERTY
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.payment.Insurance
import com.fenrelix.android.payment.passenger.DefaultPassengerRepository
import com.fenrelix.android.payment.passenger.Passenger
import com.fenrelix.android.payment.passenger.choose.add.InsuranceDetailsActivity
import com.fenrelix.android.shared.BaseDialogFragment
import com.fenrelix.android.shared.OnValidation
import com.fenrelix.android.shared.OnValidationTextInputLayout
import com.fenrelix.android.shared.RegexUtils
import com.fenrelix.android.shared.StringUtils
import com.fenrelix.android.shared.listener.mask.MaskEditTextChangedListener
import com.fenrelix.android.shared.ui.ViewHelper
import com.fenrelix.android.shared.validator.form.BirthDateValidator
import com.fenrelix.android.shared.validator.form.CpfValidator
import com.fenrelix.android.shared.validator.form.CustomFormValidator
import com.fenrelix.android.shared.validator.form.DocumentValidator
import com.fenrelix.android.shared.validator.form.FormValidator
import com.fenrelix.android.shared.validator.form.NameValidator
import com.fenrelix.android.shared.validator.form.PassengerValidator
import com.jakewharton.rxbinding.widget.RxTextView
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * Dialog to add insurance to a specific passenger. The defaults only serve the system, which
 * restores the dialog without its passenger and callback; a restored dialog closes itself.
 */
class AddPassengerInsuranceDialog(
        private val editingPassenger: Passenger = Passenger(),
        private val insurance: Insurance = Insurance(null, null),
        private val onPassengerInfoUpdated: (passenger: Passenger) -> Unit = {}): BaseDialogFragment() {

    // Assigned only in onCreateDialog; closeDialog and savePassengerInfo dismiss through it, so
    // they rely on the dialog having been created first.
    private lateinit var dialog: AlertDialog

    // Holds the three text subscriptions so onDestroy can stop them and no debounced callback
    // touches views or the repository afterwards.
    private val compositeSubscription = CompositeSubscription()

    private lateinit var passengerName: TextView
    private lateinit var cpfInput: TextInputEditText
    private lateinit var cpfLayout: TextInputLayout
    private lateinit var birthdayInput: TextInputEditText
    private lateinit var birthdayLayout: TextInputLayout
    private lateinit var saveButton: Button
    private lateinit var learnMore: TextView
    private lateinit var notNow: TextView
    private lateinit var closeDialog: ImageView

    private val aggregator: Aggregator = Aggregator.getDefault()

    // Opened when the fragment is constructed and shared with the repository and the CPF validator
    // built in the text listener; onDestroy closes it.
    private val realm = Realm.getDefaultInstance()
    private val passengerRepository = DefaultPassengerRepository(realm)
    // The same combined validator decides both whether save is enabled and whether a save actually
    // goes through.
    private val passengerValidator = PassengerValidator(NameValidator(), DocumentValidator(), CpfValidator(), BirthDateValidator())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any non-null bundle is treated as a restore, whatever it contains.
        if (savedInstanceState != null) dismiss()
    }

    override fun onDestroy() {
        // Subscriptions stop before the Realm closes, because the CPF subscriber builds a
        // validator around the repository that uses it.
        compositeSubscription.unsubscribe()
        realm.close()
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // The parent is null because AlertDialog supplies the container through setView.
        @SuppressLint("InflateParams")
        val view = layoutInflater.inflate(R.layout.dialog_passenger_add_insurance, null)

        dialog = AlertDialog.Builder(requireActivity())
                .setView(view)
                .create()

        initializeComponents(view)

        // aggregator popup shown
        aggregator.log(GROUP.CHECKOUT_INSURANCE_DIALOG, EVENT.INSURANCE_POPUP_SHOWN)
        ViewHelper.applyTypefaceInAlertButtons(dialog, requireContext().assets)
        return dialog
    }

    private fun initializeComponents(view: View) {
        passengerName = view.findViewById(R.id.passenger_name)
        cpfInput = view.findViewById(R.id.cpf_input)
        cpfLayout = view.findViewById(R.id.cpf_layout)
        birthdayInput = view.findViewById(R.id.birthday_input)
        birthdayLayout = view.findViewById(R.id.birthday_layout)
        saveButton = view.findViewById(R.id.update_passenger_info)
        learnMore = view.findViewById(R.id.learn_more)
        notNow = view.findViewById(R.id.not_now)
        closeDialog = view.findViewById(R.id.close_dialog)

        // The masks insert dots, a dash and slashes, which is why every reader of these fields
        // strips non-digits before validating or parsing.
        configureMasks()
        configureFocusChangeListeners()
        configureTextListeners()

        saveButton.setOnClickListener {

            // analytics save button pressed
            aggregator.log(GROUP.CHECKOUT_INSURANCE_DIALOG, EVENT.INSURANCE_POPUP_SAVE_BUTTON_PRESSED)

            // For example "111.222.333-44" becomes "11122233344", and a masked birthday
            // "dd/MM/yyyy" becomes eight digits parsed with DATE_FORMAT.
            val cpf: String = removeAllNonDigits(cpfInput.text.toString())
            val birthDate: Date = StringUtils.stringToDate(removeAllNonDigits(birthdayInput.text.toString()), DATE_FORMAT)
            savePassengerInfo(cpf, birthDate)
        }

        learnMore.setOnClickListener {
            val intent = Intent(context, InsuranceDetailsActivity::class.java)
            intent.putExtra("INSURANCE_DETAILS_DATA", insurance)
            startActivity(intent)
        }

        // Both controls go through closeDialog, so both log the cancel event; unlike save, they
        // dismiss without touching the repository or the callback.
        notNow.setOnClickListener { closeDialog() }
        closeDialog.setOnClickListener { closeDialog() }

        passengerName.text = editingPassenger.name
    }

    private fun closeDialog() {
        // analytics close dialog pressed
        aggregator.log(GROUP.CHECKOUT_INSURANCE_DIALOG, EVENT.INSURANCE_POPUP_CANCEL_BUTTON_PRESSED)
        dialog.dismiss()
    }

    private fun savePassengerInfo(cpf: String, birthDate: Date) {
        // Changes go on a new Passenger built from editingPassenger, so the repository update
        // receives the unchanged passenger alongside the new one.
        val passenger = Passenger(editingPassenger)
        passenger.cpf = cpf
        passenger.birthDate = birthDate
        passenger.hasInsurance = true

        // Only a valid passenger is stored, handed back and closes the dialog.
        if (passengerValidator.validate(passenger)) {
            // When validation fails nothing happens here: the dialog stays open and no error is
            // shown by this method.
            passengerRepository.update(editingPassenger, passenger)
            onPassengerInfoUpdated(passenger)
            dialog.dismiss()
        }
    }

    @SuppressLint("CheckResult")
    private fun configureTextListeners() {
        val cpfInputListener = createTextListener(cpfInput)
        val birthdayInputListener = createTextListener(birthdayInput)
        // combineLatest emits only after both fields have emitted once, then rebuilds a candidate
        // passenger from the latest CPF and birthday on every later change of either.
        val allInputListener = Observable.combineLatest(cpfInputListener, birthdayInputListener) {
            cpf, birthday -> Passenger(editingPassenger.name, editingPassenger.document,
            removeAllNonDigits(cpf), StringUtils.stringToDate(removeAllNonDigits(birthday), DATE_FORMAT), true) }

        compositeSubscription.addAll(
            cpfInputListener.subscribe { cpf ->
                val cpfValidator = CpfValidator(passengerRepository)
                // This validator is given the repository, unlike the one used on focus change; the
                // stream only hides the error when the CPF is valid and never shows one.
                if (cpfValidator.validate(removeAllNonDigits(cpf).trim())) {
                    OnValidationTextInputLayout(cpfLayout).hideErrorMessage()
                }
            },
            birthdayInputListener.subscribe { birthday ->
                val birthdayValidator = BirthDateValidator()
                if (birthdayValidator.validate(removeAllNonDigits(birthday).trim())) {
                    OnValidationTextInputLayout(birthdayLayout).hideErrorMessage()
                }
            },
            allInputListener.subscribe {
                // The candidate takes routeHasInsurance from the edited passenger so the validator
                // sees the same route flag as on save.
                it.routeHasInsurance = editingPassenger.routeHasInsurance
                // The button state follows every debounced change, so it can flip back to disabled
                // when a field is edited into an invalid value.
                saveButton.isEnabled = passengerValidator.validate(it)
            }
        )
    }

    private fun configureFocusChangeListeners() {
        val cpfValidator: FormValidator = CpfValidator()
        val cpfValidation: OnValidation = OnValidationTextInputLayout(cpfLayout)
        val errorMessage = getString(R.string.invalid_cpf)

        // The first lambda runs on a failed check and the second on focus; the !! means the helper
        // must always pass the layout it was given.
        addFocusChangeListenerWithCustomActionsForNumberInput(cpfValidator, cpfLayout, cpfInput, cpfValidation, errorMessage, { layout -> fieldFilledError(layout!!) }, { layout -> fieldFocused(layout!!) })

        val birthdateValidator: CustomFormValidator = BirthDateValidator()
        val dateFormatMessage = getString(R.string.invalid_date_format)
        val birthdateMessage = getString(R.string.invalid_insurance_birthdate)
        val birthdateValidation: OnValidation = OnValidationTextInputLayout(birthdayLayout)

        // Birth date gets two messages, one per custom validation the helper runs, plus the same
        // error and focus callbacks as the CPF field.
        addFocusChangeListenerWithTwoCustomValidations(birthdateValidator, birthdayLayout, birthdayInput, birthdateValidation, dateFormatMessage, birthdateMessage, { layout -> fieldFilledError(layout!!) }, { layout -> fieldFocused(layout!!) })
    }

    private fun configureMasks() {
        // An 11-digit CPF fills "###.###.###-##"; the birthday's 8 digits fill "##/##/####" in
        // day, month, year order matching DATE_FORMAT.
        cpfInput.addTextChangedListener(MaskEditTextChangedListener("###.###.###-##", cpfInput))
        birthdayInput.addTextChangedListener(MaskEditTextChangedListener("##/##/####", birthdayInput))
    }

    private fun createTextListener(view: TextInputEditText): Observable<String> {
        // debounce delivers on RxJava's computation scheduler, so observeOn moves results back to
        // the main thread before subscribers touch views; each text is trimmed and reported only
        // after 100 ms without typing.
        return RxTextView.textChanges(view)
                .debounce(100, TimeUnit.MILLISECONDS)
                .map{ t -> t.toString().trim() }
                .observeOn(AndroidSchedulers.mainThread())
    }

    // The shake runs whenever a hint exists, but the error event is logged only when that hint is
    // non-empty, using the hint as the field's name.
    private fun fieldFilledError(inputLayout: TextInputLayout) {
        if (hasValidTextInputLayout(inputLayout)) {
            shakeLayoutAction(inputLayout).call()
            val hint = inputLayout.hint.toString()
            if (hint.isNotEmpty()) {
                aggregator.log(GROUP.CHECKOUT_INSURANCE_DIALOG, EVENT.FIELD_FILLED_ERROR, Properties().add(PROPERTY.NAME, hint))
            }
        }
    }

    private fun fieldFocused(inputLayout: TextInputLayout) {
        if (hasValidTextInputLayout(inputLayout)) {
            val hint = inputLayout.hint.toString()
            if (hint.isNotEmpty()) {
                aggregator.log(GROUP.CHECKOUT_INSURANCE_DIALOG, EVENT.FIELD_FOCUSED, Properties().add(PROPERTY.NAME, hint))
            }
        }
    }

    private fun hasValidTextInputLayout(textInputLayout: TextInputLayout): Boolean {
        // Checked first because toString on a null hint would yield the text "null" and log it as
        // a field name.
        return textInputLayout.hint != null
    }

    private fun removeAllNonDigits(text: String): String {
        return RegexUtils.removeAllNonDigits(text)
    }

    companion object {
        /**
         * Matches the eight digits left after stripping the birthday mask, for both the save path
         * and the combined validation stream.
         */
        private const val DATE_FORMAT = "ddMMyyyy"
    }
}
