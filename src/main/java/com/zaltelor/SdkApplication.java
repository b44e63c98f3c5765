/*
 * Empty Application subclass that only runs the platform's default startup.
 */
package com.zaltelor;

import android.app.Application;

public class SdkApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
