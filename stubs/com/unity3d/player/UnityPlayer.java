// Stand-in for the Unity engine's UnityPlayer: only the current activity that the project reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
