package com.fenrelix.android.payment.passenger;

import java.util.List;

/**
 * The passengers kept on this device, by the buyer's email.
 */
public interface PassengerRepository {

    List<Passenger> findAll(String buyerEmail);

    List<Passenger> findAllWithBuyerEmail(String buyerEmail);

    void update(Passenger oldPassenger, Passenger newPassenger);
}
