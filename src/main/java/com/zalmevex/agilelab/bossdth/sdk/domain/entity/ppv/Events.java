package com.zalmevex.agilelab.bossdth.sdk.domain.entity.ppv;

import java.io.Serializable;

/**
 * A PPV event (a movie show) of the catalogue, or one the customer has booked. packName, canBook and
 * bookingCount come from the event's pack. Two events are equal when their tariff ids are equal.
 */
public class Events implements Serializable {

    private String tariffId;
    private String price;
    private String offerCode;
    private String packName;
    private String startTime;
    private String endTime;
    private String channelId;
    private String networkId;
    private String eventCategory;
    private String eventLanguage;
    private String eventGenre;
    private Boolean canBook;
    private Integer bookingCount;
    private boolean isSelected;
    private boolean isForcedDefault;

    public Events() {
    }

    public Events(String tariffId) {
        this.tariffId = tariffId;
    }

    public String getTariffId() { return tariffId; }
    public void setTariffId(String tariffId) { this.tariffId = tariffId; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getOfferCode() { return offerCode; }
    public void setOfferCode(String offerCode) { this.offerCode = offerCode; }
    public String getPackName() { return packName; }
    public void setPackName(String packName) { this.packName = packName; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    public String getNetworkId() { return networkId; }
    public void setNetworkId(String networkId) { this.networkId = networkId; }
    public String getEventCategory() { return eventCategory; }
    public void setEventCategory(String eventCategory) { this.eventCategory = eventCategory; }
    public String getEventLanguage() { return eventLanguage; }
    public void setEventLanguage(String eventLanguage) { this.eventLanguage = eventLanguage; }
    public String getEventGenre() { return eventGenre; }
    public void setEventGenre(String eventGenre) { this.eventGenre = eventGenre; }
    public Boolean getCanBook() { return canBook; }
    public void setCanBook(Boolean canBook) { this.canBook = canBook; }
    public Integer getBookingCount() { return bookingCount; }
    public void setBookingCount(Integer bookingCount) { this.bookingCount = bookingCount; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }
    public boolean isForcedDefault() { return isForcedDefault; }
    public void setForcedDefault(boolean forcedDefault) { isForcedDefault = forcedDefault; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Events)) return false;
        String other = ((Events) o).tariffId;
        return tariffId == null ? other == null : tariffId.equals(other);
    }

    @Override
    public int hashCode() {
        return tariffId == null ? 0 : tariffId.hashCode();
    }
}
