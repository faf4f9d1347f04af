/*
 * Serializable JAXB bean describing one prazo option: ativo and padrao flags, a code and
 * descricao, five int stage values, a double taxa and a total. Every setter stores its argument
 * unchanged, with no validation or derivation.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class RegistrarPrazo implements java.io.Serializable {

    /**
     * Both booleans default to false, so a new instance is neither ativo nor padrao.
     */
    protected boolean ativo;
    protected int codigo;
    protected int conferencia;
    protected java.lang.String descricao;
    protected int entrega;
    protected boolean padrao;
    protected int saida;
    protected int separacao;
    /**
     * Held as a double, so decimal amounts such as 0.1 are stored as binary approximations.
     */
    protected double taxa;
    protected int tolerancia;
    /**
     * Stored only as given: nothing here sums separacao, conferencia, saida, entrega or tolerancia
     * into it. It has no getter, so it is read only through field access.
     */
    protected int total;

    public int getCodigo() {
        return codigo;
    }

    public int getConferencia() {
        return conferencia;
    }

    public java.lang.String getDescricao() {
        return descricao;
    }

    public int getEntrega() {
        return entrega;
    }

    public int getSaida() {
        return saida;
    }

    public int getSeparacao() {
        return separacao;
    }

    public double getTaxa() {
        return taxa;
    }

    public int getTolerancia() {
        return tolerancia;
    }

    public boolean isAtivo() {
        return ativo;
    }

    public boolean isPadrao() {
        return padrao;
    }

    public void setAtivo(boolean p0) {
        this.ativo = p0;
    }

    public void setCodigo(int p0) {
        this.codigo = p0;
    }

    public void setConferencia(int p0) {
        this.conferencia = p0;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setEntrega(int p0) {
        this.entrega = p0;
    }

    public void setPadrao(boolean p0) {
        this.padrao = p0;
    }

    public void setSaida(int p0) {
        this.saida = p0;
    }

    public void setSeparacao(int p0) {
        this.separacao = p0;
    }

    public void setTaxa(double p0) {
        this.taxa = p0;
    }

    public void setTolerancia(int p0) {
        this.tolerancia = p0;
    }

    public void setTotal(int p0) {
        this.total = p0;
    }

}
