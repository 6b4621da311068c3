/*
 * Screen for entering a passenger's name and document and, when the insurance box is checked, a
 * CPF and birth date; it reports edits, focus changes and the save request to an
 * AddPassengerContract.Presenter. Four debounced text streams drive per-field checks through
 * basePresenter and are also combined into a Passenger that the presenter uses to toggle the save
 * button. The presenter calls back into the view to move focus, switch the button, fill fields,
 * show the insurance option and finish with the result. All subscriptions and the Realm opened as
 * a field are released in onDestroy.
 */
package com.fenrelix.android.payment.passenger.choose.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.fenrelix.android.R
import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.payment.Insurance
import com.fenrelix.android.payment.passenger.DefaultPassengerRepository
import com.fenrelix.android.payment.passenger.Passenger
import com.fenrelix.android.payment.passenger.choose.PassengerDocumentHelperDialog
import com.fenrelix.android.payment.passenger.choose.PassengerNameHelperDialog
import com.fenrelix.android.shared.BaseActivity
import com.fenrelix.android.shared.OnValidationTextInputLayout
import com.fenrelix.android.shared.RegexUtils
import com.fenrelix.android.shared.StringUtils
import com.fenrelix.android.shared.listener.mask.MaskEditTextChangedListener
import com.fenrelix.android.shared.ui.ViewHelper
import com.fenrelix.android.shared.validator.form.BirthDateValidator
import com.fenrelix.android.shared.validator.form.CpfValidator
import com.fenrelix.android.shared.validator.form.DocumentValidator
import com.fenrelix.android.shared.validator.form.NameValidator
import com.fenrelix.android.shared.validator.form.PassengerValidator
import com.jakewharton.rxbinding.widget.RxTextView
import io.realm.Realm
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_add_passenger.*
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

class AddPassengerActivity : BaseActivity(), AddPassengerContract.View {

