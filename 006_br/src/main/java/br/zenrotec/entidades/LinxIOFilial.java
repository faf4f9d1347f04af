/*
 * Holds write-only per-branch settings as ints: cdEmp, cdFlial, limiteRetirada, tempoSeparacao and
 * tipoEntrega. Field binding names each XML element exactly after its field, so cdFlial appears
 * under that name.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class LinxIOFilial implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFlial;
    protected int limiteRetirada;
    protected int tempoSeparacao;
    protected int tipoEntrega;

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFlial(int p0) {
        this.cdFlial = p0;
    }

    public void setLimiteRetirada(int p0) {
        this.limiteRetirada = p0;
    }

    public void setTempoSeparacao(int p0) {
        this.tempoSeparacao = p0;
    }

    public void setTipoEntrega(int p0) {
        this.tipoEntrega = p0;
    }

}
