/*
 * Plain data holder for a signed-in account's id, name, token and avatar URI.
 */
package com.zaltelor.login;

import android.net.Uri;

public class AccountInfor {
    public String accountId;
    public String name;
    public String token;
    public Uri headImg;
}
