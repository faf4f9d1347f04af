/*
 * One requested item of a PBM transaction, with a medicine code, the quantity asked for and its
 * TipoMedicamento, settable only and carried out through JAXB field binding or serialization.
 */
package br.zenrotec.pbm;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class TransacaoPbmItem implements java.io.Serializable {

    protected java.lang.String codigoMedicamento;
    protected int quantidadeSolicitada;
    protected br.zenrotec.pbm.TipoMedicamento tipoMedicamento;

    public void setCodigoMedicamento(java.lang.String p0) {
        this.codigoMedicamento = p0;
    }

    public void setQuantidadeSolicitada(int p0) {
        this.quantidadeSolicitada = p0;
    }

    public void setTipoMedicamento(br.zenrotec.pbm.TipoMedicamento p0) {
        this.tipoMedicamento = p0;
    }

}
