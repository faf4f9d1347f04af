/*
 * Lets callers get both a Consulta and a Pesquisa from one object; implementers supply the two
 * getters, and the interface adds no behavior of its own.
 */
package br.zenrotec.orcamento.entidade.consultas;

import br.zenrotec.orcamento.entidade.Consulta;
import br.zenrotec.orcamento.entidade.FiltroPesquisa;
import br.zenrotec.orcamento.entidade.televendas.Pesquisa;
import java.util.ArrayList;
import java.util.List;
import br.zenrotec.orcamento.entidade.consultas.*;

public interface IPesquisa {

    public Consulta getConsulta();

    public Pesquisa getPesquisa();

}
