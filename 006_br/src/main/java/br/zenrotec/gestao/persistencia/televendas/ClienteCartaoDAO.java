/*
 * Manages loyalty cards in RC_CLI_FIDELI_CARTAO and their cancellations in
 * RC_CLI_FIDELI_CARTAO_CANCEL, plus a flag on RC_CLI. Every method prepares its own statement on
 * the principal connection, closes it through fecharCursores in finally, and wraps SQLException in
 * RetornoException using the msg template. addCartaoFidelidade chains the other steps in a fixed
 * order: clienteTemCartao, then getNextNrControle, then setNumCartao, then the insert. A new card
 * number is therefore always derived from the next control number. addCancelaCartao copies a card
 * into the cancel table without deleting it, and removeCartao deletes card rows on its own.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ClienteCartao;
import br.zenrotec.entidades.ResultadoEM;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ClienteCartaoDAO extends ObjetoDAO {

	/**
	 * Message template. Each catch replaces {acao} with the failed step, e.g. "Não foi possível
	 * adicionar cartão fidelidade".
	 */
	String msg = "Não foi possível {acao}";
	
	public ClienteCartaoDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Inserts a card with the caller's company, client, user and number, and stamps DT_CAD with
	 * the database server's GETDATE(). Returns a ResultadoEM with sucesso true, so failures reach
	 * the caller only as exceptions.
	 */
	public ResultadoEM addClientecartao(ClienteCartao clienteCartao)  throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			sql.append(" insert into RC_CLI_FIDELI_CARTAO(CD_EMP,CD_CLI,DT_CAD,CD_USU,NR_CARTAO) ");
			sql.append(" values ");
			sql.append(" (?,?,GETDATE(),?,?) ");

			statement = conn.prepareStatement(sql.toString());
			
			statement.setInt(1, clienteCartao.getCdEmp());
			statement.setInt(2, clienteCartao.getCdCli());
			statement.setInt(3, clienteCartao.getCdUsu());
			statement.setString(4, clienteCartao.getNrCartao());
			
			try{
				statement.execute();
			} catch(SQLException e){
				// Only error code 2627 becomes the user-facing duplicate message. That
				// RetornoException is not a SQLException, so it passes the outer catch unchanged.
				// Any other SQLException is rethrown and then wrapped there with the generic
				// message.
				if(e.getErrorCode()==2627)
					throw  new RetornoException("CARTÃO FIDELIDADE: " + clienteCartao.getNrCartao() + " JÁ EXISTE OU CLIENTE JÁ CONTÉM UM CARTÃO FIDELIDADE!\nCLICAR EM CANCELAR");
				else
					throw e;
			}
			
			
			
			ResultadoEM result = new ResultadoEM();
			result.setSucesso(true);
			
			return result;
			
		} catch (SQLException e) {
			String descricao = "adicionar cartão fidelidade";				
			throw new RetornoException(msg.replace("{acao}", descricao), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}
	
	/**
	 * Copies every card row of the client into the cancel table, with the server time, the given
	 * user and CD_MOT fixed at 100. The original row stays in RC_CLI_FIDELI_CARTAO. A client with
	 * no card copies zero rows and still gets sucesso true.
	 */
	public ResultadoEM addCancelaCartao(int cdUsuario, int cdCliente) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			sql.append("INSERT INTO RC_CLI_FIDELI_CARTAO_CANCEL ");
			sql.append("(CD_EMP,CD_CLI,DT_CAD,CD_USU,NR_CARTAO, CD_MOT)  ");
			sql.append(" SELECT CD_EMP,CD_CLI,GETDATE(),? ,NR_CARTAO, 100 CD_MOT FROM RC_CLI_FIDELI_CARTAO WHERE CD_CLI = ? ");
			
			statement = conn.prepareStatement(sql.toString());
			statement.setInt(1, cdUsuario);
			statement.setInt(2, cdCliente);
			
			try{
				statement.execute();
			} catch(SQLException e){
				// Code 2627 on the cancel insert is reported as a card that was already cancelled.
				// Any other error goes on to the outer catch.
				if(e.getErrorCode()==2627)
					throw  new RetornoException("CARTÃO FIDELIDADE DO CLIENTE JÁ CANCELADO!");
				else
					throw e;
			}
			
			ResultadoEM result = new ResultadoEM();
			result.setSucesso(true);
			
			return result;
			
		} catch (SQLException e) {
			String descricao = "cancelar cartão fidelidade";				
			throw new RetornoException(msg.replace("{acao}", descricao), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}

	/**
	 * Changes the user and card number of the row matched by company and client. The affected-row
	 * count is never checked, so a key that matches no row still yields sucesso true.
	 */
	public ResultadoEM uptClientecartao(ClienteCartao ClienteCartao)  throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			sql.append(" UPDATE RC_CLI_FIDELI_CARTAO ");
			sql.append(" set ");
			sql.append(" CD_USU = ? , ");
			sql.append(" NR_CARTAO = ?  ");
			
			sql.append(" where  ");
			sql.append(" CD_EMP = ? AND ");
			sql.append(" CD_CLI = ? ");
			
			statement = conn.prepareStatement(sql.toString());
			
			statement.setInt(1, ClienteCartao.getCdUsu());
			statement.setString(2, ClienteCartao.getNrCartao());
			statement.setInt(3, ClienteCartao.getCdEmp());
			statement.setInt(4, ClienteCartao.getCdCli());

			statement.execute();
			
			ResultadoEM result = new ResultadoEM();
			result.setSucesso(true);
			
			return result;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "atualizar dados do cliente"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}

	/**
	 * True when the card number appears at least once in the cancel table for that company. The
	 * matched value itself is never read.
	 */
	public boolean isCancelado(String nrCartao, int cdEmp)  throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" select NR_CARTAO ");
			sql.append(" from RC_CLI_FIDELI_CARTAO_CANCEL ");
			sql.append(" where  NR_CARTAO = ? AND CD_EMP = ?");
			
			statement = conn.prepareStatement(sql.toString());
			statement.setString(1, nrCartao);
			statement.setInt(2, cdEmp);
		
			rs = statement.executeQuery();
			
			return rs.next();
			
		} catch (SQLException e) {
			String descricao = "verificar existência do cartão fidelidade";				
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}

	/**
	 * Same existence check as isCancelado, but against the live card table instead of the cancel
	 * table.
	 */
	public boolean existeCartaoFidelidade(String nrCartao, int cdEmp)  throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" select NR_CARTAO ");
			sql.append(" from RC_CLI_FIDELI_CARTAO ");
			sql.append(" where  NR_CARTAO = ? AND CD_EMP = ? ");
			
			statement = conn.prepareStatement(sql.toString());
			statement.setString(1, nrCartao);
			statement.setInt(2, cdEmp);
		
			rs = statement.executeQuery();
			
			return rs.next();
			
		} catch (SQLException e) {
			String descricao = "verificar existência do cartão fidelidade";				
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}
	
	/**
	 * Looks at company 1 only. Returns the client's card number, or an empty string when no row
	 * exists. If several rows match, the first one the database returns is used.
	 */
	public String clienteTemCartao(int cdCliente)  throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" select NR_CARTAO ");
			sql.append(" from RC_CLI_FIDELI_CARTAO ");
			sql.append(" where  CD_EMP = 1 AND CD_CLI = ? ");
			
			statement = conn.prepareStatement(sql.toString());
			statement.setInt(1, cdCliente);
		
			rs = statement.executeQuery();
			
			return (rs.next())? rs.getString("NR_CARTAO") : "";
			
		} catch (SQLException e) {
			String descricao = "verificar se cliente possui cartão fidelidade";				
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}
		
	/**
	 * Computes MAX + 1 over all control numbers in the table, across every company. If the highest
	 * value is 41, it returns 42. On an empty table MAX is null and COALESCE turns it into 0,
	 * giving 1. The fallback of 1 covers a query that returns no row.
	 */
	private long getNextNrControle() throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT CAST(COALESCE(MAX(NR_CONTROLE_CARTAO), 0) + 1 AS NUMERIC) AS NR_CONTROLE_CARTAO");
			sql.append(" FROM RC_CLI_FIDELI_CARTAO ");
						
			statement = conn.prepareStatement(sql.toString());
						
			rs = statement.executeQuery();
			
			return (rs.next())? rs.getLong("NR_CONTROLE_CARTAO") : 1;
			
		} catch (SQLException e) {
			String descricao = "capturar número de controle";				
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}
	
	/**
	 * Writes the card number into entidade, built from its control number. getNrControleCartao
	 * must therefore be set before this is called.
	 */
	private void setNumCartao(ClienteCartao entidade) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append(" SELECT COALESCE(NR_BIN_CARTAO, '') AS NR_BIN_CARTAO");
			sql.append(" FROM PRC_EMP WHERE CD_EMP = ? ");
			
			statement = conn.prepareStatement(sql.toString());
			
			statement.setInt(1, entidade.getCdEmp());
						
			rs = statement.executeQuery();
			
			// If there is no company row, or its BIN is not above 0, the card number is just the
			// control number as text; e.g. 42 gives "42".
			String nrCartao = String.valueOf(entidade.getNrControleCartao());
			
			// com BIN cadastrado: BIN + controle com 10 dígitos + "00" + dígito verificador (módulo 10)
			if( rs.next() && rs.getInt("NR_BIN_CARTAO") > 0 ) {
				nrCartao = Utils.padLeftDouble(10, Double.parseDouble(nrCartao));
				nrCartao = rs.getString("NR_BIN_CARTAO") + nrCartao + "00";
				// With a 6-digit BIN, the check digit is computed over the 18-digit prefix (6 + 10
				// + 2) and appended, giving a 19-digit card number.
				nrCartao += String.valueOf(Utils.modulo10(nrCartao));
			}
			
			entidade.setNrCartao(nrCartao);
			
		} catch (SQLException e) {
			String descricao = "capturar número de controle";				
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}

	/**
	 * Deletes every card row of the client in company 1. Deleting nothing raises no error.
	 */
	public void removeCartao(int cdCliente)  throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			sql.append(" delete from rc_cli_fideli_cartao where cd_emp = 1 and cd_cli = ?");
			
			statement = conn.prepareStatement(sql.toString());
			statement.setInt(1, cdCliente);
			statement.execute();
			
		} catch (SQLException e) {
			String descricao = "remover cartão fidelidade";				
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}
	
	/**
	 * Returns the client's existing card number unchanged if there is one. Otherwise it creates
	 * and stores a new card and returns the new number. entidade is changed in place: its company,
	 * control number and card number are overwritten.
	 */
	public String addCartaoFidelidade(ClienteCartao entidade)  throws RetornoException {	
		PreparedStatement statement = null;
		try{
			Connection conn = super.conexao.getConexaoPrincipal();
			
			// A null entity fails here with its own message before any query runs.
			if(entidade==null)
				throw new RetornoException("DADOS PRELIMINARES DO CARTAO NAO INFORMADO!");
			
			String cartao = clienteTemCartao(entidade.getCdCli());
			
			if(!cartao.equals(""))
				return cartao;
			
			// Forces the company to 1, the same company clienteTemCartao checked, whatever the
			// caller had set.
			entidade.setCdEmp(1);
			entidade.setNrControleCartao(getNextNrControle());
			
			// Must come after the control number is set, because setNumCartao reads it from
			// entidade.
			this.setNumCartao(entidade);
			
			StringBuffer sql = new StringBuffer();
			
			sql.append(" INSERT INTO RC_CLI_FIDELI_CARTAO(CD_EMP,CD_CLI,DT_CAD,CD_USU,NR_CARTAO, NR_CONTROLE_CARTAO) ");
			sql.append(" values ");
			sql.append(" (?,?,GETDATE(),?,?,?) ");
		
			statement = conn.prepareStatement(sql.toString());
			int i = 1; 
			
			statement.setInt(i++, entidade.getCdEmp());
			statement.setInt(i++, entidade.getCdCli());
			// CD_USU is written as 1 regardless of the user held in entidade.
			statement.setInt(i++, 1); 
			statement.setString(i++, entidade.getNrCartao());
			statement.setLong(i++, entidade.getNrControleCartao());
			
			statement.execute();
			
			return entidade.getNrCartao();
			
		} catch (SQLException e) {
			String descricao = "gerar e adicionar cartão fidelidade";				
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			// This method opens no ResultSet of its own; the helper methods close their own
			// cursors.
			super.fecharCursores(null, statement);
		}
	}

	/**
	 * Inserts a full card row with every column taken from entidade, except DT_CAD. DT_CAD is
	 * today's date from the application clock, converted by the inherited toSqlDate, not the
	 * database's GETDATE().
	 */
	public void adicionaCartao(ClienteCartao entidade) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			sql.append("INSERT INTO RC_CLI_FIDELI_CARTAO ");
			sql.append("(CD_EMP, CD_CLI, DT_CAD, CD_USU, SENHA, DT_FIDELIZACAO, STS_CARTAO, NR_CARTAO, FLAG_FIDELIDADE_LINX_PROMO, CD_CTR_GLB_TP_FIDEL_LINXPROMO)"); 
			sql.append("VALUES(?,?,?,?,?,?,?,?,?,?)");
			
			statement = conn.prepareStatement(sql.toString());

			int i=1;
			
			statement.setInt(i++, entidade.getCdEmp());
			statement.setInt(i++, entidade.getCdCli());
			statement.setDate(i++, this.toSqlDate(new Date()));
			statement.setInt(i++, entidade.getCdUsu());
			statement.setString(i++, entidade.getSenha());
			statement.setDate(i++, this.toSqlDate(entidade.getDtFidelizacao()));
			statement.setInt(i++, entidade.getStsCartao());
			statement.setString(i++, entidade.getNrCartao());
			statement.setInt(i++, entidade.getFlagFidelidadeLinxPromo());
			statement.setInt(i++, entidade.getCdCtrGlbTpFidelLinxpromo());
			
			statement.execute();
		
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "adicionar cartão fidelidade"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}	
	}

	/**
	 * Sets the client's promo-fidelity flag on RC_CLI to 1. This method never clears the flag.
	 */
	public void atualizaRcCli(int cdCli) throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();

			StringBuffer sql = new StringBuffer();
			
			sql.append("UPDATE RC_CLI ");
			sql.append("SET flag_cli_fidel_linx_promo = ? ");
			sql.append(" WHERE CD_CLI = ?");
			
			statement = conn.prepareStatement(sql.toString());
	
			int i=1;
			
			statement.setInt(i++, 1);
			statement.setInt(i++, cdCli);
			
			statement.execute();
		
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "atualizar rc_cli.flag_cli_fidel_linx_promo"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}
	
	/**
	 * Overwrites the editable card columns from entidade for the given client. CD_EMP in the WHERE
	 * clause is fixed to 1, so entidade.getCdEmp() is ignored. Unlike in the inserts, DT_CAD here
	 * comes from the entity.
	 */
	public void atualizaCartao(ClienteCartao entidade) 	throws RetornoException {
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		try{
			Connection conn = super.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE RC_CLI_FIDELI_CARTAO ");
		    sql.append(" SET DT_CAD = ?");
		    sql.append(" ,SENHA = ?");     
		    sql.append(" ,DT_FIDELIZACAO = ?");      
		    sql.append(" ,STS_CARTAO = ?");        
		    sql.append(" ,NR_CARTAO = ?");
		    sql.append(" ,FLAG_FIDELIDADE_LINX_PROMO = ?");
		    sql.append(" ,CD_CTR_GLB_TP_FIDEL_LINXPROMO = ?");
		    sql.append(" WHERE ");
		    sql.append(" CD_EMP = ?");
		    sql.append(" AND CD_CLI = ?");    
		    
		    statement = conn.prepareStatement(sql.toString());
		    
		    statement.setDate(1, this.toSqlDate(entidade.getDtCad()));
		    statement.setString(2, entidade.getSenha());
		    statement.setDate(3, this.toSqlDate(entidade.getDtFidelizacao()));
		    statement.setInt(4, entidade.getStsCartao());
		    statement.setString(5, entidade.getNrCartao());
		    statement.setInt(6, entidade.getFlagFidelidadeLinxPromo());
		    statement.setInt(7, entidade.getCdCtrGlbTpFidelLinxpromo());
		    statement.setInt(8, 1);
		    statement.setInt(9, entidade.getCdCli());
					
			statement.execute();
		
		} catch (SQLException e) {
			System.out.println("AQUI ERRRO");
			throw new RetornoException(msg.replace("{acao}", "atualizar cartão fidelidade"), e);
		} finally {
			super.fecharCursores(rs, statement);
		}
	}
}
