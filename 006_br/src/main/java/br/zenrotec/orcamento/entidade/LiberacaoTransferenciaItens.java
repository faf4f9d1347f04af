/*
 * Exposes two int fields through getters only. With no setters, they read 0 unless JAXB
 * unmarshalling, a subclass or code in this package fills them.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class LiberacaoTransferenciaItens implements java.io.Serializable {

    protected int cdProd;
    protected int qtProd;

    public int getCdProd() {
        return cdProd;
    }

    public int getQtProd() {
        return qtProd;
    }

}
