package br.com.belrelia.propz.api.model.custom;

/**
 * Campo do cadastro de fidelidade no formato da API: {"value": ...}.
 */
public class FieldString {

    private String value;

    public FieldString() {
    }

    public FieldString(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
