package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.televendas.Paginacao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class OrcDAO extends ObjetoDAO {
    
    /**
     * {acao} is replaced with the action that failed to build the error message.
     */
    String msg = "Não foi possível {acao}";

    /**
     * This returns the orders of client codigo placed within the last meses months, with one entry
     * per stage and the reason attached to that stage when one exists. It throws RetornoException
     * when the query fails, and the cursors are closed in every case.
     */
    public List<Orcamento> OrcByCliente(int codigo, int meses) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT ");
            sql.append("\tA.CD_ORC, ");
            sql.append("\tA.CD_EMP, ");
            sql.append("\tA.CD_FILIAL, ");
            sql.append("\tDTHR_PEDIDO, ");
            sql.append("\tVLR_ORCAMENTO, ");
            sql.append("\tB.NM_USU AS NM_USU_ORC, ");
            sql.append("\tA.CD_ETAPAS AS CD_ETAPAS_ORC, ");
            sql.append("\tA.CD_TIPO AS CD_TIPO_ORC,");
            sql.append("\tA.CD_ORC_ETAPA,");
            // These are constant placeholders, likely so that rows have the same columns the
            // mapping reads in other queries.
            sql.append("\t'' AS DS_ENTREGADOR,");
            sql.append("\t0 AS CD_SAIDA,");
            sql.append("\tETAPA.CD_ETAPAS,");
            sql.append("\tETAPA.CD_TIPO, ");
            sql.append("\tETAPA.CD_USU, ");
            sql.append("\tETAPA.DTHR_ETAPA, ");
            sql.append("\tETAPA.DS_ETAPAS DS_ETAPAS, ");
            sql.append("\tETAPA.NM_USU, ");
            sql.append("\tETAPA.OBS_ETAPA, ");
            sql.append("\tETAPA.MOTIVO");
            sql.append(" FROM ");
            sql.append("\tTELE_ORC A ");
            sql.append("        INNER JOIN GLB_USU B ON ");
            sql.append("\t\tA.CD_USU = B.CD_USU ");
            sql.append("\tINNER JOIN ( ");
            sql.append("\t\tSELECT ");
            sql.append("\t\t\tA.CD_ORC_ETAPA, ");
            sql.append("\t\t\tCD_ORC, ");
            sql.append("\t\t\tA.CD_ETAPAS, ");
            sql.append("\t\t\tA.CD_TIPO, ");
            sql.append("\t\t\tC.CD_USU, ");
            sql.append("\t\t\tDTHR_ETAPA, ");
            sql.append("\t\t\tDS_ETAPA_VALIDACAO DS_ETAPAS, ");
            sql.append("\t\t\tC.NM_USU, ");
            sql.append("\t\t\tE.DESCRICAO OBS_ETAPA, ");
            sql.append("\t\t\tE.MOTIVO ");
            sql.append("\t\tFROM ");
            sql.append("\t\t\tTELE_ORC_ETAPA A ");
            sql.append("\t\t\tINNER JOIN TELE_TIPO_ETAPA B ON ");
            sql.append("\t\t\t\tA.CD_ETAPAS = B.CD_ETAPAS ");
            sql.append("\t\t\tINNER JOIN GLB_USU C ON ");
            sql.append("\t\t\t\tC.CD_USU = A.CD_USU ");
            sql.append("\t\t\tINNER JOIN TELE_ETAPA_VALIDACAO D ON ");
            sql.append("\t\t\t\tD.CD_ETAPA=A.CD_ETAPAS AND D.CD_TIPO=A.CD_TIPO ");
            // The UNION merges reasons from updates, cancellations, returns to sender, deliveries
            // returned and pendencies into one MOTIVO/DESCRICAO pair keyed by CD_ORC_ETAPA. UNION
            // removes identical rows. A stage that has entries in more than one source still
            // produces one row per distinct pair.
            sql.append("\t\t\tLEFT JOIN ( ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tCD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tDS_MOTIVO_UPT 'MOTIVO', ");
            sql.append("\t\t\t\t\tMOTIVO 'DESCRICAO' ");
            sql.append(" \t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_ORC_UPT A ");
            sql.append(" \t\t\t\t\tINNER JOIN TELE_ORC_ETAPA_UPT B ON ");
            sql.append("\t\t\t\t\t\tA.CD_ORC_UPT=B.CD_ORC_UPT ");
            sql.append(" \t\t\t\t\tINNER JOIN TELE_MOTIVO_UPT C ON ");
            sql.append("\t\t\t\t\t\tC.CD_MOTIVO_UPT=A.CD_MOTIVO_UPT ");
            sql.append("\t\t\t\tUNION ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tCD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tDS_MOTIVO 'MOTIVO', ");
            sql.append("\t\t\t\t\tMOTIVO 'DESCRICAO' ");
            sql.append(" \t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_ORC_CANCEL A ");
            sql.append(" \t\t\t\t\tINNER JOIN TELE_ORC_ETAPA_CANCEL B ON ");
            sql.append("\t\t\t\t\t\tA.CD_CANCEL=B.CD_CANCEL ");
            sql.append(" \t\t\t\t\tINNER JOIN TELE_MOTIVO_CANCEL C ON ");
            sql.append("\t\t\t\t\t\tC.CD_MOTIVO=A.CD_MOTIVO ");
            sql.append("\t\t\t\tUNION ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tCD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tDS_MOT_DEV  'MOTIVO', ");
            sql.append("\t\t\t\t\tDS_OBSERVACAO'DESCRICAO' ");
            sql.append("\t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_ORC_DEV A ");
            sql.append("\t\t\t\tINNER JOIN TELE_ORC_ETAPA_DEV B ON ");
            sql.append("\t\t\t\t\tA.CD_ORC_DEV=B.CD_ORC_DEV ");
            sql.append("\t\t\t\tINNER JOIN TELE_MOTIVO_DEVOLUCAO C ON ");
            sql.append("\t\t\t\t\tC.CD_MOT_DEV=A.CD_MOT_DEV ");
            sql.append("\t\t\t\tUNION ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tCD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tC.DS_RETORNO  'MOTIVO', ");
            sql.append("\t\t\t\t\tA.DS_RETORNO'DESCRICAO' ");
            sql.append("\t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_SAIDA_RETORNO A ");
            sql.append("\t\t\t\t\tINNER JOIN TELE_ORC_ETAPA_RETORNO B ON ");
            sql.append("\t\t\t\t\t\tA.CD_SAIDA_RETORNO=B.CD_SAIDA_RETORNO ");
            sql.append("\t\t\t\t\tINNER JOIN TELE_MOTIVO_RETORNO C ON ");
            sql.append("\t\t\t\t\t\tC.CD_RETORNO=A.CD_RETORNO ");
            sql.append("\t\t\t\tUNION ");
            sql.append("\t\t\t\tSELECT ");
            sql.append("\t\t\t\t\tB.CD_ORC_ETAPA, ");
            sql.append("\t\t\t\t\tC.DS_PENDENCIA 'MOTIVO', ");
            sql.append("\t\t\t\t\tA.DS_PENDENCIA'DESCRICAO' ");
            sql.append("\t\t\t\tFROM ");
            sql.append("\t\t\t\t\tTELE_PENDENCIA A ");
            sql.append("\t\t\t\t\tINNER JOIN TELE_ORC_ETAPA_PENDENCIA B ON ");
            sql.append("\t\t\t\t\t\tA.CD_PENDENCIA=B.CD_PENDENCIA  ");
            sql.append("\t\t\t\t\tINNER JOIN TELE_TIPO_PENDENCIA C ON ");
            sql.append("\t\t\t\t\t\tA.CD_TIPO_PENDENCIA=C.CD_PENDENCIA) E ON ");
            // The LEFT JOIN keeps stages that have no reason recorded, leaving MOTIVO and
            // OBS_ETAPA null. The inner join to ETAPA drops any order with no stage at all. Each
            // order therefore yields one row per stage, and an order with no stages yields no row.
            sql.append("\t\t\t\tE.CD_ORC_ETAPA=A.CD_ORC_ETAPA) ETAPA ON ");
            sql.append("\t\tA.CD_ORC = ETAPA.CD_ORC ");
            sql.append(" WHERE ");
            sql.append("\tA.CD_CLI = ? ");
            // The month count is bound as a parameter and negated inside DATEADD, so with meses =
            // 6 only orders from the last six months are kept. A negative meses would push the
            // window into the future and return nothing.
            sql.append("\tAND A.DTHR_PEDIDO >= DATEADD(MONTH, -?, GETDATE()) ");
            sql.append(" ORDER BY ");
            // The rows of one order stay together with its newest stage first, which the row
            // mapping may depend on when it groups rows into orders.
            sql.append("\tA.CD_ORC DESC, ");
            sql.append("\tETAPA.CD_ORC_ETAPA DESC ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, codigo);
            ps.setInt(2, meses);
            rs = ps.executeQuery();
            // The page is 0 and the flag is true, so the mapping is asked for every row rather
            // than a single page.
            return this.setObjetoOrcUltimos(rs, 0, true);
        } catch (SQLException sqlerr) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqlerr);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * This uses page 0 without simulation.
     */
    public List<Orcamento> OrcByEtapa(EtapaValidacao etapaValidacao, int codigoFilial) throws RetornoException {
        return OrcByEtapa(etapaValidacao, codigoFilial, 0, false);
    }

    /**
     * Only the total count is filled in. The list of items for pagina and quantidade is not loaded
     * here.
     */
    public Paginacao<Orcamento> orcByEtapaPaginacao(int pagina, int quantidade, int codigoFilial, EtapaValidacao etapaAguardandoVendedor) throws RetornoException {
        Paginacao<Orcamento> paginacao = new Paginacao<Orcamento>();
        long totalItens = this.getTotalItens(codigoFilial, etapaAguardandoVendedor);
        paginacao.setTotalItens(totalItens);
        return paginacao;
    }

    /**
     * This lists the orders of a branch that are at the given stage, with the oldest ENT_DTHR
     * first. The etapaValidacao argument must not be null, because equals is called on it.
     */
    public List<Orcamento> OrcByEtapa(
            EtapaValidacao etapaValidacao, 
            int codigoFilial,
            int pagina,
            boolean simular
            ) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = this.getSqlConsultaOrcamentos();
            // finished stages only look back 12 hours; the others look back 3 months
            if (etapaValidacao.equals(EtapaValidacao.CANCELADO)
                    || etapaValidacao.equals(EtapaValidacao.DEVOLUCAO)
                    || etapaValidacao.equals(EtapaValidacao.ENTREGUE)) {
                // The 720-minute window is 12 hours, and the 3-month window applies to every other
                // stage. The three placeholders are bound in order: branch, stage code, stage
                // type. Company 1 is fixed in both branches.
                sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? AND A.DTHR_PEDIDO >= DATEADD(MINUTE, -720, GETDATE()) ");
            } else {
                sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? AND A.DTHR_PEDIDO >= DATEADD(MONTH, -3, GETDATE()) ");
            }
            // This ORDER BY is appended after the WHERE, so getSqlConsultaOrcamentos must return
            // SQL that ends before any WHERE clause.
            sql.append(" ORDER BY A.ENT_DTHR ASC ");
            ps = con.prepareStatement(sql.toString());
            ps.setInt(1, codigoFilial);
            ps.setInt(2, etapaValidacao.getEtapa());
            ps.setInt(3, etapaValidacao.getTipo());
            rs = ps.executeQuery();
            return this.setObjetoOrc(rs, pagina, simular, false);
        } catch (SQLException sqlerr) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqlerr);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

}
