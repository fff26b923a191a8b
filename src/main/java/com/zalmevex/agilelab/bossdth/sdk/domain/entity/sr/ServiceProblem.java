/*
 * Mutable bean with the implicit no-arg constructor: the id and description start null and the
 * fetch-slots flag starts false.
 */
package com.zalmevex.agilelab.bossdth.sdk.domain.entity.sr;

import java.io.Serializable;

/** One choice at a level of the service-request problem tree. */
public class ServiceProblem implements Serializable {
    private String problemId;
    private String description;
    /**
     * A primitive boolean, so it never reads null; its getter is isFetchSlots and its setter
     * setFetchSlots.
     */
    private boolean isFetchSlots;

    public String getProblemId() { return problemId; }
    public void setProblemId(String problemId) { this.problemId = problemId; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public boolean isFetchSlots() { return isFetchSlots; }
    public void setFetchSlots(boolean fetchSlots) { isFetchSlots = fetchSlots; }
}
