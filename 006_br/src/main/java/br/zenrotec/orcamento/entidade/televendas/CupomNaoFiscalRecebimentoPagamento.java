/*
 * Read-only pairing of an int code with a CupomNaoFiscalRecebimento, bound by JAXB through fields.
 * The getter returns the referenced object itself, so a setCdCtr call through it shows in every
 * holder.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class CupomNaoFiscalRecebimentoPagamento implements java.io.Serializable {

    protected int cdCtrPgto;
    protected br.zenrotec.orcamento.entidade.televendas.CupomNaoFiscalRecebimento fiscalRecebimento;

    public int getCdCtrPgto() {
        return cdCtrPgto;
    }

    public br.zenrotec.orcamento.entidade.televendas.CupomNaoFiscalRecebimento getFiscalRecebimento() {
        return fiscalRecebimento;
    }

}
