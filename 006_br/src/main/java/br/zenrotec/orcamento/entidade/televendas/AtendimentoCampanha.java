package br.zenrotec.orcamento.entidade.televendas;

public class AtendimentoCampanha implements java.io.Serializable {

    protected int cdAtendimento;
    protected int cdCampanha;
    protected int cdItem;

    public int getCdAtendimento() {
        return cdAtendimento;
    }

    public int getCdCampanha() {
        return cdCampanha;
    }

    public int getCdItem() {
        return cdItem;
    }

}
