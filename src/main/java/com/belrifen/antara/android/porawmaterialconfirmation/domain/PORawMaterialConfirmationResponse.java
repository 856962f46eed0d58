/*
 * Result of the finish call. It has three flags for problems found with the submitted volumes and
 * an optional error text. Any flag missing from the payload stays false.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.domain;

import java.io.Serializable;

public class PORawMaterialConfirmationResponse implements Serializable {

    private boolean duplicityExists;

    private boolean nonLinkedVolumeExists;

    private boolean nonConfirmedVolumeExists;

    private String error;

    public boolean isDuplicityExists() {
        return duplicityExists;
    }

    public void setDuplicityExists(boolean duplicityExists) {
        this.duplicityExists = duplicityExists;
    }

    public boolean isNonLinkedVolumeExists() {
        return nonLinkedVolumeExists;
    }

    public void setNonLinkedVolumeExists(boolean nonLinkedVolumeExists) {
        this.nonLinkedVolumeExists = nonLinkedVolumeExists;
    }

    public boolean isNonConfirmedVolumeExists() {
        return nonConfirmedVolumeExists;
    }

    public void setNonConfirmedVolumeExists(boolean nonConfirmedVolumeExists) {
        this.nonConfirmedVolumeExists = nonConfirmedVolumeExists;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * True when any of the three flags is set. The error text is not checked, so a response with
     * only error filled in returns false here.
     */
    public boolean hasErrors() {
        return isDuplicityExists() || isNonLinkedVolumeExists() || isNonConfirmedVolumeExists();
    }
}
