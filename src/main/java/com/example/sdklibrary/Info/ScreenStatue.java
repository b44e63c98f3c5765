/*
 * Screen state values sent as arg1: unlock is 0, screen on 1, screen lock 2.
 */
package com.example.sdklibrary.Info;

class ScreenStatue {
    public static final int ScreenOpen = 1;
    public static final int ScreenLock = 2;
    public static final int ScreenUnLock = 0;
}
