/*
 * Runs the seat selection screen for a bus trip. onCreate builds a DefaultChooseSeatPresenter from
 * the intent's order flow, and that presenter drives the screen through the ChooseSeatView
 * callbacks here. A trip with numbered seats shows one or two floors as BusFragment pages in a
 * ViewPager, all tracked by one BusPresenter. A trip without numbered seats shows a picker for one
 * to four seats instead. Confirm sends the chosen seats or amount to the presenter. Results from
 * authentication, the route and payment screens and a next connection leg return through
 * onActivityResult as a reserve or a state restore.
 */
package com.fenrelix.android.ticket.bus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.tabs.TabLayout;
import com.fenrelix.android.R;
import com.fenrelix.android.analytics.Aggregator;
import com.fenrelix.android.analytics.installreferrer.InstallProviderController;
import com.fenrelix.android.analytics.installreferrer.InstallReferrerSharedPreferences;
import com.fenrelix.android.authentication.User;
import com.fenrelix.android.authentication.login.auth.AuthenticationActivity;
import com.fenrelix.android.payment.main.PaymentActivity;
import com.fenrelix.android.shared.BaseActivity;
import com.fenrelix.android.shared.BaseUrl;
import com.fenrelix.android.shared.CurrentUserSharedPreferences;
import com.fenrelix.android.shared.DefaultViewPagerAdapter;
import com.fenrelix.android.shared.FragmentWithTitle;
import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.helper.DynamicBoxHelper;
import com.fenrelix.android.shared.ui.ViewHelper;
import com.fenrelix.android.shared.utils.DateTimeHelper;
import com.fenrelix.android.ticket.route.RouteActivity;
import com.fenrelix.android.ticket.travel.bus.BusService;
import com.fenrelix.android.ticket.travel.bus.Floor;
import com.fenrelix.android.ticket.travel.bus.seat.SeatsUpdatedEvent;
import com.fenrelix.android.ticket.travel.route.Route;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

/**
 * Also implements ReachedSeatsLimitListener. The seat limit is reported through
 * sendReachedSeatsLimit and read back through getReachedSeatsLimit and by the floor tab listener.
 */
public class ChooseSeatActivity extends BaseActivity implements ChooseSeatView, ReachedSeatsLimitListener {

    /**
     * These three keys name the arguments each BusFragment receives: its floor, the connection
     * travel number and the vehicle type.
     */
    public static final String FLOOR_DATA = "FLOOR_DATA";
    public static final String VEHICLE_TYPE = "VEHICLE_TYPE";
    public static final String CONNECTION_TRAVEL_NUMBER = "CONNECTION_TRAVEL_NUMBER";
    public static final String LAST_TRAVEL_CONNECTION = "LAST_TRAVEL_CONNECTION";
    /**
     * Key for the double extra written when the next connection leg is started, next to QUERY_DATA
     * and LAST_TRAVEL_CONNECTION.
     */
    private static final String SEATS_TOTAL_VALUE_CONNECTION = "SEATS_TOTAL_VALUE_CONNECTION";
    /**
     * Distinct request codes let onActivityResult tell an authentication result apart from the
     * route, payment and next-leg screens, which all share 102.
     */
    private static final int ADVANCE_SCREEN_RESULT = 102;
    private static final int AUTH_RESULT = 101;
    /**
     * Alpha applied to a tab's text: full for the selected floor, 0.7 for the other one.
     */
    private static final float SELECTED_TAB_ALPHA = 1.0f;
    private static final float NOT_SELECTED_TAB_ALPHA = 0.7f;

    /**
     * Replaced each time the presenter shows a bus layout. onSeatsChosen reads the seats from it
     * on a numbered-seat trip, so it has to be set before confirm is used there.
     */
    protected BusPresenter busPresenter;

    /**
     * The view fields below are filled by the binder in ButterKnife.bind and set back to null in
     * onDestroy.
     */
    FrameLayout frameContentError;
    LinearLayout container;

    LinearLayout noSeatRequiredView;
    TextView noSeatInfoMessage;
    TextView noSeatRequiredMessage;
    Chip oneSeatSelected;
    Chip twoSeatsSelected;
    Chip threeSeatsSelected;
    Chip fourSeatsSelected;

    TextView originCity;
    TextView destinationCity;
    ImageView logoCompany;
    TextView companyName;
    TextView departureTime;
    TextView arrivalTime;

