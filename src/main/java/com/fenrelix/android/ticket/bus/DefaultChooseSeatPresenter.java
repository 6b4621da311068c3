/*
 * Drives the seat-selection screen for one direction of an order, go or back, and for one leg when
 * that route is a connection. initialize() checks the current route and either shows a free-seat
 * count or loads the bus layout; confirmSeats() appends the chosen seats to the shared OrderFlow
 * and then moves to the next leg, the return search, authentication or reservation. doReserve()
 * sends an intention built from every seat in the order, and on failure restorePreviousState()
 * cuts off the seats added by the last confirmation. The details and reserve subscriptions go into
 * compositeSubscription, which destroy() ends.
 */
package com.fenrelix.android.ticket.bus;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.fenrelix.android.R;
import com.fenrelix.android.analytics.Aggregator;
import com.fenrelix.android.analytics.Properties;
import com.fenrelix.android.analytics.installreferrer.InstallReferrerSharedPreferences;
import com.fenrelix.android.authentication.User;
import com.fenrelix.android.shared.CrashHelper;
import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.RequestErrorManager;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.rx.NetworkStatus;
import com.fenrelix.android.shared.ui.LoadingViewTransformer;
import com.fenrelix.android.ticket.travel.bus.Bus;
import com.fenrelix.android.ticket.travel.bus.BusService;
import com.fenrelix.android.ticket.travel.bus.Floor;
import com.fenrelix.android.ticket.travel.bus.ReservationIntention;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;
import com.fenrelix.android.ticket.travel.bus.Seat;
import com.fenrelix.android.ticket.travel.bus.TicketDetails;
import com.fenrelix.android.ticket.travel.route.Route;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

class DefaultChooseSeatPresenter implements ChooseSeatPresenter {

    /**
     * Tag passed to RequestErrorManager when a request fails.
     */
    private final String TAG = getClass().getSimpleName();
    private final ChooseSeatView view;
    private final OrderFlow order;
    private final BusService busService;
    private final ReservationPromiseConsistencyVerifier verifier;
    private final CompositeSubscription compositeSubscription;
    private final User currentUser;
    private InstallReferrerSharedPreferences installReferrerSharedPreferences;
    private final Aggregator aggregator;
    private final Route route;
    /**
     * Fixed at construction from the order; picks which of the order's routes, seat lists and
     * connection statuses this presenter works on.
     */
    private final boolean isTravelGo;
    /**
     * True when this screen shows the second leg of a connection; chooses the leg in
     * getCurrentRoute(), the icon and the travel number.
     */
    private boolean lastTravelConnection;
    /**
     * Built from the whole route of this direction; isValid() decides whether that route is
     * handled as a two-leg connection.
     */
    private ConnectionRouteItinerary connectionRouteItinerary;
    /**
     * Seats appended to the order by the last confirmSeats() in each direction, so
     * restorePreviousState() can remove exactly those again.
     */
    private int numberOfSelectedSeatsGo = 0;
    private int numberOfSelectedSeatsBack = 0;

    DefaultChooseSeatPresenter(ChooseSeatView view, OrderFlow order, BusService busService, ReservationPromiseConsistencyVerifier verifier, CompositeSubscription compositeSubscription, User currentUser, InstallReferrerSharedPreferences installReferrerSharedPreferences, Aggregator aggregator, boolean lastTravelConnection) {
        this.view = view;
        this.order = order;
        this.busService = busService;
        this.verifier = verifier;
        this.compositeSubscription = compositeSubscription;
        this.currentUser = currentUser;
        this.installReferrerSharedPreferences = installReferrerSharedPreferences;
        this.aggregator = aggregator;
        this.lastTravelConnection = lastTravelConnection;
        // Direction must be read before the route, because the route is chosen from it.
        this.isTravelGo = order.isTravelGo();
        this.route = isTravelGo ? order.getRouteGo() : order.getRouteBack();
        this.connectionRouteItinerary = new ConnectionRouteItinerary(route);
    }

