/*
 * Holds the reply to a retailer login as Gson reads it. It includes an access token and signature,
 * agent identity, circle and name, nested clientMenu and dthFeatureMap objects, lists of
 * identifiers, and a set of feature flags and limits. Missing booleans come back false, the int 0,
 * and every object or list null. The four-argument constructor fills only accessToken, circle,
 * lapuNumber and name, leaving the rest at those defaults.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RetailerLoginResponseVO implements Serializable {
    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("activeSegmentedOffer")
    private boolean activeSegmentedOffer;

    @SerializedName("agent")
    private boolean agent;

    @SerializedName("agentId")
    private String agentId;

    @SerializedName("circle")
    private String circle;

    /**
     * Deserialized by Gson into a ClientMenuVO instance, or null when the login reply has no
     * clientMenu key.
     */
    @SerializedName("clientMenu")
    private ClientMenuVO clientMenu;

    /**
     * Gson builds this as a list of Strings. An absent key gives null, not an empty list.
     */
    @SerializedName("ddPackTariffIds")
    private List<String> ddPackTariffIds;

    /**
     * Same rule as clientMenu: a nested object, or null when the key is absent.
     */
    @SerializedName("dthFeatureMap")
    private DthFeatureMap dthFeatureMap;

    @SerializedName("enableCheckAccountV2ForBothRTN")
    private boolean enableCheckAccountV2ForBothRTN;

    @SerializedName("enableStbUpgradeJourney")
    private boolean enableStbUpgradeJourney;

    @SerializedName("hamburgerVersion")
    private String hamburgerVersion;

    /**
     * Field and JSON key share the name isLeafletFlowEnabled. The setter drops the is prefix as
     * setLeafletFlowEnabled, while the getter keeps it.
     */
    @SerializedName("isLeafletFlowEnabled")
    private boolean isLeafletFlowEnabled;

    @SerializedName("lapuNumber")
    private String lapuNumber;

    /**
     * Kept as the String from the JSON, so callers must parse it before comparing it with an
     * amount. An absent key gives null.
     */
    @SerializedName("minimumLapuRechargeAmount")
    private String minimumLapuRechargeAmount;

    @SerializedName("mitraRedirectionAppUrl")
    private String mitraRedirectionAppUrl;

    @SerializedName("mitraRedirectionImageUrl")
    private String mitraRedirectionImageUrl;

    @SerializedName("name")
    private String name;

    /**
     * Follows the same null-when-absent rule as ddPackTariffIds.
     */
    @SerializedName("ottStbTypes")
    private List<String> ottStbTypes;

    @SerializedName("ppvFeatureFlag")
    private boolean ppvFeatureFlag;

    /**
     * Primitive int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("ppvMaxBookingCount")
    private int ppvMaxBookingCount;

    @SerializedName("signature")
    private String signature;

    /**
     * Lets Gson create the object before it fills the fields by reflection.
     */
    public RetailerLoginResponseVO() {
        // Intentionally Blank
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Returns the same field as isAgent.
     */
    public boolean getAgent() {
        return agent;
    }

    public String getAgentId() {
        return agentId;
    }

    public String getCircle() {
        return circle;
    }

    public ClientMenuVO getClientMenu() {
        return clientMenu;
    }

    public List<String> getDdPackTariffIds() {
        return ddPackTariffIds;
    }

    public DthFeatureMap getDthFeatureMap() {
        return dthFeatureMap;
    }

    public String getHamburgerVersion() {
        return hamburgerVersion;
    }

    public String getLapuNumber() {
        return lapuNumber;
    }

    public String getMinimumLapuRechargeAmount() {
        return minimumLapuRechargeAmount;
    }

    public String getMitraRedirectionAppUrl() {
        return mitraRedirectionAppUrl;
    }

    public String getMitraRedirectionImageUrl() {
        return mitraRedirectionImageUrl;
    }

    public String getName() {
        return name;
    }

    public List<String> getOttStbTypes() {
        return ottStbTypes;
    }

    public int getPpvMaxBookingCount() {
        return ppvMaxBookingCount;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isActiveSegmentedOffer() {
        return activeSegmentedOffer;
    }

    public boolean isAgent() {
        return agent;
    }

    public boolean isEnableCheckAccountV2ForBothRTN() {
        return enableCheckAccountV2ForBothRTN;
    }

    public boolean isEnableStbUpgradeJourney() {
        return enableStbUpgradeJourney;
    }

    public boolean isLeafletFlowEnabled() {
        return isLeafletFlowEnabled;
    }

    public boolean isPpvFeatureFlag() {
        return ppvFeatureFlag;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setActiveSegmentedOffer(boolean activeSegmentedOffer) {
        this.activeSegmentedOffer = activeSegmentedOffer;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public void setClientMenu(ClientMenuVO clientMenu) {
        this.clientMenu = clientMenu;
    }

    /**
     * Stores the caller's list itself with no copy, so later changes to that list show through the
     * getter.
     */
    public void setDdPackTariffIds(List<String> ddPackTariffIds) {
        this.ddPackTariffIds = ddPackTariffIds;
    }

    public void setDthFeatureMap(DthFeatureMap dthFeatureMap) {
        this.dthFeatureMap = dthFeatureMap;
    }

    public void setEnableCheckAccountV2ForBothRTN(boolean enableCheckAccountV2ForBothRTN) {
        this.enableCheckAccountV2ForBothRTN = enableCheckAccountV2ForBothRTN;
    }

    public void setEnableStbUpgradeJourney(boolean enableStbUpgradeJourney) {
        this.enableStbUpgradeJourney = enableStbUpgradeJourney;
    }

    public void setHamburgerVersion(String hamburgerVersion) {
        this.hamburgerVersion = hamburgerVersion;
    }

    public void setLapuNumber(String lapuNumber) {
        this.lapuNumber = lapuNumber;
    }

    public void setLeafletFlowEnabled(boolean leafletFlowEnabled) {
        // Needs no this. because the parameter name differs from the field name.
        isLeafletFlowEnabled = leafletFlowEnabled;
    }

    public void setMinimumLapuRechargeAmount(String minimumLapuRechargeAmount) {
        this.minimumLapuRechargeAmount = minimumLapuRechargeAmount;
    }

    public void setMitraRedirectionAppUrl(String mitraRedirectionAppUrl) {
        this.mitraRedirectionAppUrl = mitraRedirectionAppUrl;
    }

    public void setMitraRedirectionImageUrl(String mitraRedirectionImageUrl) {
        this.mitraRedirectionImageUrl = mitraRedirectionImageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Also stores the caller's list reference directly.
     */
    public void setOttStbTypes(List<String> ottStbTypes) {
        this.ottStbTypes = ottStbTypes;
    }

    public void setPpvFeatureFlag(boolean ppvFeatureFlag) {
        this.ppvFeatureFlag = ppvFeatureFlag;
    }

    public void setPpvMaxBookingCount(int ppvMaxBookingCount) {
        this.ppvMaxBookingCount = ppvMaxBookingCount;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Every other field keeps its Java default, so for example getPpvMaxBookingCount returns 0 and
     * getClientMenu returns null.
     */
    public RetailerLoginResponseVO(String accessToken, String circle, String lapuNumber, String name) {
        this.accessToken = accessToken;
        this.circle = circle;
        this.lapuNumber = lapuNumber;
        this.name = name;
    }
}
