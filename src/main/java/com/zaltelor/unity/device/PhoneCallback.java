/*
 * Receives the screen status changes and permission results that Phone.registerScreen relays.
 */
package com.zaltelor.unity.device;

import com.zaltelor.phone.PhoneStatus;

public interface PhoneCallback {
	void PhoneStatusChange(PhoneStatus phoneStatus);

	void PermissionCallback(String rets);
}