    ViewPager viewPager;
    TabLayout tabLayout;
    Button confirm;

    View holderLoading;
    TextView loadingText;

    ImageView iconOrigin;
    ImageView iconDestination;
    ImageView iconConnectionSecondTravel;
    ImageView iconConnectionFirstTravel;

    /**
     * Last value reported through sendReachedSeatsLimit. It starts false and is pushed to both
     * floors' layouts whenever the selected tab changes.
     */
    private boolean reachedSeatsLimit;
    protected DateTimeHelper dateTimeHelper;
    private ChooseSeatPresenter presenter;
    private DynamicBoxHelper dynamicBoxHelper;
    /**
     * Switches onSeatsChosen to the seat-amount path. It is only ever set to true, and only by
     * showTravelWithNoSeatNumberRequired.
     */
    private boolean isNoSeatNumberedRequiredTravel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null rather than savedInstanceState means the base class restores nothing from a
        // previous instance. The screen is rebuilt each time from the intent and the presenter.
        super.onCreate(null);
        setContentView(R.layout.activity_choose_seat);
        setUpToolbar();
        // Binding has to follow setContentView, because the binder looks up every view in the
        // inflated layout and fails if one is missing. loadingText can only be used after this
        // line.
        ButterKnife.bind(this);
        loadingText.setText(getString(R.string.loading_seats));
        final User user = CurrentUserSharedPreferences.create(getApplicationContext());
        final CompositeSubscription subscription = new CompositeSubscription();
        // "QUERY_DATA" is the same key written by goTo and goToChooseSeatAtLastTravelConnection; a
        // mismatch would leave orderFlow null.
        final OrderFlow orderFlow = getIntent().getParcelableExtra("QUERY_DATA");
        // False unless this instance was started by goToChooseSeatAtLastTravelConnection, which
        // sets the extra to true for the next leg.
        final boolean travelConnection = getIntent().getBooleanExtra(LAST_TRAVEL_CONNECTION, false);
        final BusService service = RetrofitConfig.getInstance().createService(BusService.class);
        final DefaultReservationPromiseConsistencyVerifier verifier = new DefaultReservationPromiseConsistencyVerifier();
        // Created before presenter.initialize because the presenter's first callbacks, such as
        // showRouteInformation and showSeatsLoadError, use it.
        dynamicBoxHelper = new DynamicBoxHelper(this, frameContentError);
        final InstallReferrerSharedPreferences sharedPreferences = InstallReferrerSharedPreferences.Companion.getDefault().init(this,
                new InstallProviderController());
        final Aggregator aggregator = Aggregator.getDefault();

