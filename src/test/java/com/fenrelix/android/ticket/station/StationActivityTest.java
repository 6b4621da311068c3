/*
 * Robolectric tests of StationActivity, the station picker, against the stations served by the
 * backend. open() builds each activity with an optional last known location, records its
 * controller for tearDown() and runs its lifecycle up to resumed. Station loading is asynchronous,
 * so tests poll with waitFor until the list or the retry button appears. Rows are read after row()
 * forces a layout of the RecyclerView. Prompts are checked through ShadowDialog and
 * PermissionSharedPreferences.
 */
package com.fenrelix.android.ticket.station;

import static com.fenrelix.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrelix.android.BackendRule;
import com.fenrelix.android.R;
import com.fenrelix.android.shared.Station;
import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.android.shared.preferences.PermissionSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StationActivityTest {

    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Every activity a test opens, so tearDown() can take each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<StationActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        // Destroying unregisters the screens from the shared EventBus.
        for (ActivityController<StationActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void typingFindsAStationAndTappingItReturnsIt() throws Exception {
        StationActivity activity = open(null);
        // Seven is the full station list from the backend, before any filter text is typed.
        waitFor(() -> stations(activity).getAdapter().getItemCount() == 7);
        assertEquals(activity.getString(R.string.origin), activity.getTitle().toString());

        ((EditText) activity.findViewById(R.id.station_chooser)).setText("florian");
        waitFor(() -> stations(activity).getAdapter().getItemCount() == 1);
        row(activity, 0).performClick();

        // Tapping a row finishes the picker with RESULT_OK and the chosen station as a parcelable
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Station chosen = shadowOf(activity).getResultIntent().getParcelableExtra(StationActivity.STATION_CHOSEN);
        assertEquals(Long.valueOf(6), chosen.getId());
    }

    @Test
    public void withTheLocationTheNearestStationsComeFirst() throws Exception {
        // The coarse location permission is granted before the activity is created, so the picker
        // may use the location set in open().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location campinas = new Location(LocationManager.NETWORK_PROVIDER);
        campinas.setLatitude(-22.90);
        campinas.setLongitude(-47.06);
        StationActivity activity = open(campinas);
        waitFor(() -> stations(activity).getAdapter().getItemCount() == 7);

        // Rows are sorted by distance from the given point, and the nearest row shows its
        // distance.
        assertEquals("Campinas - Rodoviária", label(activity, 0));
        assertEquals("São Paulo - Tietê", label(activity, 1));
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.station_distance).getVisibility());
    }

    @Test
    public void aFailedRequestOffersToTryAgain() throws Exception {
        // Appending a path the backend does not serve makes the station request fail.
        RetrofitConfig.changeBaseURL(backend.get().getUrl() + "missing/");
        StationActivity activity = open(null);
        // The failure replaces the search field with a retry button, so the input layout is
        // hidden.
        waitFor(() -> activity.findViewById(R.id.dbox__button) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.station_chooser_input_layout).getVisibility());

        // Retrying shows the search field again while the stations are requested anew.
        activity.findViewById(R.id.dbox__button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.station_chooser_input_layout).getVisibility());
        // The stations are asked for again, and fail again.
        waitFor(() -> activity.findViewById(R.id.dbox__button) != null);
    }

    @Test
    public void theLocationIsAskedForOnlyUntilAnswered() throws Exception {
        // With no answer stored yet, opening the picker prompts for location.
        open(null);
        Dialog asked = ShadowDialog.getLatestDialog();
        assertNotNull(asked);
        ((AlertDialog) asked).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PermissionSharedPreferences.create(RuntimeEnvironment.getApplication()).shouldAskLocationPermission());

        open(null);
        // The second open adds no dialog of its own, so the newest dialog is still the first
        // prompt.
        assertSame(asked, ShadowDialog.getLatestDialog());
    }

    private StationActivity open(Location location) {
        // With STATION_DATA true the picker acts as the origin picker, which the first test checks
        // through the title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StationActivity.class)
                .putExtra("STATION_DATA", true)
                .putExtra("HINT_DATA", "Leaving from");
        ActivityController<StationActivity> controller = Robolectric.buildActivity(StationActivity.class, intent);
        opened.add(controller);
        if (location != null) {
            // controller.get() creates the activity without running its lifecycle, so the location
            // is set before onCreate can read it.
            LocationManager manager = (LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        }
        return controller.setup().get();
    }

    private static RecyclerView stations(StationActivity activity) {
        return activity.findViewById(R.id.stations_list);
    }

    private static View row(StationActivity activity, int position) {
        RecyclerView stations = stations(activity);
        // Laid out at 2000 pixels high, so rows exist to be read by position, and label() reads
        // positions 0 and 1.
        stations.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        stations.layout(0, 0, 1000, 2000);
        return stations.getChildAt(position);
    }

    private static String label(StationActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.station_label)).getText().toString();
    }
}
