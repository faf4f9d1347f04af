/*
 * Reads and creates label requisitions. getEtiquetaById joins the requisition header with its item
 * rows, product, unit and user tables, and setObjetoEtiqueta turns the rows into one Etiqueta. Its
 * item list is filled through CadastraEtiquetaItens, which maps each row without moving the
 * cursor. incluir inserts only the header row into EST_PROD_REQ_ETQ under a newly generated code
 * and returns that code; item rows go to EST_PROD_REQ_ETQ_CPL through
 * CadastraEtiquetaItens.InserirOrcItens, which takes the code as an argument.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.orcamento.entidade.Etiqueta;
import br.zenrotec.orcamento.entidade.EtiquetaItens;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CadastraEtiqueta extends ObjetoDAO {
    /**
     * Template whose {acao} placeholder each catch replaces with the failed action.
     */
    String msg = "Não foi possível {acao} solicitação de etiqueta";

	public CadastraEtiqueta(IConexao conexao) throws RetornoException {
		super(conexao);
	}

    /**
     * Returns null when nothing matches; because all joins are INNER, a requisition with no items,
     * or one whose product, unit or user row is missing, also yields null.
     */
    public Etiqueta getEtiquetaById(int cdEmp,int cdFilialReq,int cdReq) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

            Connection conn = conexao.getConexaoPrincipal();
        	StringBuffer sql = new StringBuffer();


        	sql.append(" SELECT EST_PROD_REQ_ETQ.CD_EMP,EST_PROD_REQ_ETQ.CD_FILIAL_REQ,EST_PROD_REQ_ETQ.CD_REQ,");
        	sql.append(" EST_PROD_REQ_ETQ.CD_FILIAL_REQ, EST_PROD_REQ_ETQ.ST_REQ,EST_PROD_REQ_ETQ.TP_REQ, ");
        	sql.append(" EST_PROD_REQ_ETQ.DT_REQ, EST_PROD_REQ_ETQ.CD_USU, EST_PROD_REQ_ETQ.DT_CAD, ");
        	sql.append(" EST_PROD_REQ_ETQ.DT_ULT_ATU,  EST_PROD_REQ_ETQ_CPL.CD_PROD, EST_PROD.DS_PROD, ");
        	sql.append(" EST_PROD_UN_MED.DS_UN , EST_PROD_REQ_ETQ_CPL.QT_IT,GLB_USU.NM_USU ");
        	sql.append(" FROM EST_PROD_REQ_ETQ ");
        	sql.append(" INNER JOIN EST_PROD_REQ_ETQ_CPL ON EST_PROD_REQ_ETQ.CD_EMP = EST_PROD_REQ_ETQ_CPL.CD_EMP AND EST_PROD_REQ_ETQ.CD_REQ = EST_PROD_REQ_ETQ_CPL.CD_REQ  ");
            sql.append(" INNER JOIN EST_PROD ON EST_PROD_REQ_ETQ_CPL.CD_EMP = EST_PROD.CD_EMP AND EST_PROD_REQ_ETQ_CPL.CD_PROD = EST_PROD.CD_PROD  ");
            sql.append(" INNER JOIN EST_PROD_UN_MED ON EST_PROD.CD_EMP = EST_PROD_UN_MED.CD_EMP AND EST_PROD.CD_EMP = EST_PROD_UN_MED.CD_EMP AND EST_PROD.CD_UN_VD = EST_PROD_UN_MED.CD_CTR_UN  ");
            sql.append(" INNER JOIN GLB_USU ON GLB_USU.CD_USU=EST_PROD_REQ_ETQ.CD_USU ");

            sql.append(" WHERE  EST_PROD_REQ_ETQ.CD_EMP = ? AND EST_PROD_REQ_ETQ.CD_FILIAL_REQ = ? AND EST_PROD_REQ_ETQ.CD_REQ = ? ");
            sql.append(" ORDER BY DS_PROD ");

			ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdEmp);
            ps.setInt(2, cdFilialReq);
            ps.setInt(3, cdReq);

			rs = ps.executeQuery();

			Etiqueta E = setObjetoEtiqueta(rs);

            return E;
		} catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "consultar"), ex);
		} finally {
			super.fecharCursores(rs, ps);
		}
	}

    /**
     * Changes oEtiqueta in place: CdReq, DtCad and DtReq are overwritten before binding, so after
     * the call the caller's object holds the generated code and the current dates.
     */
    public int incluir(Etiqueta oEtiqueta, Iterator<EtiquetaItens> iterItensEtiqueta) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
		Connection conn = conexao.getConexaoPrincipal();
		StringBuffer sql = new StringBuffer();
		sql.append(" INSERT INTO EST_PROD_REQ_ETQ (CD_EMP,CD_FILIAL_REQ,CD_REQ,ST_REQ,DT_REQ,CD_USU,DT_CAD,TP_REQ)");
                sql.append(" VALUES (?,?,?,?,?,?,?,?)");

		ps = conn.prepareStatement(sql.toString());

            // gera o código da requisição de etiqueta

            oEtiqueta.setCdReq(getNextKeyTable("EST_PROD_REQ_ETQ", oEtiqueta.getCdEmp()).intValue());
            // Both dates are taken from the moment of the call, not from the caller's values.
            oEtiqueta.setDtCad(new Date());
            oEtiqueta.setDtReq(new Date());

		ps.setInt(1, oEtiqueta.getCdEmp());
		ps.setInt(2, oEtiqueta.getCdFilialReq());
		ps.setInt(3, oEtiqueta.getCdReq());
		ps.setInt(4, oEtiqueta.getStReq());
		ps.setDate(5, super.toSqlDate(oEtiqueta.getDtReq()));
                ps.setInt(6, oEtiqueta.getCdUsu());
                ps.setDate(7, super.toSqlDate(oEtiqueta.getDtCad()));
                ps.setInt(8, oEtiqueta.getTpReq());

            ps.execute();

            return oEtiqueta.getCdReq();
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "consultar"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

	/**
	 * Every row repeats the header columns, so the header is rebuilt on each row and the last one
	 * is kept; the WHERE clause in getEtiquetaById keeps all rows on the same requisition.
	 */
	private Etiqueta setObjetoEtiqueta(ResultSet rs) throws SQLException, RetornoException {
		Etiqueta E = null;
                List<EtiquetaItens> itens = new ArrayList<EtiquetaItens>();
                EtiquetaItens eItens = new EtiquetaItens();
                // A second DAO on the same conexao, created only to reuse its row mapping.
                CadastraEtiquetaItens daoItens = new CadastraEtiquetaItens(this.conexao);

		while (rs.next()) {
                    E = new Etiqueta();
                    E.setCdEmp(rs.getInt("CD_EMP"));
                    E.setCdFilialReq(rs.getInt("CD_FILIAL_REQ"));
                    E.setCdReq(rs.getInt("CD_REQ"));
                    E.setCdUsu(rs.getInt("CD_USU"));
                    E.setDtCad(rs.getDate("DT_CAD"));
                    E.setStReq(rs.getInt("ST_REQ"));
                    E.setTpReq(rs.getInt("TP_REQ"));
                    E.setNmUsu(rs.getString("NM_USU"));
                    // cada linha do resultado traz um item da requisição
                    itens.add(daoItens.setObjetoEtiquetaItemAtual(rs));
		}

                // With no rows E is still null, so the list is attached only when at least one row
                // was read.
                if(!itens.isEmpty()) {
                    E.setItens(itens);
                }

		return E;
	}
}
