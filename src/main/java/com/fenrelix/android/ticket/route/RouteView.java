/*
 * Declares what a presenter can do to the results screen. It can show trips grouped by how they
 * can be bought (online, offline, partner unavailable, another day), alternatives, empty and error
 * messages, and the five-day date strip. It can also move on with an OrderFlow to seat choice or
 * to connection or stopover details.
 */
package com.fenrelix.android.ticket.route;

import com.fenrelix.android.shared.OrderFlow;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.onboarding.OnBoardingContract;
import com.fenrelix.android.shared.ui.LoadingView;
import com.fenrelix.android.ticket.travel.route.AlternativeRoute;
import com.fenrelix.android.ticket.travel.route.Route;
import com.fenrelix.android.ticket.travel.route.SelectableDate;

import java.util.List;

import rx.functions.Action0;

/**
 * The trips found for one direction of a search, with the date strip, the filter and the favourite.
 */
public interface RouteView extends LoadingView {

    void backToMain();

    void showRoutesNotFound();

    void setFavoriteButtonVisibility(boolean isVisible);

    void goToConnectionInformation(OrderFlow order);

    void goToStopoverInformation(OrderFlow order);

    void goToChooseSeats(OrderFlow order);

    void showNoSeatsAvailableMessage();

    void showGetEmailDialog(String email);

    void dismissEmptyViews();

    void showFavoriteButton(boolean isFavorite);

    void showStations(Station origin, Station destination);

    /**
     * The five days run from two before the selected day to two after, in argument order.
     */
    void showDateFilter(SelectableDate twoDaysBefore, SelectableDate oneDayBefore, SelectableDate selectedDay, SelectableDate oneDayAfter, SelectableDate twoDaysAfter);

    void showUnavailableNetworkMessage();

    void showCreateFilter();

    void dismissCreateFilter();

    void showRouteOtherDay(Route route);

    void showPartnerUnavailableRoutes(List<Route> partnerUnavailableRoutes);

    void showOfflineRoutes(List<Route> offlineRoutes);

    void showOnlineRoutes(List<Route> onlineRoutes);

    void showTryAgainMessage();

    void showAlternativeRoutes(List<AlternativeRoute> alternativeRoutes);

    /**
     * The view receives the action that clears the filter, so it can offer that choice without
     * knowing how the filter is cleared.
     */
    void showEmptyFilterResult(Action0 onClearFilterAction);

    void addOnboardingView(OnBoardingContract onBoardingContract);

    void showOnboardingView();
}
