/*
 * Receives screen state changes, and permission results as a JSON string, from Phone.
 */
package com.zaltelor.phone;

public interface PhoneCallback {
    void PhoneStatusChange(PhoneStatus status);
    void PermissionCallback(String rets);
}
