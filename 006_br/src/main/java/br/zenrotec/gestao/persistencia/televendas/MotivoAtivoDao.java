/*
 * Lists the reasons stored in TELE_MOTIVO_ATIVO whose ATIVO column equals 0. getMotivoAtivo runs a
 * select without parameters on the main connection, and a private mapper turns each row into a
 * MotivoAtivo. Cursors are closed in finally, and SQL errors become RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.televendas.MotivoAtivo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe de Acesso a dados para o Motivo do ativo 
 */
public class MotivoAtivoDao extends ObjetoDAO {

	/**
	 * Template whose {acao} placeholder is replaced with the action name in error messages.
	 */
	String msg = "Não foi possível {acao}";
	
	/**
	 * Método Construtor da Classe MotivoAtivoDao, repassa o parâmetro conexao para o seu pai imediato, ObjetoDAO.
	 * @param conexao
	 * @throws RetornoException
	 */
	public MotivoAtivoDao(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns an empty list when no row has ATIVO = 0. The select uses *, so the mapping relies on
	 * the table having CD_MOTIVO, DS_MOTIVO and ATIVO columns.
	 */
	public List<MotivoAtivo> getMotivoAtivo() throws RetornoException {

		PreparedStatement stm = null;
		ResultSet rs = null;

		try {
			Connection conn = conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();

			sql.append("SELECT * FROM TELE_MOTIVO_ATIVO ");
			sql.append("WHERE ATIVO = 0 ");

			stm = conn.prepareStatement(sql.toString());

			rs = stm.executeQuery();
			return setObjetoMotivoAtivo(rs);

		} catch (SQLException erro) {
			throw new RetornoException(
					msg.replace("{acao}", "obter dados do motivo ativo"), erro);
		} finally {
			super.fecharCursores(rs, stm);
		}
	}

	/**
	 * Makes one object per row in cursor order. The ATIVO value copied into each object is always
	 * 0 because of the query's filter.
	 */
	private List<MotivoAtivo> setObjetoMotivoAtivo(ResultSet rs)
			throws SQLException {

		MotivoAtivo motivoAtivo;
		List<MotivoAtivo> listMotivoAtivo = new ArrayList<>();

		while (rs.next()) {
			motivoAtivo = new MotivoAtivo();
			motivoAtivo.setCdMotivo(rs.getInt("CD_MOTIVO"));
			motivoAtivo.setDsMotivo(rs.getString("DS_MOTIVO"));
			motivoAtivo.setAtivo(rs.getInt("ATIVO"));

			listMotivoAtivo.add(motivoAtivo);

		}
		return listMotivoAtivo;
	}
}
