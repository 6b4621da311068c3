/*
 * Rebuilds the grid for one floor on each showFloor call, with one fixed-size cell per seat,
 * placed by the seat's x and y. The picked seats live in the presenter. The layout only reads them
 * to colour cells and to decide whether a tap removes or adds. The limit flag is read from the
 * listener when the floor is shown, sent back to it after each tap, and can also be set from
 * outside.
 */
package com.fenrelix.android.ticket.bus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenrelix.android.R;
import com.fenrelix.android.ticket.travel.bus.Floor;
import com.fenrelix.android.ticket.travel.bus.Seat;

/**
 * A floor's seats at their places on the map. A tap on a free seat picks it, unless the limit is
 * reached, and a tap on a picked seat gives it back; occupied seats do nothing.
 */
public class BusLayout extends GridLayout {

    private boolean limitReached;

    public BusLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
    }

    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }

    void showFloor(Floor floor, BusPresenter presenter, ReachedSeatsLimitListener listener) {
        // Drops the cells of any earlier floor so that repeated calls don't stack views.
        removeAllViews();
        limitReached = listener.getReachedSeatsLimit();
        int size = getResources().getDimensionPixelSize(R.dimen.seat_size);
        for (Seat seat : floor.getSeats()) {
            TextView cell = new TextView(getContext());
            cell.setText(seat.getNumber());
            cell.setGravity(Gravity.CENTER);
            cell.setEnabled(!seat.isOccupied());
            LayoutParams params = new LayoutParams(spec(seat.getX()), spec(seat.getY()));
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            addView(cell, params);
            paint(cell, seat, presenter);
            // Occupied seats get a colour but no listener.
            if (seat.isOccupied()) {
                continue;
            }
            cell.setOnClickListener(view -> {
                // A picked seat can always be given back, even at the limit. A new seat is added
                // only while under it.
                if (presenter.getSeats().contains(seat)) {
                    presenter.removeSeat(seat);
                } else if (!limitReached) {
                    presenter.addSeat(seat);
                }
                // Recomputed from the presenter after every tap, so giving back a seat at the
                // limit lets the next tap add one.
                limitReached = presenter.reachedSeatsLimit();
                listener.sendReachedSeatsLimit(limitReached);
                paint(cell, seat, presenter);
            });
        }
    }

    private void paint(TextView cell, Seat seat, BusPresenter presenter) {
        int color = seat.isOccupied() ? R.color.color_bs_canceled
                : presenter.getSeats().contains(seat) ? R.color.color_bs_success : R.color.color_bs_primary;
        cell.setBackgroundColor(ContextCompat.getColor(getContext(), color));
        cell.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
        cell.setSelected(presenter.getSeats().contains(seat));
    }
}