    @Override
    public void initialize() {
        Route currentRoute = getCurrentRoute();
        // A route lacking any value the details request needs sends the user back instead of
        // loading seats.
        if (shouldBackToSearch(currentRoute)) {
            view.backToMain();
        } else {
            view.showRouteInformation(currentRoute);
            if (connectionRouteItinerary.isValid()) {
                showConnectionIcon();
            }
            // This check uses the whole route of this direction, while the request below uses the
            // current leg.
            if (route.noSeatNumberIsRequired()) {
                view.showTravelWithNoSeatNumberRequired(route.getFreeSeats());
            } else {
                Observable<Bus> details = busService.details(getCurrentRoute().getOrigin().getId(), getCurrentRoute().getDestination().getId(),
                    new LocalDate(getCurrentRoute().getDepartureDate()), getCurrentRoute().getGroup(), getCurrentRoute().getService(), getCurrentRoute().getCompanyKey());
                // Network loss shows a message, the loading view follows the request, and a loaded
                // bus is drawn with the current leg's vehicle type; other errors show the seat
                // load error.
                compositeSubscription.add(details
                    .lift(NetworkStatus.onNetworkUnavailable(view::showNetworkUnavailableMessage))
                    .compose(LoadingViewTransformer.apply(view))
                    .subscribe(bus -> configureFloors(bus, getCurrentRoute().getCurrentVehicle()),
                        throwable -> RequestErrorManager.manageError(TAG, throwable, view::showSeatsLoadError)));
            }
        }
    }

    private void showConnectionIcon() {
        if (lastTravelConnection) {
            view.showSecondTravelConnectionIcon();
        } else {
            view.showFirstTravelConnectionIcon();
        }
    }

    @Override
    public boolean isTravelGo() {
        return isTravelGo;
    }

    /**
     * Without a connection, order completion alone decides; with one, the order must be complete
     * and, on a go trip, either the go or the back connection status must be FILLED, while on a
     * back trip only the back status counts.
     */
    private boolean hasCompletedOrderOrConnection(boolean isConnection) {
        boolean orderCompleted = order.isComplete();
        if (isConnection) {
            return orderCompleted && ((isTravelGo && order.getConnectionGoStatus().equals(OrderFlow.TravelConnectionStatus.FILLED)) ||
                (order.getConnectionBackStatus().equals(OrderFlow.TravelConnectionStatus.FILLED)));
        }
        return orderCompleted;
    }

    @Override
    public void confirmSeats(List<Seat> seats) {
        boolean isConnection = connectionRouteItinerary.isValid();

        // Seats are appended to the order rather than replacing earlier ones, so on a connection
        // the order holds both legs' seats; the count is kept for rollback.
        if (isTravelGo) {
            numberOfSelectedSeatsGo = seats.size();
            order.addSeatsGo(seats);
            logDepartureSeatsSelected();
            if (isConnection) {
                order.updateConnectionGoStatus();
            }
        } else {
            numberOfSelectedSeatsBack = seats.size();
            order.addSeatsBack(seats);
            logReturnSeatsSelected();
            if (isConnection) {
                order.updateConnectionBackStatus();
            }
        }

        // A complete order reserves at once for an identified user or asks for login; an
        // unfinished connection on its first leg opens the second leg with this leg's price for
        // all seats; anything else goes to the return route search.
        if (hasCompletedOrderOrConnection(isConnection)) {
            if (currentUser.isIdentifiedLoggedIn()) {
                doReserve();
            } else {
                view.goToAuthentication();
            }
        } else if (isConnection && !lastTravelConnection) {
            view.goToChooseSeatAtLastTravelConnection(order, route.getPrice() * seats.size());
        } else {
            view.goToRoutesBack(order);
        }
    }

