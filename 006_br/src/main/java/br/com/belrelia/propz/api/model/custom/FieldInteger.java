package br.com.belrelia.propz.api.model.custom;

/**
 * Campo do cadastro de fidelidade no formato da API: {"value": ...}.
 */
public class FieldInteger {

    private Integer value;

    public FieldInteger() {
    }

    public FieldInteger(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
