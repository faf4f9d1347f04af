/*
 * Lists, inserts and updates user classifications in TELE_GLB_USU_CLASSIFICACAO, each tied to a
 * function by CD_FUNCAO. Reads go through setObjetoUsuarioClassificacao, which turns every row
 * into a UsuarioClassificacao holding a UsuarioFuncao that carries only the code. Inserts never
 * use a code from the caller: addUsuarioClassificacao asks nextUsuarioClassificacao for MAX+1
 * while binding parameters. Every method wraps SQLException in a RetornoException from the msg
 * template and closes cursors through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.UsuarioClassificacao;
import br.zenrotec.orcamento.entidade.televendas.UsuarioFuncao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class UsuarioClassificacaoDAO extends ObjetoDAO {
	/**
	 * Each catch block replaces {acao} with the failed action to build the exception message.
	 */
	String msg = "Não foi possível {acao}";
	public UsuarioClassificacaoDAO(IConexao c) throws RetornoException {
		super(c);
	}
	/**
	 * There is no WHERE or ORDER BY, so every classification is returned in whatever order the
	 * database yields. An empty table gives an empty list, not null.
	 */
	public List<UsuarioClassificacao> UsuarioClassificacaoAll() throws RetornoException {
		ResultSet rs = null;
		PreparedStatement st = null;		
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT CD_CLASSIFICACAO,CD_FUNCAO,DESCRICAO ");
			sb.append(" FROM TELE_GLB_USU_CLASSIFICACAO ");
					
			st = con.prepareStatement(sb.toString());						
			rs = st.executeQuery();

			return setObjetoUsuarioClassificacao(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter classificação do usuário"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
	}
	/**
	 * The UsuarioFuncao built for each row gets only its code. Its description and other fields
	 * stay unset, so callers needing them must load the function separately.
	 */
	private List<UsuarioClassificacao> setObjetoUsuarioClassificacao(ResultSet rs) throws SQLException {
		List<UsuarioClassificacao> listaUsuarioClassificacao = new ArrayList<UsuarioClassificacao>();
		while (rs.next()) {
			
			UsuarioClassificacao usuarioClassificacao = new UsuarioClassificacao();			
			UsuarioFuncao usuarioFuncao = new UsuarioFuncao();
			
			usuarioFuncao.setCdFuncao(rs.getInt("CD_FUNCAO"));			
			usuarioClassificacao.setCdFuncao(usuarioFuncao);
						
			usuarioClassificacao.setCdClassificacao(rs.getInt("CD_CLASSIFICACAO"));
			usuarioClassificacao.setDescricao(rs.getString("DESCRICAO"));
			
			listaUsuarioClassificacao.add(usuarioClassificacao);
		}
		return listaUsuarioClassificacao;
	}
	
	/**
	 * Any code already set on obj is ignored. The new code comes from nextUsuarioClassificacao and
	 * is neither written back to obj nor put in the result. obj.getCdFuncao() must not be null,
	 * because its code is read while binding.
	 */
	public ResultadoEM addUsuarioClassificacao(UsuarioClassificacao obj) throws RetornoException {
		ResultadoEM retorno= null;
		ResultSet rs = null;
		PreparedStatement st = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" insert into TELE_GLB_USU_CLASSIFICACAO(CD_CLASSIFICACAO,CD_FUNCAO,DESCRICAO) ");
			sb.append(" values ");
			sb.append(" (?,?,?) ");

			st = con.prepareStatement(sb.toString());

			// nextUsuarioClassificacao opens and closes its own statement on the same connection
			// before this insert runs.
			st.setInt(1, nextUsuarioClassificacao());
			st.setInt(2, obj.getCdFuncao().getCdFuncao());
			st.setString(3, obj.getDescricao());			
			
			st.execute();
			
			retorno = new Resultado(true);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar classificação de usuário"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
		
		return retorno;
	}
	
	/**
	 * The row is found by getCdClassificacao(), and only the function and description change.
	 * obj.getCdFuncao() must not be null. The affected-row count is not checked, so success is
	 * returned even if no row matched.
	 */
	public ResultadoEM uptUsuarioClassificacao(UsuarioClassificacao obj) throws RetornoException {
		ResultadoEM retorno = null;
		ResultSet rs = null;
		PreparedStatement st = null;		
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append(" UPDATE TELE_GLB_USU_CLASSIFICACAO ");
			sb.append(" set ");
			sb.append(" CD_FUNCAO = ? , ");			
			sb.append(" DESCRICAO = ?  ");
			sb.append(" where CD_CLASSIFICACAO = ? ");

			st = con.prepareStatement(sb.toString());

			st.setInt(1, obj.getCdFuncao().getCdFuncao());									
			st.setString(2, obj.getDescricao());
			st.setInt(3, obj .getCdClassificacao());
			
			st.execute();
			retorno = new Resultado(true);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar usuário classificação"), e);
		} finally {
			super.fecharCursores(rs, st);
		}
		return retorno;
	}
	
	/**
	 * Computes the next code as the largest existing one plus one. With codes 1, 2 and 5 the query
	 * yields 6, and with an empty table it yields 1.
	 */
	private int nextUsuarioClassificacao() throws RetornoException {
		ResultSet rs = null;
		PreparedStatement st = null;

		try {			
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT MAX(CD_CLASSIFICACAO)+1 ");
			sb.append(" FROM TELE_GLB_USU_CLASSIFICACAO ");

			st = con.prepareStatement(sb.toString());			
			rs = st.executeQuery();

			if (rs.next()) {
				// getInt returns 0 for SQL NULL, so wasNull must be checked right after this read
				// to tell an empty table from a real value.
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

	
}
