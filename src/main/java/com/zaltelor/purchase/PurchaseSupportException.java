/*
 * Unchecked exception that carries only a message about purchase support.
 */
package com.zaltelor.purchase;

public class PurchaseSupportException extends RuntimeException {
    public PurchaseSupportException(String e) {
        super(e);
    }
}
