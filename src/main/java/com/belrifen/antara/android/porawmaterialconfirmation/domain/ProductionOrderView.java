/*
 * A production order with the volumes gathered for it. The volume list is final, never null and
 * handed out by reference, so callers add to it through getVolumes. The two totals are cached
 * fields, not computed on read. They change only when refreshVolumesQty runs, so it must be called
 * after the list changes. isVolumeAlreadyInformed checks a volume id against the list.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductionOrderView implements Serializable {

    private Integer id;

    private String number;

    private String customer;

    private String product;

    private Double qty;

    private Double managerialQty;

    private String unity;

    private String managerialUnity;

    private boolean alreadyConfirmed;

    /**
     * Created empty with the object and never replaced. There is no setter, so getVolumes is the
     * only way to change its contents.
     */
    private final List<VolumeView> volumes = new ArrayList<>();

    private String error;

    /**
     * Null until refreshVolumesQty first runs. After that it holds the sum from the last refresh,
     * even if volumes were added since.
     */
    private Double volumesTotalQty;

    private Double volumesTotalManagerialQty;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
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

    public String getManagerialUnity() {
        return managerialUnity;
    }

    public void setManagerialUnity(String managerialUnity) {
        this.managerialUnity = managerialUnity;
    }

    public boolean isAlreadyConfirmed() {
        return alreadyConfirmed;
    }

    public void setAlreadyConfirmed(boolean alreadyConfirmed) {
        this.alreadyConfirmed = alreadyConfirmed;
    }

    public List<VolumeView> getVolumes() {
        return volumes;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Linear scan comparing each volume's id with equals. For example, with ids 4 and 7, asking
     * for 7 returns true and 9 returns false. An empty list returns false. A listed volume with a
     * null id throws NullPointerException when the loop reaches it.
     */
    public boolean isVolumeAlreadyInformed(Integer volumeId) {
        for (VolumeView view : this.getVolumes()) {
            if (view.getId().equals(volumeId)) {
                return true;
            }
        }

        return false;
    }

    public Double getVolumesTotalQty() {
        return volumesTotalQty;
    }

    public Double getVolumesTotalManagerialQty() {
        return volumesTotalManagerialQty;
    }

    /**
     * Both totals are reset to zero before summing, so repeated calls do not double count. Null
     * quantities are skipped. Quantities 2.5, null and 1.0 give a total of 3.5, and an empty list
     * gives 0.0 rather than null.
     */
    public void refreshVolumesQty() {
        this.volumesTotalQty = 0D;
        this.volumesTotalManagerialQty = 0D;

        for (VolumeView volumeView : this.getVolumes()) {
            if (volumeView.getQty() != null) {
                this.volumesTotalQty += volumeView.getQty();
            }
            if (volumeView.getManagerialQty() != null) {
                this.volumesTotalManagerialQty += volumeView.getManagerialQty();
            }
        }

    }
}
