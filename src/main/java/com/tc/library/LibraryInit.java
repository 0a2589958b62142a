package com.tc.library;

import android.app.Application;

/**
 * Entry point of the base library: keeps the application for the library's helpers.
 */
public class LibraryInit {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
