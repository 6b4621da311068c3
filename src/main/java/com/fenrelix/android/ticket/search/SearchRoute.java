/*
 * Realm model of a kept search. Every public getter and setter goes through a realmGet$/realmSet$
 * pair. On an object not yet held by Realm, that pair reads and writes the plain fields below. On
 * an object Realm holds, its proxy subclass overrides the pair and reaches the stored record
 * instead. The departure and return dates pass through toText and toLocalDate, so callers see
 * LocalDate while Realm stores strings.
 */
package com.fenrelix.android.ticket.search;

import io.realm.RealmModel;
import io.realm.SearchRouteRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

import org.joda.time.LocalDate;

/**
 * A recent or favourite search. The dates are stored as "yyyy-MM-dd" strings and read and written
 * as LocalDate; every access goes through the realmGet$/realmSet$ accessors.
 */
public class SearchRoute implements RealmModel, SearchRouteRealmProxyInterface {

    /**
     * SearchRouteDataManager formats query dates with this same pattern, so both sides produce
     * equal strings for equal days.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private Long originId;
    private Long destinationId;
    private String originLabel;
    private String destinationLabel;
    private String departureDate;
    private String returnDate;
    private Date lastSelected;
    private boolean isRecent;
    private boolean isFavorite;

    /**
     * For a Realm proxy, the object context is injected before any accessor can be called. A plain
     * instance skips this.
     */
    public SearchRoute() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Long getOriginId() {
        return realmGet$originId();
    }

    public void setOriginId(Long originId) {
        realmSet$originId(originId);
    }

    public Long getDestinationId() {
        return realmGet$destinationId();
    }

    public void setDestinationId(Long destinationId) {
        realmSet$destinationId(destinationId);
    }

    public String getOriginLabel() {
        return realmGet$originLabel();
    }

    public void setOriginLabel(String originLabel) {
        realmSet$originLabel(originLabel);
    }

    public String getDestinationLabel() {
        return realmGet$destinationLabel();
    }

    public void setDestinationLabel(String destinationLabel) {
        realmSet$destinationLabel(destinationLabel);
    }

    /**
     * Null when no departure date is stored.
     */
    public LocalDate getDepartureDate() {
        return toLocalDate(realmGet$departureDate());
    }

    /**
     * Null clears the stored date, since toText maps null to null.
     */
    public void setDepartureDate(LocalDate departureDate) {
        realmSet$departureDate(toText(departureDate));
    }

    public LocalDate getReturnDate() {
        return toLocalDate(realmGet$returnDate());
    }

    public void setReturnDate(LocalDate returnDate) {
        realmSet$returnDate(toText(returnDate));
    }

    public void setLastSelected(Date lastSelected) {
        realmSet$lastSelected(lastSelected);
    }

    public boolean isRecent() {
        return realmGet$isRecent();
    }

    public void setRecent(boolean recent) {
        realmSet$isRecent(recent);
    }

    public boolean isFavorite() {
        return realmGet$isFavorite();
    }

    public void setFavorite(boolean favorite) {
        realmSet$isFavorite(favorite);
    }

    /**
     * Joda's LocalDate.parse reads ISO dates, which the yyyy-MM-dd text matches. Text in any other
     * form throws IllegalArgumentException.
     */
    private static LocalDate toLocalDate(String text) {
        return text == null ? null : LocalDate.parse(text);
    }

    /**
     * The pattern zero-pads month and day, so the ninth day becomes 09, and the same day always
     * gives the same string.
     */
    private static String toText(LocalDate date) {
        return date == null ? null : date.toString(DATE_PATTERN);
    }

    /**
     * The plain accessors below only touch the fields; on a held object the proxy's overrides take
     * their place.
     */
    @Override
    public Long realmGet$originId() {
        return originId;
    }

    @Override
    public void realmSet$originId(Long value) {
        originId = value;
    }

    @Override
    public Long realmGet$destinationId() {
        return destinationId;
    }

    @Override
    public void realmSet$destinationId(Long value) {
        destinationId = value;
    }

    @Override
    public String realmGet$originLabel() {
        return originLabel;
    }

    @Override
    public void realmSet$originLabel(String value) {
        originLabel = value;
    }

    @Override
    public String realmGet$destinationLabel() {
        return destinationLabel;
    }

    @Override
    public void realmSet$destinationLabel(String value) {
        destinationLabel = value;
    }

    @Override
    public String realmGet$departureDate() {
        return departureDate;
    }

    @Override
    public void realmSet$departureDate(String value) {
        departureDate = value;
    }

    @Override
    public String realmGet$returnDate() {
        return returnDate;
    }

    @Override
    public void realmSet$returnDate(String value) {
        returnDate = value;
    }

    @Override
    public Date realmGet$lastSelected() {
        return lastSelected;
    }

    @Override
    public void realmSet$lastSelected(Date value) {
        lastSelected = value;
    }

    @Override
    public boolean realmGet$isRecent() {
        return isRecent;
    }

    @Override
    public void realmSet$isRecent(boolean value) {
        isRecent = value;
    }

    @Override
    public boolean realmGet$isFavorite() {
        return isFavorite;
    }

    @Override
    public void realmSet$isFavorite(boolean value) {
        isFavorite = value;
    }
}
