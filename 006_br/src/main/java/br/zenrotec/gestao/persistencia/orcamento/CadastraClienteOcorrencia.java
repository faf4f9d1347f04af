/*
 * Reads notices for a user from cnvOcorrencia and marks them as read. getClienteOcorrencia returns
 * one that is neither read nor closed, along with its id. setOcorrenciaLida sets the read flag for
 * that id, so the same row no longer matches the lookup. Both methods wrap an SQLException in
 * RetornoException and release the statement in a finally block.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.ClienteOcorrencia;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraClienteOcorrencia extends ObjetoDAO {

	public CadastraClienteOcorrencia(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * When several unread, open rows exist, only the first one the database returns is mapped.
	 * With none, the result is a blank ClienteOcorrencia with no id set rather than null.
	 */
	public ClienteOcorrencia getClienteOcorrencia(int codUsuario) throws RetornoException {

		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" select TextoOcorrencia,TextoCliente,ClienteLeu,Fechada,id_ocorrencia ");
			sql.append(" from cnvOcorrencia ");
			sql.append(" where cod_usuario = ? and clienteLeu = 0 and Fechada = 0 ");

			psmt = conn.prepareStatement(sql.toString());

			psmt.setInt(1, codUsuario);

			rs = psmt.executeQuery();

			ClienteOcorrencia clienteOcorrencia = new ClienteOcorrencia();
			if (rs.next()) {
				clienteOcorrencia = new ClienteOcorrencia();
				clienteOcorrencia.setIdOcorrencia(rs.getInt("id_ocorrencia"));
				clienteOcorrencia.setTextoCliente(rs.getString("TextoOcorrencia"));
				clienteOcorrencia.setTextoOcorrencia(rs.getString("TextoCliente"));

			}
			return clienteOcorrencia;
		} catch (SQLException ex) {
			throw new RetornoException("consultar cliente ocorrência", ex);
		} finally {
			fecharCursores(rs, psmt);
		}
	}

	/**
	 * Sets clienteleu to 1 for the given id. Returns true whenever no SQLException occurs,
	 * including when no row has that id, since the update count is not checked.
	 */
	public Boolean setOcorrenciaLida(int idOcorrencia) throws RetornoException {

		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append(" update cnvOcorrencia ");
			sql.append(" set clienteleu = 1 ");
			sql.append(" WHERE id_ocorrencia = ? ");
			psmt = conn.prepareStatement(sql.toString());

			psmt.setInt(1, idOcorrencia);

			psmt.execute();

		} catch (SQLException ex) {
			throw new RetornoException("atribuir ocorrência como lida", ex);
		} finally {
			fecharCursores(rs, psmt);
		}
		return true;
	}

}
