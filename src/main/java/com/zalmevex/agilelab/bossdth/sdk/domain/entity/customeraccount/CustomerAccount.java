/*
 * Holds one customer account as Gson reads it from JSON, including balance, name and address
 * details, a list of services, counters and two permission flags. Identity rests on accountId
 * alone, so equals and hashCode treat two records with the same id as one, whatever their other
 * fields hold. deepCopy builds a separate instance by writing the object to JSON and reading it
 * back, so only what Gson serializes survives the copy.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.customeraccount;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerAccount implements Serializable {

    /**
     * Boxed Float, so an absent balance stays null rather than 0. Unboxing a null here throws
     * NullPointerException.
     */
    @SerializedName("accountBalance")
    private Float accountBalance;

    @SerializedName("accountId")
    private String accountId;

    @SerializedName("address1")
    private String address1;

    @SerializedName("address2")
    private String address2;

    @SerializedName("address3")
    private String address3;

    @SerializedName("alternateRtn")
    private String alternateRtn;

    @SerializedName("balanceValidity")
    private String balanceValidity;

    @SerializedName("circle")
    private String circle;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    /**
     * Read from the JSON key totalSICount, not currentSICount. An absent key leaves the int at 0.
     */
    @SerializedName("totalSICount")
    private int currentSICount;

    @SerializedName("custClass")
    private String custClass;

    /**
     * Filled from the JSON key services. It stays null when the key is absent, so callers must
     * check before iterating.
     */
    @SerializedName("services")
    private List<CustomerAccountSi> customerAccountSis = null;

    @SerializedName("dob")
    private String dob;

    @SerializedName("dwellingType")
    private String dwellingType;

    @SerializedName("dwellingUnit")
    private String dwellingUnit;

    @SerializedName("email")
    private String email;

    @SerializedName("firstName")
    private String firstName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("landmark")
    private String landmark;

    @SerializedName("lapuNumber")
    private String lapuNumber;

    @SerializedName("lastName")
    private String lastName;

    @SerializedName("mduId")
    private String mduId;

    @SerializedName("monthlyRechargeAmount")
    private String monthlyRechargeAmount;

    @SerializedName("namePrefix")
    private String namePrefix;

    /**
     * The key is OrderId with a capital O. Gson matches keys case-sensitively, so orderId in the
     * JSON would be ignored.
     */
    @SerializedName("OrderId")
    private String orderid;

    @SerializedName("partyId")
    private String partyId;

    @SerializedName("pin")
    private String pin;

    @SerializedName("rtn")
    private String rtn;

    @SerializedName("segment")
    private String segment;

    @SerializedName("state")
    private String state;

    /**
     * Gson skips transient fields by default, so this field is never filled from stateCode and
     * never written out. Java serialization skips it too, and deepCopy returns it as null.
     */
    @SerializedName("stateCode")
    private transient String stateCodeClone;

    @SerializedName("type")
    private String type;

    /**
     * Starts true. Because the class has a no-argument constructor, Gson keeps this true when the
     * key is missing, and only a JSON false turns it off.
     */
    @SerializedName("allowRecharge")
    private boolean allowRecharge = true;

    /**
     * Follows the same default-true rule as allowRecharge.
     */
    @SerializedName("allowMultiOrder")
    private boolean allowMultiOrder = true;

    // Deep copy operation to create a unique instance
    public CustomerAccount deepCopy() {
        // A fresh Gson with default settings is made on each call. Nested services come back as
        // new CustomerAccountSi objects in a new list, so edits to the copy do not reach the
        // original.
        Gson gson = new Gson();
        // Default Gson throws IllegalArgumentException when accountBalance is NaN or infinite, so
        // the copy fails for such a balance.
        String json = gson.toJson(this);
        return gson.fromJson(json, CustomerAccount.class);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // instanceof also lets subclass instances compare equal when their accountId matches.
        if (obj instanceof CustomerAccount) {
            CustomerAccount that = (CustomerAccount) obj;
            // Dereferences this.accountId, so calling equals on an account with a null id throws
            // NullPointerException. A null id on the other side just gives false.
            return accountId.equals(that.accountId);
        } else return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only accountId, with 0 for null. For example, two records with
        // id A and balances 10 and 20 get the same hash, and a HashSet keeps only the first one
        // added.
        return accountId == null ? 0 : accountId.hashCode();
    }

    public Float getAccountBalance() {
        return accountBalance;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getAlternateRtn() {
        return alternateRtn;
    }

    public String getBalanceValidity() {
        return balanceValidity;
    }

    public String getCircle() {
        return circle;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * Returns the value read from totalSICount.
     */
    public int getCurrentSICount() {
        return currentSICount;
    }

    public String getCustClass() {
        return custClass;
    }

    public List<CustomerAccountSi> getCustomerAccountSis() {
        return customerAccountSis;
    }

    public String getDob() {
        return dob;
    }

    public String getDwellingType() {
        return dwellingType;
    }

    public String getDwellingUnit() {
        return dwellingUnit;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLapuNumber() {
        return lapuNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMduId() {
        return mduId;
    }

    public String getMonthlyRechargeAmount() {
        return monthlyRechargeAmount;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPin() {
        return pin;
    }

    public String getRtn() {
        return rtn;
    }

    public String getSegment() {
        return segment;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns only what setStateCodeClone stored on this instance, since JSON never fills this
     * field.
     */
    public String getStateCodeClone() {
        return stateCodeClone;
    }

    public String getType() {
        return type;
    }

    public boolean isAllowMultiOrder() {
        return allowMultiOrder;
    }

    public boolean isAllowRecharge() {
        return allowRecharge;
    }

    public void setAccountBalance(Float accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setAddress3(String address3) {
        this.address3 = address3;
    }

    public void setAllowMultiOrder(boolean allowMultiOrder) {
        this.allowMultiOrder = allowMultiOrder;
    }

    public void setAllowRecharge(boolean allowRecharge) {
        this.allowRecharge = allowRecharge;
    }

    public void setAlternateRtn(String alternateRtn) {
        this.alternateRtn = alternateRtn;
    }

    public void setBalanceValidity(String balanceValidity) {
        this.balanceValidity = balanceValidity;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentSICount(int currentSICount) {
        this.currentSICount = currentSICount;
    }

    public void setCustClass(String custClass) {
        this.custClass = custClass;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getCustomerAccountSis.
     */
    public void setCustomerAccountSis(List<CustomerAccountSi> customerAccountSis) {
        this.customerAccountSis = customerAccountSis;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDwellingType(String dwellingType) {
        this.dwellingType = dwellingType;
    }

    public void setDwellingUnit(String dwellingUnit) {
        this.dwellingUnit = dwellingUnit;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLapuNumber(String lapuNumber) {
        this.lapuNumber = lapuNumber;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMduId(String mduId) {
        this.mduId = mduId;
    }

    public void setMonthlyRechargeAmount(String monthlyRechargeAmount) {
        this.monthlyRechargeAmount = monthlyRechargeAmount;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRtn(String rtn) {
        this.rtn = rtn;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateCodeClone(String stateCodeClone) {
        this.stateCodeClone = stateCodeClone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
