/*
 * Application subclass whose onCreate only runs the default platform startup.
 */
package com.calnonex.intromoviemaker;

import android.app.Application;

public class readiantapp_mainapp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
