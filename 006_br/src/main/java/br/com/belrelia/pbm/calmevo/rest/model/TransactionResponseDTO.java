package br.com.belrelia.pbm.calmevo.rest.model;

public class TransactionResponseDTO implements java.io.Serializable {

    protected java.lang.String authorizationId;
    protected java.lang.String expirationDate;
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

}
