/*
 * Stands in for the seat screen in tests. Each callback the tests inspect stores what it receives
 * in a package-visible field, and every other callback does nothing. A test builds one recorder
 * per presenter, hands it over, and then polls these fields until the presenter's asynchronous
 * work has landed.
 */
package com.fenrelix.android.ticket.bus;

import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.ticket.travel.bus.Floor;
import com.fenrelix.android.ticket.travel.route.Route;

/**
 * A seat screen that records what its presenter shows.
 */
class RecordingView implements ChooseSeatView {

    /**
     * Stays null until a bus layout is shown, so tests poll for a non-null value to know that the
     * seat map has loaded.
     */
    Floor floor;
    OrderFlow paid;
    boolean triedAgain;
    boolean backToMain;
    /**
     * Boxed, so null means neither enable nor disable was ever called. Otherwise it holds the
     * result of the last of those calls.
     */
    Boolean confirmEnabled;

    @Override
    public void showBusWithOneFloor(Floor floor, int travelNumber, int selectedSeats, String vehicleType) {
        this.floor = floor;
    }

    @Override
    public void showBusWithTwoFloors(Floor firstFloor, Floor secondFloor, int travelNumber, int selectedSeats, String vehicleType) {
        // For a two-floor bus only the first floor is kept, so seats on the second floor can't be
        // checked through this recorder.
        this.floor = firstFloor;
    }

    @Override
    public void goToPayment(OrderFlow orderFlow) {
        paid = orderFlow;
    }

    @Override
    public void showTryAgainLaterMessage() {
        triedAgain = true;
    }

    @Override
    public void backToMain() {
        backToMain = true;
    }

    @Override
    public void enableConfirm() {
        confirmEnabled = true;
    }

    @Override
    public void disableConfirm() {
        confirmEnabled = false;
    }

    @Override
    public void showTravelWithNoSeatNumberRequired(int numberOfSeats) {
    }

    @Override
    public void showRouteInformation(Route routeFromOrderFlow) {
    }

    @Override
    public void goToRoutesBack(OrderFlow orderFlow) {
    }

    @Override
    public void goToAuthentication() {
    }

    @Override
    public void goToChooseSeatAtLastTravelConnection(OrderFlow orderFlow, double priceGo) {
    }

    @Override
    public void showSeatsLoadError() {
    }

    @Override
    public void showNetworkUnavailableMessage() {
    }

    @Override
    public void showFirstTravelConnectionIcon() {
    }

    @Override
    public void showSecondTravelConnectionIcon() {
    }

    @Override
    public void showSecondTravelConnectionMessage() {
    }

    @Override
    public void showProgress(int message) {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }
}