    @Override
    public void doReserve() {
        // The intention covers both directions of the order, not only the seats just confirmed.
        ReservationIntention intention = createReservationIntentions();
        // A user without a token passes null as the token.
        compositeSubscription.add(busService.reserve(
            currentUser.getToken() != null ? currentUser.getToken().getToken() : null, intention)
            .doOnSubscribe(() -> view.showProgress(R.string.loading_reservation))
            .lift(NetworkStatus.onNetworkUnavailable(() -> {
                // Network loss undoes the last confirmation so the seats can be picked again.
                restorePreviousState();
                view.showNetworkUnavailableMessage();
                view.dismissProgress();
            }))
            .lift(ReservationPromiseConsistencyOperator.onInconsistentPromise(verifier, intention, e -> {
                // Logging failures are swallowed so the progress is still dismissed and the user
                // still sent back.
                try {
                    CrashHelper.log("Intention: " + e.getIntentionString());
                    CrashHelper.log("Promise: " + e.getPromiseString());
                    CrashHelper.log("Exception", e);
                } catch (Exception ignored) {
                }
                view.dismissProgress();
                logReserveSeatsEvent(Aggregator.EVENT.RESERVE_SEATS_FAIL);
                view.backToMain();
            }))
            .subscribe(promise -> {
                view.dismissProgress();
                // The promise's tickets are reordered by leg before being stored on the order.
                order.setReservation(verifyConnectionOnPromise(promise));
                logReserveSeatsEvent(Aggregator.EVENT.RESERVE_SEATS_SUCCESS);
                view.goToPayment(order);
            }, throwable -> {
                // Any other error also undoes the last confirmation before the retry message is
                // shown.
                restorePreviousState();
                view.dismissProgress();
                RequestErrorManager.manageError(TAG, throwable, view::showTryAgainLaterMessage);
                logReserveSeatsEvent(Aggregator.EVENT.RESERVE_SEATS_FAIL);
            }));
    }

    @Override
    public ReservationPromise verifyConnectionOnPromise(ReservationPromise reservationPromise) {
        // Go tickets of a connection are put with the first leg's origin first; null or empty
        // ticket lists are left alone.
        if (order.getRouteGo() != null && order.getRouteGo().isConnection() && reservationPromise.getReservedSeatsGo() != null && reservationPromise.getReservedSeatsGo().size() > 0) {
            reservationPromise.setReservedSeatsGo(filterTicketDetails(new ConnectionRouteItinerary(order.getRouteGo()).getFirstRoute().getOrigin().getId(), reservationPromise, true));
        }

        // Back tickets are ordered by the origin of the back route's second leg.
        if (order.getRouteBack() != null && order.getRouteBack().isConnection() && reservationPromise.getReservedSeatsBack() != null && reservationPromise.getReservedSeatsBack().size() > 0) {
            reservationPromise.setReservedSeatsBack(filterTicketDetails(new ConnectionRouteItinerary(order.getRouteBack()).getSecondRoute().getOrigin().getId(), reservationPromise, false));
        }
        return reservationPromise;
    }

    @Override
    public void verifyEnableConfirmButton(boolean isSeatAmountSelected) {
        if (isSeatAmountSelected) {
            view.enableConfirm();
        } else {
            view.disableConfirm();
        }
    }

    /**
     * Builds seatsAmount placeholder seats that differ only in the loop index, so only their count
     * matters to confirmSeats(); zero gives an empty list.
     */
    @Override
    public void confirmSeatsAmountSelected(int seatsAmount) {
        List<Seat> seats = new ArrayList<>();
        for (int x = 0; x < seatsAmount; x++) {
            seats.add(new Seat("", "", 0, x, false));
        }
        confirmSeats(seats);
    }

    /**
     * Stable partition: tickets whose origin equals originId come first, the rest after, each
     * group in its original order; origins [7, 3, 7] with originId 7 give [7, 7, 3]. The promise
     * itself is not changed here.
     */
    @Override
    public List<TicketDetails> filterTicketDetails(Long originId, ReservationPromise reservationPromise, boolean isGo) {
        List<TicketDetails> details = new ArrayList<>();
        List<TicketDetails> tempDetails = new ArrayList<>();
        Stream.of(isGo ? reservationPromise.getReservedSeatsGo() : reservationPromise.getReservedSeatsBack()).forEach(ticketDetails -> {
            if (originId.equals(ticketDetails.getOrigin())) {
                details.add(ticketDetails);
            } else {
                tempDetails.add(ticketDetails);
            }
        });
        details.addAll(tempDetails);
        return details;
    }

