/*
 * Reads and maintains delivery types in TELE_TIPO_ENTREGA: fee, separation, checking, exit and
 * delivery times, tolerance, minimum total, default flag and active flag. Both reads map rows
 * through setObjetoRegistrarPrazo. The update and insert bind the same nine fields in the same
 * order. Each write returns a ResultadoEM with sucesso true once the statement runs without
 * SQLException, which is otherwise wrapped in RetornoException. In the write methods rs is never
 * assigned, so fecharCursores receives null for it.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.RegistrarPrazo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RegistrarPrazoDAO extends ObjetoDAO{

	/**
	 * Template whose {acao} placeholder names the failed operation in the RetornoException
	 * message.
	 */
	String msg = "Não foi possível {acao}";
	
	public RegistrarPrazoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns every row, active or not, in the order the database gives. An empty table gives an
	 * empty list.
	 */
	public List<RegistrarPrazo> getPrazosAll() throws RetornoException{
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql
				.append(" SELECT * FROM TELE_TIPO_ENTREGA ");
			
			stm = connection.prepareStatement(sql.toString());
			rs = stm.executeQuery();
			
			return this.setObjetoRegistrarPrazo(rs);
			
		}catch(SQLException ex) {
			throw new RetornoException(this.msg.replace("{acao}", "obter prazos registrados"),ex);
		}finally {
			super.fecharCursores(rs, stm);
		}
	}
	
	/**
	 * Public, so it can map any result set that has these column names. TEMPO_MINIMO is stored as
	 * the total.
	 */
	public List<RegistrarPrazo> setObjetoRegistrarPrazo(ResultSet rs) throws SQLException {
		List<RegistrarPrazo> prazos = new ArrayList<>();
		
		while (rs.next()){
			RegistrarPrazo prazo = new RegistrarPrazo();
			
			prazo.setCodigo(rs.getInt("CD_TIPO_ENTREGA"));
			prazo.setDescricao(rs.getString("DS_TIPO_ENTREGA"));
			prazo.setAtivo(rs.getBoolean("ATIVO"));
			prazo.setTaxa(rs.getDouble("TX_ENTREGA"));
			prazo.setSeparacao(rs.getInt("PRZ_SEPARACAO"));
			prazo.setConferencia(rs.getInt("PRZ_CONFERENCIA"));
			prazo.setSaida(rs.getInt("PRZ_SAIDA"));
			prazo.setEntrega(rs.getInt("PRZ_ENTREGA"));
			prazo.setTolerancia(rs.getInt("TEMPO_TOLERANCIA"));
			prazo.setTotal(rs.getInt("TEMPO_MINIMO"));
			prazo.setPadrao(rs.getBoolean("TIPO_PADRAO"));
			
			prazos.add(prazo);
		}
			
		return prazos;
	}
	
	/**
	 * With no matching row, get(0) on the empty list throws IndexOutOfBoundsException, which is
	 * not caught here and reaches the caller unwrapped. If several rows match, the first is
	 * returned.
	 */
	public RegistrarPrazo getPrazoID(final int tipoEntrega) throws RetornoException{
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql
				.append(" SELECT * FROM TELE_TIPO_ENTREGA WHERE CD_TIPO_ENTREGA = ? ");
			
			stm = connection.prepareStatement(sql.toString());
			stm.setInt(1, tipoEntrega);
			rs = stm.executeQuery();
			
			return this.setObjetoRegistrarPrazo(rs).get(0);
			
		}catch(SQLException ex) {
			throw new RetornoException(this.msg.replace("{acao}", "obter prazos registrados"),ex);
		}finally {
			super.fecharCursores(rs, stm);
		}
	}
	
	/**
	 * TEMPO_MINIMO is not in the SET list, so the total on the object is not written. The row is
	 * chosen by codigo, bound last at index 10.
	 */
	public ResultadoEM uptPrazo(RegistrarPrazo prazo) throws RetornoException{
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql
				.append(" UPDATE TELE_TIPO_ENTREGA SET DS_TIPO_ENTREGA = ?, TX_ENTREGA = ?, PRZ_SEPARACAO = ?, ")
				.append(" PRZ_CONFERENCIA = ?, PRZ_SAIDA = ?, PRZ_ENTREGA = ?, ")
				.append(" TEMPO_TOLERANCIA = ?, TIPO_PADRAO = ?, ATIVO = ?")
				.append(" WHERE CD_TIPO_ENTREGA = ? ");
			
			stm = connection.prepareStatement(sql.toString());
			stm.setString(1, prazo.getDescricao());
			stm.setDouble(2, prazo.getTaxa());
			stm.setInt(3, prazo.getSeparacao());
			stm.setInt(4, prazo.getConferencia());
			stm.setInt(5, prazo.getSaida());
			stm.setInt(6, prazo.getEntrega());
			stm.setInt(7, prazo.getTolerancia());
			stm.setBoolean(8, prazo.isPadrao());
			stm.setBoolean(9, prazo.isAtivo());
			stm.setInt(10, prazo.getCodigo());
			
			// The affected row count is not checked, so success is reported even when no row has
			// that code.
			stm.execute();
			
			ResultadoEM res = new ResultadoEM();
			res.setSucesso(true);
			
			return res;
			
		}catch(SQLException ex) {
			throw new RetornoException(this.msg.replace("{acao}", "alterar prazo"),ex);
		}finally {
			super.fecharCursores(rs, stm);
		}
	}
	
	/**
	 * Neither CD_TIPO_ENTREGA nor TEMPO_MINIMO is supplied, so the code and total on the object
	 * are not used by the insert.
	 */
	public ResultadoEM addPrazo(RegistrarPrazo prazo) throws RetornoException {
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql
				.append("INSERT INTO TELE_TIPO_ENTREGA (DS_TIPO_ENTREGA, TX_ENTREGA, PRZ_SEPARACAO, ")
				.append(" PRZ_CONFERENCIA, PRZ_SAIDA, PRZ_ENTREGA, TEMPO_TOLERANCIA, TIPO_PADRAO, ATIVO) ")
				.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ");
			
			stm = connection.prepareStatement(sql.toString());
			stm.setString(1, prazo.getDescricao());
			stm.setDouble(2, prazo.getTaxa());
			stm.setInt(3, prazo.getSeparacao());
			stm.setInt(4, prazo.getConferencia());
			stm.setInt(5, prazo.getSaida());
			stm.setInt(6, prazo.getEntrega());
			stm.setInt(7, prazo.getTolerancia());
			stm.setBoolean(8, prazo.isPadrao());
			stm.setBoolean(9, prazo.isAtivo());
			
			stm.execute();
			
			ResultadoEM res = new ResultadoEM();
			res.setSucesso(true);
			
			return res;
			
		}catch(SQLException ex) {
			throw new RetornoException(this.msg.replace("{acao}", "adicionar prazo"),ex);
		}finally {
			super.fecharCursores(rs, stm);
		}
	}
	
	/**
	 * Success is reported even when no row had that code, since the delete count is not checked.
	 */
	public ResultadoEM ExcluirPrazo(final int prazoDel) throws RetornoException {
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		try {
			Connection connection = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql
				.append(" DELETE FROM TELE_TIPO_ENTREGA WHERE CD_TIPO_ENTREGA = ? ");
			
			stm = connection.prepareStatement(sql.toString());
			stm.setInt(1, prazoDel);
			
			stm.execute();
			
			ResultadoEM res = new ResultadoEM();
			res.setSucesso(true);
			
			return res;
			
		}catch(SQLException ex) {
			throw new RetornoException(this.msg.replace("{acao}", "excluir registro"),ex);
		}finally {
			super.fecharCursores(rs, stm);
		}
	}
}
