/*
 * Searches the televendas orders that are in stages 2 to 5, with optional filters for client text,
 * date range, order, sale and branch. getPedidosEtapa builds the SQL step by step while collecting
 * the text values for its placeholders in a list, binds them in order, and passes the result set
 * to mapear. mapear turns each row into a PedidoEtapa.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.PedidoEtapa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConsultaPedidosEtapa extends ObjetoDAO{

	public ConsultaPedidosEtapa(IConexao IConexao) throws RetornoException {
		super(IConexao);
	}
	
	/**
	 * pesquisa, dtIni and dtFin must not be null, since equals is called on each of them; an empty
	 * string switches that filter off.
	 */
	public List<PedidoEtapa> getPedidosEtapa(int cdOrc, int cdVd, String pesquisa, int tipo, String dtIni, String dtFin, int cdFilial) throws RetornoException {
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		try {
			Connection conn = super.conexao.getConexaoPrincipal();
			StringBuffer sql = new StringBuffer();
			// valores de texto vinculados aos "?" da consulta, na ordem em que aparecem
			List<String> parametros = new ArrayList<>();

			sql.append(" SELECT to2.CD_ORC, pf.NM_FANT, gu.NM_USU, to2.VLR_ORCAMENTO, ");
			sql.append(" rc.RZ_CLI, CONCAT(rc.END_CLI, ' - ', rc.BAIRRO) AS ENDERECO, tte.CD_ETAPAS, ");
			// Turns the stage code into its label; the IN clause below keeps only these four
			// codes.
			sql.append(" CASE tte.CD_ETAPAS WHEN 2 THEN 'SEPARADOS' WHEN 3 THEN 'SAÍDA' WHEN 4 THEN 'EM TRÂNSITO' WHEN 5 THEN 'ENTREGUES' END AS DS_ETAPAS");
			sql.append(" FROM TELE_ORC to2 ");
			sql.append(" INNER JOIN RC_CLI rc on (to2.CD_CLI = rc.CD_CLI) ");
			sql.append(" INNER JOIN TELE_TIPO_ETAPA tte ON (to2.CD_ETAPAS = tte.CD_ETAPAS) ");
			sql.append(" INNER JOIN PRC_FILIAL pf ON (to2.CD_FILIAL = pf.CD_FILIAL) ");
			sql.append(" INNER JOIN GLB_USU gu ON (to2.CD_USU = gu.CD_USU) ");
			// The LEFT JOIN keeps orders that have no matching sale, unless cdVd is above zero,
			// which then requires a matching pv.CD_VD.
			sql.append(" LEFT JOIN PDV_VD pv ON (to2.CD_ORC = pv.NR_PED_TELEVD) ");
			sql.append(" WHERE to2.CD_EMP = 1 ");
			sql.append(" AND to2.CD_ETAPAS IN (2, 3, 4, 5) ");
			
			// tipo picks the client column to match with a contains pattern: 1 name, 2 address, 3
			// CPF/CNPJ, 4 any of the four phone columns; any other tipo adds no text filter.
			if(tipo == 1 && !pesquisa.equals("")) {
				sql.append(" AND rc.RZ_CLI LIKE ?");
				parametros.add("%"+pesquisa+"%");
			}
			if(tipo == 2 && !pesquisa.equals("")) {
				sql.append(" AND rc.END_CLI LIKE ?");
				parametros.add("%"+pesquisa+"%");
			}
			if(tipo == 3 && !pesquisa.equals("")) {
				sql.append(" AND rc.CGC_CPF LIKE ?");
				parametros.add("%"+pesquisa+"%");
			}
			if(tipo == 4 && !pesquisa.equals("")) {
				// Each of the four placeholders needs its own copy of the pattern, so four entries
				// are added.
				sql.append(" AND (rc.TEL LIKE ? OR rc.TELEFONE1 LIKE ? OR rc.TELEFONE2 LIKE ? OR rc.TELEFONE3 LIKE ?)");
				parametros.add("%"+pesquisa+"%");
				parametros.add("%"+pesquisa+"%");
				parametros.add("%"+pesquisa+"%");
				parametros.add("%"+pesquisa+"%");
			}
			
			// The range applies only when both dates are given; the end date is moved forward one
			// day, so orders placed at any time on dtFin still match.
			if(!dtIni.equals("") && !dtFin.equals("")) {
				sql.append(" AND to2.DTHR_PEDIDO BETWEEN CAST(? AS DATETIME) AND CAST(DATEADD(dd, 1, ?) AS DATETIME) ");
				parametros.add(dtIni);
				parametros.add(dtFin);
			}
			
			// The order, sale and branch numbers are written into the SQL text, so they take no
			// placeholders and don't change the order of the parametros.
			if(cdOrc > 0) {
				sql.append(" AND to2.CD_ORC = "+cdOrc); 				
			}
			if(cdVd > 0) {
				sql.append(" AND pv.CD_VD = "+cdVd); 				
			}
			
			// With branch 0 the condition is always true, which matches every branch.
			if(cdFilial == 0) {
				sql.append(" AND to2.CD_FILIAL = to2.CD_FILIAL");
			}
			else {
				sql.append(" AND to2.CD_FILIAL = "+cdFilial);
			}
			
			
			sql.append(" ORDER BY to2.CD_ORC, rc.RZ_CLI ");

			pstmt = conn.prepareStatement(sql.toString());
			// JDBC placeholders start at 1, so entry i of parametros fills placeholder i + 1; this
			// works because values are added in the same order as their placeholders appear in the
			// SQL.
			for (int indice = 0; indice < parametros.size(); indice++) {
				pstmt.setString(indice + 1, parametros.get(indice));
			}
			rs = pstmt.executeQuery();
			return mapear(rs);
		} catch (SQLException se) {
			throw new RetornoException("Não foi possível {acao}".replace("{acao}", "problema na consulta dos pedidos etapas"), se);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	private List<PedidoEtapa> mapear(ResultSet rs) throws SQLException {
		List<PedidoEtapa> lista = new ArrayList<>();

		while (rs.next()) {
			PedidoEtapa pedidoEtapa = new PedidoEtapa();
			pedidoEtapa.setCdOrc(rs.getInt("CD_ORC"));
			pedidoEtapa.setFilial(rs.getString("NM_FANT"));
			pedidoEtapa.setVendedor(rs.getString("NM_USU"));
			// VLR_ORCAMENTO is read as a float, and the stage label and stage code are both kept.
			pedidoEtapa.setVlrOrcamento(rs.getFloat("VLR_ORCAMENTO"));
			pedidoEtapa.setCliente(rs.getString("RZ_CLI"));
			pedidoEtapa.setEndereco(rs.getString("ENDERECO"));
			pedidoEtapa.setEtapa(rs.getString("DS_ETAPAS"));
			pedidoEtapa.setCodigoEtapa((rs.getInt("CD_ETAPAS")));
			lista.add(pedidoEtapa);
		}
		return lista;
	}
}
