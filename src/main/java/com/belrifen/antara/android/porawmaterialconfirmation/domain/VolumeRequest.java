/*
 * Body for the getVolume endpoint: the production order id together with a volume identifier.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.domain;

import java.io.Serializable;

public class VolumeRequest implements Serializable {

    private Integer productionOrderId;

    /**
     * Held as a String, unlike the Integer volume ids used elsewhere.
     */
    private String volumeId;

    public Integer getProductionOrderId() {
        return productionOrderId;
    }

    public void setProductionOrderId(Integer productionOrderId) {
        this.productionOrderId = productionOrderId;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public void setVolumeId(String volumeId) {
        this.volumeId = volumeId;
    }
}
