/*
 * Registers a purchase voucher redeemed with loyalty points. It inserts the voucher row, reads
 * back its control code, optionally builds an authorization number, stores that number on the row,
 * then inserts a points debit and links the debit to the voucher. The steps must run in that order
 * because each later step uses a key read back after an earlier insert. Every statement here runs
 * on getConexaoPrincipal, and an SQLException is rethrown as RetornoException built from msg.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Verificadores;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.orcamento.entidade.ValeCompra;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraValeCompra extends ObjetoDAO {

	/**
	 * Template whose {acao} placeholder each catch block replaces with the action that failed.
	 */
	String msg = "Não foi possível {acao}";

	public CadastraValeCompra(IConexao conexao) throws RetornoException {
		super(conexao);
	}
	
	public String addValeCompra(ValeCompra vl) throws RetornoException {
		Connection con = null;
		PreparedStatement pre = null;
		ResultSet res = null;
		try {
			con  = conexao.getConexaoPrincipal();
			// Company parameters are loaded first because they decide whether an authorization
			// number is generated.
			ParEmpresa par = new CadastraEmpresa(conexao).getEmpresa(vl.getCdEmp()).getParEmpresa();
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT INTO RC_CLI_FIDELI_VALE_COMPRA ");
			sql.append(" (CD_EMP,CD_CLI,QTDE_PONTOS,VLR_UN_PONTO,VLR_VALE_CP,STS_VALE_CP,CD_USU,DT_CAD) ");
			// The status is always inserted as 0, and the registration date comes from the
			// database clock through GETDATE().
			sql.append(" VALUES (?,?,?,?,?,0,?,GETDATE())");
			pre = con.prepareStatement(sql.toString());
			pre.setInt(1, vl.getCdEmp());
			pre.setInt(2, vl.getCdCli());
			pre.setDouble(3,vl.getQtdePontos());
			pre.setDouble(4, vl.getVlrUnPontos());
			pre.setDouble(5, vl.getVlrValeCp());
			pre.setInt(6, vl.getCdUsu());
			pre.execute();
			// The new key is read back as the client's highest control code instead of a generated
			// key, so this relies on the insert above being the client's newest voucher.
			vl.setCdCtrValeCp(getCdCtrValeCp(vl.getCdCli()));
			if(par.isGerarNrAutValeCp() == true){
				// numero de autorizacao: data do banco + codigo do vale + digito modulo 10
				String cod = getDBToLong() + (String.format("%08d", vl.getCdCtrValeCp()));
				vl.setNrAutorizado(cod+Verificadores.modulo10(cod));
				
			}
			// This runs even when the flag is off, writing whatever authorization number vl
			// already carries.
			addNrAutorizacao(vl);
			addDebitoPontos(vl);
			return vl.getNrAutorizado();
		}catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}","cadastrar vale compra"), e) ;
		}finally {
			fecharCursores(res, pre);
		}
	}
	
	/**
	 * Writes the row that ties a points debit to the voucher it paid for.
	 */
	private void addCtrlDebitoPontosVale(int pCdCtrValeCp, int pCdCtrPonto) throws RetornoException {
		Connection con = null;
		PreparedStatement pre = null;
		ResultSet res = null;
		try {
			con  = conexao.getConexaoPrincipal();
			StringBuffer sql =  new StringBuffer();
			sql.append(" INSERT RC_CLI_FIDELI_PONTOS_DEBITO_RC_CLI_FIDELI_VALE_COMPRA(CD_CTR_VALE_CP, CD_CTR_PONTOS)");
			sql.append(" VALUES(?,?)");
			pre = con.prepareStatement(sql.toString());
			pre.setInt(1, pCdCtrValeCp);
			pre.setInt(2, pCdCtrPonto);
			pre.execute();
		}catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}","inserir debito de pontos"), e) ;
		}finally {
			fecharCursores(res, pre);
		}
	}

	private void addNrAutorizacao(ValeCompra vl) throws RetornoException {
		Connection con = null;
		PreparedStatement pre = null;
		ResultSet res = null;
		try {
			con = conexao.getConexaoPrincipal();
			StringBuffer consulta = new StringBuffer();
			consulta.append("UPDATE RC_CLI_FIDELI_VALE_COMPRA SET NR_AUTORIZADOR = ? WHERE CD_CTR_VALE_CP = ?");
			pre = con.prepareStatement(consulta.toString());
			pre.setString(1,vl.getNrAutorizado());
			pre.setInt(2,vl.getCdCtrValeCp());
			int i =  pre.executeUpdate();
			// Zero updated rows means no voucher has that control code, so the failure is raised
			// without an SQL cause.
			if(i < 1) throw new RetornoException("vincular autorização vale compra");
		}catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}","vincular autorização vale compra"), e);
		}finally {
			fecharCursores(res, pre);
		}
		
	}

	/**
	 * COALESCE always yields one row, so the result is 0 when the client has no voucher yet.
	 */
	private int getCdCtrValeCp(int pCdCli ) throws RetornoException {
		Connection con = null;
		PreparedStatement pre = null;
		ResultSet res = null;
		try {
			con  = conexao.getConexaoPrincipal();
			StringBuffer sql =  new StringBuffer();
			sql.append("SELECT COALESCE(MAX(CD_CTR_VALE_CP),0)");
			sql.append(" as CD_CTR_VALE_CP FROM RC_CLI_FIDELI_VALE_COMPRA WHERE CD_CLI=?");
			pre = con.prepareStatement(sql.toString());
			pre.setInt(1, pCdCli);
			res = pre.executeQuery();
			return res.next() ? res.getInt("CD_CTR_VALE_CP") : 0;
		}catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}","obter código vale compra"), e) ;
		}finally {
			fecharCursores(res, pre);
		}
	}
	
	private void addDebitoPontos(ValeCompra vl) throws RetornoException {
		Connection con = null;
		PreparedStatement pre = null;
		ResultSet res = null;
		try {
			con = conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			sql.append(" INSERT RC_CLI_FIDELI_PONTOS_DEBITO(CD_EMP,CD_CLI,QTDE_PONTOS,DT_CAD,CD_USU,CD_MT_PONTO)");
			sql.append(" VALUES(?,?,?,?,?,?)");
			pre = con.prepareStatement(sql.toString());
			pre.setInt(1, vl.getCdEmp());
			pre.setInt(2, vl.getCdCli());
			// The points are truncated to int here, so 12.7 points become a 12-point debit,
			// although the voucher row stored the double value.
			pre.setInt(3, (int)vl.getQtdePontos());
			// The debit date is taken from the database time, not from the JVM clock.
			pre.setDate(4, toSqlDate(getDateDBTIME()));
			pre.setInt(5, vl.getCdUsu());
			pre.setInt(6, vl.getCdMtPonto());
			pre.execute();
			// The debit key is read back as the highest one for the same reason, company and
			// client, and is then linked to the voucher.
			addCtrlDebitoPontosVale(vl.getCdCtrValeCp(), getCdCtrPontoDeb(vl));
		}catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}","inserir debito de pontos"), e) ;
		}finally {
			fecharCursores(res, pre);
		}
	}

	private int getCdCtrPontoDeb(ValeCompra vl) throws RetornoException {
		Connection con = null;
		PreparedStatement pre = null;
		ResultSet res = null;
		try {
			con  = conexao.getConexaoPrincipal();
			StringBuffer sql =  new StringBuffer();
			// The result is 0 when no debit matches the three filters.
			sql.append("SELECT COALESCE(MAX(CD_CTR_PONTOS),0)");
			sql.append(" as CD_CTR_PONTOS FROM RC_CLI_FIDELI_PONTOS_DEBITO WHERE CD_MT_PONTO = ? AND CD_EMP = ? AND CD_CLI=?");
			pre = con.prepareStatement(sql.toString());
			pre.setInt(1,vl.getCdMtPonto());
			pre.setInt(2, vl.getCdEmp());
			pre.setInt(3, vl.getCdCli());
			res = pre.executeQuery();
			return res.next() ? res.getInt("CD_CTR_PONTOS") : 0;
		}catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}","obter código controle de vale compra"), e);
		}finally {
			fecharCursores(res, pre);
		}
	}

}
