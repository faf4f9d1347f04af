/*
 * Tells whether a televendas delivery time falls in the risk window of the delivery parameters'
 * risk address; validar does nothing.
 */
package br.zenrotec.negocio.validacoes;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.IValidar;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.orcamento.entidade.televendas.ParEntrega;

import java.text.SimpleDateFormat;

public class ValidaLogradouroRisco implements IValidar<ParEntrega>{

    @Override
    public void validar( Orcamento t ) throws RetornoException {

    }

    @Override
    public boolean exist( Orcamento venda, ParEntrega parEntrega ) {
       if( venda.isOrcamentoTelevenda() ) {
            OrcamentoTelevendas orcamentoTelevendas = venda.getOrcamentoTelevendas();           
            // Times are compared as HHmm integers, so 14:35 becomes 1435 and the date part is
            // ignored.
            SimpleDateFormat formatador = new SimpleDateFormat("HHmm");
            if(parEntrega.getLogradouroRisco() != null ) {
                int entregaTelevendas = Integer.parseInt(formatador.format(orcamentoTelevendas.getEntDthr()));
                int iniRisco = Integer.parseInt(formatador.format(parEntrega.getLogradouroRisco().getIniRisco()));
                int fimRisco = Integer.parseInt(formatador.format(parEntrega.getLogradouroRisco().getFimRisco()));
                // True when the delivery time is at or after the start or at or before the end;
                // for a window crossing midnight, say 2200 to 0600, 2330 matches the first test
                // and 0500 matches the second.
                if(entregaTelevendas >= iniRisco ||entregaTelevendas <= fimRisco) {
                    return true;
                }
            }   
        }        
            return false;
    }

}
