package com.fenrelix.android.shared.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.fenrelix.android.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public final class ViewHelper {

    private ViewHelper() {
    }

    /**
     * Gives the buttons of a shown dialog the app's bold font, which the app keeps among its
     * resources rather than its assets.
     */
    public static void applyTypefaceInAlertButtons(AlertDialog dialog, AssetManager assets) {
        Typeface typeface = ResourcesCompat.getFont(dialog.getContext(), R.font.asap_bold);
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTypeface(typeface);
            }
        }
    }

    public static void showCompanyLogo(Context context, String url, ImageView target) {
        Picasso.with(context).load(url)
                .placeholder(R.drawable.ic_default_company)
                .error(R.drawable.ic_default_company)
                .into(target);
    }

    /**
     * Shows the logo, or the company's nickname in its place when the logo cannot be loaded.
     */
    public static void showCompanyLogo(Picasso picasso, String url, String nickname, ImageView logo, TextView name) {
        name.setText(nickname);
        name.setVisibility(View.GONE);
        logo.setVisibility(View.VISIBLE);
        picasso.load(url).into(logo, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                logo.setVisibility(View.GONE);
                name.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the logo and the company's nickname beside it.
     */
    public static void showCompanyLogoWithName(Picasso picasso, String url, String nickname, ImageView logo, TextView name) {
        name.setText(nickname);
        picasso.load(url).error(R.drawable.ic_default_company).into(logo);
    }

    /**
     * Draws a view on a white bitmap. A view that was never laid out (measure true) is first laid
     * out at the given width, or at the screen's width for -1.
     */
    public static Bitmap createBitmapFromView(View view, int width, boolean measure) {
        if (measure) {
            int targetWidth = width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Stacks bitmaps top to bottom on white, as wide as the given width or, for -1, the widest.
     */
    public static Bitmap mergeBitmaps(List<Bitmap> bitmaps, int width) {
        int mergedWidth = width;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            mergedWidth = width > 0 ? width : Math.max(mergedWidth, bitmap.getWidth());
            height += bitmap.getHeight();
        }
        Bitmap merged = Bitmap.createBitmap(Math.max(1, mergedWidth), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (Bitmap bitmap : bitmaps) {
            canvas.drawBitmap(bitmap, 0, top, null);
            top += bitmap.getHeight();
        }
        return merged;
    }

    /**
     * True for the keyboard's done action and for the enter key being pressed.
     */
    public static boolean isPressedDoneAction(KeyEvent event, int actionId) {
        return actionId == EditorInfo.IME_ACTION_DONE
                || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
    }
}
