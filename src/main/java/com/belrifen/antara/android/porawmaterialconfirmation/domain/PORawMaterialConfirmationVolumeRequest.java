/*
 * One volume entry inside the finish request. The converting constructor keeps only what
 * identifies the volume and its amounts: its id, both unit ids and both quantities. Display-only
 * data such as the number, unit names, link flag and nonConformity is left out.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.domain;

import java.io.Serializable;

public class PORawMaterialConfirmationVolumeRequest implements Serializable {

    private Integer volumeId;

    private Integer unityId;

    private Integer managerialUnityId;

    private Double quantity;

    private Double managerialQuantity;

    public PORawMaterialConfirmationVolumeRequest(){
    }

    /**
     * Copies the five values straight from the view. Null quantities or ids stay null because
     * every field is a wrapper type.
     */
    public PORawMaterialConfirmationVolumeRequest(VolumeView volumeView) {
        this();
        setVolumeId(volumeView.getId());
        setUnityId(volumeView.getUnityId());
        setManagerialUnityId(volumeView.getManagerialUnityId());
        setQuantity(volumeView.getQty());
        setManagerialQuantity(volumeView.getManagerialQty());


    }

    public Integer getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(Integer volumeId) {
        this.volumeId = volumeId;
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

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getManagerialQuantity() {
        return managerialQuantity;
    }

    public void setManagerialQuantity(Double managerialQuantity) {
        this.managerialQuantity = managerialQuantity;
    }
}
