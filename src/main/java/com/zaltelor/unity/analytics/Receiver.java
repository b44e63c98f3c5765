/*
 * Turns a download-progress broadcast into an analytics event when progress reaches 100. The
 * constructor builds the listener, but nothing arrives until RegistRecevier subscribes it to the
 * progress action on the Application.
 */
package com.zaltelor.unity.analytics;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class Receiver {

    /**
     * Created when the class loads, so callers share one listener.
     */
    public static Receiver intance = new Receiver();

    private BroadcastReceiver myReceiver;

    /**
     * broadcast name
     */
    public static final String PROGRESS_INTENT = "com.excelliance.open.action.downloadcomponent.progress";
    public static final String ERROR_INTENT = "com.excelliance.open.downloadcomponent.error";
    /**
     * Not added to the filter in RegistRecevier, so the listener never receives this action or the
     * next one.
     */
    public static final String DOWNLOADED_INTENT = ".action.downloadcomponent.downloaded";
    public static final String EXTRACTED_INTENT = ".action.downloadcomponent.extracted";

    /**
     * bundle key
     */
    public static final String PROGRESS = "progress";
    public static final String SIZE = "size";
    public static final String MERGE = "merge";
    public static final String ERROR = "error";
    public static final String CURRRESNUM = "currResNum";
    public static final String TOTALRESNUM = "totalResNum";
    public static final String ERRORTYPE = "errType";
    public static final String DOWNLOADED = "downloaded";

    public Receiver() {
        myReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                // A missing progress extra reads as 0 and tracks nothing.
                if(intent.getAction().equals(PROGRESS_INTENT)){
                    int progress = intent.getIntExtra(PROGRESS, 0);
                    // Only exactly 100 counts, so 99 tracks nothing, and each repeated 100
                    // broadcast tracks again.
                    if(progress == 100){
                        Analytics.track("download_success", "");
                    }
                }
            }

        };
    }

    public void RegistRecevier(Application app) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PROGRESS_INTENT);
        // Registering on the Application ties delivery to the app context rather than to an
        // activity.
        app.registerReceiver(myReceiver, intentFilter);
    }

}
