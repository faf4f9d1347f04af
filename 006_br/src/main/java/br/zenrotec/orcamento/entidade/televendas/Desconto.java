/*
 * Read-only, apart from setPercVend, holder of an OrcamentoProduto, a quantity and three
 * percentage-named values bound by JAXB through fields.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Desconto implements java.io.Serializable {

    protected br.zenrotec.entidades.OrcamentoProduto orcamentoProduto;
    /**
     * percAut is double while percDesc and percVend are float. Mixing them widens to double, so
     * the float 0.1f compares unequal to the double 0.1.
     */
    protected double percAut;
    protected float percDesc;
    protected float percVend;
    protected int qtd;

    public br.zenrotec.entidades.OrcamentoProduto getOrcamentoProduto() {
        return orcamentoProduto;
    }

    public double getPercAut() {
        return percAut;
    }

    public float getPercDesc() {
        return percDesc;
    }

    public float getPercVend() {
        return percVend;
    }

    public int getQtd() {
        return qtd;
    }

    public void setPercVend(float p0) {
        this.percVend = p0;
    }

}
