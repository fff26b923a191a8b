/*
 * Carries the inputs for a recharge request. It is filled either field by field through setters or
 * all at once through the nine-argument constructor. Only some fields carry @Expose, so a Gson
 * built with excludeFieldsWithoutExposeAnnotation drops customerMobileNumber, isROffer and roffer,
 * while a default Gson writes every field.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.lapu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LapuRechargeRequestVO implements Serializable {
    @SerializedName("accountId")
    @Expose
    private String accountId;

    @SerializedName("alternateNumber")
    @Expose
    private String alternateNumber;

    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("circle")
    @Expose
    private String circle;

    @SerializedName("customerMobileNumber")
    private String customerMobileNumber;

    @SerializedName("lapuMpin")
    @Expose
    private String lapuMpin;

    @SerializedName("lapuNumber")
    @Expose
    private String lapuNumber;

    /**
     * Has no getter or setter. It can be set only through the full constructor and stays false
     * after the no-argument constructor.
     */
    @SerializedName("isROffer")
    private boolean isROffer;

    /**
     * Likewise reachable only through the full constructor, and null otherwise.
     */
    @SerializedName("roffer")
    private String roffer;

    /**
     * Leaves every field at its default, with Strings null and isROffer false.
     */
    public LapuRechargeRequestVO() {
        // Intentionally Blank
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAlternateNumber() {
        return alternateNumber;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getCircle() {
        return circle;
    }

    public String getCustomerMobileNumber() {
        return customerMobileNumber;
    }

    public String getLapuMpin() {
        return this.lapuMpin;
    }

    public String getLapuNumber() {
        return this.lapuNumber;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAlternateNumber(String alternateNumber) {
        this.alternateNumber = alternateNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setCustomerMobileNumber(String customerMobileNumber) {
        this.customerMobileNumber = customerMobileNumber;
    }

    public void setLapuMpin(String lapuMpin) {
        this.lapuMpin = lapuMpin;
    }

    public void setLapuNumber(String lapuNumber) {
        this.lapuNumber = lapuNumber;
    }

    /**
     * Parameter order differs from field order: customerMobileNumber comes second and
     * alternateNumber third, so callers who swap those two Strings compile without error.
     */
    public LapuRechargeRequestVO(String accountId, String customerMobileNumber, String alternateNumber, String amount, String circle, String lapuMpin, String lapuNumber,boolean isROffer,String roffer) {
        this.accountId = accountId;
        this.alternateNumber = alternateNumber;
        this.customerMobileNumber = customerMobileNumber;
        this.amount = amount;
        this.circle = circle;
        this.lapuMpin = lapuMpin;
        this.lapuNumber = lapuNumber;
        this.isROffer = isROffer;
        this.roffer = roffer;
    }

}
