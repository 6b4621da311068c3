/*
 * Hosts a BusFragment on a six-seat floor, wired to a DefaultBusPresenter with its own EventBus,
 * and clicks the seat views to check choosing and giving seats back. The presenter's seat list,
 * the selected state of each view, the recording view's confirm flag and the host's reached flag
 * are read after each step. Four free seats can be held, a fifth is refused while the limit
 * stands, and releasing one clears the limit so another seat can be taken.
 */
package com.fenrelix.android.ticket.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrelix.android.R;
import com.fenrelix.android.ticket.travel.bus.Floor;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusFragmentTest {

    @Test
    public void picksFreeSeatsUpToTheLimitAndGivesThemBack() {
        // Seat 01 is occupied and 02 to 06 are free, one view per seat in the order given.
        Floor floor = new Gson().fromJson("{\"seats\":[{\"number\":\"01\",\"x\":0,\"y\":0,\"occupied\":true},"
                + "{\"number\":\"02\",\"x\":0,\"y\":1},{\"number\":\"03\",\"x\":0,\"y\":3},{\"number\":\"04\",\"x\":0,\"y\":4},"
                + "{\"number\":\"05\",\"x\":1,\"y\":0},{\"number\":\"06\",\"x\":1,\"y\":1}]}", Floor.class);
        Host host = Robolectric.setupActivity(Host.class);
        RecordingView view = new RecordingView();
        BusFragment fragment = new BusFragment();
        // A fresh EventBus built here keeps the presenter's events off the default bus.
        DefaultBusPresenter presenter = new DefaultBusPresenter(view, fragment, null, EventBus.builder().build(), 0);
        Bundle arguments = new Bundle();
        arguments.putParcelable("FLOOR_DATA", floor);
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously and idling the main looper runs any posted
        // work, so busLayout holds the seat views before the clicks.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        BusLayout seats = fragment.busLayout;
        seats.getChildAt(0).performClick();
        // Clicking the occupied seat adds nothing.
        assertTrue(presenter.getSeats().isEmpty());
        for (int i = 1; i < 6; i++) {
            seats.getChildAt(i).performClick();
        }
        // Five free seats are clicked but only four are kept; the fifth, view 5, stays unselected,
        // the host is told the limit is reached and confirm is enabled.
        assertEquals(4, presenter.getSeats().size());
        assertTrue(host.reached);
        assertFalse(seats.getChildAt(5).isSelected());
        assertTrue(view.confirmEnabled);

        // Giving back view 2 drops the count to 3, clears the host's flag and lets view 5 be
        // selected.
        seats.getChildAt(2).performClick();
        assertEquals(3, presenter.getSeats().size());
        assertFalse(host.reached);
        seats.getChildAt(5).performClick();
        assertTrue(seats.getChildAt(5).isSelected());
    }

    /**
     * Activity that records the last value sent to sendReachedSeatsLimit and returns it from
     * getReachedSeatsLimit.
     */
    public static class Host extends AppCompatActivity implements ReachedSeatsLimitListener {
        boolean reached;

        @Override
        public boolean getReachedSeatsLimit() {
            return reached;
        }

        @Override
        public void sendReachedSeatsLimit(boolean reached) {
            this.reached = reached;
        }
    }
}