    override lateinit var presenter: AddPassengerContract.Presenter
    private val compositeSubscription = CompositeSubscription()
    /**
     * Opened when the activity is constructed and closed in onDestroy; it backs
     * passengerRepository, which the document and CPF validators in the text-change subscriptions
     * query.
     */
    private val realm = Realm.getDefaultInstance()
    private val passengerRepository = DefaultPassengerRepository(realm)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_passenger)
        setUpToolbar(getString(R.string.add_passenger_activity))
        setupView()
        // The listeners wired in these two calls read presenter only when they fire, so presenter
        // must be assigned before any of them runs.
        initializeComponents()
        // IS_INSURANCE_ENABLED falls back to true when the extra is absent. initialize() runs
        // right after construction and may call back into this view, for example showFieldsFilled.
        presenter = AddPassengerPresenter(
            this,
            intent.getBooleanExtra("IS_INSURANCE_ENABLED", true),
            intent.getStringExtra("BUYER_EMAIL_DATA"),
            intent.getParcelableExtra("INSURANCE_DETAILS_DATA"),
            intent.getParcelableExtra("PASSENGER_DATA"),
            intent.getParcelableExtra("EDITING_PASSENGER_DATA"),
            DefaultPassengerRepository(Realm.getDefaultInstance()),
            Aggregator.getDefault(),
            PassengerValidator(NameValidator(), DocumentValidator(), CpfValidator(), BirthDateValidator())
        ).apply { initialize() }
    }

    /**
     * Returns true without inflating any menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        popTransition()
    }

    override fun onDestroy() {
        // Subscriptions are cancelled before the Realm closes, so no pending validator touches
        // passengerRepository over a closed Realm.
        compositeSubscription.unsubscribe()
        realm.close()
        super.onDestroy()
    }

    override fun focusToName() {
        findViewById<TextInputEditText>(R.id.name_input).requestFocus()
    }

    override fun focusToDocument() {
        findViewById<TextInputEditText>(R.id.document_input).requestFocus()
    }

    override fun disableSaveButton() {
        add_passenger.isEnabled = false
    }

    override fun enableSaveButton() {
        add_passenger.isEnabled = true
    }

    /**
     * The passenger is written into the intent that started this activity, and that same intent is
     * returned as the result, so any extras it already carried come back too.
     */
    override fun returnToPassengerList(newPassenger: Passenger) {
        intent.putExtra("PASSENGER_DATA", newPassenger)
        setResult(Activity.RESULT_OK, intent)
        finish()
        popTransition()
    }

    override fun showPassengerNameHelp() {
        PassengerNameHelperDialog().show(supportFragmentManager, "passengerNameHelperDialog")
    }

    override fun showPassengerDocumentHelp() {
        PassengerDocumentHelperDialog().show(supportFragmentManager, "passengerDocumentHelperDialog")
    }

    override fun showFieldsFilled(passenger: Passenger) {
        name_input.setText(passenger.name)
        document_input.setText(passenger.document)
        // Only insured passengers fill the CPF and birth date. Setting isChecked in code does not
        // run the click listener from setupView, so the fields are revealed here directly.
        if (passenger.hasInsurance) {
            insurance_checkbox.isChecked = true
            showInsuranceFields()
            cpf_input.setText(passenger.cpf)
            birthday_input.setText(passenger.birthDateToString())
        }
    }

    override fun enableInsuranceOption(insurance: Insurance?) {
        insurance_option_view.visibility = View.VISIBLE
        // When insurance details are present, the see-more view opens InsuranceDetailsActivity
        // with them. When they are null, that view is hidden but the option stays visible.
        insurance?.let {
            insurance_see_more_view.setOnClickListener({
                val intent = Intent(this, InsuranceDetailsActivity::class.java).putExtra("INSURANCE_DETAILS_DATA", insurance)
                startActivity(intent)
            })
        } ?: run {
            insurance_see_more_view.visibility = View.GONE
        }
    }

    override fun showInsuranceFields() {
        cpf_layout.visibility = View.VISIBLE
        birthday_layout.visibility = View.VISIBLE
    }

    override fun hideInsuranceFields() {
        cpf_layout.visibility = View.GONE
        birthday_layout.visibility = View.GONE
        // Clearing the text makes the CPF and birth date streams emit empty values, so the
        // combined Passenger no longer carries stale insurance data.
        cpf_input.setText("")
        birthday_input.setText("")
    }

    private fun setupView() {
        name_layout.setEndIconOnClickListener({
            presenter.onSelectPassengerNameHelp()
        })

        document_layout.setEndIconOnClickListener({
            presenter.onSelectPassengerDocumentHelp()
        })

        // A click listener only reacts to user taps; programmatic isChecked changes do not reach
        // it.
        insurance_checkbox.setOnClickListener({
            if (insurance_checkbox.isChecked) {
                showInsuranceFields()
            } else {
                hideInsuranceFields()
            }
            // The checkbox is not one of the combined streams, so toggling it would not
            // re-evaluate the save button. A Passenger is built from the current text and sent
            // directly.
            presenter.tryEnableAddPassenger(createPassenger())
        })

        add_passenger.setOnClickListener {
            onClickAddPassenger()
        }
    }

    private fun initializeComponents() {
        configureMasks()
        configureFocusChangeListeners()
        configureTextListeners()
        // Returning false lets the default handling of the editor action still run after the save
        // attempt.
        document_input.setOnEditorActionListener { _, actionId, event ->
            if (ViewHelper.isPressedDoneAction(event, actionId)) {
                onClickAddPassenger()
            }
            false
        }
        birthday_input.setOnEditorActionListener { _, actionId, event ->
            if (ViewHelper.isPressedDoneAction(event, actionId)) {
                // Before saving from the keyboard, the birth date is checked against two messages:
                // one for a malformed date and one for a date the insurance rejects. The shake
                // action is passed in for a failed check.
                basePresenter.tryShowCustomErrorMessage(
                    BirthDateValidator(),
                    RegexUtils.removeAllNonDigits(birthday_input.text.toString()),
                    OnValidationTextInputLayout(
                        birthday_layout
                    ),
                    getString(R.string.invalid_date_format),
                    getString(R.string.invalid_insurance_birthdate),
                    shakeLayoutAction(birthday_layout)
                )
                onClickAddPassenger()
            }
            false
        }
    }

    private fun onClickAddPassenger() {
        presenter.onSelectedSavePassenger(createPassenger())
    }

    private fun configureTextListeners() {
        val nameChanges = createTextListener(name_input)
        val documentChanges = createTextListener(document_input)
        val cpfChanges = createTextListener(cpf_input)
        val birthDateChanges = createTextListener(birthday_input)
        // combineLatest emits only after each of the four streams has produced a value. The
        // checkbox is read at the moment of emission, not tracked as a stream.
        val fieldsChanges =
            rx.Observable.combineLatest(nameChanges, documentChanges, cpfChanges, birthDateChanges) { name, document, cpf, birthDate ->
                Passenger(
                    name,
                    document, removeAllNonDigits(cpf),
                    StringUtils.stringToDate(removeAllNonDigits(birthDate), DATE_FORMAT),
                    insurance_checkbox.isChecked
                )
            }
        val nameChangesSubscription = nameChanges.subscribe {
            basePresenter.tryHideErrorMessage(
                NameValidator(),
                it,
                OnValidationTextInputLayout(name_layout)
            )
        }
        // The validator receives digits only, but the combined Passenger and createPassenger keep
        // the document text as typed.
        val documentChangesSubscription = documentChanges.subscribe {
            basePresenter.tryHideErrorMessage(
                DocumentValidator(passengerRepository),
                removeAllNonDigits(it),
                OnValidationTextInputLayout(document_layout)
            )
        }
        val cpfChangesSubscription = cpfChanges.subscribe {
            basePresenter.tryHideErrorMessage(
                CpfValidator(passengerRepository), removeAllNonDigits(it),
                OnValidationTextInputLayout(cpf_layout)
            )
        }
        val birthdateChangesSubscription = birthDateChanges.subscribe {
            basePresenter.tryHideCustomErrorMessage(
                BirthDateValidator(),
                removeAllNonDigits(it),
                OnValidationTextInputLayout(
                    birthday_layout
                )
            )
        }
        val fieldChangesSubscription = fieldsChanges.subscribe {
            presenter.tryEnableAddPassenger(it)
        }
        // Held together so onDestroy can cancel all five subscriptions with one call.
        compositeSubscription.addAll(
            nameChangesSubscription,
            documentChangesSubscription,
            cpfChangesSubscription,
            birthdateChangesSubscription,
            fieldChangesSubscription
        )
    }

    private fun configureFocusChangeListeners() {
        // Each field gets a focus-change check with its validator and error text. On failure,
        // fieldFilledError shakes the layout and reports its hint. On gaining focus, fieldFocused
        // reports the hint.
        addFocusChangeListenerWithCustomActions(
            NameValidator(), name_layout, name_input,
            OnValidationTextInputLayout(name_layout), getString(
                R.string.invalid_name
            ), {
                fieldFilledError(it)
            }, { fieldFocused(it) }
        )
        addFocusChangeListenerWithCustomActionsForNumberInput(
            DocumentValidator(),
            document_layout,
            document_input,
            OnValidationTextInputLayout(
                document_layout
            ),
            getString(R.string.invalid_document),
            { fieldFilledError(it) },
            { fieldFocused(it) }
        )
        addFocusChangeListenerWithCustomActionsForNumberInput(
            CpfValidator(), cpf_layout, cpf_input,
            OnValidationTextInputLayout(cpf_layout), getString(R.string.invalid_cpf),
            { fieldFilledError(it) },
            { fieldFocused(it) }
        )
        addFocusChangeListenerWithTwoCustomValidations(
            BirthDateValidator(),
            birthday_layout,
            birthday_input,
            OnValidationTextInputLayout(birthday_layout),
            getString(R.string.invalid_date_format),
            getString(R.string.invalid_insurance_birthdate),
            { fieldFilledError(it) },
            { fieldFocused(it) }
        )
    }

    private fun configureMasks() {
        // The masks insert punctuation while typing, so every read strips it again. For example,
        // "123.456.789-09" becomes "12345678909", and "31/12/1990" becomes "31121990", which
        // matches DATE_FORMAT.
        cpf_input.addTextChangedListener(MaskEditTextChangedListener("###.###.###-##", cpf_input))
        birthday_input.addTextChangedListener(MaskEditTextChangedListener("##/##/####", birthday_input))
    }

    private fun createTextListener(input: TextInputEditText): Observable<String> {
        // The 100 ms debounce emits only once typing pauses, and it delivers on a background
        // scheduler. observeOn brings values back to the main thread before views or the presenter
        // are touched. Values are trimmed of surrounding whitespace.
        return RxTextView.textChanges(input)
            .debounce(100, TimeUnit.MILLISECONDS)
            .map { s -> s.toString().trim() }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The layout's hint is the label sent to the presenter, so layouts without a hint are skipped.
     * Without the check, hint.toString() would not be called on a real label.
     */
    private fun fieldFilledError(inputLayout: TextInputLayout) {
        if (hasValidTextInputLayout(inputLayout)) {
            shakeLayoutAction(inputLayout).call()
            presenter.onFieldFilledError(inputLayout.hint.toString())
        }
    }

    private fun fieldFocused(inputLayout: TextInputLayout) {
        if (hasValidTextInputLayout(inputLayout)) {
            presenter.onFieldFocused(inputLayout.hint.toString())
        }
    }

    private fun hasValidTextInputLayout(textInputLayout: TextInputLayout):
            Boolean {
        return textInputLayout.hint != null
    }

    private fun removeAllNonDigits(text: String): String {
        return RegexUtils.removeAllNonDigits(text)
    }

    /**
     * Reads the same fields as the combined stream, except that name and document are not trimmed
     * here. The birth date is parsed from its eight stripped digits.
     */
    private fun createPassenger(): Passenger {
        return Passenger(
            name_input.text.toString(),
            document_input.text.toString(),
            removeAllNonDigits(cpf_input.text.toString()),
            StringUtils.stringToDate(removeAllNonDigits(birthday_input.text.toString()), DATE_FORMAT),
            insurance_checkbox.isChecked
        )
    }

    companion object {

        /**
         * Matches the eight digits that remain after removing the slashes of the ##/##/#### mask.
         */
        private const val DATE_FORMAT = "ddMMyyyy"
    }

}
