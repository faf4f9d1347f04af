/*
 * The date is kept as a plain string in whatever format the caller supplied, and the prescriber
 * object is stored and returned by reference.
 */
package br.com.belrelia.comunicador.pbm.model;

/**
 * Medical prescription of a product: its date and prescriber.
 */
public class MedicalPrescriptionFuncionalCard {
    private String date;
    private PrescriberFuncionalCard prescriber;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public PrescriberFuncionalCard getPrescriber() {
        return prescriber;
    }

    public void setPrescriber(PrescriberFuncionalCard prescriber) {
        this.prescriber = prescriber;
    }
}
