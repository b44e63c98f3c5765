/*
 * Login providers that Login dispatches on; it handles only GooglePlay and Facebook.
 */
package com.zaltelor.login;

public enum LoginType {
    Unknown,
    GooglePlay,
    Facebook,
    Other
}
