/*
 * Lists one get and set pair per stored field of a saved Realm route search: station ids and
 * labels, departure and return dates, when it was last chosen, and recent and favorite flags.
 */
package io.realm;

import java.util.Date;

public interface SearchRouteRealmProxyInterface {
    public Long realmGet$originId();
    public void realmSet$originId(Long value);
    public Long realmGet$destinationId();
    public void realmSet$destinationId(Long value);
    public String realmGet$originLabel();
    public void realmSet$originLabel(String value);
    public String realmGet$destinationLabel();
    public void realmSet$destinationLabel(String value);
    public String realmGet$departureDate();
    public void realmSet$departureDate(String value);
    public String realmGet$returnDate();
    public void realmSet$returnDate(String value);
    /**
     * Unlike the trip dates, which are held as strings, this time is a Date.
     */
    public Date realmGet$lastSelected();
    public void realmSet$lastSelected(Date value);
    public boolean realmGet$isRecent();
    public void realmSet$isRecent(boolean value);
    public boolean realmGet$isFavorite();
    public void realmSet$isFavorite(boolean value);
}