        presenter = new DefaultChooseSeatPresenter(this, orderFlow, service, verifier, subscription, user,
                sharedPreferences, aggregator, travelConnection);
        // Starts the load; the presenter answers through the ChooseSeatView methods below.
        presenter.initialize();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means selectedSeats receives
        // SeatsUpdatedEvent only while the screen is started.
        EventBus.getDefault().register(this);
        // Runs on every start, including each return from authentication, routes, payment or the
        // next leg.
        presenter.tryReleaseReserve();
    }

    @Override
    public void showRouteInformation(Route route) {
        // Hides whatever box dynamicBoxHelper is showing, such as the load error left by an
        // earlier attempt.
        dynamicBoxHelper.hideAll();
        // A new helper with a pt-BR locale is created on every call.
        dateTimeHelper = new DateTimeHelper(new Locale("pt", "BR"), DateTimeHelper.DEFAULT_INPUT_FORMAT);
        originCity.setText(route.getOrigin().getLabel());
        destinationCity.setText(route.getDestination().getLabel());
        departureTime.setText(route.getDepartureHour());
        arrivalTime.setText(route.getArrivalHour());
        companyName.setText(route.getCompanyName());
        // The logo URL is BaseUrl.get() followed directly by the route's image path; no separator
        // is added here.
        ViewHelper.showCompanyLogo(this, BaseUrl.get() + route.getImage(), logoCompany);
    }

    @Override
    public void showNetworkUnavailableMessage() {
        snackNetworkUnavailable(container);
    }

    @Override
    public void showSeatsLoadError() {
        // Loading is hidden first so the loading holder does not stay over the error box.
        dismissLoading();
        frameContentError.setVisibility(View.VISIBLE);
        View errorLayout = dynamicBoxHelper.show(DynamicBoxHelper.Tag.SEATS_LOAD_ERROR);

        View buttonRetryWithError = errorLayout.findViewById(R.id.btn_retry_error);
        // Retry reruns presenter.initialize, the same entry point onCreate uses, so the whole load
        // starts again.
        buttonRetryWithError.setOnClickListener((View v) -> presenter.initialize());
    }

    @Override
    public void showBusWithOneFloor(Floor floor, int connectionTravelNumber, int seatSelectedTotalValue,
                                    String vehicleType) {
        BusFragment firstFloorFragment = new BusFragment();
        // With one floor the bus presenter gets null as its second fragment, and
        // seatSelectedTotalValue is passed through unchanged.
        busPresenter = new DefaultBusPresenter(this, firstFloorFragment,
                null, EventBus.getDefault(),
                seatSelectedTotalValue);
        // Arguments are set before the fragment goes into the pager, so they are in place when the
        // fragment is attached.
        Bundle firstFloorBundle = new Bundle();
        firstFloorBundle.putParcelable(FLOOR_DATA, floor);
        firstFloorBundle.putInt(CONNECTION_TRAVEL_NUMBER, connectionTravelNumber);
        firstFloorBundle.putString(VEHICLE_TYPE, vehicleType);
        firstFloorFragment.setArguments(firstFloorBundle);
        // A null second fragment gives a single page and no tab selection listener.
        configureViewPagerAdapter(firstFloorFragment, null);
    }

    @Override
    public void showBusWithTwoFloors(Floor firstFloor, Floor secondFloor,
                                     int connectionTravelNumber, int seatSelectedTotalValue, String vehicleType) {
        final BusFragment firstFloorFragment = new BusFragment();
        final BusFragment secondFloorFragment = new BusFragment();
        // One DefaultBusPresenter receives both fragments, and onSeatsChosen reads the seats from
        // it alone.
        busPresenter = new DefaultBusPresenter(this, firstFloorFragment,
                secondFloorFragment, EventBus.getDefault(),
                seatSelectedTotalValue);
        Bundle firstFloorBundle = new Bundle();
        firstFloorBundle.putParcelable(FLOOR_DATA, firstFloor);
        firstFloorBundle.putInt(CONNECTION_TRAVEL_NUMBER, connectionTravelNumber);
        firstFloorBundle.putString(VEHICLE_TYPE, vehicleType);
        firstFloorFragment.setArguments(firstFloorBundle);
        // Each floor needs its own Bundle. Both carry the same connection number and vehicle type
        // and differ only in the floor.
        Bundle secondFloorBundle = new Bundle();
        secondFloorBundle.putParcelable(FLOOR_DATA, secondFloor);
        secondFloorBundle.putInt(CONNECTION_TRAVEL_NUMBER, connectionTravelNumber);
        secondFloorBundle.putString(VEHICLE_TYPE, vehicleType);
        secondFloorFragment.setArguments(secondFloorBundle);
        configureViewPagerAdapter(firstFloorFragment, secondFloorFragment);
    }

    @Override
    public void enableConfirm() {
        confirm.setEnabled(true);
    }

    @Override
    public void disableConfirm() {
        confirm.setEnabled(false);
    }

    @Override
    public void goToAuthentication() {
        // The LOGIN_TO_PAYMENT extra goes to the authentication screen. Its result comes back
        // under AUTH_RESULT, where RESULT_OK triggers doReserve.
        startActivityForResult(new Intent(this, AuthenticationActivity.class)
                .putExtra("LOGIN_TO_PAYMENT", true), AUTH_RESULT);
    }

    @Override
    public void goToRoutesBack(OrderFlow queryData) {
        // goTo uses ADVANCE_SCREEN_RESULT, so cancelling the route screen leads to
        // restorePreviousState.
        goTo(RouteActivity.class, queryData);
    }

    @Override
    public void goToPayment(OrderFlow orderFlow) {
        goTo(PaymentActivity.class, orderFlow);
    }

    @Override
    public void goToChooseSeatAtLastTravelConnection(OrderFlow orderFlow, double totalPrice) {
        // Starts a fresh instance of this activity for the next leg. It gets the same QUERY_DATA
        // key, LAST_TRAVEL_CONNECTION set to true and the total price given by the presenter.
        Intent intent = new Intent(this, ChooseSeatActivity.class);
        intent.putExtra("QUERY_DATA", orderFlow);
        intent.putExtra(LAST_TRAVEL_CONNECTION, true);
        intent.putExtra(SEATS_TOTAL_VALUE_CONNECTION, totalPrice);
        // Uses ADVANCE_SCREEN_RESULT like goTo, so cancelling the next leg restores this leg's
        // state.
        startActivityForResult(intent, ADVANCE_SCREEN_RESULT);
        pushTransition();
    }

    @Override
    public void showSecondTravelConnectionMessage() {
        showSimpleNoActionDialog(R.string.dialog_second_travel_connection_title, R.string.dialog_second_travel_connection_message,
                R.string.understood, false);
    }

    @Override
    public void showFirstTravelConnectionIcon() {
        // On the first leg the destination icon is swapped for the connection marker; on the
        // second leg the origin icon is swapped instead.
        iconDestination.setVisibility(View.GONE);
        iconConnectionFirstTravel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSecondTravelConnectionIcon() {
        iconOrigin.setVisibility(View.GONE);
        iconConnectionSecondTravel.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTravelWithNoSeatNumberRequired(int freeSeats) {
        // Set before the views change, so any confirm tap from now on takes the amount path.
        isNoSeatNumberedRequiredTravel = true;
        // container is hidden and the amount picker is shown in its place.
        container.setVisibility(View.GONE);
        setNoSeatRequiredView();
        setSeatAmounts(freeSeats);
    }

    private void setNoSeatRequiredView() {
        // Both messages are string resources parsed as HTML, so any markup in them is rendered as
        // styled text.
        noSeatInfoMessage.setText(Html.fromHtml(getString(R.string.no_seat_required_info_message)));
        noSeatRequiredMessage.setText(Html.fromHtml(getString(R.string.no_seat_required_message)));
        noSeatRequiredView.setVisibility(View.VISIBLE);
    }

    private void setSeatAmounts(int freeSeats) {
        // Each chip's change rechecks all four chips, not just the one that changed, so the
        // confirm state follows whether any amount is selected.
        oneSeatSelected.setOnCheckedChangeListener((buttonView, isChecked) ->
                presenter.verifyEnableConfirmButton(isAnySeatAmountSelected()));
        twoSeatsSelected.setOnCheckedChangeListener((buttonView, isChecked) ->
                presenter.verifyEnableConfirmButton(isAnySeatAmountSelected()));
        threeSeatsSelected.setOnCheckedChangeListener((buttonView, isChecked) ->
                presenter.verifyEnableConfirmButton(isAnySeatAmountSelected()));
        fourSeatsSelected.setOnCheckedChangeListener((buttonView, isChecked) ->
                presenter.verifyEnableConfirmButton(isAnySeatAmountSelected()));

        // Options above the free seat count are disabled. For example, freeSeats = 2 disables
        // three and four, and freeSeats of 0 or 1 disables two, three and four. The one-seat chip
        // is never disabled here.
        if (freeSeats < 2) {
            disableSeatAmountOption(twoSeatsSelected);
        }

        if (freeSeats < 3) {
            disableSeatAmountOption(threeSeatsSelected);
        }

        if (freeSeats < 4) {
            disableSeatAmountOption(fourSeatsSelected);
        }
    }

    private void disableSeatAmountOption(Chip seatAmount) {
        // setEnabled(false) stops taps. The background and text colors are changed separately so
        // the chip also looks unavailable.
        seatAmount.setEnabled(false);
        seatAmount.setActivated(false);
        ((ChipDrawable) seatAmount.getChipDrawable())
                .setChipBackgroundColorResource(R.color.color_bs_black_2);
        seatAmount.setTextColor(ContextCompat.getColor(this, R.color.color_bs_black_1));
    }

    /**
     * Passes the order flow under QUERY_DATA and always waits for a result under
     * ADVANCE_SCREEN_RESULT.
     */
    private void goTo(Class<?> tClass, OrderFlow queryData) {
        Intent intent = new Intent(this, tClass);
        intent.putExtra("QUERY_DATA", queryData);
        startActivityForResult(intent, ADVANCE_SCREEN_RESULT);
        // Compares simple class names, so any class whose simple name is RouteActivity or
        // PaymentActivity gets the push transition. The callers here pass only those two classes.
        String classNameSimple = tClass.getSimpleName();
        if (RouteActivity.class.getSimpleName().equals(classNameSimple)
                || PaymentActivity.class.getSimpleName().equals(classNameSimple))
            pushTransition();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the presenter first; ButterKnife.unbind then sets every bound view field to
        // null.
        presenter.destroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login goes straight on to reserving. A cancel from authentication, or from
        // any screen started with ADVANCE_SCREEN_RESULT, restores the previous state. RESULT_OK
        // under ADVANCE_SCREEN_RESULT does nothing here.
        if (resultCode == RESULT_OK && requestCode == AUTH_RESULT) {
            presenter.doReserve();
        } else if (resultCode == RESULT_CANCELED
                && (requestCode == ADVANCE_SCREEN_RESULT || requestCode == AUTH_RESULT)) {
            presenter.restorePreviousState();
        }
    }

    public void onSeatsChosen() {
        // Amount trips send the count from the chips, or 0 if none is checked. Numbered trips send
        // the seats held by busPresenter.
        if (isNoSeatNumberedRequiredTravel) {
            int seatsAmount = getSeatAmountSelected();
            presenter.confirmSeatsAmountSelected(seatsAmount);
        } else {
            presenter.confirmSeats(busPresenter.getSeats());
        }
    }

    @Subscribe
    public void selectedSeats(SeatsUpdatedEvent seatsUpdatedEvent) {
        // The button text is reset on every event, whatever the event holds.
        confirm.setText(getString(R.string.seats_chosen));
    }

    private void configureViewPagerAdapter(final BusFragment firstFloorFragment,
                                           final BusFragment secondFloorFragment) {
        // The first-floor page is always added. The second page and the visible tab strip are
        // added only when a second fragment exists.
        final DefaultViewPagerAdapter mAdapter = new DefaultViewPagerAdapter(getSupportFragmentManager());
        mAdapter.addFragment(new FragmentWithTitle(firstFloorFragment, (getString(R.string.first_floor))));
        if (secondFloorFragment != null) {
            tabLayout.setVisibility(View.VISIBLE);
            mAdapter.addFragment(new FragmentWithTitle(secondFloorFragment, (getString(R.string.second_floor))));
        }
        viewPager.setAdapter(mAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, one per floor.
        tabLayout.setupWithViewPager(viewPager);

        if (secondFloorFragment != null) {
            // Added only for two floors. Each tab change pushes the current reachedSeatsLimit to
            // both floors' layouts, so a limit reached while choosing on one floor also applies on
            // the other.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setTabViewAlpha(tab.getCustomView(), SELECTED_TAB_ALPHA);
                    // busLayout is read directly from each fragment, so it has to exist by the
                    // time a tab changes.
                    firstFloorFragment.busLayout.setLimitReached(reachedSeatsLimit);
                    secondFloorFragment.busLayout.setLimitReached(reachedSeatsLimit);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setTabViewAlpha(tab.getCustomView(), NOT_SELECTED_TAB_ALPHA);
                    firstFloorFragment.busLayout.setLimitReached(reachedSeatsLimit);
                    secondFloorFragment.busLayout.setLimitReached(reachedSeatsLimit);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // NOOP
                }
            });
        }
    }

    private void setTabViewAlpha(View customView, float alpha) {
        // Default tabs have no custom view, and a custom view may lack tab_layout_text. In either
        // case the tab is left unchanged.
        if (customView != null) {
            View textView = customView.findViewById(R.id.tab_layout_text);
            if (textView != null) textView.setAlpha(alpha);
        }
    }

    @Override
    public void showLoading() {
        holderLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        holderLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean getReachedSeatsLimit() {
        return this.reachedSeatsLimit;
    }

    @Override
    public void sendReachedSeatsLimit(boolean reached) {
        // Only stored here; the floors receive the new value on the next tab change.
        this.reachedSeatsLimit = reached;
    }

    private boolean isAnySeatAmountSelected() {
        return oneSeatSelected.isChecked() || twoSeatsSelected.isChecked()
                || threeSeatsSelected.isChecked() || fourSeatsSelected.isChecked();
    }

    private int getSeatAmountSelected() {
        // Checks run from one to four, so if several chips were checked the smallest amount is
        // returned. A result of 0 means no chip is checked.
        if (oneSeatSelected.isChecked()) {
            return 1;
        } else if (twoSeatsSelected.isChecked()) {
            return 2;
        } else if (threeSeatsSelected.isChecked()) {
            return 3;
        } else if (fourSeatsSelected.isChecked()) {
            return 4;
        }
        return 0;
    }

}
