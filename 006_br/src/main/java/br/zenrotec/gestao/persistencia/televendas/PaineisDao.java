/*
 * Supplies delivery panels with the budget orders (TELE_ORC) of one branch. getSqlConsutaEntregue
 * builds a shared SELECT that joins each order to its stage, the stage's dispatch, the dispatch's
 * courier and the stage user. OrcPainelEntregue and OrcPainelEmTransito each append their own
 * WHERE and ORDER BY to a fresh copy and map the rows with setObjetoOrcResultados. Because every
 * join is an inner join, only orders with a stage linked to a dispatch, a courier and a user
 * appear. An order with several such stages yields one row per stage.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public class PaineisDao  extends ObjetoDAO{
    
    String msg = "Não foi possível {acao}";
    
    
    public PaineisDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns a new buffer on each call, so callers can append their filters without affecting
     * each other. The text has no WHERE clause, so every caller must add one.
     */
    private StringBuffer getSqlConsutaEntregue(){
        
        StringBuffer sql = new StringBuffer();
        
        sql.append(" SELECT");
        sql.append(" A.CD_ORC,");
        sql.append(" A.DTHR_PEDIDO,");
        sql.append(" A.ENT_DTHR,");
        sql.append(" TE.DS_ENTREGADOR,");
        sql.append(" USU.CD_USU, USU.NM_USU");
        sql.append(" FROM TELE_ORC A INNER JOIN ");
        sql.append(" TELE_ORC_ETAPA ETP ON A.CD_ORC = ETP.CD_ORC");
        sql.append(" INNER JOIN TELE_ORC_ETAPA_SAIDA ETPS ON ETP.CD_ORC_ETAPA = ETPS.CD_ORC_ETAPA");
        sql.append(" INNER JOIN TELE_SAIDA TS ON ETPS.CD_SAIDA = TS.CD_SAIDA");
        sql.append(" INNER JOIN TELE_ENTREGADOR TE ON TS.CD_ENTREGADOR = TE.CD_ENTREGADOR");
        sql.append(" INNER JOIN GLB_USU USU ON ETP.CD_USU = USU.CD_USU");

        return sql;
}
    
    
    public List<Orcamento> OrcPainelEntregue(int cdFilial) throws RetornoException {
		
            
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {

			Connection conn = conexao.getConexaoPrincipal();
                
                        StringBuffer sql = getSqlConsutaEntregue();
                
                        // The stage-time filter keeps the last 720 minutes (12 hours) by the
                        // database server's clock. Rows are ordered by delivery time, earliest
                        // first.
                        sql.append(" WHERE A.CD_FILIAL = ? AND A.CD_ETAPAS = 5 AND A.CD_TIPO =0 AND ETP.DTHR_ETAPA >= DATEADD(MINUTE, -720, GETDATE())");
                        sql.append(" ORDER BY A.ENT_DTHR ASC ");

			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1, cdFilial);

			rs = stmt.executeQuery();
			return setObjetoOrcResultados(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados de entregas"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}
    
    /**
     * Builds one Orcamento per row carrying the order code. The courier name, order time, delivery
     * time and stage user are read into an OrcamentoTelevendas that is built for that row.
     */
    private List<Orcamento> setObjetoOrcResultados(ResultSet rs) throws SQLException, RetornoException {
		List<Orcamento> execute = new ArrayList<>();
		
		while (rs.next()) {
			Orcamento orcModel = new Orcamento();
                        OrcamentoTelevendas orcTelevendas = new OrcamentoTelevendas();
                        Entregador entregador = new Entregador();
                        
                        entregador.setDsEntregador(rs.getString("DS_ENTREGADOR"));
                        orcTelevendas.setEntregador(entregador);
                        
                        // A new default-time-zone calendar is created for each row and used for
                        // both timestamp reads.
                        GregorianCalendar gc = new GregorianCalendar();
			orcModel.setCdOrc(rs.getInt("CD_ORC"));
			orcTelevendas.setDthrPedido(rs.getTimestamp("DTHR_PEDIDO",gc));
			orcTelevendas.setEntDthr(rs.getTimestamp("ENT_DTHR",gc));
                                            
                        Usuario usuario = new Usuario();
                        usuario.setCdUsu(rs.getInt("CD_USU"));      
                        usuario.setNmUsu(rs.getString("NM_USU"));
                        
			OrcEtapa oe = new OrcEtapa();
			oe.setUsuario(usuario);
                        orcTelevendas.setOrcEtapa(oe);
                
                        execute.add(orcModel);
		}

		return execute;

	}
    /**
     * Uses the same base query and mapping as OrcPainelEntregue; only the WHERE clause differs.
     */
    public List<Orcamento> OrcPainelEmTransito(int cdFilial) throws RetornoException {
		
            
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {

			Connection conn = conexao.getConexaoPrincipal();
                
                        StringBuffer sql = getSqlConsutaEntregue();
                
                        // Filters on the order time within the last month instead of on the stage
                        // time, so stages of any age for recent orders are included.
                        sql.append(" WHERE A.CD_FILIAL = ? AND A.CD_ETAPAS = 4 AND A.CD_TIPO = 0 AND A.DTHR_PEDIDO >= DATEADD(MONTH, -1, GETDATE())");
                        sql.append(" ORDER BY A.ENT_DTHR ASC ");

			stmt = conn.prepareStatement(sql.toString());
			stmt.setInt(1, cdFilial);

			rs = stmt.executeQuery();
			return setObjetoOrcResultados(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter dados de entregas"), e);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

}
