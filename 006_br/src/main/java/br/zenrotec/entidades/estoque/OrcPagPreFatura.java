/*
 * Extends OrcPag with one extra field, cdCtr. The copying constructor builds an instance from an
 * existing OrcPag by assigning that payment's getter results to the inherited fields one by one.
 * Inherited fields not listed there stay at their defaults, and cdCtr stays 0 until setCdCtr is
 * called.
 */
package br.zenrotec.entidades.estoque;

import br.zenrotec.orcamento.entidade.televendas.OrcPag;

public class OrcPagPreFatura extends OrcPag
{
    private int cdCtr;

    /**
     * Leaves every inherited field and cdCtr at its default.
     */
    public OrcPagPreFatura()
    {
        ;
    }
    
    public OrcPagPreFatura(OrcPag pag)
    {
        this.cdOrcPag = pag.getCdOrcPag();
        this.documentoCartao = pag.getDocumentoCartao();
        this.documentoCheque = pag.getDocumentoCheque();
        this.documentoConvenio  = pag.getDocumentoConvenio();
        this.documentoCrediario = pag.getDocumentoCrediario();
        this.documentoDuplicata = pag.getDocumentoDuplicata();
        this.documentoNcc = pag.getDocumentoNcc();
        this.documentoValeCompra = pag.getDocumentoValeCompra();
        this.documentoPix = pag.getDocumentoPix();
        this.documentoTransferencia = pag.getDocumentoTransferencia();
        this.documentoDeposito = pag.getDocumentoDeposito();
        this.tipoPag = pag.getTipoPag();
        this.vlrPag = pag.getVlrPag();
        this.vlrTroco = pag.getVlrTroco();
    }

    public int getCdCtr()
    {
        return cdCtr;
    }

    public void setCdCtr( int cdCtr )
    {
        this.cdCtr = cdCtr;
    }    
}
