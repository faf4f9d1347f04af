/*
 * Read-only trio of int codes bound by JAXB through its fields. Without setters, each stays 0
 * until unmarshalling, deserialization or package code fills it.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class AtendimentoCampanha implements java.io.Serializable {

    protected int cdAtendimento;
    protected int cdCampanha;
    protected int cdItem;

    public int getCdAtendimento() {
        return cdAtendimento;
    }

    public int getCdCampanha() {
        return cdCampanha;
    }

    public int getCdItem() {
        return cdItem;
    }

}
