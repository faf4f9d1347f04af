package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OrcDAO extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    private StringBuffer getSqlConsultaOrcamentosTables() {
        StringBuffer sql = new StringBuffer();
        sql.append("FROM   TELE_ORC A ");
        sql.append("       INNER JOIN V_TELE_TEMPO_ETAPA H ON A.CD_TIPO_ENTREGA = H.CD_TIPO_ENTREGA AND A.CD_FILIAL = H.CD_FILIAL ");

        sql.append("       INNER JOIN GLB_USU B ");
        sql.append("               ON A.CD_USU = B.CD_USU ");
        sql.append("       INNER JOIN RC_CLI D ");
        sql.append("               ON A.CD_EMP = D.CD_EMP ");
        sql.append("               AND A.CD_CLI = D.CD_CLI ");
        // Endereco
        sql.append("       INNER JOIN VW_CEP C ");
        sql.append("              ON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
        sql.append("       INNER JOIN GLB_CID_LOGRA CID_LOGRA ");
        sql.append("              ON A.CD_CID_LOGRA = CID_LOGRA.CD_CID_LOGRA ");
        sql.append("       LEFT JOIN RC_CLI_GLB_CID_LOGRA ");
        sql.append("              ON A.CD_CTR_RC_CLI_GLB_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CTR ");
        sql.append("              AND A.CD_CID_LOGRA = RC_CLI_GLB_CID_LOGRA.CD_CID_LOGRA ");
        sql.append("              AND A.CD_CLI = RC_CLI_GLB_CID_LOGRA.CD_CLI ");
        sql.append("              AND A.CD_EMP = RC_CLI_GLB_CID_LOGRA.CD_EMP ");
        sql.append("       INNER JOIN GLB_CID CID ");
        sql.append("              ON CID_LOGRA.CD_CID = CID.CD_CID ");
        sql.append("       LEFT JOIN GLB_CID AS CID_RC_CLI  ");
        sql.append("              ON D.CD_CID = CID_RC_CLI.CD_CID ");
        // Envia nota
        sql.append("       LEFT JOIN TELE_ORC_ENVIA_NOTA E ");
        sql.append("              ON E.CD_ORC = A.CD_ORC ");
        // cartao fidelidade
        sql.append("       LEFT JOIN TELE_ORC_ENVIA_CARTAO_FIDELIDADE F ");
        sql.append("              ON F.CD_ORC = A.CD_ORC ");
        //Doacao
        sql.append("       LEFT JOIN TELE_ORC_DOACAO G ");
        sql.append("              ON G.CD_EMP = A.CD_EMP ");
        sql.append("              AND G.CD_ORC = A.CD_ORC ");
        //Rotas
        sql.append("       INNER JOIN RC_CLI_ROTA R ");
        sql.append("              ON A.CD_EMP = R.CD_EMP ");
        sql.append("                 AND A.CD_ROTA = R.CD_ROTA ");
        //OS
        sql.append("       LEFT JOIN TELE_OS O ");
        sql.append("              ON O.CD_ORC = A.CD_ORC ");
        sql.append("              AND O.CD_EMP = A.CD_EMP ");
        //Filial
        sql.append("       INNER JOIN PRC_FILIAL FI ");
        sql.append("              ON FI.CD_EMP = A.CD_EMP ");
        sql.append("              AND FI.CD_FILIAL = A.CD_FILIAL ");

        sql.append("       LEFT JOIN V_TELE_ORC_INTEGRACAO_EXTERNO EX");
        sql.append("              ON A.CD_ORC = EX.CD_ORC ");
        sql.append("              AND A.CD_EMP = EX.CD_EMP ");
        //Linx
        sql.append("       LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_PEDIDO ILEP ");
        sql.append("              ON ILEP.CODIGO_TELEVENDAS = A.CD_ORC ");
        // DD joins through ILEP, so it stays null whenever the order has no e-commerce integration
        // row.
        sql.append("       LEFT JOIN RC_CLI DD ");
        sql.append("              ON ILEP.CD_CLI_VINC_MARKETPLACE = DD.MARKETPLACE_ID ");

        sql.append("       LEFT JOIN TELE_ORC_ETIQUETA_DANFE_AUTOMATICO TOEDA ");
        sql.append("              ON TOEDA.CD_ORC = A.CD_ORC ");

        //Transporte
        sql.append("       LEFT JOIN TELE_ORC_TRANSPORTE TOT ");
        sql.append("             ON A.CD_ORC = TOT.CD_ORC ");

        //Empresa Entrega
        sql.append("       LEFT JOIN TELE_EMPRESA_ENTREGA TEE ");
        // Depends on TOT; with no transport row, TEE columns are null too.
        sql.append("             ON TEE.CD_EMP_ENTREGA = TOT.CD_TRANPORTADORA ");

        //PBM
        sql.append("       LEFT JOIN TELE_ORC_PBM TOPBM ");
        sql.append("              ON TOPBM.CD_ORC = A.CD_ORC ");
        return sql;
    }

    public boolean atualizaStatusImpressoDanfeAutomatica(int cdFilial, int cdOrc) throws RetornoException {
        StringBuffer sql = new StringBuffer();
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conn = conexao.getConexaoPrincipal();

            sql.append("UPDATE TELE_ORC_ETIQUETA_DANFE_AUTOMATICO SET IMPRESSO = 1 WHERE CD_FILIAL = ? AND CD_ORC = ? ");

            ps = conn.prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, cdOrc);

            // Zero matched rows is not an error here: no exception is thrown when no label row
            // exists for the branch and order.
            ps.executeUpdate();

        } catch (SQLException ex) {
            // The message template swaps in the action text, giving "Não foi possível Atualizar
            // status impressão etiqueta e DANFE".
            throw new RetornoException(this.msg.replace("{acao}", "Atualizar status impressão etiqueta e DANFE"), ex);

        } finally {
            // Runs on both success and failure; rs is never opened in this method, so only the
            // statement is actually closed.
            super.fecharCursores(rs, ps);
        }
        // Always returns false, even after a successful update; callers cannot tell from the
        // result whether any row changed.
        return false;
    }

    private StringBuffer getSqlConsultaOrcamentos() {

        StringBuffer sql = new StringBuffer();
        // Field list must come before the FROM clause; the two pieces are joined with no
        // separator, so each must supply its own surrounding spaces.
        sql.append(this.getSqlConsultaOrcamentosFields());
        sql.append(this.getSqlConsultaOrcamentosTables());
        return sql;
    }

    /**
     * Builds one Orcamento per distinct CD_ORC; returns an empty list when the result set has no
     * rows.
     */
    private List<Orcamento> setObjetoOrcUltimos(ResultSet rs, int cdTipoEntrega, boolean naoEstoque) throws SQLException, RetornoException {
        List<Orcamento> listaOrc = new ArrayList<Orcamento>();

        Orcamento o;
        OrcamentoTelevendas t = new OrcamentoTelevendas();
        Integer cCdOrc = -1;

        // Rows come grouped by order; each row adds one stage to the current order
        while (rs.next()) {

            // Integer compared to int with != unboxes cCdOrc, so this is a value comparison; -1 as
            // the start value makes the first row always open a new order. Grouping relies on the
            // result set being ordered by CD_ORC, or one order would be split into several list
            // entries.
            if (cCdOrc != rs.getInt("CD_ORC")) {
                cCdOrc = rs.getInt("CD_ORC");
                o = new Orcamento();
                t = new OrcamentoTelevendas();
                o.setOrcamentoTelevendas(t);
                o.setUsuario(new Usuario());

                o.setCdOrc(rs.getInt("CD_ORC"));
                o.getUsuario().setNmUsu(rs.getString("NM_USU_ORC"));
                t.setDthrPedido(rs.getTimestamp("DTHR_PEDIDO"));
                o.setVlrOrcamento(rs.getDouble("VLR_ORCAMENTO"));
                t.setEtapaPedido(EtapaValidacao.getEtapaPedido(rs.getInt("CD_ETAPAS_ORC"), rs.getInt("CD_TIPO_ORC")));
                // Preloads the stored stages for the order; the rows that follow then append to
                // this same list, so it must be a mutable list.
                t.setOrcEtapas(new OrcEtapaDAO(this.conexao).OrcEtapaById(o.getCdOrc()));
                listaOrc.add(o);
            }
            // Runs for every row, including the first row of a new order, so each row appends one
            // stage to the stages list of the order currently being built.
            t.getOrcEtapas().add(this.setOrcEtapaUltimosPedidos(rs));
        }

        return listaOrc;
    }

}
