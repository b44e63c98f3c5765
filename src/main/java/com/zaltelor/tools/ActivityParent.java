/*
 * Base class that keeps the Activity passed to Init for subclasses.
 */
package com.zaltelor.tools;

import android.app.Activity;

public class ActivityParent {

    public Activity mActivity;

    public void Init(Activity a) {
        mActivity = a;
    }
}
