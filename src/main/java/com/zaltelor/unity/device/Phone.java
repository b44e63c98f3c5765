/*
 * Static methods that forward device queries to DeviceInfo and the com.zaltelor.phone.Phone
 * singleton and return their results unchanged, so callers need no instance of either.
 * registerScreen wraps this package's PhoneCallback in the singleton's own callback type.
 */
package com.zaltelor.unity.device;

import android.content.Context;

import com.zaltelor.getcpufreqlib.DeviceInfo;
import com.zaltelor.phone.PhoneStatus;

public class Phone {
	/**
	 * cpuIdx is passed through unchecked, so its valid range is whatever DeviceInfo accepts.
	 */
	public static int getMaxCpuFreq(int cpuIdx) {
		return DeviceInfo.getMaxCpuFreq(cpuIdx);
	}

	public static long getFreeMem(Context context) {
		return DeviceInfo.getFreeMem(context);
	}

	public static void registerScreen(final PhoneCallback callback) {
		// Each call registers a new adapter that relays every status unchanged to callback.
		com.zaltelor.phone.Phone.getInstance().RegisterScreen(new com.zaltelor.phone.PhoneCallback() {

			@Override
			public void PhoneStatusChange(PhoneStatus status) {
				callback.PhoneStatusChange(status);
			}

			@Override
			public void PermissionCallback(String rets) {
				callback.PermissionCallback(rets);
			}
		});
	}

	public static int getBluetoothStatus() {
		return com.zaltelor.phone.Phone.getInstance().getBluetoothStatus();
	}

	public static void launchApp() {
		com.zaltelor.phone.Phone.getInstance().launchAppDetail();
	}

	public static boolean checkIsRealPhone() {
		return com.zaltelor.phone.Phone.getInstance().checkIsRealPhone();
	}

	/**
	 * Each getter here asks the singleton again on every call, and this class caches nothing.
	 */
	public static int GetPlatformChannel() {
		return com.zaltelor.phone.Phone.getInstance().GetPlatformChannel();
	}

	public static String GetApplicationName() {
		return com.zaltelor.phone.Phone.getInstance().GetApplicationName();
	}
}
