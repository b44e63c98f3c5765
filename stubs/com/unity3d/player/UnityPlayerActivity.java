// Stand-in for the Unity engine's UnityPlayerActivity: a plain Activity that sets
// UnityPlayer.currentActivity, as the engine's activity does; no engine runs.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
