/*
 * Groups several reads: supplier lookups by code or by the CGC_CPF column that share one
 * row-to-Pessoa mapper, two lookups of a card administrator code, and a version-control log like
 * the sibling log DAO's, except that its rows are keyed without the version. The supplier and card
 * queries build their SQL, bind parameters and run it on the main connection from the inherited
 * conexao. They release the result set and statement through fecharCursores in a finally block and
 * wrap any SQLException in a RetornoException with a message. The log methods print SQL errors
 * instead of rethrowing them.
 */
package br.zenrotec.gestao.persistencia.utils;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.notasfiscais.Pessoa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UtilDao extends ObjetoDAO {

	public UtilDao (IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns the supplier with this code, or null when no row matches. The inner join with
	 * TELE_EMPRESA_ENTREGA finds a supplier only if it also has a row there, and the join with
	 * GLB_CID requires a city.
	 */
	public Pessoa getFornecedor(int cdFornecedor) throws RetornoException {
		PreparedStatement stmt = null;
	    ResultSet res = null;
				
		try {
			Connection con = this.conexao.getConexaoPrincipal();
		     
			StringBuilder sql = new StringBuilder();
			
			sql.append(" SELECT   PG_FORN.CD_FORN , ");
			sql.append("          PG_FORN.RZ_FORN, ");
			sql.append("          PG_FORN.CGC_CPF  , ");
			sql.append("          PG_FORN.INSC_EST , ");
			sql.append("          PG_FORN.EMAIL, ");
			sql.append("          PG_FORN.END_FORN , ");
			sql.append("          PG_FORN.BAIRRO_FORN, ");
			sql.append("          PG_FORN.CEP, ");
			sql.append("          GLB_CID.DS_CID, ");
			sql.append("          GLB_CID.UF ");
			sql.append(" FROM   PG_FORN INNER JOIN ");
			sql.append("        TELE_EMPRESA_ENTREGA ON PG_FORN.CD_FORN = TELE_EMPRESA_ENTREGA.CD_FORN ");
			sql.append("        INNER JOIN GLB_CID ");
			sql.append("                ON PG_FORN.CD_CID = GLB_CID .CD_CID ");
			sql.append(" WHERE  PG_FORN.CD_FORN = ? ");
			
			stmt = con.prepareStatement(sql.toString());
			stmt.setInt(1, cdFornecedor);
			
			res = stmt.executeQuery();

			// setPessoa advances the cursor itself, so the result set must be handed over before
			// anything here calls next().
			return setPessoa(res);

		} catch (SQLException e) {
			throw new RetornoException("Erro ao consultar fornecedor",e);
		} finally {
			// The finally block runs after setPessoa has built the return value, so closing the
			// cursors cannot cut the mapping short.
			super.fecharCursores(res,stmt);
		}
	}
	
	/**
	 * Selects the same columns as getFornecedor but filters on CGC_CPF equal to the given text and
	 * skips the delivery-company join, so any supplier with a city can match. The argument must
	 * match the stored value.
	 */
	public Pessoa getFornecedorByCnpj(String cnpj) throws RetornoException {
		PreparedStatement stmt = null;
	    ResultSet res = null;
				
		try {
			Connection con = this.conexao.getConexaoPrincipal();
		     
			StringBuilder sql = new StringBuilder();
			
			sql.append("SELECT   PG_FORN.CD_FORN , ");
			sql.append("             PG_FORN.RZ_FORN, ");
			sql.append("             PG_FORN.CGC_CPF  , ");
			sql.append("             PG_FORN.INSC_EST , ");
			sql.append("             PG_FORN.EMAIL, ");
			sql.append("             PG_FORN.END_FORN , ");
			sql.append("	     PG_FORN.BAIRRO_FORN, ");
			sql.append("	     PG_FORN.CEP, ");
			sql.append("             GLB_CID.DS_CID, ");
			sql.append("             GLB_CID.UF ");
			sql.append("FROM   PG_FORN ");
			sql.append("       INNER JOIN GLB_CID ");
			sql.append("               ON PG_FORN.CD_CID = GLB_CID .CD_CID ");
			sql.append("WHERE  PG_FORN.CGC_CPF = ?");

			stmt = con.prepareStatement(sql.toString());
			stmt.setString(1, cnpj);
			
			res = stmt.executeQuery();

			return setPessoa(res);

		} catch (SQLException e) {
			throw new RetornoException("Erro ao consultar fornecedor",e);
		} finally {
			super.fecharCursores(res,stmt);
		}
	}
	
	/**
	 * Maps only the first row, so when CGC_CPF matches several suppliers the others are ignored.
	 * An empty result gives null, not an empty Pessoa.
	 */
	private Pessoa setPessoa(ResultSet rs) throws SQLException {
		Pessoa pessoa = null;
		if(rs.next()) {
			pessoa = new Pessoa();
			pessoa.setCodigo(rs.getInt("CD_FORN"));
			pessoa.setCnpj(rs.getString("CGC_CPF"));
			pessoa.setRazaoSocial(rs.getString("RZ_FORN"));
			pessoa.setInscEstadual(rs.getString("INSC_EST"));
			pessoa.setEndereco(rs.getString("END_FORN"));
			pessoa.setBairro(rs.getString("BAIRRO_FORN"));
			pessoa.setCep(rs.getString("CEP"));
			pessoa.setCidade(rs.getString("DS_CID"));
			pessoa.setUf(rs.getString("UF"));
			pessoa.setEmail(rs.getString("EMAIL"));
		}
		return pessoa;
	}
	
	public String getXmlPedido(int cdOrcamento) throws RetornoException {
		PreparedStatement stmt = null;
	    ResultSet res = null;
				
		try {
			Connection con = this.conexao.getConexaoPrincipal();

			StringBuilder sql = new StringBuilder();
			
			sql.append("SELECT CAST(E.ARQ_XML AS VARCHAR(MAX)) ARQ_XML ");
			sql.append("FROM TELE_ORC_EST_PED_VD C ON B.CD_ORC = C.CD_ORC INNER JOIN ");
			sql.append("     EST_NF_SAI_EST_PED_VD D ON C.CD_EMP = D.CD_EMP AND C.CD_FILIAL = D.CD_FILIAL AND C.CD_PED = D.CD_PED INNER JOIN ");
			sql.append("     NFE..EST_NF_NFE_LOTE_NOTA E ON D.CD_FILIAL = E.CD_FILIAL AND D.CD_NF = E.CD_NF ");
			sql.append("    WHERE STS_NOTA = 1 AND C.CD_ORC = ?;");

			stmt = con.prepareStatement(sql.toString());
			stmt.setInt(1, cdOrcamento);
			res = stmt.executeQuery();

			if(res.next()) {
				
			}
			
			throw new RetornoException("Não existe Nota Fiscal Eletrônica para o pedido");

		} catch (SQLException e) {
			throw new RetornoException("Erro ao consultar Nota Fiscal Eletrônica",e);
		} finally {
			super.fecharCursores(res,stmt);
		}
	}
	
	/**
	 * Picks one card administrator whose NM_USUAL contains NAO. TOP 1 without ORDER BY leaves the
	 * choice among several matches to the database. Returns 0 when none exists, so callers must
	 * read 0 as not found.
	 */
	public int getCdAdmCartaoNaoDefinido() throws RetornoException {
		PreparedStatement stmt = null;
	    ResultSet res = null;
				
		try {
			Connection con = this.conexao.getConexaoPrincipal();

			StringBuilder sql = new StringBuilder();
			
			sql.append("SELECT TOP 1 CD_ADM_CARTAO FROM RC_ADM_CARTAO WHERE NM_USUAL LIKE '%NAO%'");

			stmt = con.prepareStatement(sql.toString());
			res = stmt.executeQuery();

			if(res.next()) {
				return res.getInt("CD_ADM_CARTAO");
			}
			
			return 0;

		} catch (SQLException e) {
			throw new RetornoException("Erro ao consultar Nota Fiscal Eletrônica",e);
		} finally {
			super.fecharCursores(res,stmt);
		}
	}
	
	/**
	 * Finds the card administrator of the TEF payment for the point-of-sale sale whose
	 * NR_PED_TELEVD equals the order's CD_ORC, limited to company 1.
	 */
	public int getCdAdmCartaoVendaConsolidada(Orcamento orc) throws RetornoException {
		PreparedStatement stmt = null;
	    ResultSet res = null;
				
		try {
			Connection con = this.conexao.getConexaoPrincipal();

			StringBuilder sql = new StringBuilder();
			
			sql.append(" select ");
			// ISNULL turns a missing administrator on a matched TEF row into 0. That is the same
			// value returned when no sale matches, so callers cannot tell the two cases apart.
			sql.append("	ISNULL(TEF.CD_ADM_CARTAO, 0) AS CD_ADM_CARTAO ");
			sql.append(" from pdv_vd VD ");
			sql.append(" inner join PDV_VD_TEF TEF on ");
			sql.append("	VD.CD_EMP = TEF.CD_EMP ");
			sql.append("	AND VD.CD_FILIAL = TEF.CD_FILIAL ");
			sql.append("	AND VD.CD_VD = TEF.CD_VD ");
			sql.append(" where VD.CD_EMP = 1 ");
			sql.append("	and VD.NR_PED_TELEVD = ?"); 

			stmt = con.prepareStatement(sql.toString());
			stmt.setInt(1, orc.getCdOrc());
			res = stmt.executeQuery();

			// Only the first TEF row is read, so a sale with several TEF payments yields whichever
			// row the database returns first.
			if(res.next()) {
				return res.getInt("CD_ADM_CARTAO");
			}
			
			return 0;

		} catch (SQLException e) {
			throw new RetornoException("Erro ao consultar CD_ADM_CARTAO utilizando o CD_ORC",e);
		} finally {
			super.fecharCursores(res,stmt);
		}
	}
	
	/**
	 * Verifica se ja existe Log no sistema
	 * 
	 * @param cdUsu;
	 * @param endIp;
	 * @param maquina;
	 * @param versao;
	 * @param sistema;
	 * @throws RetornoException 
	 */
	public void validaSeExistePrcSistemasCtrVersao(int cdUsu, String endIp, String maquina, String versao,
			String sistema) throws SQLException, RetornoException {

		PreparedStatement pStmt = null;
		ResultSet res = null;
		try {
			
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			// Unlike the LogDao version, VERSAO is not part of the match. A new version for the
			// same user, machine and system therefore updates the existing row's VERSAO instead of
			// adding a row.
			sql.append("SELECT CD_CTR FROM PRC_SISTEMAS_CTR_VERSAO WHERE CD_USU = ? AND MAQUINA = ? AND SISTEMA = ?"); 
			pStmt = con.prepareStatement(sql.toString());
			pStmt.setInt(1, cdUsu);
			pStmt.setString(2, maquina);
			pStmt.setString(3, sistema);
			res = pStmt.executeQuery();
			
			if(res.next()) {
				// This atualizaLog overload writes the version and leaves CD_USU alone, since
				// CD_USU was already part of the lookup.
				atualizaLog(res.getInt(1), endIp, versao);
			}else {
				inserirPrcSistemasCtrVersao(cdUsu, endIp, maquina, versao, sistema);
			}

		} catch (SQLException e) {
			// The SQL error is printed and not rethrown, so callers get a normal return even if
			// neither the update nor the insert ran.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * atualiza dados do Log
	 * @param cdCtr
	 * @param endIp
	 * @param versao
	 * @throws RetornoException 
	 */
	public void atualizaLog(int cdCtr, String endIp, String versao) throws RetornoException {
		PreparedStatement pStmt = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			// DT_HR_LOGIN comes from the database clock through GETDATE().
			sql.append("UPDATE PRC_SISTEMAS_CTR_VERSAO SET END_IP = ?, DT_HR_LOGIN = GETDATE(), VERSAO = ? WHERE CD_CTR = ?"); 
			pStmt = con.prepareStatement(sql.toString());
			pStmt.setString(1, endIp);
			pStmt.setString(2, versao);
			pStmt.setInt(3, cdCtr);
			pStmt.executeUpdate();

		} catch (SQLException e) {
			e.printStackTrace();
		} 		
	}
	
	public void inserirPrcSistemasCtrVersao(int cdUsu, String endIp, String maquina, String versao, String sistema) throws RetornoException {
		PreparedStatement pStmt = null;
		try {
			Connection con = this.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" DECLARE @CD_CTR INT ");
			// The new key is MAX(CD_CTR)+1, or 1 on an empty table, where MAX returns NULL and
			// COALESCE supplies 1; for example, keys up to 7 give 8.
			sql.append(" SET @CD_CTR = (SELECT COALESCE((SELECT MAX(CD_CTR) + 1 FROM PRC_SISTEMAS_CTR_VERSAO), 1)) ");
			sql.append(" INSERT INTO PRC_SISTEMAS_CTR_VERSAO (CD_CTR, CD_USU, END_IP, MAQUINA, SISTEMA, VERSAO) ");
			sql.append(" VALUES(@CD_CTR, ?, ?, ?, ?, ?) ");

			pStmt = con.prepareStatement(sql.toString());

			// Bind order follows the column list, putting sistema at position 4 and versao at 5
			// although the signature lists versao first.
			pStmt.setInt(1, cdUsu);
			pStmt.setString(2, endIp);
			pStmt.setString(3, maquina);
			pStmt.setString(4, sistema);
			pStmt.setString(5, versao);
			pStmt.executeUpdate();

		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
}
