package br.zenrotec.core.enums;

public enum ETipoDesconto {

    DESC_PBM;

    protected java.lang.String codigo;
    protected java.lang.String descricao;

    public java.lang.String getCodigo() {
        return codigo;
    }

    public java.lang.String getDescricao() {
        return descricao;
    }

}
