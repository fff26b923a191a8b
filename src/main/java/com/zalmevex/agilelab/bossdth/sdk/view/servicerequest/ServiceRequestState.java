/*
 * Mutable holder for a service-request item's display state: expanded and visible flags, both
 * false by default, and primary and secondary text, null until set. It has only plain getters and
 * setters, with no validation or other behaviour.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest;

public class ServiceRequestState {

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    private boolean expanded, visible;
    private String primary, secondary;

    public String getSecondary() {
        return secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }



}
