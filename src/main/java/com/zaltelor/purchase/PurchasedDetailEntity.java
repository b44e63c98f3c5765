/*
 * Stores one purchase's eight string values in fields and exposes them through the PurchasedDetail
 * getter and setter pairs, where each getter and its same-named one-argument setter read and write
 * the same field. No checks are made: a setter stores whatever it gets, null included, and a
 * getter returns null until its setter has been called.
 */
package com.zaltelor.purchase;

/**
 * Plain holder of one purchase's values, for callers that have no PurchasedDetail of their own
 * (Unity hands in its own).
 */
public class PurchasedDetailEntity implements PurchasedDetail {
    private String orderId;
    private String productId;
    private String purchaseToken;
    private String purchaseOrderId;
    private String purchaseValue;
    private String purcahseDescribe;
    private String productIdCN;
    private String extInfo;

    @Override
    public String OrderId() {
        return orderId;
    }

    @Override
    public String ProductId() {
        return productId;
    }

    @Override
    public String PurchaseToken() {
        return purchaseToken;
    }

    @Override
    public String PurchaseOrderId() {
        return purchaseOrderId;
    }

    @Override
    public String PurchaseValue() {
        return purchaseValue;
    }

    @Override
    public String PurcahseDescribe() {
        return purcahseDescribe;
    }

    @Override
    public String ProductIdCN() {
        return productIdCN;
    }

    @Override
    public String ExtInfo() {
        return extInfo;
    }

    /**
     * Each setter has the same name as its getter and differs only by its one String argument;
     * calling it again overwrites the value, so the last value set is the one returned.
     */
    @Override
    public void OrderId(String o) {
        orderId = o;
    }

    @Override
    public void ProductId(String p) {
        productId = p;
    }

    @Override
    public void PurchaseToken(String p) {
        purchaseToken = p;
    }

    @Override
    public void PurchaseOrderId(String p) {
        purchaseOrderId = p;
    }

    @Override
    public void PurchaseValue(String p) {
        purchaseValue = p;
    }

    @Override
    public void PurcahseDescribe(String p) {
        purcahseDescribe = p;
    }

    @Override
    public void ProductIdCN(String p) {
        productIdCN = p;
    }

    @Override
    public void ExtInfo(String e) {
        extInfo = e;
    }
}
