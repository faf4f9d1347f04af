/*
 * Checks a televendas sale for an agreement client against the company's convenioNaoCobraEntrega
 * setting; validar does nothing. exist returns true only when that setting is on, the current
 * order's client is conveniado and not already marked isNaoCobrarEntrega, and the postcode of the
 * first address of the agreement's own client, fetched from the server, equals the sale's delivery
 * postcode. Apart from the first test, it reads the order from RegistryPedido rather than from the
 * venda argument.
 */
package br.zenrotec.negocio.validacoes;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.IValidar;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ValidaEnderecoConvenio implements IValidar<Logradouro> {

    @Override
    public void validar( Orcamento t ) throws RetornoException {
       
    }
    
    @Override
    public boolean exist( Orcamento venda, Logradouro logradouro ) {
        
        if( venda.isOrcamentoTelevenda() && venda.getCliente().isConveniado()) {
            Cliente cli = RegistryPedido.getPedido().getCliente();
            if ( !cli.getTelevendas().isNaoCobrarEntrega() && cli.isConveniado() 
                    && RegistryConfig.getParamEmpresa().isConvenioNaoCobraEntrega() ) {   
                ClienteConvenio convenioSelecionado = RegistryPedido.getPedido().getConvenioSelecionado();
                Cliente clienteConvenio = null;
                try {
                    clienteConvenio = RegistryPedido.getServer().getClienteById(1, convenioSelecionado.getCdCli()  );
                } catch (RetornoException ex) {
                    // A lookup failure is logged at SEVERE and not rethrown.
                    Logger.getLogger(ValidaEnderecoConvenio.class.getName()).log(Level.SEVERE, null, ex);
                }
                String cepOrcTele = RegistryPedido.getPedido().getOrcamentoTelevendas().getLogradouro().getCep();
                if (((Logradouro) clienteConvenio.getLogradouros().get(0)).getCep().equals(cepOrcTele)) {
                    return true;
                }
            }               
        }
        return false;
    }
    
}
