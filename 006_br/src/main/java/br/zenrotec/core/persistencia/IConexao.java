package br.zenrotec.core.persistencia;

import br.zenrotec.core.excecao.RetornoException;

/**
 * Conexão de banco usada pelos DAOs: abre sob demanda, confirma e fecha.
 */
public interface IConexao {

    java.sql.Connection getConexaoPrincipal() throws RetornoException;

    void fecharConexao();

    void commit();
}
