/*
 * Calls the seat-selection presenter makes on its screen: showing the route, a one- or two-floor
 * bus layout or a plain seat count, toggling the confirm button, marking the connection leg,
 * showing load, network and retry errors, and moving to the return search, the next leg,
 * authentication, payment or main. Loading and progress come from the two inherited interfaces.
 */
package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.ui.LoadableView;
import com.fenrelix.android.shared.ui.LoadingView;
import com.fenrelix.android.ticket.travel.bus.Floor;
import com.fenrelix.android.ticket.travel.route.Route;

public interface ChooseSeatView extends LoadableView, LoadingView {
    void showTravelWithNoSeatNumberRequired(int numberOfSeats);

    void showRouteInformation(Route routeFromOrderFlow);

    void showBusWithOneFloor(Floor floor, int travelNumber, int selectedSeats, String vehicleType);

    void showBusWithTwoFloors(Floor firstFloor, Floor secondFloor, int travelNumber, int selectedSeats, String vehicleType);

    void goToRoutesBack(OrderFlow orderFlow);

    void goToPayment(OrderFlow orderFlow);

    void goToAuthentication();

    /**
     * priceGo is the price of the leg just chosen for all its seats; the shown presenter passes
     * route price times seat count, e.g. 45.0 × 2 = 90.0.
     */
    void goToChooseSeatAtLastTravelConnection(OrderFlow orderFlow, double priceGo);

    void enableConfirm();

    void disableConfirm();

    void backToMain();

    void showSeatsLoadError();

    void showNetworkUnavailableMessage();

    void showTryAgainLaterMessage();

    void showFirstTravelConnectionIcon();

    void showSecondTravelConnectionIcon();

    void showSecondTravelConnectionMessage();
}