    @Override
    public void tryReleaseReserve() {
        // With no stored reservation nothing is sent. This call is not added to
        // compositeSubscription, so destroy() does not end it; a failed response or an error sends
        // the user back to main.
        if (order.getReservation() != null) {
            logReserveSeatsEvent(Aggregator.EVENT.RESERVE_CANCELLATION);
            busService.cancelReservation(order.getReservation().getOperationId(), order.getReservation().getEmail())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        order.clearReservation();
                    } else {
                        view.backToMain();
                    }
                }, (error) -> RequestErrorManager.manageError(TAG, error, view::backToMain));
        }
    }

    @Override
    public void destroy() {
        compositeSubscription.unsubscribe();
    }

    @Override
    public Route getCurrentRoute() {
        // For a connection the leg shown follows lastTravelConnection; otherwise the whole route
        // is used.
        if (connectionRouteItinerary.isValid()) {
            return lastTravelConnection ? connectionRouteItinerary.getSecondRoute() : connectionRouteItinerary.getFirstRoute();
        }
        return route;
    }

    @Override
    public void restorePreviousState() {
        // Trims from the end the seats the last confirmSeats() appended: 5 go seats with 2 last
        // confirmed leaves subList(0, 3). The count is then reset, so a second call removes
        // nothing; an empty list or one shorter than the count is kept as is.
        if (isTravelGo) {
            order.updateConnectionGoToPreviousStatus();
            if (this.order.getSeatsGo() != null && this.order.getSeatsGo().size() > 0 && this.order.getSeatsGo().size() >= numberOfSelectedSeatsGo) {
                order.setSeatsGo(this.order.getSeatsGo().subList(0, this.order.getSeatsGo().size() - numberOfSelectedSeatsGo));
            }
            numberOfSelectedSeatsGo = 0;
        } else {
            order.updateConnectionBackToPreviousStatus();
            if (this.order.getSeatsBack() != null && this.order.getSeatsBack().size() > 0 && this.order.getSeatsBack().size() >= numberOfSelectedSeatsBack) {
                order.setSeatsBack(this.order.getSeatsBack().subList(0, this.order.getSeatsBack().size() - numberOfSelectedSeatsBack));
            }
            numberOfSelectedSeatsBack = 0;
        }
    }

    @Override
    public boolean isLastTravelConnection() {
        return lastTravelConnection;
    }

    /**
     * 0 for a direct route, 1 for a connection's first leg, 2 for its second.
     */
    private int getTravelNumber() {
        if (connectionRouteItinerary.isValid()) {
            return lastTravelConnection ? 2 : 1;
        }
        return 0;
    }

    /**
     * Counts seats already in the order for this direction, so on the second leg it includes the
     * first leg's seats; direct routes give 0.
     */
    private int getNumberOfSelectedSeatsInConnection() {
        if (connectionRouteItinerary.isValid()) {
            if (isTravelGo) {
                return order.getSeatsGo().size();
            } else {
                return order.getSeatsBack().size();
            }
        }
        return 0;
    }

    private ReservationIntention createReservationIntentions() {
        List<TicketDetails> seatsGo = createSeatDetails(order.getRouteGo(), order.getSeatsGo());
        // One-way orders send no back tickets.
        List<TicketDetails> seatsBack = order.isOneWay() ? null : createSeatDetails(order.getRouteBack(), order.getSeatsBack());
        return new ReservationIntention(currentUser.getEmail(), installReferrerSharedPreferences.loadInstallProvider(), currentUser.getTaxCampaign(), seatsGo, seatsBack);
    }

    /**
     * For a connection the seat list is split in half, the first half for the first leg and the
     * rest for the second: 4 seats give indices 0-1 to the first leg and 2-3 to the second; with 3
     * seats, 3 / 2 = 1 seat goes to the first leg and 2 to the second.
     */
    private List<TicketDetails> createSeatDetails(final Route route, final List<Seat> seats) {
        if (route != null && route.isConnection()) {
            ConnectionRouteItinerary connectionRouteItinerary = new ConnectionRouteItinerary(route);
            return Stream.concat(Stream.range(0, seats.size() / 2)
                    .map(integer -> {
                        TicketDetails ticketDetails = new TicketDetails(connectionRouteItinerary.getFirstRoute(), seats.get(integer));
                        ticketDetails.setConnection(true);
                        return ticketDetails;
                    }),
                Stream.range(seats.size() / 2, seats.size())
                    .map(integer -> {
                        TicketDetails ticketDetails = new TicketDetails(connectionRouteItinerary.getSecondRoute(), seats.get(integer));
                        ticketDetails.setConnection(true);
                        return ticketDetails;
                    })
            ).collect(Collectors.toList());
        } else {
            return Stream.of(seats).map(seat -> new TicketDetails(route, seat)).collect(Collectors.toList());
        }
    }

    private void configureFloors(Bus bus, String vehicleType) {
        // Floors are read by position: index 0 is always shown, index 1 only when the bus has a
        // second floor.
        if (bus.hasSecondFloor()) {
            view.showBusWithTwoFloors(bus.getFloors().get(0), bus.getFloors().get(1), getTravelNumber(), getNumberOfSelectedSeatsInConnection(), vehicleType);
        } else {
            view.showBusWithOneFloor(bus.getFloors().get(0), getTravelNumber(), getNumberOfSelectedSeatsInConnection(), vehicleType);
        }

        // The second-leg message appears only once the layout has loaded.
        if (connectionRouteItinerary.isValid()) {
            if (lastTravelConnection) {
                view.showSecondTravelConnectionMessage();
            }
        }
    }

    private boolean shouldBackToSearch(Route currentRoute) {
        return (currentRoute == null ||
            currentRoute.getOrigin() == null ||
            currentRoute.getDestination() == null ||
            currentRoute.getDepartureDate() == null ||
            currentRoute.getGroup() == null ||
            currentRoute.getService() == null ||
            currentRoute.getCompanyKey() == null);
    }

    /**
     * Called after the seats are appended, so the properties cover all go seats in the order.
     */
    private void logDepartureSeatsSelected() {
        if (order.getRouteGo() != null && order.getSeatsGo() != null) {
            aggregator.log(Aggregator.GROUP.SEARCH_RESULTS,
                Aggregator.EVENT.DEPARTURE_SEATS_SELECT, getSeatsSelectionProperties(order.getRouteGo(), order.getSeatsGo(), Aggregator.PROPERTY.DATE_GO));
        }
    }

    private void logReturnSeatsSelected() {
        if (order.getRouteBack() != null && order.getSeatsBack() != null) {
            aggregator.log(Aggregator.GROUP.SEARCH_RESULTS,
                Aggregator.EVENT.RETURN_SEATS_SELECT, getSeatsSelectionProperties(order.getRouteBack(), order.getSeatsBack(), Aggregator.PROPERTY.DATE_BACK));
        }
    }

    /**
     * Nothing is logged without a go route. The seat count adds both directions, a missing list
     * counting as 0.
     */
    private void logReserveSeatsEvent(Aggregator.EVENT reserveEvent) {
        if (order.getRouteGo() != null) {
            Integer seatsCount = (order.getSeatsGo() != null ? order.getSeatsGo().size() : 0) + (order.getSeatsBack() != null ? order.getSeatsBack().size() : 0);
            Properties properties = getOriginDestinationProperties(order.getRouteGo().getOrigin(), order.getRouteGo().getDestination())
                .add(Aggregator.PROPERTY.TYPE, order.getRouteGo().getRouteType())
                .add(Aggregator.PROPERTY.PRICE_GO, order.getRouteGo().getPrice())
                .add(Aggregator.PROPERTY.DATE_GO, order.getRouteGo().getDepartureDate())
                .add(Aggregator.PROPERTY.SEATS, seatsCount);

            List<String> companies = new ArrayList<>();
            List<String> amenities = new ArrayList<>();
            if (order.getRouteGo().getCompanyKey() != null) {
                companies.add(order.getRouteGo().getCompanyKey());
            }

            if (order.getRouteGo().getAmenities() != null) {
                amenities.addAll(order.getRouteGo().getAmenities());
            }

            if (order.getRouteBack() != null) {
                properties.add(Aggregator.PROPERTY.PRICE_BACK, order.getRouteBack().getPrice())
                    .add(Aggregator.PROPERTY.DATE_BACK, order.getRouteBack().getDepartureDate());

                // A back company equal to the go company is not listed twice.
                if (order.getRouteBack().getCompanyKey() != null &&
                    !order.getRouteBack().getCompanyKey().equals(order.getRouteGo().getCompanyKey())) {
                    companies.add(order.getRouteBack().getCompanyKey());
                }

                if (order.getRouteBack().getAmenities() != null) {
                    amenities.addAll(order.getRouteBack().getAmenities());
                }
            }

            properties.add(Aggregator.PROPERTY.COMPANIES, companies);
            properties.add(Aggregator.PROPERTY.CAMPAIGN, currentUser.getTaxCampaign());
            // Amenities of both routes are merged without repeats: go [wifi, usb] and back [wifi]
            // give [wifi, usb].
            properties.add(Aggregator.PROPERTY.AMENITIES, Stream.of(amenities).distinct().collect(Collectors.toList()).toArray(new String[0]));
            aggregator.log(Aggregator.GROUP.SEARCH_RESULTS, reserveEvent, properties);
        }
    }

    private Properties getSeatsSelectionProperties(Route route, List<Seat> seats, Aggregator.PROPERTY prop) {
        // Each seat position is logged as "(x,y)", e.g. x 2 and y 3 give "(2,3)".
        List<String> seatNumbers = Stream.of(seats).map(value -> "(" + value.getX() + "," + value.getY() + ")").collect(Collectors.toList());

        return getOriginDestinationProperties(route.getOrigin(), route.getDestination())
            .add(prop, route.getDepartureDate())
            .add(Aggregator.PROPERTY.PRICE, route.getPrice())
            .add(Aggregator.PROPERTY.COMPANY, route.getCompanyKey())
            .add(Aggregator.PROPERTY.TYPE, route.getRouteType())
            .add(Aggregator.PROPERTY.CLASS, route.getTravelClass())
            .add(Aggregator.PROPERTY.SEATS_QUANTITY, seats.size())
            .add(Aggregator.PROPERTY.SEATS_POSITIONS, seatNumbers)
            .add(Aggregator.PROPERTY.VEHICLE, route.getCurrentVehicle());
    }

    /**
     * Both stations must be non-null, since each is dereferenced for every property.
     */
    private Properties getOriginDestinationProperties(Station origin, Station destination) {
        return new Properties()
            .add(Aggregator.PROPERTY.ORIGIN_NAME, origin.getName())
            .add(Aggregator.PROPERTY.ORIGIN_LABEL, origin.getLabel())
            .add(Aggregator.PROPERTY.ORIGIN_STATE, origin.getStateCode())
            .add(Aggregator.PROPERTY.ORIGIN_ID, origin.getId())
            .add(Aggregator.PROPERTY.DESTINATION_NAME, destination.getName())
            .add(Aggregator.PROPERTY.DESTINATION_LABEL, destination.getLabel())
            .add(Aggregator.PROPERTY.DESTINATION_STATE, destination.getStateCode())
            .add(Aggregator.PROPERTY.DESTINATION_ID, destination.getId());
    }
}
