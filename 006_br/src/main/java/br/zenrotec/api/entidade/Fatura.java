/*
 * Request shape for paying a customer's debits in one operation. It names the company, branch and
 * user, lists the invoice debits and purchase debits being paid, and carries the totals of debits
 * and payment and the settlement date as text. It also holds the payment parts (credits, cheques,
 * card receipts) with flags for card and cheque use. Three of its lists (cheques, card receipts,
 * credits) are created empty on first read, so their getters never return null; the purchase and
 * invoice lists have no such default and return null until set.
 */
package br.zenrotec.api.entidade;

public class Fatura implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdUsuario;
    protected java.util.List<br.zenrotec.api.entidade.ChqLancCpl> chqLancCpls;
    protected java.util.List<br.zenrotec.api.entidade.DebitoCompras> compras;
    /**
     * The settlement date is kept as an unparsed String; its format is decided by whoever sets and
     * reads it.
     */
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
        // Because of lazy creation, a setChqLancCpls(null) call is undone by the next read, which
        // hands back a new empty list; items added to the returned list are stored in this object.
        if (chqLancCpls == null) {
            chqLancCpls = new java.util.ArrayList<br.zenrotec.api.entidade.ChqLancCpl>();
        }
        return chqLancCpls;
    }

    public java.util.List<br.zenrotec.api.entidade.DebitoCompras> getCompras() {
        // Returns null when never set, so iterate only after a null check.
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
        // Same lazy default as getChqLancCpls: null is replaced by a new empty ArrayList that
        // stays in the field.
        if (pdvRecbtoTef == null) {
            pdvRecbtoTef = new java.util.ArrayList<br.zenrotec.api.entidade.PdvRecbtoTef>();
        }
        return pdvRecbtoTef;
    }

    public java.util.List<br.zenrotec.api.entidade.RcCred> getRcCreds() {
        // Same lazy default: a null credit list becomes an empty list kept in this object.
        if (rcCreds == null) {
            rcCreds = new java.util.ArrayList<br.zenrotec.api.entidade.RcCred>();
        }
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

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdUsuario(int p0) {
        this.cdUsuario = p0;
    }

    public void setChqLancCpls(java.util.List<br.zenrotec.api.entidade.ChqLancCpl> p0) {
        this.chqLancCpls = p0;
    }

    public void setCompras(java.util.List<br.zenrotec.api.entidade.DebitoCompras> p0) {
        this.compras = p0;
    }

    public void setDataBaixa(java.lang.String p0) {
        this.dataBaixa = p0;
    }

    public void setFaturas(java.util.List<br.zenrotec.api.entidade.DebitoFatura> p0) {
        this.faturas = p0;
    }

    public void setHashProtocolo(java.lang.String p0) {
        this.hashProtocolo = p0;
    }

    public void setPagementoCartao(boolean p0) {
        this.pagementoCartao = p0;
    }

    public void setPagementoCheque(boolean p0) {
        this.pagementoCheque = p0;
    }

    public void setRcCreds(java.util.List<br.zenrotec.api.entidade.RcCred> p0) {
        this.rcCreds = p0;
    }

    public void setVlrTotalDebitos(java.math.BigDecimal p0) {
        this.vlrTotalDebitos = p0;
    }

    public void setVlrTotalPagto(java.math.BigDecimal p0) {
        this.vlrTotalPagto = p0;
    }

}
