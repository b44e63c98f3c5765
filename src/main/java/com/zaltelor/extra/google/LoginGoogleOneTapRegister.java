/*
 * Declares an empty class, holding no members and doing nothing.
 */
package com.zaltelor.extra.google;

public class LoginGoogleOneTapRegister {}
