package com.fenrelix.android.shared.ui;

import androidx.annotation.StringRes;

/**
 * A screen that can block itself behind a progress message.
 */
public interface LoadableView {

    void showProgress(@StringRes int message);

    void dismissProgress();
}
