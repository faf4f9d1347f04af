/*
 * Reads the link between a saída and an OS from Tele_Saida_Os, and sends service orders to a saída
 * through OsMovEtapaDAO. SaidaOsById hands its ResultSet to setObjetOsaidaOs, which maps only the
 * first row.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.Saida;
import br.zenrotec.orcamento.entidade.televendas.SaidaOs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class SaidaOsDAO extends ObjetoDAO{
	String msg = "Não foi possível {acao}";

	public SaidaOsDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Never returns null: a code with no matching row yields an empty SaidaOs.
	 */
	public SaidaOs SaidaOsById(int cdSaidaOs) throws RetornoException {
	
		Connection connect = null;
		SaidaOs Saidaos = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try{
			connect = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			
			sql.append(" select CD_SAIDA_OS,CD_SAIDA,CD_OS ");
			sql.append(" from Tele_Saida_Os ");
			sql.append(" where CD_SAIDA_OS = ? ");
	
			stmt = connect.prepareStatement(sql.toString());
			stmt.setInt(1, cdSaidaOs);
			rs = stmt.executeQuery();
			
			Saidaos = setObjetOsaidaOs(rs);
	
			

		}catch (SQLException e) {
			
			throw new RetornoException(msg.replace("{acao}", "obter informações da saída"), e);
	
		}finally{
			
			super.fecharCursores(rs, stmt);
		}
		
		return Saidaos;
		

	}
	
	//monta um objeto SaidaOs a partir do ResultSet
	public SaidaOs setObjetOsaidaOs(ResultSet rs) throws SQLException {
	
		// Created before the row check, so an empty ResultSet still returns this blank object.
		SaidaOs saida = new SaidaOs();
		
		
		if (rs.next()) {
						
			Saida cdSaida = new Saida();
			Os cdOs = new Os();
				
			cdSaida.setCdSaida(rs.getInt("CD_SAIDA"));
			cdOs.setCdOs(rs.getInt("CD_OS"));
			
			// JDBC matches column names without regard to case, so "CD_SAIDA_Os" reads
			// CD_SAIDA_OS.
			saida.setCdSaidaOs(rs.getInt("CD_SAIDA_Os"));
			saida.setCdSaida(cdSaida);
			saida.setCdOs(cdOs);
		}
		
		return saida;
	}
	
	/**
	 * Calls OsEnviaSaida for each OS in list order with the same user and saída code. A
	 * RetornoException stops at the failing OS, and earlier ones stay sent; otherwise success is
	 * returned.
	 */
	public ResultadoEM addSaidaOs(List<Os> listaOs, Usuario usuario, int cdSaida) throws RetornoException {
		
		OsMovEtapaDAO osMovEtapaDAO = new OsMovEtapaDAO(conexao);

		for(Os os: listaOs) {
			osMovEtapaDAO.OsEnviaSaida(os.getCdOs(), usuario, cdSaida);
		}
		
		return new Resultado(true);
	}
	
}
