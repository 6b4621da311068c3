/*
 * Presents a list of saved payment methods in two modes. In checkout mode (paying), picking a
 * method hands it back to the view through selectPayable. In profile mode, picking shows the
 * method's details, and adding or deleting edits the stored list. Lists come either from the
 * constructor's payableList or from PayableDataManager, which for identified users is refreshed
 * with one-click cards from OneClickService. PayableFilter then splits a list into separate card
 * and transfer sections on the view. Remote calls are RxJava 1 observables that show loading on
 * subscribe and dismiss it on termination, and most user actions are logged to Aggregator.
 */
package com.fenrelix.android.payment.methods

import com.fenrelix.android.analytics.Aggregator
import com.fenrelix.android.analytics.Properties
import com.fenrelix.android.authentication.User
import com.fenrelix.android.payment.Brand
import com.fenrelix.android.payment.OneClick
import com.fenrelix.android.payment.Pix
import com.fenrelix.android.payment.buyer.BuyerInfo
import com.fenrelix.android.payment.buyer.ReservationBuyer
import com.fenrelix.android.payment.card.payablecard.PayableCard
import com.fenrelix.android.payment.card.payablecard.RealmPayableCardRepository
import com.fenrelix.android.payment.main.dto.Card
import com.fenrelix.android.payment.oneclick.RealmOneClickLastSelectedRepository
import com.fenrelix.android.payment.payable.Payable
import com.fenrelix.android.payment.payable.PayableDataManager
import com.fenrelix.android.payment.payable.PayableFilter
import com.fenrelix.android.payment.transfer.RealmTransferRepository
import com.fenrelix.android.payment.transfer.Transfer
import com.fenrelix.android.payment.wallet.Wallet
import com.fenrelix.android.payment.wallet.WalletDataManager
import com.fenrelix.android.shared.CrashHelper
import com.fenrelix.android.shared.PaymentType
import com.fenrelix.android.shared.config.RetrofitConfig
import com.fenrelix.android.shared.model.UserDetail
import com.fenrelix.android.shared.rx.NetworkStatus
import com.fenrelix.android.shared.services.OneClickService
import com.fenrelix.android.shared.services.UserService
import com.fenrelix.android.shared.utils.RxHelper
import com.fenrelix.android.shared.validator.form.CpfValidator
import com.fenrelix.android.shared.validator.form.NameValidator
import com.fenrelix.android.shared.validator.form.PhoneNumberValidator

import io.realm.Realm

import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * The default for payableDataManager reads the earlier parameters paying and walletDataManager, so
 * those must stay declared before it. Each of the three Realm repositories gets its own
 * Realm.getDefaultInstance() call.
 */
