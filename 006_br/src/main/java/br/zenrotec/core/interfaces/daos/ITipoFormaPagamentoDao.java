/*
 * Persistence contract for TipoFormaPagamento records. add returns an int, delete and update
 * return a boolean, and records can be listed in full or fetched by an int argument. Every
 * operation declares RetornoException for failures.
 */
package br.zenrotec.core.interfaces.daos;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.daos.ITipoFormaPagamentoDao;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.TipoFormaPagamento;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import br.zenrotec.gestao.persistencia.*;

public interface ITipoFormaPagamentoDao {

    public int add(TipoFormaPagamento p0) throws br.zenrotec.core.excecao.RetornoException;

    public boolean delete(int p0) throws br.zenrotec.core.excecao.RetornoException;

    public List<TipoFormaPagamento> findAll() throws br.zenrotec.core.excecao.RetornoException;

    public TipoFormaPagamento findByID(int p0) throws br.zenrotec.core.excecao.RetornoException;

    public boolean update(TipoFormaPagamento p0) throws br.zenrotec.core.excecao.RetornoException;

}
