/*
 * Validates a sale paid through an agreement (EMoeda.CONVENIO) for a client marked as conveniado,
 * throwing RetornoException at the first rule that fails. It finds the single agreement payment,
 * then checks the selected agreement's status and type, the users on the sale's authorizations,
 * credit blocking, and the installment cap of the agreement's sale model. Unless an authorization
 * lifts them, it also checks the agreement balance and the totals of eligible items.
 * ValidaAutorizacao supplies the authorization checks, in which the presence of a procedure code
 * waives a rule.
 */
package br.zenrotec.negocio.validacoes;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.enums.EOutroProcedimento;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.IValidar;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ModeloVenda;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoAutorizacao;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import br.zenrotec.negocio.utils.L18n;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ValidaConvenio implements IValidar<EMoeda> {

    @Override
    public void validar( Orcamento venda ) throws RetornoException {
        Cliente cliente = venda.getCliente();
        OrcPag orcPag = null;
        int pagQtd = 0;
        
        if( cliente.isConveniado() && exist(venda, EMoeda.CONVENIO) ) {
            // Keeps the last agreement payment and counts them; more than one is refused with the
            // same message key that ValidaCrediario uses.
            for ( OrcPag orcPag1 : venda.getOrcPagamentos() ) {
                if( orcPag1.getTipoPag().getMoeda().equals( EMoeda.CONVENIO ) ) {
                    orcPag = orcPag1;
                    pagQtd++;
                }
            }
            if ( pagQtd > 1 ) {
                throw new RetornoException( L18n.key( "crediario_multiplos_pgto" ) );
            }
            if( orcPag != null ) {
                ClienteConvenio convenio = venda.getConvenioSelecionado();
                if( convenio == null ) {
                    throw new RetornoException( L18n.key( "convenio_nao_selecionado") );
                }
                ValidaAutorizacao validaAutorizacao = new ValidaAutorizacao( );
                if ( !convenio.isStsAtivo() ) {
                    throw new RetornoException(L18n.key( "convenio_conveniado_inativo", cliente, convenio ) );
                }
                if ( !convenio.isConvHabilitado() ) {
                    throw new RetornoException( L18n.key( "convenio_convenio_bloqueado", convenio ) );
                }
                // Agreement type 1 is refused outright.
                if ( convenio.getTpConv() == 1 ) {
                    throw new RetornoException( L18n.key( "convenio_conveniado_avista", convenio ) );
                }
                // Type 4 with a zero balance is refused unless getVendaSemComunicacaoConsignet is
                // nonzero.
                if ( convenio.getTpConv() == 4 && convenio.getVlrSaldo() == 0 && venda.getVendaSemComunicacaoConsignet() == 0) {
                    throw new RetornoException( "Para concluir a venda utilizando o Convênio Consignet, é obrigatório consultar o saldo previamente!" );
                }
                
                // Every authorization must name a user before any of them can waive a rule below.
                validaAutorizacao.validar(venda);                
                
                // A credit-blocked client passes only when an authorization with the
                // PERMITE_VD_CONVE_CLI_BLOQ code is on the sale.
                if(!validaAutorizacao.exist(venda,new OrcamentoAutorizacao( EOutroProcedimento.PERMITE_VD_CONVE_CLI_BLOQ.getCode() ) )){
                    if( !convenio.isStsCred() ) {
                        throw new RetornoException( L18n.key( "convenio_conveniado_cred_bloq", cliente, convenio ) );
                    }                 
                }
                
                TipoPagamentoMoeda tipoPag = orcPag.getTipoPag();
                ModeloVenda mv = convenio.getModeloVenda();
                // A cap of 0 allows only a single installment, while a positive cap is an upper
                // bound: cap 6 accepts 6 installments and refuses 7, and cap 0 refuses 2.
                if ( (mv.getQtdeMaxParcVd() == 0 && tipoPag.getQtdeParcela() > 1) ||
                        tipoPag.getQtdeParcela() > mv.getQtdeMaxParcVd() && mv.getQtdeMaxParcVd() > 0) {
                    throw new RetornoException( L18n.key( "num_parc_excede", mv ) );
                }  
                
               
                // The whole limit block is skipped when the PERMITE_VD_CONVE_LIMITE_UTRAPASSADO
                // authorization is present.
                if(!validaAutorizacao.exist(venda,new OrcamentoAutorizacao( EOutroProcedimento.PERMITE_VD_CONVE_LIMITE_UTRAPASSADO.getCode() ) )){

                    // The balance is enforced only for agreements with a positive credit value.
                    if ( convenio.getVlrCred() > 0 && orcPag.getVlrPag() > convenio.getVlrSaldo()  ) {
                        throw new RetornoException( L18n.key( "convenio_saldo_excede", convenio.getVlrSaldo() ) );
                    }

                    List<OrcamentoItem> orcamentoItems = venda.getOrcamentoItems();
                    if ( !orcamentoItems.isEmpty() ) {
                        float vlrTotalProd = 0;
                        float vlrOrcPgto = 0;
                        OrcamentoProduto orcamentoProduto;
                        for ( OrcamentoItem orcamentoItem : orcamentoItems ) {
                            orcamentoProduto = orcamentoItem.getOrcamentoProduto();
                            // Only products with getLiberaVdConv above 0 count toward the total
                            // and face the per-product quantity cap, and that cap applies only
                            // when it is positive.
                            if( orcamentoProduto.getLiberaVdConv() > 0 ) {
                                // Each item total is rounded to 2 places with HALF_DOWN before
                                // summing, and the sum is rounded the same way below.
                                vlrOrcPgto = new BigDecimal(orcamentoItem.getVlrTotIt()).setScale(2, RoundingMode.HALF_DOWN).floatValue();
                                vlrTotalProd += vlrOrcPgto;

                                if ( orcamentoProduto.getQtdeProdMaxConv() > 0 && orcamentoItem.getQtdeItem( ) > orcamentoProduto.getQtdeProdMaxConv( ) ) {
                                    throw new RetornoException( L18n.key( "convenio_produto_excede", orcamentoProduto, orcamentoProduto.getQtdeProdMaxConv() ) );
                                }
                            }
                        }      
                        float vlrParcito = new BigDecimal(vlrTotalProd).setScale(2, RoundingMode.HALF_DOWN).floatValue();
                        // The payment may exceed the eligible total by at most 0.009: with a total
                        // of 10.00, a payment of 10.01 gives about 0.01 and is refused, while
                        // 10.00 passes. An empty item list skips this check.
                        if( orcPag.getVlrPag() - vlrParcito > 0.009 ){
                            throw new RetornoException( L18n.key( "convenio_vlr_pgto_excede_vlr_prod", orcPag.getVlrPag(), vlrTotalProd ) );
                        }
                    }
                }                    
            }                        
        }
    }

    /**
     * True only when asked about CONVENIO and at least one payment uses it; any other currency
     * gives false.
     */
    @Override
    public boolean exist( Orcamento venda, EMoeda moeda ) {
        if( moeda.equals( EMoeda.CONVENIO ) ) {
            for ( OrcPag orcPag : venda.getOrcPagamentos() ) {
                if( orcPag.getTipoPag().getMoeda().equals( EMoeda.CONVENIO )){
                    return true;
                }
            }            
        }
        return false;
    }
}
