/*
 * Mutable bean for one set-top box offer; every field is a plain string that this class neither
 * parses nor validates.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.stb;

import java.io.Serializable;

/** A set-top box type offered in a state (new connection) or as an upgrade of the current box. */
public class StbDetail implements Serializable {
    private String stbCategory;
    private String stbType;
    /**
     * The price is text, so it needs parsing before any sum or comparison.
     */
    private String stbPrice;
    private String description;
    /**
     * Kept alongside description; the class does not choose one over the other.
     */
    private String descriptionV2;
    private String imageUrl;

    /**
     * Leaves every field null; the setters fill it afterwards.
     */
    public StbDetail() {
    }

    /**
     * Sets all six fields in declaration order. Every parameter is a String, so swapped arguments
     * still compile and go unnoticed.
     */
    public StbDetail(String stbCategory, String stbType, String stbPrice, String description, String descriptionV2,
                     String imageUrl) {
        this.stbCategory = stbCategory;
        this.stbType = stbType;
        this.stbPrice = stbPrice;
        this.description = description;
        this.descriptionV2 = descriptionV2;
        this.imageUrl = imageUrl;
    }

    public String getStbCategory() { return stbCategory; }
    public void setStbCategory(String stbCategory) { this.stbCategory = stbCategory; }
    public String getStbType() { return stbType; }
    public void setStbType(String stbType) { this.stbType = stbType; }
    public String getStbPrice() { return stbPrice; }
    public void setStbPrice(String stbPrice) { this.stbPrice = stbPrice; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDescriptionV2() { return descriptionV2; }
    public void setDescriptionV2(String descriptionV2) { this.descriptionV2 = descriptionV2; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
