package br.com.belrelia.propz.api.model.custom;

/**
 * Campo do cadastro de fidelidade no formato da API: {"value": ...}.
 */
public class FieldDate {

    private java.util.Date value;

    public FieldDate() {
    }

    public FieldDate(java.util.Date value) {
        this.value = value;
    }

    public java.util.Date getValue() {
        return value;
    }

    public void setValue(java.util.Date value) {
        this.value = value;
    }
}
