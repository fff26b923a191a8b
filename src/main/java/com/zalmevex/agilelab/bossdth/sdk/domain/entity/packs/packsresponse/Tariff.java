/*
 * Holds one catalogue tariff as a mutable bean whose identity is its tarrifID alone. equals and
 * hashCode read no other field, so price, names and the four flags can change without affecting
 * list searches or set membership. A tariff built from only an id therefore finds the full tariff
 * in a list or set. The full constructor sets isFromSource, while the selected, removed and
 * forced-default flags start false in every constructor and change only through their setters.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.packs.packsresponse;

import java.io.Serializable;

/**
 * One tariff (pack) of an offer pack in the catalogue (the wire key of the id is "tarrifID").
 * Two tariffs are equal when their ids are equal.
 */
public class Tariff implements Serializable {

    private String channelCount;
    private String dbr;
    private String description;
    private String hdChannelCount;
    private String minCommitment;
    private String minCommitmentDesc;
    private String offerCategory;
    private String offerID;
    private String offerName;
    private String offerType;
    /**
     * Boxed, so the no-arg and id-only constructors leave it null, and unboxing getPriceWithTax()
     * into a float then throws NullPointerException.
     */
    private Float priceWithTax;
    /**
     * Changing it through setTarrifID while the tariff sits in a HashSet, or is a HashMap key,
     * strands it under its old hash.
     */
    private String tarrifID;
    private String validity;
    /**
     * No constructor fills this; only its setter sets it.
     */
    private String minimumCommitmentTimeStamp;
    private boolean isFromSource;
    private boolean isSelected;
    private boolean isRemoved;
    private boolean isForcedDefault;

    public Tariff() {
    }

    /**
     * Gives a lookup key: it equals any tariff with the same id, for contains, indexOf or remove
     * on a list of tariffs.
     */
    public Tariff(String tarrifID) {
        this.tarrifID = tarrifID;
    }

    /**
     * Fills every field except minimumCommitmentTimeStamp and the selected, removed and
     * forced-default flags; the primitive price is boxed into priceWithTax.
     */
    public Tariff(String channelCount, String dbr, String description, String hdChannelCount, String minCommitment,
                  String minCommitmentDesc, String offerCategory, String offerID, String offerName, String offerType,
                  float priceWithTax, String tarrifID, String validity, boolean isFromSource) {
        this.channelCount = channelCount;
        this.dbr = dbr;
        this.description = description;
        this.hdChannelCount = hdChannelCount;
        this.minCommitment = minCommitment;
        this.minCommitmentDesc = minCommitmentDesc;
        this.offerCategory = offerCategory;
        this.offerID = offerID;
        this.offerName = offerName;
        this.offerType = offerType;
        this.priceWithTax = priceWithTax;
        this.tarrifID = tarrifID;
        this.validity = validity;
        this.isFromSource = isFromSource;
    }

    public String getChannelCount() { return channelCount; }
    public void setChannelCount(String channelCount) { this.channelCount = channelCount; }
    public String getDbr() { return dbr; }
    public void setDbr(String dbr) { this.dbr = dbr; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getHdChannelCount() { return hdChannelCount; }
    public void setHdChannelCount(String hdChannelCount) { this.hdChannelCount = hdChannelCount; }
    public String getMinCommitment() { return minCommitment; }
    public void setMinCommitment(String minCommitment) { this.minCommitment = minCommitment; }
    public String getMinCommitmentDesc() { return minCommitmentDesc; }
    public void setMinCommitmentDesc(String minCommitmentDesc) { this.minCommitmentDesc = minCommitmentDesc; }
    public String getOfferCategory() { return offerCategory; }
    public void setOfferCategory(String offerCategory) { this.offerCategory = offerCategory; }
    public String getOfferID() { return offerID; }
    public void setOfferID(String offerID) { this.offerID = offerID; }
    public String getOfferName() { return offerName; }
    public void setOfferName(String offerName) { this.offerName = offerName; }
    public String getOfferType() { return offerType; }
    public void setOfferType(String offerType) { this.offerType = offerType; }
    public Float getPriceWithTax() { return priceWithTax; }
    public void setPriceWithTax(Float priceWithTax) { this.priceWithTax = priceWithTax; }
    public String getTarrifID() { return tarrifID; }
    public void setTarrifID(String tarrifID) { this.tarrifID = tarrifID; }
    public String getValidity() { return validity; }
    public void setValidity(String validity) { this.validity = validity; }
    public String getMinimumCommitmentTimeStamp() { return minimumCommitmentTimeStamp; }
    public void setMinimumCommitmentTimeStamp(String minimumCommitmentTimeStamp) { this.minimumCommitmentTimeStamp = minimumCommitmentTimeStamp; }
    public boolean isFromSource() { return isFromSource; }
    public void setFromSource(boolean fromSource) { isFromSource = fromSource; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }
    public boolean isRemoved() { return isRemoved; }
    public void setRemoved(boolean removed) { isRemoved = removed; }
    public boolean isForcedDefault() { return isForcedDefault; }
    public void setForcedDefault(boolean forcedDefault) { isForcedDefault = forcedDefault; }

    /**
     * Accepts subclasses through instanceof and compares ids only, and two tariffs with null ids
     * are equal. Example: new Tariff("T1") equals a full tariff with tarrifID "T1", whatever its
     * price or flags.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tariff)) return false;
        String other = ((Tariff) o).tarrifID;
        return tarrifID == null ? other == null : tarrifID.equals(other);
    }

    /**
     * Kept in step with equals: a null id hashes to 0, otherwise the id's String hash is used, so
     * equal tariffs share a bucket.
     */
    @Override
    public int hashCode() {
        return tarrifID == null ? 0 : tarrifID.hashCode();
    }
}
