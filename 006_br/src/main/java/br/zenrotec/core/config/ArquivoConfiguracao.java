/*
 * Serializable configuration bean holding the company code, host list, startup server, time zone,
 * timeouts, automatic printing switches and printer names, copy count, a checkout flag and a
 * FilialTelevendas entry. It only stores values: nothing is read from a file or validated here,
 * and no field has a default beyond Java's zero, false and null.
 */
package br.zenrotec.core.config;

public class ArquivoConfiguracao implements java.io.Serializable {

    protected int cdEmp;
    protected boolean checkOut;
    /**
     * connectTimeout and timeOut are separate ints with no unit fixed here; each is kept exactly
     * as set, including zero or negative values.
     */
    protected int connectTimeout;
    protected br.zenrotec.orcamento.entidade.televendas.FilialTelevendas filialTelevendas;
    /**
     * The host list has no lazy default, so getHosts returns null until setHosts is called, and it
     * returns the stored list itself, letting callers change it.
     */
    protected java.util.List<java.lang.String> hosts;
    protected boolean impressaoAutomaticaBalcao;
    protected boolean impressaoAutomaticaEtiqueta;
    /**
     * Printer names stay null until set; the automatic printing flags are stored separately and
     * are not checked against them.
     */
    protected java.lang.String impressoraAutomaticaDanfe;
    protected java.lang.String impressoraAutomaticaEtiqueta;
    /**
     * quantidadeVias has no lower bound enforced, so 0 or negative values are kept.
     */
    protected int quantidadeVias;
    protected java.lang.String servidorInicalizacao;
    protected int timeOut;
    /**
     * The time zone is kept as a String; nothing here parses or checks it.
     */
    protected java.lang.String timeZone;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public br.zenrotec.orcamento.entidade.televendas.FilialTelevendas getFilialTelevendas() {
        return filialTelevendas;
    }

    public java.util.List<java.lang.String> getHosts() {
        return hosts;
    }

    public java.lang.String getImpressoraAutomaticaDanfe() {
        return impressoraAutomaticaDanfe;
    }

    public java.lang.String getImpressoraAutomaticaEtiqueta() {
        return impressoraAutomaticaEtiqueta;
    }

    public int getQuantidadeVias() {
        return quantidadeVias;
    }

    public java.lang.String getServidorInicalizacao() {
        return servidorInicalizacao;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public java.lang.String getTimeZone() {
        return timeZone;
    }

    public boolean isCheckOut() {
        return checkOut;
    }

    public boolean isImpressaoAutomaticaBalcao() {
        return impressaoAutomaticaBalcao;
    }

    public boolean isImpressaoAutomaticaEtiqueta() {
        return impressaoAutomaticaEtiqueta;
    }

    public void setConnectTimeout(int p0) {
        this.connectTimeout = p0;
    }

    public void setHosts(java.util.List<java.lang.String> p0) {
        this.hosts = p0;
    }

    public void setServidorInicalizacao(java.lang.String p0) {
        this.servidorInicalizacao = p0;
    }

    public void setTimeOut(int p0) {
        this.timeOut = p0;
    }

    public void setTimeZone(java.lang.String p0) {
        this.timeZone = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCheckOut(boolean p0) {
        this.checkOut = p0;
    }

    public void setFilialTelevendas(br.zenrotec.orcamento.entidade.televendas.FilialTelevendas p0) {
        this.filialTelevendas = p0;
    }

    public void setImpressaoAutomaticaBalcao(boolean p0) {
        this.impressaoAutomaticaBalcao = p0;
    }

    public void setImpressaoAutomaticaEtiqueta(boolean p0) {
        this.impressaoAutomaticaEtiqueta = p0;
    }

    public void setImpressoraAutomaticaDanfe(java.lang.String p0) {
        this.impressoraAutomaticaDanfe = p0;
    }

    public void setImpressoraAutomaticaEtiqueta(java.lang.String p0) {
        this.impressoraAutomaticaEtiqueta = p0;
    }

    public void setQuantidadeVias(int p0) {
        this.quantidadeVias = p0;
    }

}
