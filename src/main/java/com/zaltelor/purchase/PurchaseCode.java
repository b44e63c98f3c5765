/*
 * Integer purchase outcome codes: cancel 0, success 1, error 2.
 */
package com.zaltelor.purchase;

public class PurchaseCode {
	public static int PURCHASE_SUCCESS = 1;
	public static int PURCHASE_CANCEL = 0;
	public static int PURCHASE_ERROR = 2;
}
