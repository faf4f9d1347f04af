/*
 * Checks a sale's authorizations. validar rejects the first one without a user code and names its
 * process code. exist tests membership with the list's contains, which relies on
 * OrcamentoAutorizacao.equals.
 */
package br.zenrotec.negocio.validacoes;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.IValidar;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoAutorizacao;

public class ValidaAutorizacao implements IValidar<OrcamentoAutorizacao>{

    @Override
    public void validar( Orcamento venda ) throws RetornoException {
        for ( OrcamentoAutorizacao orcamentoAutorizacao : venda.getOrcamentoAutorizacaos() ) {
            if( orcamentoAutorizacao.getCdUsu() == 0){
                // A user code of 0 counts as not provided.
                throw new RetornoException(String.format("Não informado usuário para a autorização do processo (%s)",orcamentoAutorizacao.getCdProc()));
            }
        }
    }

    @Override
    public boolean exist( Orcamento venda, OrcamentoAutorizacao autorizacao ) {
        return venda.getOrcamentoAutorizacaos().contains(autorizacao);
        
    }
    
}
