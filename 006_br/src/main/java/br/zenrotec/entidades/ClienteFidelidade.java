/*
 * Holds loyalty data: a float points balance, the int trocaPontosPremioAtivado and a nested
 * ClienteVendaFidelidade with sales counts. Only qtdePontos can be read back through a getter.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteFidelidade implements java.io.Serializable {

    /**
     * Declared as a float, so fractional points are kept.
     */
    protected float qtdePontos;
    protected int trocaPontosPremioAtivado;
    protected br.zenrotec.entidades.ClienteVendaFidelidade vendaFidelidade;

    public float getQtdePontos() {
        return qtdePontos;
    }

    public void setQtdePontos(float p0) {
        this.qtdePontos = p0;
    }

    public void setTrocaPontosPremioAtivado(int p0) {
        this.trocaPontosPremioAtivado = p0;
    }

    public void setVendaFidelidade(br.zenrotec.entidades.ClienteVendaFidelidade p0) {
        this.vendaFidelidade = p0;
    }

}
