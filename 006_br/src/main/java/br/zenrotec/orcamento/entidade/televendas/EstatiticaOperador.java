package br.zenrotec.orcamento.entidade.televendas;

public class EstatiticaOperador implements java.io.Serializable {

    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorDiario> diario;
    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorPeriodo> periodo;

    public void setDiario(java.util.List<br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorDiario> p0) {
        this.diario = p0;
    }

    public void setPeriodo(java.util.List<br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorPeriodo> p0) {
        this.periodo = p0;
    }

}
