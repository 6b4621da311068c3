/*
 * Looks up each view the activity needs by id in the given source, casts it to the field's type
 * and stores it in the activity's package-private fields. unbind later clears every one of those
 * fields. The confirm button is the only view that also gets a listener, and that listener
 * forwards clicks to onSeatsChosen. bind must run after the activity's content view is set,
 * because each lookup requires the view to exist.
 */
package com.fenrelix.android.ticket.bus;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.chip.Chip;
import com.google.android.material.tabs.TabLayout;
import com.fenrelix.android.R;

/**
 * T is bounded by ChooseSeatActivity, so every field written here exists on the target with the
 * type the cast produces.
 */
public class ChooseSeatActivity$$ViewBinder<T extends ChooseSeatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn and is reassigned for every lookup, so it is
    // only meaningful until the next assignment.
    View view;
    // findRequiredView fails with an error naming the field when the id is absent from the source.
    // A layout that drops any of these ids stops binding at that point rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.frame_content_error, "field 'frameContentError'");
    // castView converts the found view to the field's declared type, FrameLayout here. The
    // description string only appears in its error message when the view has another type.
    target.frameContentError = finder.castView(view, R.id.frame_content_error, "field 'frameContentError'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    // The no-seat-required group and its two messages make up the seat-amount picker that the
    // activity shows for trips without numbered seats.
    view = finder.findRequiredView(source, R.id.content_no_seat_required_view, "field 'noSeatRequiredView'");
    target.noSeatRequiredView = finder.castView(view, R.id.content_no_seat_required_view, "field 'noSeatRequiredView'");
    view = finder.findRequiredView(source, R.id.no_seat_info_message, "field 'noSeatInfoMessage'");
    target.noSeatInfoMessage = finder.castView(view, R.id.no_seat_info_message, "field 'noSeatInfoMessage'");
    view = finder.findRequiredView(source, R.id.no_seat_required_message, "field 'noSeatRequiredMessage'");
    target.noSeatRequiredMessage = finder.castView(view, R.id.no_seat_required_message, "field 'noSeatRequiredMessage'");
    // The four chips stand for one to four seats and are read by the activity's amount selection.
    // Each one must be a Chip in the layout, or the cast fails.
    view = finder.findRequiredView(source, R.id.one_seat_amount_selected, "field 'oneSeatSelected'");
    target.oneSeatSelected = finder.castView(view, R.id.one_seat_amount_selected, "field 'oneSeatSelected'");
    view = finder.findRequiredView(source, R.id.two_seat_amount_selected, "field 'twoSeatsSelected'");
    target.twoSeatsSelected = finder.castView(view, R.id.two_seat_amount_selected, "field 'twoSeatsSelected'");
    view = finder.findRequiredView(source, R.id.three_seat_amount_selected, "field 'threeSeatsSelected'");
    target.threeSeatsSelected = finder.castView(view, R.id.three_seat_amount_selected, "field 'threeSeatsSelected'");
    view = finder.findRequiredView(source, R.id.four_seat_amount_selected, "field 'fourSeatsSelected'");
    target.fourSeatsSelected = finder.castView(view, R.id.four_seat_amount_selected, "field 'fourSeatsSelected'");
    view = finder.findRequiredView(source, R.id.origin_city, "field 'originCity'");
    target.originCity = finder.castView(view, R.id.origin_city, "field 'originCity'");
    view = finder.findRequiredView(source, R.id.destination_city, "field 'destinationCity'");
    target.destinationCity = finder.castView(view, R.id.destination_city, "field 'destinationCity'");
    view = finder.findRequiredView(source, R.id.logo_company, "field 'logoCompany'");
    target.logoCompany = finder.castView(view, R.id.logo_company, "field 'logoCompany'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'companyName'");
    target.companyName = finder.castView(view, R.id.company_name, "field 'companyName'");
    view = finder.findRequiredView(source, R.id.departure_time, "field 'departureTime'");
    target.departureTime = finder.castView(view, R.id.departure_time, "field 'departureTime'");
    view = finder.findRequiredView(source, R.id.arrival_time, "field 'arrivalTime'");
    target.arrivalTime = finder.castView(view, R.id.arrival_time, "field 'arrivalTime'");
    // viewPager and tabLayout hold the floor pages. The tab strip is connected to the pager later
    // by the activity, not here.
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'");
    // The description names both the field and the click method because this one lookup serves
    // both. The uncast view stays in the local so the listener can be attached after the cast.
    view = finder.findRequiredView(source, R.id.seats_chosen, "field 'confirm' and method 'onSeatsChosen'");
    target.confirm = finder.castView(view, R.id.seats_chosen, "field 'confirm'");
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // first one, so a quick double tap on confirm calls onSeatsChosen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the click with no arguments; the activity decides between the numbered-seat
        // path and the amount path.
        target.onSeatsChosen();
      }
    });
    // holderLoading is declared as a plain View, so no cast is needed and a view of any type with
    // this id is accepted.
    view = finder.findRequiredView(source, R.id.holder_loading, "field 'holderLoading'");
    target.holderLoading = view;
    view = finder.findRequiredView(source, R.id.loading_text, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loading_text, "field 'loadingText'");
    // These four icons are swapped between plain and connection markers by the activity for the
    // first and second legs of a connecting trip.
    view = finder.findRequiredView(source, R.id.icon_origin, "field 'iconOrigin'");
    target.iconOrigin = finder.castView(view, R.id.icon_origin, "field 'iconOrigin'");
    view = finder.findRequiredView(source, R.id.icon_destination, "field 'iconDestination'");
    target.iconDestination = finder.castView(view, R.id.icon_destination, "field 'iconDestination'");
    view = finder.findRequiredView(source, R.id.icon_connection_second_travel, "field 'iconConnectionSecondTravel'");
    target.iconConnectionSecondTravel = finder.castView(view, R.id.icon_connection_second_travel, "field 'iconConnectionSecondTravel'");
    view = finder.findRequiredView(source, R.id.icon_connection_first_travel, "field 'iconConnectionFirstTravel'");
    target.iconConnectionFirstTravel = finder.castView(view, R.id.icon_connection_first_travel, "field 'iconConnectionFirstTravel'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same 24 fields that bind sets, in the same order, so the activity holds no view
    // references once unbound. Any field added to bind also has to be cleared here.
    target.frameContentError = null;
    target.container = null;
    target.noSeatRequiredView = null;
    target.noSeatInfoMessage = null;
    target.noSeatRequiredMessage = null;
    target.oneSeatSelected = null;
    target.twoSeatsSelected = null;
    target.threeSeatsSelected = null;
    target.fourSeatsSelected = null;
    target.originCity = null;
    target.destinationCity = null;
    target.logoCompany = null;
    target.companyName = null;
    target.departureTime = null;
    target.arrivalTime = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.confirm = null;
    target.holderLoading = null;
    target.loadingText = null;
    target.iconOrigin = null;
    target.iconDestination = null;
    target.iconConnectionSecondTravel = null;
    target.iconConnectionFirstTravel = null;
  }
}
