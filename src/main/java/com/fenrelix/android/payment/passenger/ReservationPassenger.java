/*
 * Groups a reservation's operation id and contact email with the passenger lists of its outbound
 * and return seats. These are plain fields with getters and setters, and no rule ties them
 * together.
 */
package com.fenrelix.android.payment.passenger;

import java.util.List;

/**
 * The passengers of each seat of a reservation; a one-way trip may have no return list.
 */
public class ReservationPassenger {

    /**
     * Boxed, so it stays null until set.
     */
    private Long operationId;
    private String email;
    private List<Passenger> reservedSeatsGo;
    /**
     * Callers must check this list for null before reading it.
     */
    private List<Passenger> reservedSeatsBack;

    public Long getOperationId() {
        return operationId;
    }

    public void setOperationId(Long operationId) {
        this.operationId = operationId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<Passenger> getReservedSeatsGo() {
        return reservedSeatsGo;
    }

    public void setReservedSeatsGo(List<Passenger> reservedSeatsGo) {
        this.reservedSeatsGo = reservedSeatsGo;
    }

    public List<Passenger> getReservedSeatsBack() {
        return reservedSeatsBack;
    }

    public void setReservedSeatsBack(List<Passenger> reservedSeatsBack) {
        this.reservedSeatsBack = reservedSeatsBack;
    }
}
