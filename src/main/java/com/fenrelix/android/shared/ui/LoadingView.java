/*
 * A screen whose loading state LoadingViewTransformer shows and hides.
 */
package com.fenrelix.android.shared.ui;

public interface LoadingView {

    void showLoading();

    void dismissLoading();
}
