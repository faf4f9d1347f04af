/*
 * Maps each TipoConsulta to the IPesquisa that serves it and exposes that searcher's Consulta and
 * Pesquisa through static helpers. Every helper goes through getIPesquisa, which builds a fresh
 * searcher on each call. No state is kept between calls, and results from separate calls come from
 * different instances.
 */
package br.zenrotec.orcamento.entidade.televendas;

import br.zenrotec.entidades.TipoConsulta;
import br.zenrotec.orcamento.entidade.Consulta;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.orcamento.entidade.consultas.IPesquisa;
import br.zenrotec.orcamento.entidade.consultas.PesquisaCep;
import br.zenrotec.orcamento.entidade.consultas.PesquisaCliente;
import br.zenrotec.orcamento.entidade.consultas.PesquisaConcorrentes;
import br.zenrotec.orcamento.entidade.consultas.PesquisaMedico;

/**
 * Search screen of each kind of query: its SQL ({@link Consulta}) and its filters ({@link Pesquisa}).
 */
public class TipoTelaConsulta {

    public static IPesquisa getIPesquisa(TipoConsulta tipoConsulta) {
        // Handles only CEP, MEDICO, CLIENTE and CONCORRENTES. A null argument makes the enum
        // switch throw NullPointerException before any case is tried.
        switch (tipoConsulta) {
            case CEP:
                return new PesquisaCep();
            case MEDICO:
                return new PesquisaMedico();
            case CLIENTE:
                return new PesquisaCliente();
            case CONCORRENTES:
                return new PesquisaConcorrentes();
            default:
                // Rejects any other constant, appending its name to the message.
                throw new IllegalArgumentException("Consulta não encontrada: " + tipoConsulta);
        }
    }

    public static Consulta getConsulta(TipoConsulta tipoConsulta) {
        return getIPesquisa(tipoConsulta).getConsulta();
    }

    public static Consulta getConsulta(TipoConsulta tipoConsulta, ParEmpresa parEmpresa) {
        // Delegates to the one-argument overload and returns its result.
        return getConsulta(tipoConsulta);
    }

    public static Pesquisa getTipoPesquisa(TipoConsulta tipoConsulta) {
        return getIPesquisa(tipoConsulta).getPesquisa();
    }
}
