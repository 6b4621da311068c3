package com.fenrelix.android.payment.passenger;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Keeps passengers in Realm, one per buyer email and document, most recently used first.
 */
public class DefaultPassengerRepository implements PassengerRepository {

    private final Realm realm;

    public DefaultPassengerRepository(Realm realm) {
        this.realm = realm;
    }

    /**
     * The passengers saved without a buyer email and those saved with this one.
     */
    @Override
    public List<Passenger> findAll(String buyerEmail) {
        List<Passenger> passengers = new ArrayList<>();
        for (Passenger passenger : sorted()) {
            if (passenger.getBuyerEmail() == null || passenger.getBuyerEmail().equals(buyerEmail)) {
                passengers.add(passenger);
            }
        }
        return passengers;
    }

    @Override
    public List<Passenger> findAllWithBuyerEmail(String buyerEmail) {
        List<Passenger> passengers = new ArrayList<>();
        for (Passenger passenger : sorted()) {
            if (buyerEmail != null && buyerEmail.equals(passenger.getBuyerEmail())) {
                passengers.add(passenger);
            }
        }
        return passengers;
    }

    /**
     * Stores the new passenger as the most recently used one, in place of the old one and of any
     * other with the new one's buyer email and document.
     */
    @Override
    public void update(Passenger oldPassenger, Passenger newPassenger) {
        Passenger stored = new Passenger(newPassenger);
        stored.setLastSelected(new Date());
        realm.beginTransaction();
        for (Passenger passenger : new ArrayList<>(realm.where(Passenger.class).findAll())) {
            if (same(passenger, oldPassenger) || same(passenger, newPassenger)) {
                RealmObject.deleteFromRealm(passenger);
            }
        }
        realm.copyToRealm(stored);
        realm.commitTransaction();
    }

    private static boolean same(Passenger stored, Passenger passenger) {
        return stored.getDocument() != null && stored.getDocument().equals(passenger.getDocument())
                && (stored.getBuyerEmail() == null ? passenger.getBuyerEmail() == null : stored.getBuyerEmail().equals(passenger.getBuyerEmail()));
    }

    private List<Passenger> sorted() {
        return realm.copyFromRealm(realm.where(Passenger.class).findAllSorted("lastSelected", Sort.DESCENDING));
    }
}
