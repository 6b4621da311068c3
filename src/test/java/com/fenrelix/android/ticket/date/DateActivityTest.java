/*
 * Opens the date picker screen with intent extras under Robolectric and checks both what it shows
 * and what it returns. One test picks a new date and reads the result intent. The other passes a
 * departure date and checks that it becomes both the shown date and the earliest date the picker
 * allows.
 */
package com.fenrelix.android.ticket.date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;

import com.fenrelix.android.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateActivityTest {

    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void returnsThePickedDate() {
        DateActivity activity = open(new Intent().putExtra("CALENDAR_TITLE", "Departure").putExtra("SELECTED_DATE", TODAY.plusDays(10)));
        DatePicker picker = activity.findViewById(R.id.date_picker);
        assertEquals(TODAY.plusDays(10), shown(picker));
        assertEquals("Departure", activity.getTitle().toString());

        LocalDate picked = TODAY.plusDays(12);
        // DatePicker months are zero-based while Joda months are one-based, hence the minus one.
        // For example, March is 3 in Joda and 2 here.
        picker.updateDate(picked.getYear(), picked.getMonthOfYear() - 1, picked.getDayOfMonth());
        activity.findViewById(R.id.choose_date).performClick();

        // Clicking choose_date must set RESULT_OK and put the picked LocalDate under DATE_CHOSEN.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(picked, shadowOf(activity).getResultIntent().getSerializableExtra("DATE_CHOSEN"));
    }

    @Test
    public void aReturnStartsOnTheDepartureAndNotBefore() {
        DateActivity activity = open(new Intent().putExtra("CALENDAR_TITLE", "Return").putExtra("DEPARTURE_DATE", TODAY.plusDays(5)));
        DatePicker picker = activity.findViewById(R.id.date_picker);

        assertEquals(TODAY.plusDays(5), shown(picker));
        // getMinDate returns epoch milliseconds. Wrapping them in a LocalDate drops the time of
        // day, so only the day is compared.
        assertEquals(TODAY.plusDays(5), new LocalDate(picker.getMinDate()));
    }

    private static LocalDate shown(DatePicker picker) {
        // Reverses the month offset used when the picker is updated.
        return new LocalDate(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }

    private static DateActivity open(Intent extras) {
        // setup takes the activity through create, start and resume, so its views exist before the
        // test reads them.
        return Robolectric.buildActivity(DateActivity.class, extras.setClass(RuntimeEnvironment.getApplication(), DateActivity.class)).setup().get();
    }
}
