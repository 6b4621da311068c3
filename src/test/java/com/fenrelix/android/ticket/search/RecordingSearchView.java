/*
 * Implements SearchContract.View by storing the latest value each presenter call passes in, in
 * public fields that tests read directly. Callbacks that no test checks do nothing.
 */
package com.fenrelix.android.ticket.search;

import androidx.fragment.app.Fragment;

import com.fenrelix.android.shared.ui.SearchQuery;

import org.joda.time.LocalDate;

/**
 * A search form that records what its presenter shows; a fragment, so that it can stand for the
 * search tab beside the other tabs.
 */
public class RecordingSearchView extends Fragment implements SearchContract.View {

    /**
     * Each field holds the last value its view method received. Null or false means that method
     * was never called.
     */
    public SearchContract.Presenter presenter;
    public SearchQuery travels;
    public SearchQuery filter;
    /**
     * A Boolean rather than a boolean, so null can be told apart from disableSearch() having been
     * called.
     */
    public Boolean searchEnabled;
    public boolean sameStationsError;
    public boolean swapped;
    public boolean departurePickerOpened;
    /**
     * Null both when the picker was opened without a date and when it was never opened.
     * departurePickerOpened tells these apart.
     */
    public LocalDate departurePickerDate;
    public Integer rewardDays;

    @Override
    public SearchContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTravels(SearchQuery query) {
        travels = query;
    }

    @Override
    public void showFilter(SearchQuery searchQuery) {
        filter = searchQuery;
    }

    @Override
    public void enableReturnDateOption() {
    }

    @Override
    public void disableReturnDateOption() {
    }

    @Override
    public void goToReturnDate(LocalDate date) {
    }

    @Override
    public void goToDepartureDate() {
        // The overload without a date records the picker as opened with a null initial date.
        goToDepartureDate(null);
    }

    @Override
    public void goToDepartureDate(LocalDate initialSelectedDate) {
        departurePickerOpened = true;
        departurePickerDate = initialSelectedDate;
    }

    @Override
    public void clearDepartureDate() {
    }

    @Override
    public void clearReturnDate() {
    }

    @Override
    public void enableClearReturnDate() {
    }

    @Override
    public void disableClearReturnDate() {
    }

    @Override
    public void enableSearch() {
        searchEnabled = true;
    }

    @Override
    public void disableSearch() {
        searchEnabled = false;
    }

    @Override
    public void changeOriginDestinationAnimation() {
        swapped = true;
    }

    @Override
    public void showSameOriginAndDestinationError() {
        sameStationsError = true;
    }

    @Override
    public void showRewardMessage(int daysLast) {
        // Boxed into an Integer, so null means no reward message has been shown.
        rewardDays = daysLast;
    }

    @Override
    public void hideRewardMessage() {
    }
}
