/*
 * A calmeVo transaction answer: the authorization id, an expiration date kept as text, the
 * per-item outcome as a list of ItemDTO, and the prescriptionScanning value, also text.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class TransactionResponseDTO implements java.io.Serializable {

    protected java.lang.String authorizationId;
    protected java.lang.String expirationDate;
    /**
     * Each ItemDTO carries its approved quantity and rejection reason; the class has no overall
     * status field, so results are read per item.
     */
    protected java.util.List<br.com.belrelia.pbm.calmevo.rest.model.ItemDTO> items;
    protected java.lang.String prescriptionScanning;

    public java.lang.String getAuthorizationId() {
        return authorizationId;
    }

    public java.lang.String getExpirationDate() {
        return expirationDate;
    }

    public java.util.List<br.com.belrelia.pbm.calmevo.rest.model.ItemDTO> getItems() {
        return items;
    }

    public java.lang.String getPrescriptionScanning() {
        return prescriptionScanning;
    }

    public void setAuthorizationId(java.lang.String p0) {
        this.authorizationId = p0;
    }

    public void setExpirationDate(java.lang.String p0) {
        this.expirationDate = p0;
    }

    public void setItems(java.util.List<br.com.belrelia.pbm.calmevo.rest.model.ItemDTO> p0) {
        this.items = p0;
    }

    public void setPrescriptionScanning(java.lang.String p0) {
        this.prescriptionScanning = p0;
    }

}
