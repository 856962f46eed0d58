/*
 * Request body for the finish endpoint. It carries the production order id, a user name and one
 * volume entry per volume. The converting constructor copies the id and maps each VolumeView in
 * order. userName is not touched by it and must be set with setUserName afterwards.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PORawMaterialConfirmationRequest implements Serializable {

    private Integer productionOrderId;

    private String userName;

    private List<PORawMaterialConfirmationVolumeRequest> volumes;

    /**
     * Leaves every field null, including the volume list.
     */
    public PORawMaterialConfirmationRequest() {
    }

    /**
     * productionOrderView must not be null. An order with no volumes gives an empty list, not
     * null, and the entries keep the order's volume order.
     */
    public PORawMaterialConfirmationRequest(ProductionOrderView productionOrderView) {
        this();
        setProductionOrderId(productionOrderView.getId());
        List<PORawMaterialConfirmationVolumeRequest> volumeRequests = new ArrayList<>();
        for (VolumeView volumeView : productionOrderView.getVolumes()) {
            volumeRequests.add(new PORawMaterialConfirmationVolumeRequest(volumeView));
        }
        setVolumes(volumeRequests);
    }

    public Integer getProductionOrderId() {
        return productionOrderId;
    }

    public void setProductionOrderId(Integer productionOrderId) {
        this.productionOrderId = productionOrderId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<PORawMaterialConfirmationVolumeRequest> getVolumes() {
        return volumes;
    }

    public void setVolumes(List<PORawMaterialConfirmationVolumeRequest> volumes) {
        this.volumes = volumes;
    }
}
