package com.fenrelix.android.ticket.bus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrelix.android.R;
import com.fenrelix.android.ticket.travel.bus.Floor;

/**
 * One floor of the bus (argument FLOOR_DATA), where the seats are picked for the presenter that
 * holds this floor. The vehicle (VEHICLE_TYPE) and, for a connection, the leg
 * (CONNECTION_TRAVEL_NUMBER 1 or 2) are shown above the seats.
 */
public class BusFragment extends Fragment {

    BusLayout busLayout;
    private BusPresenter busPresenter;

    void setBusPresenter(BusPresenter busPresenter) {
        this.busPresenter = busPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus, container, false);
        Bundle arguments = requireArguments();
        int travelNumber = arguments.getInt("CONNECTION_TRAVEL_NUMBER");
        String vehicle = arguments.getString("VEHICLE_TYPE", "");
        ((TextView) view.findViewById(R.id.vehicle_type)).setText(travelNumber > 0 ? getString(R.string.connection_leg, vehicle, travelNumber) : vehicle);
        busLayout = view.findViewById(R.id.bus_layout);
        busLayout.showFloor(arguments.getParcelable("FLOOR_DATA"), busPresenter, (ReachedSeatsLimitListener) requireActivity());
        return view;
    }
}
