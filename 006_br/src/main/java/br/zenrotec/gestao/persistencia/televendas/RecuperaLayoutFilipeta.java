/*
 * Reads one GLB_LAYOUT_FILIPETA row by company and layout code into a LayoutFilipeta, with its
 * header, footer and message text. Errors are not passed on: SQLException or RetornoException
 * gives null, and so does a missing row, so a null result does not tell the caller which case
 * happened.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.LayoutFilipeta;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class RecuperaLayoutFilipeta extends ObjetoDAO{

	public RecuperaLayoutFilipeta(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns null both when no row matches and when any caught exception occurs. Cursors are
	 * still closed in finally.
	 */
	public LayoutFilipeta getParametersCabecalhoRodapeFilipeta(final int cdEmp, final int cdFilipeta){
		PreparedStatement stmGetObj = null;
		ResultSet rsGetObj = null;
	
		try {
			
			Connection connection = this.conexao.getConexaoPrincipal();
			
			StringBuffer sql = new StringBuffer();
			sql
				.append(" SELECT ")
				.append("    CD_EMP ")
				.append("    ,CD_FILIPETA ")
				.append("    ,DS_FILIPETA ")
				.append("    ,Campo1Encode AS CABECALHO ")
				.append("    ,Campo2Encode AS RODAPE ")
				.append("    ,Campo3Encode AS MSG_MK ")
				.append(" FROM GLB_LAYOUT_FILIPETA")
				.append("    cross apply (select CABECALHO '*' for xml path('')) T1 (Campo1Encode)")
				.append("    cross apply (select RODAPE '*' for xml path('')) T2 (Campo2Encode)")
				.append("    cross apply (select MSG_MK '*' for xml path('')) T3 (Campo3Encode)")
				.append(" WHERE CD_EMP = ? AND CD_FILIPETA = ?");
				
			stmGetObj = connection.prepareStatement(sql.toString());
			stmGetObj.setInt(1, cdEmp);
			stmGetObj.setInt(2, cdFilipeta);
			
			rsGetObj = stmGetObj.executeQuery();
			
			return this.setObjeto(rsGetObj);
		}catch(SQLException | RetornoException ex) {
			return null;
			
		}finally{
			super.fecharCursores(rsGetObj, stmGetObj);
		}
		
	}

	/**
	 * The exists flag lets a populated object be returned only when a row was read; otherwise the
	 * result is null.
	 */
	private LayoutFilipeta setObjeto(ResultSet rs) throws SQLException {
		boolean exists = false;
		LayoutFilipeta filipeta = new LayoutFilipeta();
		
		if(rs.next()) {
			filipeta.setCdEmp(rs.getInt("CD_EMP"));
			filipeta.setCdFilipeta(rs.getInt("CD_FILIPETA"));
			filipeta.setDsFilipeta(rs.getString("DS_FILIPETA"));
			filipeta.setCabecalho(rs.getString("CABECALHO"));
			filipeta.setRodape(rs.getString("RODAPE"));
			filipeta.setMsgMk(rs.getString("MSG_MK"));
			exists = true;
		}
		
		return exists ? filipeta : null;
	}
}
