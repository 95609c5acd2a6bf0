package com.galsatra.easyjapanese;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/**
 * The README's start command: the backend replacement on this machine, the launcher under Robolectric,
 * the app's own flow to the main screen, and what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        BackendServer backend = AppRun.startBackend();
        try {
            Activity splash = AppRun.launch().get();
            System.out.println(AppRun.describe(splash));
            Activity main = AppRun.next(splash).get();
            System.out.println(AppRun.describe(main));
        } finally {
            backend.stop();
        }
    }
}
