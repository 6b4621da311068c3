package com.fenrelix.android.shared.ui;

import rx.Observable;

/**
 * Shows the view's loading state while the request runs.
 */
public final class LoadingViewTransformer {

    private LoadingViewTransformer() {
    }

    public static <T> Observable.Transformer<T, T> apply(LoadingView view) {
        return observable -> observable
                .doOnSubscribe(view::showLoading)
                .doAfterTerminate(view::dismissLoading);
    }
}
