/*
 * Validates a sale paid on store credit (EMoeda.CREDIARIO) for a client with a crediario account,
 * throwing RetornoException at the first rule that fails. After isolating the single credit
 * payment, it checks authorization users, the credit block, and the installment cap of the
 * account's sale model. Unless an authorization lifts them, it also checks the total, per-invoice
 * and per-installment limits. Waivers work through ValidaAutorizacao.exist with procedure codes
 * from EOutroProcedimento.
 */
package br.zenrotec.negocio.validacoes;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.enums.EOutroProcedimento;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.IValidar;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteCrediario;
import br.zenrotec.entidades.ModeloVenda;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoAutorizacao;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import br.zenrotec.negocio.utils.L18n;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;

public class ValidaCrediario implements IValidar<EMoeda> {

    @Override
    public void validar( Orcamento venda ) throws RetornoException {
        Cliente cliente = venda.getCliente();
        OrcPag orcPag = null;
        int pagQtd = 0;
        
        if(cliente.isClienteCrediario() && exist(venda, EMoeda.CREDIARIO ) ){
            // Keeps the last credit payment and counts them; more than one is refused.
            for ( OrcPag orcPag1 : venda.getOrcPagamentos() ) {
                if( orcPag1.getTipoPag().getMoeda().equals( EMoeda.CREDIARIO ) ) {
                    orcPag = orcPag1;
                    pagQtd++;
                }
            }
            if ( pagQtd > 1 ) {
                throw new RetornoException( L18n.key( "crediario_multiplos_pgto" ) );
            }
            if( orcPag != null ) {
                ValidaAutorizacao validaAutorizacao = new ValidaAutorizacao( );               
                ClienteCrediario crediario = cliente.getCrediario();                
                
                validaAutorizacao.validar(venda);                
                
                // A blocked account passes only with the PERMITE_VD_CRED_CLI_BLOQ authorization;
                // the message carries the block reason code and its description.
                if(!validaAutorizacao.exist(venda,new OrcamentoAutorizacao( EOutroProcedimento.PERMITE_VD_CRED_CLI_BLOQ.getCode() ) )){
                    if( !crediario.isStsCred() ) {
                        throw new RetornoException( L18n.key( "crediario_bloqueado", crediario.getCdMotBloqCli(),crediario.getDescMotivoBloqueioCrediario() ) );
                    }   
                }
                
                TipoPagamentoMoeda tipoPag = orcPag.getTipoPag();
                ModeloVenda mv = crediario.getModeloVenda();
                // There is no special case for 0 here: a cap of 0 refuses even a single
                // installment, and a cap of 10 refuses 11.
                if ( tipoPag.getQtdeParcela() > mv.getQtdeMaxParcVd()) {
                    throw new RetornoException( L18n.key( "num_parc_excede", mv) );
                }  
                
                // The total, invoice and installment limits are all skipped when the
                // PERMITE_VD_CRED_SEM_LIMITE authorization is present.
                if(!validaAutorizacao.exist(venda, new OrcamentoAutorizacao( EOutroProcedimento.PERMITE_VD_CRED_SEM_LIMITE.getCode() ))){
                    float limiteCred = crediario.getSaldoLimCred();
                    // With the company's isLimiteCrediarioPor flag, the limit is the invoice
                    // balance times the maximum installments, e.g. 150 × 10 = 1500, instead of
                    // getSaldoLimCred.
                    boolean limiteCrediarioPor = RegistryConfig.getParamEmpresa( ).isLimiteCrediarioPor( );
                    if (limiteCrediarioPor) {
                        limiteCred = crediario.getSaldoLimFatCred() * mv.getQtdeMaxParcVd();                 
                    }
                    if ( orcPag.getVlrPag() > limiteCred  ) {
                        throw new RetornoException( L18n.key( "crediario_saldo_excede", limiteCred ) );
                    }     
                    
                    // Value per installment, e.g. 600 over the credit document's 4 installments is
                    // 150; it must not exceed the invoice balance and then the installment
                    // balance.
                    float crediarioQtdeParc = orcPag.getVlrPag() / orcPag.getDocumentoCrediario().getQtdeParc();
                    if (crediarioQtdeParc > crediario.getSaldoLimFatCred()) {
                        String msg = L18n.key( "crediario_saldo_fatura_exedente", crediario.getSaldoLimFatCred());
                        throw new RetornoException( msg );
                    }
                    if (crediarioQtdeParc > crediario.getSaldoLimParcCred()) {
                        String msg = L18n.key( "crediario_saldo_parcela_exedente", crediario.getSaldoLimParcCred());
                        throw new RetornoException( msg );
                    }
                }                               
            }    
        }
    }
    
    public boolean exist( Orcamento venda ,EMoeda moeda) {  
        if( moeda.equals( EMoeda.CREDIARIO  ) ) {
            for ( OrcPag orcPag : venda.getOrcPagamentos() ) {
                if( orcPag.getTipoPag().getMoeda().equals( EMoeda.CREDIARIO )){
                    return true;
                }
            }            
        }
        return false;
    }
}
