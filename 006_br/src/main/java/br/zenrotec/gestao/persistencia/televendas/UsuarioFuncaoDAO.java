/*
 * Maintains user functions in TELE_GLB_USU_FUNCAO, where each row records a description, a
 * password validity number, two dates and the code of a user from GLB_USU. The list reads and the
 * single read share the same column set and build UsuarioFuncao objects with an attached Usuario.
 * setObjetoUsuarioFuncao collects every row into a list, while setObjetoUsuarioFunc keeps only one
 * object. Inserts take their code from nextUsuarioFuncao (MAX+1), and every method wraps
 * SQLException in a RetornoException and closes cursors through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.UsuarioFuncao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UsuarioFuncaoDAO extends ObjetoDAO {
	/**
	 * Each catch block replaces {acao} with the failed action to build the exception message.
	 */
	String msg = "Não foi possível {acao}";
	public UsuarioFuncaoDAO(IConexao c) throws RetornoException {
		super(c);
	}
	
	/**
	 * The LEFT JOIN keeps functions whose CD_USU has no matching GLB_USU row. For those, NM_USU is
	 * null, so the attached Usuario gets a null name.
	 */
	public List<UsuarioFuncao> getUsuarioFuncaoAll() throws RetornoException {
		ResultSet rs = null;
		PreparedStatement st = null;

		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT A.CD_FUNCAO, A.DESCRICAO, A.VALIDADESENHA, A.DT_ULT_ALT, A.DTHR, A.CD_USU, B.NM_USU ");
			sb.append(" FROM TELE_GLB_USU_FUNCAO A ");
			sb.append(" LEFT JOIN GLB_USU B ON B.CD_USU = A.CD_USU ");

			st = con.prepareStatement(sb.toString());
			rs = st.executeQuery();

			return setObjetoUsuarioFuncao(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter lista de funções"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
	}
	
	/**
	 * Columns are read by name, so the result set passed in must expose every column named below.
	 * An empty cursor gives an empty list.
	 */
	private List<UsuarioFuncao> setObjetoUsuarioFuncao(ResultSet rs) throws SQLException {
		List<UsuarioFuncao> listaUsuarioFuncao = new ArrayList<UsuarioFuncao>();
		while (rs.next()) {
			
			UsuarioFuncao usuarioFuncao = new UsuarioFuncao();
			
			usuarioFuncao.setCdFuncao(rs.getInt("CD_FUNCAO"));
			usuarioFuncao.setDescricao(rs.getString("DESCRICAO"));		
			// A NULL VALIDADESENHA or CD_USU comes back as 0 through getInt.
			usuarioFuncao.setValidadesenha(rs.getInt("VALIDADESENHA"));
			usuarioFuncao.setDtUltAlt(rs.getDate("DT_ULT_ALT"));
			// The DTHR column is stored in the object's DtCad field. The update and insert write
			// it back to DTHR the same way.
			usuarioFuncao.setDtCad(rs.getDate("DTHR"));			
					
			Usuario usuario = new Usuario();			
			usuario.setCdUsu(rs.getInt("CD_USU"));			
			usuario.setNmUsu(rs.getString("NM_USU"));			
			usuarioFuncao.setUsuario(usuario);			

			listaUsuarioFuncao.add(usuarioFuncao);
		}
		return listaUsuarioFuncao;
	}
	
	/**
	 * The inner joins keep only functions linked to at least one operation. A function appears
	 * once per linked operation, so one with three operations yields three list entries with the
	 * same code.
	 */
	public List<UsuarioFuncao> getUsuarioFuncaoOperacao() throws RetornoException {
		ResultSet rs = null;
		PreparedStatement st = null;

		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT A.CD_FUNCAO,DESCRICAO,B.CD_OPERACAO,DS_OPERACAO ");
			sb.append(" FROM TELE_GLB_USU_FUNCAO A ");			 
			sb.append(" INNER JOIN TELE_SISTEMA_OPERACAO_FUNCAO B ON A.CD_FUNCAO=B.CD_FUNCAO ");
			sb.append(" INNER JOIN TELE_SISTEMA_OPERACAO C ON C.CD_OPERACAO=B.CD_OPERACAO ");
			
			st = con.prepareStatement(sb.toString());	
			rs = st.executeQuery();

			return setObjetoUsuarioFuncao(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter lista de funções e operaçõo"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
	}

	/**
	 * The new code is taken before the insert and written into obj, so the caller's object already
	 * holds it even if the insert then fails. On success the code is also returned as text through
	 * setCode. obj.getUsuario() must not be null.
	 */
	public ResultadoEM addUsuarioFuncao(UsuarioFuncao obj) throws RetornoException {
		ResultadoEM retorno = null;
		ResultSet rs = null;
		PreparedStatement st = null;
		
		try {
			
			Connection con = this.conexao.getConexaoPrincipal();			
			// The MAX query runs and closes its cursor before this method prepares its own
			// statement on the same connection.
			obj.setCdFuncao(nextUsuarioFuncao());
			StringBuffer sb = new StringBuffer();
			sb.append(" insert into TELE_GLB_USU_FUNCAO(CD_FUNCAO,DESCRICAO,VALIDADESENHA, DT_ULT_ALT, DTHR, CD_USU) ");
			sb.append(" values ");
			sb.append(" (?,?,?,?,?,?) ");

			st = con.prepareStatement(sb.toString());			
			st.setInt(1, obj.getCdFuncao());
			st.setString(2, obj.getDescricao());			
			st.setInt(3, obj.getValidadesenha());
			st.setDate(4, super.toSqlDate(obj.getDtUltAlt()));
			st.setDate(5, super.toSqlDate(obj.getDtCad()));
			st.setInt(6, obj.getUsuario().getCdUsu());						
			st.execute();
			
			retorno = new Resultado();
			((Resultado) retorno).setSucesso(true);
			((Resultado) retorno).setCode(String.valueOf(obj.getCdFuncao()));		
		
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar usuário função"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
		
		return retorno;		
	}
	
	/**
	 * All columns except CD_FUNCAO are overwritten, and the row is found by obj's code.
	 * executeUpdate's row count is discarded, so success is reported even when no row matched.
	 */
	public ResultadoEM uptUsuarioFuncao(UsuarioFuncao obj) throws RetornoException {
		ResultadoEM retorno = null;
		ResultSet rs = null;
		PreparedStatement st = null;
		
		try {
			Connection con = this.conexao.getConexaoPrincipal();	
			StringBuffer sb = new StringBuffer();	
			
			sb.append(" UPDATE TELE_GLB_USU_FUNCAO ");
			sb.append(" SET DESCRICAO = ? , VALIDADESENHA = ?, DT_ULT_ALT =?, DTHR =?, CD_USU =? ");
			sb.append(" WHERE CD_FUNCAO = ? ");
			
			st = con.prepareStatement(sb.toString());			
			st.setString(1, obj.getDescricao());
			st.setInt(2, obj.getValidadesenha());
			st.setDate(3, super.toSqlDate(obj.getDtUltAlt()));
			st.setDate(4, super.toSqlDate(obj.getDtCad()));
			st.setInt(5, obj.getUsuario().getCdUsu());						
			st.setInt(6, obj.getCdFuncao());			
			st.executeUpdate();						
			
			retorno = new Resultado();
			((Resultado) retorno).setSucesso(true);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar usuário função"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
		return retorno;
	}
	
	/**
	 * Computes the next function code as the largest existing one plus one. With codes 3 and 7 the
	 * query yields 8, and with an empty table getInt gives 0 and wasNull leads to 1.
	 */
	private int nextUsuarioFuncao() throws RetornoException {
		ResultSet rs = null;
		PreparedStatement st = null;

		try {			
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();		
			sb.append(" SELECT MAX(CD_FUNCAO)+1 ");
			sb.append(" FROM TELE_GLB_USU_FUNCAO ");

			st = con.prepareStatement(sb.toString());			
			rs = st.executeQuery();

			if (rs.next()) {
				int proximo = rs.getInt(1);
				// MAX sobre tabela vazia retorna NULL
				return rs.wasNull() ? 1 : proximo;
			} else {
				return 1;
			}
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
	}

	/**
	 * Returns null when no function has the code, rather than throwing as TurnoByHoras does, so
	 * callers must check for null.
	 */
	public UsuarioFuncao getUsuarioFuncao(int cdFuncao) throws RetornoException {
		ResultSet rs = null;
		PreparedStatement st = null;
		
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();			
			sb.append(" SELECT A.CD_FUNCAO, A.DESCRICAO, A.VALIDADESENHA, A.DT_ULT_ALT, A.DTHR, A.CD_USU, B.NM_USU ");
			sb.append(" FROM TELE_GLB_USU_FUNCAO A ");
			sb.append(" LEFT JOIN GLB_USU B ON B.CD_USU = A.CD_USU ");
			sb.append(" WHERE CD_FUNCAO = ? ");
			
			st = con.prepareStatement(sb.toString());
			st.setInt(1, cdFuncao);
			rs = st.executeQuery();

			return setObjetoUsuarioFunc(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter lista de funções"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
	}
	
	/**
	 * Every row overwrites the previous object, so if several rows match, the last one read is
	 * returned. Rows are mapped with the same columns and NULL handling as setObjetoUsuarioFuncao.
	 */
	private UsuarioFuncao setObjetoUsuarioFunc(ResultSet rs) throws SQLException {
		UsuarioFuncao usuarioFuncao = null;
		while (rs.next()) {
			
			usuarioFuncao = new UsuarioFuncao();
			
			usuarioFuncao.setCdFuncao(rs.getInt("CD_FUNCAO"));
			usuarioFuncao.setDescricao(rs.getString("DESCRICAO"));		
			usuarioFuncao.setValidadesenha(rs.getInt("VALIDADESENHA"));
			usuarioFuncao.setDtUltAlt(rs.getDate("DT_ULT_ALT"));
			usuarioFuncao.setDtCad(rs.getDate("DTHR"));			
					
			Usuario usuario = new Usuario();			
			usuario.setCdUsu(rs.getInt("CD_USU"));			
			usuario.setNmUsu(rs.getString("NM_USU"));			
			usuarioFuncao.setUsuario(usuario);						
		}
		return usuarioFuncao;
	}
}
