/*
 * Mutable bean with only the implicit no-arg constructor, so every field is null until its setter
 * runs. No method ties one field to another, so callers must fill the problem ids and the slot
 * fields together.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr;

import java.io.Serializable;

/**
 * The problem of a service request (the ids chosen at the three levels and the description) and
 * the technician slot booked for it, if any.
 */
public class GeneralServiceRequest implements Serializable {
    private String srTypeId;
    private String srSubTypeId;
    /**
     * The third-level choice is held as a problem code, while the first two levels keep ids.
     */
    private String srSubSubTypeProblemCode;
    private String problemDescription;
    /**
     * Slot times are plain strings; this class neither parses them nor checks start against end.
     */
    private String slotStartTime;
    private String slotEndTime;
    /**
     * Null unless setSlotBookingReferenceId has run.
     */
    private String slotBookingReferenceId;

    public String getSrTypeId() { return srTypeId; }
    public void setSrTypeId(String srTypeId) { this.srTypeId = srTypeId; }
    public String getSrSubTypeId() { return srSubTypeId; }
    public void setSrSubTypeId(String srSubTypeId) { this.srSubTypeId = srSubTypeId; }
    public String getSrSubSubTypeProblemCode() { return srSubSubTypeProblemCode; }
    public void setSrSubSubTypeProblemCode(String srSubSubTypeProblemCode) { this.srSubSubTypeProblemCode = srSubSubTypeProblemCode; }
    public String getProblemDescription() { return problemDescription; }
    public void setProblemDescription(String problemDescription) { this.problemDescription = problemDescription; }
    public String getSlotStartTime() { return slotStartTime; }
    public void setSlotStartTime(String slotStartTime) { this.slotStartTime = slotStartTime; }
    public String getSlotEndTime() { return slotEndTime; }
    public void setSlotEndTime(String slotEndTime) { this.slotEndTime = slotEndTime; }
    public String getSlotBookingReferenceId() { return slotBookingReferenceId; }
    public void setSlotBookingReferenceId(String slotBookingReferenceId) { this.slotBookingReferenceId = slotBookingReferenceId; }
}
