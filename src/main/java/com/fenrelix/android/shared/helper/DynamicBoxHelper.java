package com.fenrelix.android.shared.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrelix.android.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Puts a message view (a load error, an empty result) in place of a content view, and takes it
 * away again.
 */
public class DynamicBoxHelper {

    public enum Tag {
        STATIONS_LOAD_ERROR(R.layout.dynamic_box_stations_load_error),
        ROUTES_LOAD_ERROR(R.layout.dynamic_box_routes_load_error),
        FILTER_EMPTY_VIEW(R.layout.dynamic_box_filter_empty),
        SEATS_LOAD_ERROR(R.layout.dynamic_box_seats_load_error),
        VOUCHER_EMPTY_VIEW(R.layout.dynamic_box_voucher_empty);

        private final int layout;

        Tag(int layout) {
            this.layout = layout;
        }
    }

    private final Context context;
    private final View target;
    private final Map<Tag, View> boxes = new EnumMap<>(Tag.class);

    public DynamicBoxHelper(Context context, View target) {
        this.context = context;
        this.target = target;
    }

    /**
     * Hides the content and shows the tag's view in its place; returns that view so that its
     * buttons can be wired.
     */
    public View show(Tag tag) {
        hideAll();
        View box = boxes.get(tag);
        if (box == null) {
            box = LayoutInflater.from(context).inflate(tag.layout, (ViewGroup) target.getParent(), false);
            boxes.put(tag, box);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        parent.addView(box, parent.indexOfChild(target), target.getLayoutParams());
        target.setVisibility(View.GONE);
        return box;
    }

    public void hideAll() {
        for (View box : boxes.values()) {
            if (box.getParent() != null) {
                ((ViewGroup) box.getParent()).removeView(box);
            }
        }
        target.setVisibility(View.VISIBLE);
    }
}
