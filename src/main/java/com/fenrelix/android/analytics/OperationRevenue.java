/*
 * Turns one paid operation into analytics revenue entries, one Properties per revenue type whose
 * value is positive. Seats of both directions are merged, so every entry carries the same
 * quantity, trip type, product id and station labels; only the type and value differ. Station ids
 * become labels through the repository.
 */
package com.fenrelix.android.analytics;

import com.fenrelix.android.payment.main.dto.Operation;
import com.fenrelix.android.payment.main.dto.Reserved;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.repository.StationRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The revenue of a paid operation, one entry per revenue type: tickets, commission, rate and
 * interests. Types that earned nothing are left out.
 */
public class OperationRevenue {

    private final Operation operation;
    private final StationRepository stationRepository;

    public OperationRevenue(Operation operation, StationRepository stationRepository) {
        this.operation = operation;
        this.stationRepository = stationRepository;
    }

    public List<Properties> getRevenuesPropertiesList() {
        double commission = 0;
        // The go seats are copied into a new list, so adding the return seats leaves the
        // operation's own list unchanged. A seat with a null commission adds nothing: go seats
        // with 2.5 and null plus one return seat with 1.0 give a commission of 3.5 and a quantity
        // of 3.
        List<Reserved> seats = new ArrayList<>(operation.getReservedSeatsGo());
        seats.addAll(operation.getReservedSeatsBack());
        for (Reserved seat : seats) {
            if (seat.getCommission() != null) {
                commission += seat.getCommission();
            }
        }

        List<Properties> revenues = new ArrayList<>();
        addRevenue(revenues, Aggregator.REVENUE_TYPE.BUS_TICKETS, operation.getTicketValue(), seats.size());
        addRevenue(revenues, Aggregator.REVENUE_TYPE.COMMISSION, commission, seats.size());
        addRevenue(revenues, Aggregator.REVENUE_TYPE.RATE, operation.getRateValue(), seats.size());
        addRevenue(revenues, Aggregator.REVENUE_TYPE.INTERESTS, operation.getInterestValue(), seats.size());
        return revenues;
    }

    private void addRevenue(List<Properties> revenues, Aggregator.REVENUE_TYPE type, double value, int quantity) {
        // Zero and negative values are dropped, so an operation with no rate and no interest
        // yields at most two entries.
        if (value <= 0) {
            return;
        }
        revenues.add(new Properties()
                .add(Aggregator.PROPERTY.REVENUE_TYPE, type)
                .add(Aggregator.PROPERTY.VALUE, value)
                .add(Aggregator.PROPERTY.PRODUCT_ID, operation.getOperationId())
                .add(Aggregator.PROPERTY.QUANTITY, quantity)
                .add(Aggregator.PROPERTY.TRIP_TYPE, operation.getReservedSeatsBack().isEmpty()
                        ? Aggregator.TRIP_TYPE.ONE_WAY : Aggregator.TRIP_TYPE.ROUND_TRIP)
                .add(Aggregator.PROPERTY.ORIGIN, stationLabel(operation.getOrigin()))
                .add(Aggregator.PROPERTY.DESTINATION, stationLabel(operation.getFinalDestination())));
    }

    /**
     * A null id, or an id the repository does not find, gives a null label.
     */
    private String stationLabel(Long id) {
        Station station = id == null ? null : stationRepository.findById(id);
        return station == null ? null : station.getLabel();
    }
}
