/*
 * Persistence contract for TipoPagamentoMoeda records. It offers the add, delete, update, list-all
 * and find-by-int operations found in the other DAO contracts. It adds list finders that take two
 * or three int arguments, split into active, inactive, PDV and moeda variants. The arguments are
 * known only by position because the parameters carry no names. Every method declares
 * RetornoException for failures.
 */
package br.zenrotec.core.interfaces.daos;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.interfaces.daos.ITipoPagamentoMoedaDao;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import br.zenrotec.gestao.persistencia.*;

public interface ITipoPagamentoMoedaDao {

    public int add(TipoPagamentoMoeda p0) throws br.zenrotec.core.excecao.RetornoException;

    public boolean delete(int p0) throws br.zenrotec.core.excecao.RetornoException;

    public List<TipoPagamentoMoeda> findAll() throws br.zenrotec.core.excecao.RetornoException;

    public List<TipoPagamentoMoeda> findByFilial(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    public List<TipoPagamentoMoeda> findByFilialAtivo(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    public List<TipoPagamentoMoeda> findByFilialAtivoPDV(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    public List<TipoPagamentoMoeda> findByFilialByMoeda(int p0, int p1, int p2) throws br.zenrotec.core.excecao.RetornoException;

    public List<TipoPagamentoMoeda> findByFilialByMoedaPDV(int p0, int p1, int p2) throws br.zenrotec.core.excecao.RetornoException;

    public List<TipoPagamentoMoeda> findByFilialInativo(int p0, int p1) throws br.zenrotec.core.excecao.RetornoException;

    public TipoPagamentoMoeda findByID(int p0) throws br.zenrotec.core.excecao.RetornoException;

    public boolean update(TipoPagamentoMoeda p0) throws br.zenrotec.core.excecao.RetornoException;

}
