package com.galsatra.easyjapanese;

import org.junit.After;
import org.junit.Before;

import backend.BackendServer;

/** Base of the tests that run the app against the backend replacement: started before each test, stopped after it with the screens the test started. */
public abstract class BackendTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
        AppRun.stopStarted();
    }
}
