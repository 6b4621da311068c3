/*
 * Builds the PaymentRequest sent for payment from a reservation promise, the passengers entered
 * and the chosen payable. convert copies the operation id and e-mail and turns each leg's tickets
 * into Reserved entries through toReserved, which finds each ticket's passenger with passengerOf.
 * It then fills a Payment whose extra fields depend on the payable's concrete class.
 */
package com.fenrelix.android.payment.main;

import com.fenrelix.android.payment.OneClick;
import com.fenrelix.android.payment.Payment;
import com.fenrelix.android.payment.card.payablecard.PayableCard;
import com.fenrelix.android.payment.main.dto.Operation;
import com.fenrelix.android.payment.main.dto.PaymentRequest;
import com.fenrelix.android.payment.main.dto.Reserved;
import com.fenrelix.android.payment.passenger.Passenger;
import com.fenrelix.android.payment.passenger.ReservationPassenger;
import com.fenrelix.android.payment.payable.Payable;
import com.fenrelix.android.payment.transfer.Transfer;
import com.fenrelix.android.payment.wallet.Wallet;
import com.fenrelix.android.ticket.travel.bus.ReservationPromise;
import com.fenrelix.android.ticket.travel.bus.TicketDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Each reserved ticket goes with the passenger of its seat, and the payable becomes the payment's
 * card, one-click card, transfer, wallet or PIX.
 */
public class DefaultPaymentRequestConverter implements PaymentRequestConverter {

    @Override
    public PaymentRequest convert(ReservationPromise reservationPromise, ReservationPassenger reservationPassenger, Payable payable, int installmentsAmount) {
        Operation operation = new Operation();
        operation.setOperationId(reservationPromise.getOperationId());
        operation.setEmail(reservationPromise.getEmail());
        // Each leg pairs the promise's tickets with the same leg's passengers; a leg without
        // tickets gives an empty list, not null.
        operation.setReservedSeatsGo(toReserved(reservationPromise.getReservedSeatsGo(), reservationPassenger.getReservedSeatsGo()));
        operation.setReservedSeatsBack(toReserved(reservationPromise.getReservedSeatsBack(), reservationPassenger.getReservedSeatsBack()));

        Payment payment = new Payment();
        // Type, brand name, buyer info and installments are set for every payable; a null brand,
        // as for Pix, leaves the brand null.
        payment.setType(payable.getTypeName());
        payment.setBrand(payable.getPayableBrand() == null ? null : payable.getPayableBrand().name());
        payment.setBuyerInfo(payable.getBuyerInfo());
        payment.setInstallmentsAmount(installmentsAmount);
        // Only one branch applies: a card sends its full card, a one-click card only its id, a
        // transfer both itself and its chosen method, and a wallet itself; Pix and other payables
        // get nothing more.
        if (payable instanceof PayableCard) {
            payment.setCard(((PayableCard) payable).getCard());
        } else if (payable instanceof OneClick) {
            payment.setOneClickId(((OneClick) payable).getId());
        } else if (payable instanceof Transfer) {
            payment.setTransfer((Transfer) payable);
            payment.setTransferChosenMethod(((Transfer) payable).getChosenMethod());
        } else if (payable instanceof Wallet) {
            payment.setDigitalWallet((Wallet) payable);
        }
        return new PaymentRequest(payment, operation);
    }

    private static List<Reserved> toReserved(List<TicketDetails> tickets, List<Passenger> passengers) {
        List<Reserved> reservedList = new ArrayList<>();
        if (tickets == null) {
            return reservedList;
        }
        for (TicketDetails ticket : tickets) {
            Reserved reserved = new Reserved();
            reserved.setId(ticket.getId());
            reserved.setSeatNumber(ticket.getSeatNumber());
            Passenger passenger = passengerOf(ticket, passengers);
            // A ticket with no matching passenger keeps only its id and seat number.
            if (passenger != null) {
                reserved.setPassengerName(passenger.getName());
                reserved.setDocument(passenger.getDocument());
                reserved.setCpf(passenger.getCpf());
                reserved.setBirthdate(passenger.birthDateToString());
                reserved.setPurchaseInsurance(passenger.getHasInsurance());
            }
            reservedList.add(reserved);
        }
        return reservedList;
    }

    /**
     * The passenger of the ticket's seat: by ticket id, else by seat number on either leg.
     */
    private static Passenger passengerOf(TicketDetails ticket, List<Passenger> passengers) {
        if (passengers == null) {
            return null;
        }
        for (Passenger passenger : passengers) {
            // A passenger with a non-zero id matches only by ticket id; with id 0 it matches when
            // the ticket's seat equals either of its seat numbers. For example, a passenger with
            // id 0, seat "12" and seatNumber2 "30" matches tickets on seat 12 or 30, and the first
            // match in list order wins.
            if (passenger.getId() != 0 ? passenger.getId() == ticket.getId()
                    : ticket.getSeatNumber() != null && (ticket.getSeatNumber().equals(passenger.getSeatNumber()) || ticket.getSeatNumber().equals(passenger.getSeatNumber2()))) {
                return passenger;
            }
        }
        return null;
    }
}
