package com.zenrotec.pbm.model;

public class Receita implements java.io.Serializable {

    protected java.util.Date data;

    public java.util.Date getData() {
        return data;
    }

    public void setData(java.util.Date p0) {
        this.data = p0;
    }

    /**
     * A prescription without a date was not filled in.
     */
    public boolean isNaoInformado() {
        return data == null;
    }

}
