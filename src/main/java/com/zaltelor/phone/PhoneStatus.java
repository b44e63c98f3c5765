/*
 * Screen events reported by Phone's receiver: screen on, screen off and user present after unlock.
 */
package com.zaltelor.phone;

public enum PhoneStatus {
    SCREEN_ON,
    SCREEN_OFF,
    USER_PRESENT
}
