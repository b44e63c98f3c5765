/*
 * Purchase providers; MainActivity's purchase button passes GOOGLE_PLAY.
 */
package com.zaltelor.purchase;

public enum PurchaseType {
    UNKNOWN, GOOGLE_PLAY
}
