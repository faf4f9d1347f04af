/*
 * Registers customer loyalty cards in RC_CLI_FIDELI_CARTAO, checks whether a card number is
 * already registered for a company, and resolves a card number to a client code. Registration and
 * the existence check are single parameterized statements. getCodigo sends a T-SQL batch that
 * first searches the current cards and then falls back to the old card number on rc_cli. Every
 * method turns SQLException into RetornoException with msg's {acao} filled in, and closes its
 * cursors through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ClienteCartao;
import br.zenrotec.orcamento.entidade.Resultado;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CadastraClienteCartao extends ObjetoDAO {
	
	String msg = "Não foi possível {acao} cartão fidelidade";

	public CadastraClienteCartao(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Inserts one card row. The registration date is always the moment of the call, not a value
	 * taken from clienteCartao.
	 */
	public Resultado cadastraClienteCartao(ClienteCartao clienteCartao) throws RetornoException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();
			str.append(" INSERT INTO RC_CLI_FIDELI_CARTAO ");
			str.append(" (CD_EMP,CD_CLI,CD_USU,NR_CARTAO,DT_CAD)VALUES ");
			str.append(" (?,?,?,?,?)");

			pstmt = connSession.prepareStatement(str.toString());

			pstmt.setInt(1, clienteCartao.getCdEmp()); 
			pstmt.setInt(2, clienteCartao.getCdCli());  
			pstmt.setInt(3, clienteCartao.getCdUsu());  
			pstmt.setString(4, clienteCartao.getNrCartao());
			// The current date is passed through toSqlDate for DT_CAD.
			pstmt.setDate(5, toSqlDate(new Date()));
			
			pstmt.execute();
			
			Resultado resultado = new Resultado();
			resultado.setSucesso(true);
			return resultado;


		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar"), e);
		} finally {
			super.fecharCursores(rs,pstmt);
		}



	}
	
	/**
	 * Returns true as soon as one row matches both company and exact card number; otherwise it
	 * returns false after the cursors are closed in finally.
	 */
	public boolean existeCartao(int cdEmp, String nrCartao) throws Exception {
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();

			str.append("SELECT NR_CARTAO FROM RC_CLI_FIDELI_CARTAO WHERE CD_EMP = ? AND NR_CARTAO = ?");

			pstmt = connSession.prepareStatement(str.toString());

			pstmt.setInt(1, cdEmp);
			pstmt.setString(2, nrCartao);

			rs = pstmt.executeQuery();
			
			if (rs.next()) {
				return true;
			}

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "verificar a existência do"), e);
		} finally {
			super.fecharCursores(rs,pstmt);
		}		

		return false;
	}
	
	
	/**
	 * Resolves a card number to CD_CLI, or 0 when neither lookup finds it. The first lookup joins
	 * rc_cli to the card table on cd_cli and cd_emp and filters only by card number, so a card
	 * number used by several companies makes the subquery return more than one value, and SQL
	 * Server raises an error that surfaces as RetornoException.
	 */
	public int getCodigo(String nrCartao) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {

			Connection connSession = conexao.getConexaoPrincipal();

			StringBuffer str = new StringBuffer();

			str.append(" DECLARE @CD_CLI INT ");
			// ISNULL turns the no-match case into 0. For example, an unknown card gives @CD_CLI =
			// 0, which triggers the fallback below.
			str.append(" SET @CD_CLI = (select isnull((select cli.cd_cli ");
			str.append("                  from rc_cli cli inner join");
			str.append("                       rc_cli_fideli_cartao cartao on ");
			str.append("                          cli.cd_cli = cartao.cd_cli and ");
			str.append("                          cli.cd_emp = cartao.cd_emp ");
			str.append("                 where cartao.nr_cartao = ?),0)) ");
			// Fallback search by the legacy number. If it also finds nothing, the SET assigns NULL
			// to @CD_CLI.
			str.append(" IF @CD_CLI = 0 ");
			str.append("   BEGIN");
			str.append("     SET @CD_CLI = (select cd_cli ");
			str.append(" \t\t      from rc_cli");
			str.append("                     where nr_cartao_antigo = ?)");
			str.append(" END");
			str.append(" SELECT @CD_CLI as codigo");

			pstmt = connSession.prepareStatement(str.toString());
			
			// The same card number fills both placeholders, one for each lookup.
			pstmt.setString(1, nrCartao);
			pstmt.setString(2, nrCartao);
			
			rs = pstmt.executeQuery();
			
			int cdCli = 0;
			
			if (rs.next()) { 
				// getInt returns 0 for a SQL NULL, so a card missing from both lookups yields 0
				// here as well.
				cdCli = rs.getInt("codigo");
			}

			return cdCli;

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter número do"), e);
		} finally {
			super.fecharCursores(rs,pstmt);
		}	
		
	}


}
