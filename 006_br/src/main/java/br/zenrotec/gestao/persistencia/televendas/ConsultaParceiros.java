/*
 * Loads the partner records from GLB_PARCEIRO and turns each row into a Parceiro. getParceiros
 * runs the query on the main connection, and mapear copies the columns row by row. Whatever
 * happens, the result set and the statement are passed to fecharCursores afterwards.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Parceiro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConsultaParceiros extends ObjetoDAO {
	
	public ConsultaParceiros(IConexao iConexao) throws RetornoException {
		super(iConexao);
	}

	/**
	 * Returns only partners with a code above zero, in ascending code order; an empty table gives
	 * an empty list, not null.
	 */
	public List<Parceiro> getParceiros() throws RetornoException {
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();

			sql.append(" SELECT CD_PARCEIRO, DS_PARCEIRO, ENDPOINT_PARCEIRO, CD_IDENTIFICADOR, EXIGE_CADASTRO ");
			sql.append(" FROM GLB_PARCEIRO  WHERE CD_PARCEIRO>0 ");
			sql.append(" ORDER BY CD_PARCEIRO ASC");

			pstmt = conn.prepareStatement(sql.toString());
			rs = pstmt.executeQuery();
			return mapear(rs);
		} catch (SQLException se) {
			// Any SQLException is wrapped in a RetornoException, with the original kept as the
			// cause.
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", "inserir area de risco"), se);
		} finally {
			// rs and pstmt may still be null here if preparing or running the query failed.
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Reads the columns by lowercase names, which JDBC matches without regard to case, and adds
	 * one Parceiro per row in the order the query returned them.
	 */
	private List<Parceiro> mapear(ResultSet rs) throws SQLException {
		List<Parceiro> lista = new ArrayList<>();
		while (rs.next()) {
			Parceiro parceiro = new Parceiro();
			parceiro.setCodigoParceiro(rs.getInt("cd_parceiro"));
			parceiro.setDescricaoParceiro(rs.getString("ds_parceiro"));
			parceiro.setEndpointParceiro(rs.getString("endpoint_parceiro"));
			parceiro.setIdentificadorParceiro(rs.getInt("cd_identificador"));
			parceiro.setExigeCadastro(rs.getInt("exige_cadastro"));
			lista.add(parceiro);
		}
		return lista;
	}

}
