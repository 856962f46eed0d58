/*
 * One volume as exchanged with the service. The list adapter reads its number, quantities, unit
 * names, link flag and nonConformity to build a row. The finish request keeps its id, unit ids and
 * quantities. ProductionOrderView uses its id for duplicate checks and its quantities for totals.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.domain;

import java.io.Serializable;

public class VolumeView implements Serializable {

    /**
     * Used as the adapter's row id and as the key in ProductionOrderView's duplicate check, so it
     * is expected to be non-null for listed volumes.
     */
    private Integer id;

    /**
     * Shown with %d in the row.
     */
    private Long number;

    /**
     * A null value is skipped when totals are summed, but it is passed on as null in the finish
     * request.
     */
    private Double qty;

    private Double managerialQty;

    private String unity;

    private Integer unityId;

    private Integer managerialUnityId;

    private String managerialUnity;

    /**
     * Together with nonConformity, this decides whether a row shows the confirm or the cancel
     * icon.
     */
    private boolean linkedToPO;

    private String error;

    /**
     * The row shows the confirm icon only while this is null and linkedToPO is true.
     */
    private String nonConformity;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getNumber() {
        return number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public Double getManagerialQty() {
        return managerialQty;
    }

    public void setManagerialQty(Double managerialQty) {
        this.managerialQty = managerialQty;
    }

    public String getUnity() {
        return unity;
    }

    public void setUnity(String unity) {
        this.unity = unity;
    }

    public Integer getUnityId() {
        return unityId;
    }

    public void setUnityId(Integer unityId) {
        this.unityId = unityId;
    }

    public Integer getManagerialUnityId() {
        return managerialUnityId;
    }

    public void setManagerialUnityId(Integer managerialUnityId) {
        this.managerialUnityId = managerialUnityId;
    }

    public String getManagerialUnity() {
        return managerialUnity;
    }

    public void setManagerialUnity(String managerialUnity) {
        this.managerialUnity = managerialUnity;
    }

    public boolean isLinkedToPO() {
        return linkedToPO;
    }

    public void setLinkedToPO(boolean linkedToPO) {
        this.linkedToPO = linkedToPO;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getNonConformity() {
        return nonConformity;
    }

    public void setNonConformity(String nonConformity) {
        this.nonConformity = nonConformity;
    }
}