class PaymentMethodsListPresenter(
    private val view: PaymentMethodsListContract.View,
    private val user: User,
    private val paymentTypes: List<String>?,
    private val payableList: List<Payable>? = null,
    private val reservationBuyer: ReservationBuyer? = null,
    private val paying: Boolean = false,
    private val walletDataManager: WalletDataManager,
    private val payableDataManager: PayableDataManager = PayableDataManager(
        paying,
        RealmOneClickLastSelectedRepository(Realm.getDefaultInstance()),
        RealmPayableCardRepository(Realm.getDefaultInstance()),
        RealmTransferRepository(Realm.getDefaultInstance()),
        walletDataManager
    ),
    private val userService: UserService = RetrofitConfig.getInstance().createService(UserService::class.java),
    private val oneClickService: OneClickService = RetrofitConfig.getInstance()
        .createService(OneClickService::class.java),
    private val payableFilter: PayableFilter = PayableFilter(),
    private val nameValidator: NameValidator = NameValidator(),
    private val cpfValidator: CpfValidator = CpfValidator(),
    private val phoneNumberValidator: PhoneNumberValidator = PhoneNumberValidator(),
    private val aggregator: Aggregator = Aggregator.getDefault()
) : PaymentMethodsListContract.Presenter {

    companion object {
        /**
         * Seconds allowed for the user detail request; hitting it sends the error path to the
         * buyer info form.
         */
        private const val USER_DETAILS_TIMEOUT = 3L
    }

    /**
     * Must be called once before any other action, because it is what configures the view's
     * payment type sections.
     */
    override fun initialize() {
        // In checkout the list is only the constructor's payableList; PayableDataManager's stored
        // list is not read here.
        if (paying) {
            updatePayableList(payableList)
        } else if (user.isIdentifiedLoggedIn) {
            // Cards and transfers reach the view only after the remote one-click response arrives,
            // so setUpView below runs first.
            requestOneClickData()
        } else {
            updatePayableList(payableDataManager.payableList)
        }
        // Runs in every branch, with payment types converted even when the list load is still
        // pending.
        view.setUpView(convertToPaymentTypeHolders(paymentTypes))
        logInitialize()
    }

    /**
     * An invalid saved card in checkout is opened for editing instead of being chosen, and no
     * payment type is logged for it.
     */
    override fun onCreditCardSelected(payable: Payable) {
        if (paying) {
            if (payable is PayableCard && !payable.isValid) {
                view.editPayableCard(payable)
            } else {
                logPaymentTypeChosen(PaymentType.CREDIT)
                payableDataManager.updateLastSelected(payable)
                view.selectPayable(payable, false)
            }
        } else {
            view.showPayableInformation(payable)
        }
    }

    /**
     * name is read only for DIGITAL_WALLET, to pick one wallet out of payableList.
     */
    override fun onAddPaymentTypeSelected(paymentType: PaymentType, name: String?) {
        when (paymentType) {
            PaymentType.CREDIT -> {
                // The form is prefilled from reservationBuyer when one exists, otherwise it
                // receives null.
                view.showCreatePayableCard(fetchLastPayableInformation())
            }
            PaymentType.TRANSFER -> {
                view.showCreateTransfer()
            }
            PaymentType.BOLETO -> {
                logPaymentTypeChosen(PaymentType.BOLETO)
                view.showBankSlip(payableList ?: emptyList())
            }
            PaymentType.DIGITAL_WALLET -> {
                logPaymentTypeChosen(PaymentType.DIGITAL_WALLET)
                // Identified and paying with a matching wallet tries to prefill buyer data from
                // the server. Anonymous users go straight to the form, even with a null wallet. An
                // identified user outside checkout, or with no match, gets no reaction.
                val wallet = payableFilter.findDigitalWalletByName(payableList, name)
                if (user.isIdentifiedLoggedIn && paying && wallet != null) {
                    tryToFetchUserData(wallet, paymentType)
                } else if (!user.isIdentifiedLoggedIn) {
                    view.showWalletBuyerInfoForm(wallet, paying)
                }
            }
            PaymentType.PIX -> {
                logPaymentTypeChosen(PaymentType.PIX)
                // The cast cannot fail because only Pix items pass the filter; the result is null
                // when payableList is null or holds no Pix.
                val pix = payableList?.firstOrNull { it is Pix } as Pix?
                if (user.isIdentifiedLoggedIn && paying && pix != null) {
                    tryToFetchUserData(pix, paymentType)
                } else if (!user.isIdentifiedLoggedIn) {
                    view.showPixBuyerInfoForm(pix, paying)
                }
            }
            else -> {
            }
        }
    }

    /**
     * The transfer is stored before logging and selection, so a later refresh of the list already
     * includes it.
     */
    override fun addOrEditTransferConfirmed(transfer: Transfer) {
        saveTransferInDataManager(transfer)
        logTransferAdded(transfer)
        if (paying) {
            logPaymentTypeChosen(PaymentType.TRANSFER)
            // Newly added or edited payables are selected with true, while ones picked from the
            // existing list use false.
            view.selectPayable(transfer, true)
        } else {
            updatePayableList(payableDataManager.payableList)
        }
    }

    /**
     * Checkout saves locally and selects; identified users outside checkout try to store the card
     * remotely as a one-click; anonymous users outside checkout only save locally.
     */
    override fun addOrEditPayableCardConfirmed(payableCard: PayableCard) {
        when {
            paying -> {
                savePayableCardInDataManager(payableCard)
                // Must follow saving so the card's buyer email can update an anonymous user's
                // email.
                updateUserIfNecessary(payableCard)
                logPaymentTypeChosen(PaymentType.CREDIT)
                view.selectPayable(payableCard, true)
            }
            user.isIdentifiedLoggedIn -> {
                // The converted one-click may be null when the card lacks a card, brand or
                // required fields.
                oneClickService
                    .saveOneClick(user.token.token, convertPayableCardToOneClick(payableCard))
                    .flatMap(
                        RxHelper.responseToBodyLoggingIfInvalidToken(
                            user,
                            aggregator,
                            "PaymentMethodsListPresenter - On loading save on click data"
                        )
                    )
                    .lift(NetworkStatus.onNetworkUnavailable { view.dismissLoading() })
                    .doOnSubscribe(view::showLoading)
                    .doAfterTerminate(view::dismissLoading)
                    .subscribe(
                        { oneClick ->
                            if (oneClick != null) {
                                // On success the card lives only as a one-click in the data
                                // manager and is not saved as a local PayableCard.
                                payableDataManager.addOneClick(oneClick)
                                updatePayableList(payableDataManager.payableList)
                                logCardAdded(payableCard.payableBrand!!, true)
                            } else {
                                // A null body and a failed request both fall back to a local save,
                                // logged with oneClick set to false.
                                savePayableCardLocally(payableCard)
                                logCardAddOneClickFailed()
                                logCardAdded(payableCard.payableBrand!!, false)
                            }
                        },
                        {
                            savePayableCardLocally(payableCard)
                            logCardAddOneClickFailed()
                            logCardAdded(payableCard.payableBrand!!, false)
                        }
                    )
            }
            else -> {
                savePayableCardLocally(payableCard)
                logCardAdded(payableCard.payableBrand!!, false)
            }
        }
    }

    /**
     * Success and error messages pick transfer wording only for Transfer; cards and one-clicks
     * both use card wording.
     */
    override fun deletePayable(payable: Payable) {
        deletePayableObservable(payable)
            .doOnSubscribe(view::showLoading)
            .doAfterTerminate(view::dismissLoading)
            .subscribe(
                {
                    if (payable is Transfer) {
                        logTransferDeleted()
                        view.showDeleteTransferSuccess()
                    } else {
                        logCardDeleted()
                        view.showDeleteCardSuccess()
                    }
                    // The sections are refreshed only after a successful deletion; on error the
                    // view keeps its current list.
                    updatePayableList(payableDataManager.payableList)
                },
                {
                    if (payable is Transfer) {
                        view.showDeleteTransferError()
                    } else {
                        view.showDeleteCardError()
                    }
                }
            )
    }

    /**
     * Any missing card or brand throws inside the constructor call, and every exception becomes
     * null here.
     */
    override fun convertPayableCardToOneClick(payableCard: PayableCard): OneClick? {
        return try {
            OneClick(
                payableCard.address,
                payableCard.buyerInfo,
                payableCard.card!!.brand!!.name,
                payableCard.card!!.number,
                payableCard.lastDigits,
                payableCard.card!!.securityCode,
                payableCard.card!!.expirationDate
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Loads the identified user's server-side cards into the data manager before the view's lists
     * are filled.
     */
    override fun requestOneClickData() {
        oneClickService.listOneClickCards(user.token.token)
            .flatMap(
                RxHelper.responseToBodyLoggingIfInvalidToken(
                    user,
                    aggregator,
                    "PaymentMethodsListPresenter - On loading one click data"
                )
            )
            .lift(NetworkStatus.onNetworkUnavailable {
                view.showTryAgainOneClickData()
            })
            .doOnSubscribe(view::showLoading)
            .doAfterTerminate(view::dismissLoading)
            .subscribe({ oneClickList ->
                payableDataManager.loadOneClickList(oneClickList)
                // Deduplication runs before the email filter, and both run before the view refresh
                // so it shows the cleaned list.
                payableDataManager.removeDuplicatedPayableCards()
                payableDataManager.removePayableCardWithDifferentEmail(user.email)
                updatePayableList(payableDataManager.payableList)
            }, {
                // Network-unavailable and request failures both offer the same retry prompt.
                view.showTryAgainOneClickData()
            })
    }

    /**
     * Mirrors onCreditCardSelected without the validity check, selecting as an existing payable
     * with false.
     */
    override fun onTransferSelected(transfer: Transfer) {
        if (paying) {
            logPaymentTypeChosen(PaymentType.TRANSFER)
            view.selectPayable(transfer, false)
        } else {
            view.showPayableInformation(transfer)
        }
    }

    /**
     * Without reservationBuyer this returns null. Otherwise the card carries only the
     * reservation's address, and the buyer info comes from the reservation.
     */
    private fun fetchLastPayableInformation(): PayableCard? {
        return reservationBuyer
            ?.let {
                val card = Card().apply {
                    address = it.address
                }
                PayableCard(it.buyerInfo, card)
            }
    }

    /**
     * Strings are matched to enum names, so unknown strings become null entries. For example,
     * ["TRANSFER", "PIX"] gives [TRANSFER, BOLETO, PIX], and ["CREDIT"] stays [CREDIT].
     */
    private fun convertToPaymentTypeHolders(paymentTypes: List<String>?): List<PaymentTypeHolder?> {
        var paymentTypesHolder: List<PaymentTypeHolder?>? = null
        try {
            paymentTypesHolder = paymentTypes?.map { paymentTypeString ->
                PaymentTypeHolder.values().firstOrNull { paymentTypeString == it.name }
            }
                ?.toMutableList()
                ?.let {
                    // An empty input list falls back to credit only.
                    if (it.isEmpty()) {
                        listOf(PaymentTypeHolder.CREDIT)
                    } else {
                        // Boleto is listed right after transfer
                        if (it.contains(PaymentTypeHolder.TRANSFER)) {
                            // Inserting at TRANSFER's index plus one keeps boleto directly after
                            // transfer.
                            it.add(it.indexOf(PaymentTypeHolder.TRANSFER) + 1, PaymentTypeHolder.BOLETO)
                        }
                        it
                    }
                }
            // A null paymentTypes argument shows every holder in enum order.
            if (paymentTypesHolder == null) {
                paymentTypesHolder = PaymentTypeHolder.values().toList()
            }
        } catch (e: NoSuchElementException) {
            CrashHelper.log("Fail converting payment type to payment type holder in PaymentMethodsListActivity", e)
            paymentTypesHolder = listOf(PaymentTypeHolder.CREDIT)
        }

        // Every path above assigns a non-null list, so the assertion cannot fail.
        return paymentTypesHolder!!
    }

    /**
     * Without a token, this skips the request and goes straight to the error path, which logs and
     * opens the form.
     */
    private fun tryToFetchUserData(payable: Payable, paymentType: PaymentType) {
        user.token?.token?.let {
            userService.getUserDetail(it)
                .timeout(USER_DETAILS_TIMEOUT, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading() }
                .doOnTerminate { view.dismissLoading() }
                .subscribe(
                    { response ->
                        if (response.isSuccessful) {
                            // All three validators must pass before the fetched detail is used;
                            // otherwise the form is shown without logging a failure.
                            val detail: UserDetail? = response.body()
                            if (isUserDetailFieldsValid(detail)) {
                                // Replaces any existing buyerInfo with a new object holding only
                                // name, document and phone number.
                                payable.buyerInfo = BuyerInfo().apply {
                                    name = detail?.name
                                    document = detail?.cpf
                                    phoneNumber = detail?.telephone
                                }
                                view.selectPayable(payable, false)
                            } else {
                                goToBuyerInfoForm(payable, paymentType)
                            }
                        } else {
                            onFetchUserDataError(payable, paymentType)
                        }
                    },
                    { onFetchUserDataError(payable, paymentType) }
                )
        } ?: run {
            onFetchUserDataError(payable, paymentType)
        }
    }

    private fun isUserDetailFieldsValid(userDetail: UserDetail?): Boolean {
        return nameValidator.validate(userDetail?.name) &&
                cpfValidator.validate(userDetail?.cpf) &&
                phoneNumberValidator.validate(userDetail?.telephone)
    }

    /**
     * Logs first so a failed fetch is recorded even though the user then fills the form by hand.
     */
    private fun onFetchUserDataError(payable: Payable, paymentType: PaymentType) {
        logGetUserDetailsFailed()
        goToBuyerInfoForm(payable, paymentType)
    }

    /**
     * The casts rely on the caller pairing DIGITAL_WALLET with a Wallet and PIX with a Pix; other
     * types do nothing.
     */
    private fun goToBuyerInfoForm(payable: Payable, paymentType: PaymentType) {
        when (paymentType) {
            PaymentType.DIGITAL_WALLET -> view.showWalletBuyerInfoForm((payable as Wallet), paying)
            PaymentType.PIX -> view.showPixBuyerInfoForm((payable as Pix), paying)
            else -> {
            }
        }
    }

    /**
     * Cards and transfers are filtered independently, and each section is hidden when its filtered
     * list is empty.
     */
    private fun updatePayableList(payableList: List<Payable>?) {
        val cards = payableFilter.findAllOneClicksAndPayableCards(payableList)
        if (cards.isNotEmpty()) {
            view.updateCardList(cards)
        } else {
            view.hideCardList()
        }
        val transfers = filterTransfers(payableList)
        if (transfers.isNotEmpty()) {
            view.updateTransferList(transfers)
        } else {
            view.hideTransferList()
        }
    }

    /**
     * Saves then refreshes the view from the data manager, so the new card appears in the card
     * section.
     */
    private fun savePayableCardLocally(payableCard: PayableCard) {
        savePayableCardInDataManager(payableCard)
        updatePayableList(payableDataManager.payableList)
    }

    private fun filterTransfers(payableList: List<Payable>?): List<Transfer> {
        return payableFilter.findAllTransfers(payableList).map { it as Transfer }
    }

    /**
     * The saved card also becomes the last selected payable.
     */
    private fun savePayableCardInDataManager(payableCard: PayableCard) {
        payableDataManager.savePayableCard(payableCard)
        payableDataManager.updateLastSelected(payableCard)
    }

    private fun saveTransferInDataManager(transfer: Transfer) {
        payableDataManager.saveTransfer(transfer)
    }

    /**
     * Only an anonymous user whose card carries a non-null email different from the user's has
     * user.email overwritten.
     */
    private fun updateUserIfNecessary(payableCard: PayableCard) {
        payableCard.buyerInfo?.let { buyerInfo ->
            buyerInfo.email?.let {
                if (user.isAnonymousLoggedIn() && payableCard.buyerInfo?.email != user.email) {
                    user.email = payableCard.buyerInfo!!.email!!
                }
            }
        }
    }

    /**
     * Local card and transfer deletions run right away, when this method is called and before
     * subscription. They are wrapped as a single null emission or as an error built from
     * IllegalArgumentException.
     */
    private fun deletePayableObservable(payable: Payable): Observable<Void> {
        return when {
            payable is PayableCard -> {
                try {
                    payableDataManager.deletePayableCard(payable)
                    Observable.just(null)
                } catch (e: IllegalArgumentException) {
                    Observable.error(e)
                }
            }
            payable is OneClick -> {
                if (user.isIdentifiedLoggedIn && user.token?.token != null) {
                    // The one-click is removed locally only after the server response yields a
                    // body, so a failed request leaves it in the data manager.
                    oneClickService.deleteOneClick(payable.id!!, user.token!!.token)
                        .flatMap(
                            RxHelper.responseToBodyLoggingIfInvalidToken(
                                user,
                                aggregator,
                                "PaymentMethodsListPresenter - On deleting one-click"
                            )
                        )
                        .doOnNext {
                            payableDataManager.removeOneClick(payable)
                        }
                } else {
                    // Anonymous users or a missing token cannot delete one-clicks; the error
                    // reaches deletePayable's error handler.
                    Observable.error(
                        IllegalArgumentException("User not logged in. Cannot handle one-click.")
                    )
                }
            }
            payable is Transfer -> {
                try {
                    payableDataManager.deleteTransfer(payable)
                    Observable.just(null)
                } catch (e: IllegalArgumentException) {
                    Observable.error(e)
                }
            }
            else -> {
                // Any other payable type reports a failure and is never deleted.
                Observable.error(IllegalArgumentException("Unexpected error"))
            }
        }
    }

    /**
     * Logs under checkout when paying and under profile otherwise, matching the two modes.
     */
    private fun logInitialize() {
        if (paying) {
            aggregator.log(Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.CHECKOUT_PAYMENT_METHODS)
        } else {
            aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.PROFILE_PAYMENT_METHODS)
        }
    }

    /**
     * Always logged under the checkout group, whichever mode it is called from.
     */
    private fun logPaymentTypeChosen(paymentType: PaymentType) {
        aggregator.log(
            Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.PAYMENT_TYPE_CHOSEN,
            Properties().add(Aggregator.PROPERTY.PAYMENT_TYPE, paymentType)
        )
    }

    private fun logCardDeleted() {
        aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.CARD_DELETED)
    }

    private fun logTransferDeleted() {
        aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.TRANSFER_DELETED)
    }

    /**
     * Records whether the card ended up stored as a one-click and the brand's enum name.
     */
    private fun logCardAdded(brand: Brand, oneClick: Boolean) {
        aggregator.log(
            Aggregator.GROUP.PROFILE, Aggregator.EVENT.CARD_ADDED,
            Properties()
                .add(Aggregator.PROPERTY.ONE_CLICK, oneClick)
                .add(Aggregator.PROPERTY.CARD_TYPE, brand.name)
        )
    }

    /**
     * Records the transfer's chosenMethod as given.
     */
    private fun logTransferAdded(transfer: Transfer) {
        aggregator.log(
            Aggregator.GROUP.PROFILE, Aggregator.EVENT.TRANSFER_ADDED,
            Properties()
                .add(Aggregator.PROPERTY.CHOSEN_METHOD, transfer.chosenMethod)
        )
    }

    /**
     * Logged in addition to logCardAdded whenever the one-click save falls back to local storage.
     */
    private fun logCardAddOneClickFailed() {
        aggregator.log(Aggregator.GROUP.PROFILE, Aggregator.EVENT.CARD_ADD_ONECLICK_FAILED)
    }

    /**
     * Logged for non-successful responses, errors, timeouts and a missing token, but not for
     * invalid user detail fields.
     */
    private fun logGetUserDetailsFailed() {
        aggregator.log(Aggregator.GROUP.CHECKOUT, Aggregator.EVENT.GET_USER_DETAILS_FAIL)
    }
}
