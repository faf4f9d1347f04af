/*
 * Result holder bound by JAXB through fields, with setters for every field but getters for only
 * five of them.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class DescontoRetorno implements java.io.Serializable {

    /**
     * dsDesconto, motivo, solicitaAutoriazacao, tipoDesconto, travarDesconto and vlrTotal have
     * setters but no getters; only JAXB field binding, deserialization or package code reads them.
     */
    protected java.lang.String dsDesconto;
    protected java.lang.String motivo;
    protected float percDesc;
    protected int qtd;
    protected boolean solicitaAutoriazacao;
    protected boolean sucesso;
    protected int tipoDesconto;
    protected boolean travarDesconto;
    protected float vlrDesc;
    protected double vlrTotal;
    protected double vlrUnitario;

    public float getPercDesc() {
        return percDesc;
    }

    public int getQtd() {
        return qtd;
    }

    public float getVlrDesc() {
        return vlrDesc;
    }

    public double getVlrUnitario() {
        return vlrUnitario;
    }

    public boolean isSucesso() {
        return sucesso;
    }

    public void setDsDesconto(java.lang.String p0) {
        this.dsDesconto = p0;
    }

    public void setMotivo(java.lang.String p0) {
        this.motivo = p0;
    }

    public void setPercDesc(float p0) {
        this.percDesc = p0;
    }

    public void setQtd(int p0) {
        this.qtd = p0;
    }

    public void setSolicitaAutoriazacao(boolean p0) {
        this.solicitaAutoriazacao = p0;
    }

    public void setSucesso(boolean p0) {
        this.sucesso = p0;
    }

    public void setTipoDesconto(int p0) {
        this.tipoDesconto = p0;
    }

    public void setTravarDesconto(boolean p0) {
        this.travarDesconto = p0;
    }

    /**
     * Takes a double but stores a float, losing precision: 0.1 is kept as 0.1f, which reads back
     * as 0.10000000149011612 once widened. Values beyond float range become Infinity.
     */
    public void setVlrDesc(double p0) {
        this.vlrDesc = (float) p0;
    }

    public void setVlrTotal(double p0) {
        this.vlrTotal = p0;
    }

    public void setVlrUnitario(double p0) {
        this.vlrUnitario = p0;
    }

}
