package com.zaltelor;

import com.zaltelor.ad.Ad;
import com.zaltelor.analytics.Analytics;
import com.zaltelor.login.Login;
import com.zaltelor.phone.Phone;
import com.zaltelor.purchase.Purchase;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowLog;

/**
 * Test helpers: the SDK facades are process-wide singletons, and every test starts them as a new
 * process would; the SDKs' results are read from the log they write.
 */
public class Sdks {
    public static void reset() throws Exception {
        for (Class<?> facade : new Class<?>[]{Login.class, Ad.class, Purchase.class, Phone.class, Analytics.class}) {
            Field instance = facade.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ShadowLog.clear();
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
