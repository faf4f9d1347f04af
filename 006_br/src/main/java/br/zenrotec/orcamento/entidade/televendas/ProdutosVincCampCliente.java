/*
 * Setter-only bean of six ints: cdCampanha, tpCampanha, cdEmp, cdItem, cdProd and qtComprada. With
 * no getters, the values are read back only through field access such as JAXB's.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ProdutosVincCampCliente implements java.io.Serializable {

    protected int cdCampanha;
    protected int cdEmp;
    protected int cdItem;
    protected int cdProd;
    protected int qtComprada;
    protected int tpCampanha;

    public void setCdCampanha(int p0) {
        this.cdCampanha = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdItem(int p0) {
        this.cdItem = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setQtComprada(int p0) {
        this.qtComprada = p0;
    }

    public void setTpCampanha(int p0) {
        this.tpCampanha = p0;
    }

}
