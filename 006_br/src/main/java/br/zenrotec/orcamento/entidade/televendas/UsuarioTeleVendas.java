package br.zenrotec.orcamento.entidade.televendas;

public class UsuarioTeleVendas implements java.io.Serializable {

    protected int cdUsu;
    protected int percDesc;

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setPercDesc(int p0) {
        this.percDesc = p0;
    }

}
