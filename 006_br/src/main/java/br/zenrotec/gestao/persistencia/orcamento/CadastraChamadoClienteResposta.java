/*
 * Reads, inserts and updates responses to customer tickets in RC_CLI_CHAMADO_RESPOSTA. A row in
 * this table marks a ticket as answered, and CadastraChamadoCliente's NOT EXISTS lookup uses that
 * to skip the ticket. The query method delegates row mapping to a public helper that callers with
 * their own ResultSet can also use. The insert and update methods declare Exception, but inside
 * they wrap SQLException in RetornoException, as the query method does.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.ChamadoClienteResposta;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraChamadoClienteResposta extends ObjetoDAO {
	
	String msg = "Não foi possível {acao} resposta do chamado do cliente";
	
	public CadastraChamadoClienteResposta(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	
	
	/**
	 * Looks a response up by ticket code. The result is never null: when no row matches, an empty
	 * ChamadoClienteResposta is returned, so absence cannot be detected with a null check.
	 */
	public ChamadoClienteResposta ChamadoClienteRespostaById(int cdChamado) throws RetornoException {

		ChamadoClienteResposta chamadoClienteResposta = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();


			str.append("select CD_CHAMADO,CD_USU,CPF_CNPJ,NOME,TELEFONE,OBSERVACAO ");
			str.append(" from RC_CLI_CHAMADO_RESPOSTA ");
			str.append(" where CD_CHAMADO = ? ");


			pstmt = connSession.prepareStatement(str.toString());

			pstmt.setInt(1, cdChamado);
			
			rs = pstmt.executeQuery();
			
			chamadoClienteResposta = setObjetoChamadoClienteResposta(rs);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar"), e);
		} finally {
			super.fecharCursores(rs,pstmt);
		}

		return chamadoClienteResposta;
	}
	
	/**
	 * Creates the object before testing rs.next(). Without a row, every field keeps its
	 * constructed default. It reads one row only and advances the cursor by one.
	 */
	public ChamadoClienteResposta setObjetoChamadoClienteResposta(ResultSet rs) throws SQLException {
		
		ChamadoClienteResposta chamadoClienteResposta = new ChamadoClienteResposta();
		
		if (rs.next()) {
			
			chamadoClienteResposta.setCdChamado(rs.getInt("CD_CHAMADO"));
			chamadoClienteResposta.setCdUsu(rs.getInt("CD_USU"));
			chamadoClienteResposta.setCpfCnpj(rs.getString("CPF_CNPJ"));
			chamadoClienteResposta.setNome(rs.getString("NOME"));
			chamadoClienteResposta.setTelefone(rs.getString("TELEFONE"));
			chamadoClienteResposta.setObservacao(rs.getString("OBSERVACAO"));

		}
		return chamadoClienteResposta;
		
	}
	
	
	
	/**
	 * Binds the six columns in the order of the column list; CD_USU and the contact fields are
	 * taken from the response object.
	 */
	public Resultado addChamadoClienteResposta(ChamadoClienteResposta resposta) throws Exception {

		PreparedStatement pstmt = null; 
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();

			str.append(" insert into RC_CLI_CHAMADO_RESPOSTA(CD_CHAMADO,CD_USU,CPF_CNPJ,NOME,TELEFONE,OBSERVACAO) ");
			str.append(" values ");
			str.append(" (?,?,?,?,?,?) ");

			pstmt = connSession.prepareStatement(str.toString());

			pstmt.setInt(1, resposta.getCdChamado()); 
			pstmt.setInt(2, resposta.getCdUsu()); 
			pstmt.setString(3, resposta.getCpfCnpj()); 
			pstmt.setString(4, resposta.getNome()); 
			pstmt.setString(5, resposta.getTelefone());
			pstmt.setString(6, resposta.getObservacao());

			pstmt.execute();


			Resultado resultado = new Resultado();
			return resultado;


		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs,pstmt);
		}

	}
	
	/**
	 * Errors raised while preparing or executing the statement are reported with the "alterar"
	 * message.
	 */
	public Resultado uptChamadoClienteResposta(ChamadoClienteResposta resposta) throws Exception {

		PreparedStatement pstmt = null; 
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();

			str.append(" UPDATE RC_CLI_CHAMADO_RESPOSTA ");
			str.append(" set ");
			str.append(" CD_CHAMADO = ? , ");
			str.append(" CD_USU = ? , ");
			str.append(" CPF_CNPJ = ? , ");
			str.append(" NOME = ? , ");
			str.append(" TELEFONE = ? , ");
			str.append(" OBSERVACAO = ?  ");
			str.append(" where  ");

			
			pstmt = connSession.prepareStatement(str.toString());

			pstmt.execute();


			Resultado resultado = new Resultado();			
			return resultado;


		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "alterar"), e);
		
		} finally {
			super.fecharCursores(rs,pstmt);
		}
		

	}


}
