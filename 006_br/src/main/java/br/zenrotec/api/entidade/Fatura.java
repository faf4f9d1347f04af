package br.zenrotec.api.entidade;

public class Fatura implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdUsuario;
    protected java.util.List<br.zenrotec.api.entidade.ChqLancCpl> chqLancCpls;
    protected java.util.List<br.zenrotec.api.entidade.DebitoCompras> compras;
    protected java.lang.String dataBaixa;
    protected java.util.List<br.zenrotec.api.entidade.DebitoFatura> faturas;
    protected java.lang.String hashProtocolo;
    protected boolean pagementoCartao;
    protected boolean pagementoCheque;
    protected java.util.List<br.zenrotec.api.entidade.PdvRecbtoTef> pdvRecbtoTef;
    protected java.util.List<br.zenrotec.api.entidade.RcCred> rcCreds;
    protected java.math.BigDecimal vlrTotalDebitos;
    protected java.math.BigDecimal vlrTotalPagto;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdUsuario() {
        return cdUsuario;
    }

    public java.util.List<br.zenrotec.api.entidade.ChqLancCpl> getChqLancCpls() {
        return chqLancCpls;
    }

    public java.util.List<br.zenrotec.api.entidade.DebitoCompras> getCompras() {
        return compras;
    }

    public java.lang.String getDataBaixa() {
        return dataBaixa;
    }

    public java.util.List<br.zenrotec.api.entidade.DebitoFatura> getFaturas() {
        return faturas;
    }

    public java.lang.String getHashProtocolo() {
        return hashProtocolo;
    }

    public java.util.List<br.zenrotec.api.entidade.PdvRecbtoTef> getPdvRecbtoTef() {
        return pdvRecbtoTef;
    }

    public java.util.List<br.zenrotec.api.entidade.RcCred> getRcCreds() {
        return rcCreds;
    }

    public java.math.BigDecimal getVlrTotalDebitos() {
        return vlrTotalDebitos;
    }

    public java.math.BigDecimal getVlrTotalPagto() {
        return vlrTotalPagto;
    }

    public boolean isPagementoCartao() {
        return pagementoCartao;
    }

    public boolean isPagementoCheque() {
        return pagementoCheque;
    }

}
