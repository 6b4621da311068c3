/*
 * Gives every screen that extends it a shared toolkit: a toolbar whose up arrow acts as back,
 * slide transitions, snackbar and dialog messages, one blocking progress dialog, a field shake
 * animation, and focus-based form validation run by its own BasePresenter. The only state it keeps
 * between calls is the progress dialog. showProgress replaces it, dismissProgress clears it, and
 * onDestroy dismisses it so it never outlives the screen. The validation helpers only forward to
 * the presenter, each with its own flag or validator type. backToMain starts the main screen by
 * action, finishes this one and then sets the closing animation.
 */
package com.fenrelix.android.shared;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenrelix.android.R;
import com.fenrelix.android.shared.extensions.ExtensionsKt;
import com.google.android.material.snackbar.Snackbar;
import com.fenrelix.android.shared.validator.form.CustomFormValidator;
import com.fenrelix.android.shared.validator.form.FormValidator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Common behaviour of the app's screens: toolbar, screen transitions, messages, progress and the
 * way back to the main screen.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The main screen's action; it is started by action so that no screen depends on it.
     */
    private static final String MAIN_ACTION = "guiche.intent.action.MAIN";

    /**
     * Holds the progress dialog only while it is showing and is null otherwise, which is what
     * dismissProgress checks.
     */
    private AlertDialog progressDialog;
    /**
     * One presenter per screen; every focus-listener helper below goes through it.
     */
    private final BasePresenter basePresenter = new BasePresenter();

    /**
     * Needs a view with id toolbar in the screen's layout. The up arrow is enabled only after that
     * toolbar has become the action bar.
     */
    protected void setUpToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setUpToolbar(String title) {
        setUpToolbar();
        // Called after setUpToolbar so the title goes to the toolbar just installed as action bar.
        setTitle(title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button, and returning true tells
        // the framework the navigation was handled.
        onBackPressed();
        return true;
    }

    public void pushTransition() {
        ExtensionsKt.pushTransition(this);
    }

    public void popTransition() {
        // overridePendingTransition applies to the start or finish just requested, so it must
        // follow startActivity or finish, as in backToMain.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void snackNetworkUnavailable(View view) {
        showSnackErrorMessage(view, R.string.no_network_service);
    }

    public void showSnackErrorMessage(View view, @StringRes int message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public void showTryAgainLaterMessage() {
        // Anchors the snackbar to the window's content view, so the caller needs no view of its
        // own.
        showSnackErrorMessage(findViewById(android.R.id.content), R.string.fail_try_again);
    }

    public void tryOpenKeyBoard(View view) {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is asked for only if the view actually took focus and the input service
        // exists. SHOW_IMPLICIT lets the system decline.
        if (view.requestFocus() && keyboard != null) {
            keyboard.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public void showSimpleNoActionDialog(@StringRes int title, @StringRes int message, @StringRes int button, boolean cancelable) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, null)
                .setCancelable(cancelable)
                .show();
    }

    public void showProgress(@StringRes int message) {
        // Dismissing first keeps at most one progress dialog. Otherwise the old dialog's reference
        // would be overwritten and it could never be closed. The dialog is not cancelable, so only
        // dismissProgress removes it.
        dismissProgress();
        progressDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public BasePresenter getBasePresenter() {
        return basePresenter;
    }

    public void addFocusChangeListenerWithCustomActions(FormValidator validator, TextInputLayout layout, TextInputEditText input, OnValidation onValidation,
                                                        String message, Action1<TextInputLayout> onError, Action1<TextInputLayout> onFocus) {
        // The presenter trims the text and runs onFocus on gaining focus. When focus leaves
        // non-empty text that fails validator, it shows message and runs onError. Each call
        // replaces the field's earlier focus listener.
        basePresenter.addFocusChangeListener(validator, layout, input, onValidation, message, false, onError, onFocus);
    }

    public void addFocusChangeListenerWithCustomActionsForNumberInput(FormValidator validator, TextInputLayout layout, TextInputEditText input, OnValidation onValidation,
                                                                      String message, Action1<TextInputLayout> onError, Action1<TextInputLayout> onFocus) {
        // Non-digits are stripped before validating, so "(11) 9876-5432" is checked as
        // "1198765432".
        basePresenter.addFocusChangeListener(validator, layout, input, onValidation, message, true, onError, onFocus);
    }

    public void addFocusChangeListenerWithTwoCustomValidations(CustomFormValidator validator, TextInputLayout layout, TextInputEditText input, OnValidation onValidation,
                                                               String formatMessage, String customMessage, Action1<TextInputLayout> onError, Action1<TextInputLayout> onFocus) {
        // Checks the field's digits in two steps: formatMessage when the format fails,
        // customMessage when only the further rule fails.
        basePresenter.addFocusChangeListener(validator, layout, input, onValidation, formatMessage, customMessage, onError, onFocus);
    }

    /**
     * An action that shakes the field when it runs.
     */
    public Action0 shakeLayoutAction(TextInputLayout layout) {
        return () -> shake(layout);
    }

    static void shake(View view) {
        // Moves the view horizontally from 0 to 12 px. CycleInterpolator(4) turns this into four
        // sine swings over 400 ms, so the view wobbles up to 12 px to each side, 100 ms per swing,
        // and ends where it started.
        TranslateAnimation animation = new TranslateAnimation(0, 12, 0, 0);
        animation.setDuration(400);
        animation.setInterpolator(new CycleInterpolator(4));
        view.startAnimation(animation);
    }

    /**
     * Brings the main screen to the front, closing the screens above it.
     */
    public void backToMain() {
        // setPackage keeps the action from resolving outside this app. CLEAR_TOP with SINGLE_TOP
        // closes the screens above an existing main screen and hands that screen the intent
        // instead of creating a new one.
        Intent intent = new Intent(MAIN_ACTION)
                .setPackage(getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        // Set after finish so the slide applies to this screen closing.
        popTransition();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the progress dialog before the window goes away keeps it from outliving the
        // screen and leaking its window.
        dismissProgress();
        super.onDestroy();
    }
}
