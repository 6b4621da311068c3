package com.fenrelix.android;

import com.fenrelix.android.shared.config.RetrofitConfig;
import com.fenrelix.backend.Backend;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend stand-in on a free port for each test and points the app's API at it.
 */
public class BackendRule extends ExternalResource {

    private Backend backend;

    @Override
    protected void before() {
        backend = new Backend(0).start();
        RetrofitConfig.changeBaseURL(backend.getUrl());
    }

    @Override
    protected void after() {
        backend.stop();
    }

    public Backend get() {
        return backend;
    }
}
