package br.zenrotec.orcamento.entidade.televendas;

public class OsTipoStatus implements java.io.Serializable {

    protected int cdOsTipoStatus;

    public void setCdOsTipoStatus(int p0) {
        this.cdOsTipoStatus = p0;
    }

}
