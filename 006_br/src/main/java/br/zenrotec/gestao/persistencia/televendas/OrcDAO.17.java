package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * @see br.zenrotec.core.persistencia.ObjetoDAO.
 */
public class OrcDAO extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public ResultadoEM setOrcInfoEntregar(Orcamento orcamento, int cdEmpresa, int cdFilial, int cdOrcamento, int cdCaixa, int cdUsuario, Double vlrTransito, List<OrcPag> pagamentos, float vlrPagDinheiro, float vlrTroco) throws RetornoException {
        String acao = "atualizar dados da entrega";
        StringBuilder sb = new StringBuilder();
        PreparedStatement ps = null;

        try {
            Connection c = conexao.getConexaoPrincipal();

            sb.append("UPDATE TELE_ORC SET");
            sb.append("  CD_CX_RET = ?, ");
            sb.append("  CD_USU_RET = ?, ");
            sb.append("  VLR_TRANSITO = ?, ");
            sb.append("  VLR_TROCO = ? ");

            if (((OrcPag) orcamento.getOrcPagamentos().get(0)).getTipoPag().getMoeda() == EMoeda.CARTAO) {
                sb.append("  , CD_FRM_PGTO = 4 ");
            }
            if (((OrcPag) orcamento.getOrcPagamentos().get(0)).getTipoPag().getMoeda() == EMoeda.DINHEIRO) {
                sb.append("  , CD_FRM_PGTO = 1 ");
            }

            sb.append("WHERE CD_FILIAL = ? ");
            sb.append("AND CD_ORC = ? ");

            ps = c.prepareStatement(sb.toString());

            ps.setInt(1, cdCaixa);
            ps.setInt(2, cdUsuario);
            ps.setDouble(3, Utils.round(vlrTransito, 2));
            ps.setDouble(4, vlrTroco);
            ps.setInt(5, cdFilial);
            ps.setInt(6, cdOrcamento);

            ps.execute();
            c.commit();

            /* Soma dos pagamentos em dinheiro do orçamento */
            float vlrPagDinTotal = 0.00f;
            for (OrcPag o : orcamento.getOrcPagamentos()) {
                if (o.getTipoPag().getMoeda() == EMoeda.DINHEIRO) {
                    vlrPagDinTotal += o.getVlrPag();
                }
            }

            // Apaga registros da TELE_ORC_PAG e TELE_ORC_PAG_CARTAO
            ResultSet rsTipoPag = c.prepareStatement("SELECT CD_TIPO_PAG FROM TELE_TIPO_PAG ttp WHERE ttp.CD_TIPO_MOEDA IN (0, 3)").executeQuery();

            // verifica se tem débito no RC_DEB
            int cdRcDeb = 0;
            while (rsTipoPag.next()) {
                int cdTipoPag = rsTipoPag.getInt("CD_TIPO_PAG");

                // Apaga os pagamentos deste tipo no contas a receber e no pedido de venda
                PreparedStatement psOrcPag = null;
                sb.setLength(0);
                sb.append("SELECT                ");
                sb.append("  CD_ORC_PAG          ");
                sb.append("FROM TELE_ORC_PAG     ");
                sb.append("WHERE CD_TIPO_PAG = ? ");
                sb.append("  AND CD_ORC = ? ");
                psOrcPag = c.prepareStatement(sb.toString());
                psOrcPag.setInt(1, cdTipoPag);
                psOrcPag.setInt(2, cdOrcamento);
                ResultSet rsOrcPag = psOrcPag.executeQuery();
                while (rsOrcPag.next()) {
                    int cdOrcPag = rsOrcPag.getInt("CD_ORC_PAG");

                    if (cdOrcPag > 0) {
                        ResultSet rcDebAux = null;
                        PreparedStatement psAux = null;
                        sb.setLength(0);
                        sb.append("SELECT                ");
                        sb.append("  CD_RC_DEB           ");
                        sb.append("FROM RC_DEB_PAG       ");
                        sb.append("WHERE CD_ORC_PAG = ?  ");

                        psAux = c.prepareStatement(sb.toString());
                        psAux.setInt(1, cdOrcPag);
                        rcDebAux = psAux.executeQuery();

                        while (rcDebAux.next()) {
                            cdRcDeb = rcDebAux.getInt("CD_RC_DEB");
                        }
                        // Aqui estou apagando os pagamentos do contas a receber GESTAO - RC_DEB_PAG e RC_DEB_PAG_CARTAO
                        if (cdRcDeb > 0) {
                            sb.setLength(0);
                            sb.append("DELETE FROM RC_DEB_PAG_CARTAO WHERE CD_RC_DEB = ?");
                            PreparedStatement ps2 = c.prepareStatement(sb.toString());
                            ps2.setInt(1, cdRcDeb);
                            ps2.execute();
                            c.commit();
                            sb.setLength(0);
                            sb.append("DELETE FROM RC_DEB_PAG WHERE CD_RC_DEB = ?");
                            PreparedStatement ps1 = c.prepareStatement(sb.toString());
                            ps1.setInt(1, cdRcDeb);
                            ps1.execute();
                            c.commit();
                        }
                        sb.setLength(0);
                        sb.append("DELETE FROM EST_PED_VD_PAG_CARTAO WHERE CD_ORC_PAG = ?");
                        PreparedStatement ps4 = c.prepareStatement(sb.toString());
                        ps4.setInt(1, cdOrcPag);
                        ps4.execute();
                        c.commit();
                        sb.setLength(0);
                        sb.append("DELETE FROM EST_PED_VD_PAG WHERE CD_ORC_PAG = ?");
                        PreparedStatement ps5 = c.prepareStatement(sb.toString());
                        ps5.setInt(1, cdOrcPag);
                        ps5.execute();
                        c.commit();
                        fecharCursores(rcDebAux, ps5);
                    }
                }

                // Apaga os pagamentos deste tipo quando houver cartão ou dinheiro suficiente
                for (OrcPag o : orcamento.getOrcPagamentos()) {
                    if ((o.getTipoPag().getMoeda() == EMoeda.CARTAO) || (vlrPagDinheiro > 0.00f && vlrPagDinTotal <= vlrPagDinheiro)) {
                        ps = c.prepareStatement("DELETE TELE_ORC_PAG_CARTAO FROM TELE_ORC_PAG_CARTAO INNER JOIN TELE_ORC_PAG ON (TELE_ORC_PAG_CARTAO.CD_ORC_PAG = TELE_ORC_PAG.CD_ORC_PAG) WHERE TELE_ORC_PAG.CD_ORC = " + cdOrcamento);
                        ps.execute();
                        c.commit();
                        ps = c.prepareStatement("DELETE FROM TELE_ORC_PAG WHERE CD_ORC = ? AND CD_TIPO_PAG = ?");
                        ps.setInt(1, cdOrcamento);
                        ps.setInt(2, cdTipoPag);
                        ps.execute();
                        c.commit();
                    }
                }
            }

            /* Tabela de pagamento TELE_ORC_PAG */
            if (pagamentos != null && pagamentos.size() > 0) {
                getOrcPagCartoes(cdOrcamento);
                String ins = "INSERT INTO TELE_ORC_PAG (CD_ORC, VLR_PAG, VLR_TROCO, CD_TIPO_PAG) VALUES(?, ?, ?, ?)";
                PreparedStatement orc = c.prepareStatement(ins, Statement.RETURN_GENERATED_KEYS);

                String insOrcPagCartao = "INSERT INTO TELE_ORC_PAG_CARTAO (CD_ORC_PAG, NR_AUTORIZACAO, QTDE_PARC, NSU, CD_ADM_CARTAO, VL_CARTAO) VALUES(?, ?, ?, ?, ?, ?)";
                PreparedStatement orcCartao = c.prepareStatement(insOrcPagCartao);

                int itemPag = 1;
                for (OrcPag o : pagamentos) {
                    orc.setInt(1, cdOrcamento);
                    orc.setDouble(2, o.getVlrPag());
                    orc.setDouble(3, o.getVlrTroco());
                    if (vlrPagDinheiro == 0.00 && vlrTroco > 0) {
                        if (itemPag == 1) {
                            orc.setDouble(3, vlrTroco);
                        } else {
                            orc.setDouble(3, 0.00f);
                        }
                    }
                    orc.setDouble(4, o.getTipoPag().getCdTipoPag());

                    orc.executeUpdate();
                    ResultSet rs_pag = orc.getGeneratedKeys();
                    rs_pag.next();
                    o.setCdOrcPag(rs_pag.getInt(1));

                    orcCartao.setInt(1, o.getCdOrcPag());
                    orcCartao.setString(2, o.getDocumentoCartao().getNrAutorizacao());
                    orcCartao.setInt(3, o.getDocumentoCartao().getQtdeParc());
                    orcCartao.setString(4, o.getDocumentoCartao().getNsu());
                    orcCartao.setInt(5, o.getDocumentoCartao().getCdAdmCartao());
                    orcCartao.setDouble(6, o.getDocumentoCartao().getVlCartao());
                    orcCartao.executeUpdate();

                    itemPag++;

                    StringBuilder strQuery = new StringBuilder();
                    PreparedStatement psInsert = null;
                    ResultSet rs = null;
                    PreparedStatement psI = null;

                    // gravar no RC_DEB_PAG
                    if (cdRcDeb > 0) {
                        strQuery.setLength(0);
                        strQuery.append("INSERT INTO RC_DEB_PAG (CD_EMP, CD_FILIAL, CD_RC_DEB, CD_ORC_PAG, CD_TIPO_PAG, VLR_PAG, VLR_TROCO, CD_TIPO_MOEDA) VALUES ");
                        strQuery.append("(?,?,?,?,?,?,?,?)");

                        psInsert = c.prepareStatement(strQuery.toString(), Statement.RETURN_GENERATED_KEYS);
                        psInsert.setInt(1, cdEmpresa);
                        psInsert.setInt(2, cdFilial);
                        psInsert.setInt(3, cdRcDeb);
                        psInsert.setInt(4, o.getCdOrcPag());
                        psInsert.setDouble(5, o.getTipoPag().getCdTipoPag());
                        psInsert.setDouble(6, o.getVlrPag());
                        psInsert.setDouble(7, o.getVlrTroco());
                        psInsert.setInt(8, o.getTipoPag().getMoeda().getCdMoeda());

                        psInsert.execute();
                        c.commit();

                        rs = psInsert.getGeneratedKeys();
                        rs.next();
                        int pagCdCtr = rs.getInt(1);

                        // gravar em RC_DEB_PAG_CARTAO
                        strQuery.setLength(0);
                        strQuery.append("INSERT INTO RC_DEB_PAG_CARTAO ");
                        strQuery.append("(PAG_CD_CTR, CD_TIPO_CARTAO, NR_CARTAO, CD_SEGURANCA, VALIDADE, NR_AUTORIZACAO, QTDE_PARC, TRN_POS, NSU, BANDEIRA, CD_EMP, CD_FILIAL, CD_RC_DEB, CD_ORC_PAG, VLR_PAG, PARCELA) ");
                        strQuery.append("VALUES ");
                        strQuery.append("(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");

                        psI = c.prepareStatement(strQuery.toString());
                        psI.setInt(1, pagCdCtr);
                        psI.setInt(2, o.getDocumentoCartao().getCdTipoCartao().getCdTipoCartao());
                        psI.setString(3, o.getDocumentoCartao().getNrCartao());
                        psI.setString(4, o.getDocumentoCartao().getCdSeguranca());
                        psI.setString(5, o.getDocumentoCartao().getValidade());
                        psI.setString(6, o.getDocumentoCartao().getNrAutorizacao());
                        psI.setInt(7, o.getDocumentoCartao().getQtdeParc());
                        psI.setBoolean(8, o.getDocumentoCartao().isTrnPos());
                        psI.setString(9, o.getDocumentoCartao().getNsu());
                        psI.setString(10, o.getDocumentoCartao().getBandeira());
                        psI.setInt(11, cdEmpresa);
                        psI.setInt(12, cdFilial);
                        psI.setInt(13, cdRcDeb);
                        psI.setInt(14, o.getCdOrcPag());
                        psI.setDouble(15, o.getVlrPag());
                        psI.setDouble(16, o.getDocumentoCartao().getQtdeParc());

                        psI.execute();
                        c.commit();
                    }

                    // Busca o pedido de venda ligado ao orçamento
                    strQuery.setLength(0);

                    strQuery.append("SELECT A.CD_PED FROM EST_PED_VD A     ");
                    strQuery.append("JOIN TELE_ORC_EST_PED_VD B            ");
                    strQuery.append("  ON A.CD_EMP = B.CD_EMP              ");
                    strQuery.append("  AND A.CD_FILIAL = B.CD_FILIAL       ");
                    strQuery.append("  AND A.CD_PED = B.CD_PED             ");
                    strQuery.append("WHERE                                 ");
                    strQuery.append("  B.CD_FILIAL = ?                     ");
                    strQuery.append("  AND B.CD_ORC = ?                    ");

                    PreparedStatement psInsertPedVd = c.prepareStatement(strQuery.toString());
                    psInsertPedVd.setInt(1, cdFilial);
                    psInsertPedVd.setInt(2, cdOrcamento);

                    ResultSet rsPedVd = psInsertPedVd.executeQuery();

                    int cdPed = 0;

                    while (rsPedVd.next()) {
                        cdPed = rsPedVd.getInt("CD_PED");
                    }
                    System.out.println("CD_PED: " + cdPed);

                    if (cdPed > 0) {
                        //gravar em EST_PED_VD_PAG
                        strQuery.setLength(0);
                        strQuery.append("INSERT INTO EST_PED_VD_PAG (CD_EMP, CD_FILIAL, CD_PED, CD_ORC_PAG, CD_TIPO_PAG, VLR_PAG, VLR_TROCO, CD_TIPO_MOEDA) VALUES ");
                        strQuery.append("(?,?,?,?,?,?,?,?)");

                        PreparedStatement psInsert2 = c.prepareStatement(strQuery.toString(), Statement.RETURN_GENERATED_KEYS);
                        psInsert2.setInt(1, cdEmpresa);
                        psInsert2.setInt(2, cdFilial);
                        psInsert2.setInt(3, cdPed);
                        psInsert2.setInt(4, o.getCdOrcPag());
                        psInsert2.setDouble(5, o.getTipoPag().getCdTipoPag());
                        psInsert2.setDouble(6, o.getVlrPag());
                        psInsert2.setDouble(7, o.getVlrTroco());
                        psInsert2.setInt(8, o.getTipoPag().getMoeda().getCdMoeda());

                        psInsert2.execute();
                        c.commit();

                        rsPedVd = psInsert2.getGeneratedKeys();
                        rsPedVd.next();
                        int pagCdCtr = rsPedVd.getInt(1);

                        // gravar em EST_PED_VD_PAG_CARTAO
                        strQuery.setLength(0);
                        strQuery.append("INSERT INTO EST_PED_VD_PAG_CARTAO ");
                        strQuery.append("(PAG_CD_CTR, CD_TIPO_CARTAO, NR_CARTAO, CD_SEGURANCA, VALIDADE, NR_AUTORIZACAO, QTDE_PARC, TRN_POS, NSU, BANDEIRA, CD_EMP, CD_FILIAL, CD_PED, CD_ORC_PAG, VLR_PAG, PARCELA) ");
                        strQuery.append("VALUES ");
                        strQuery.append("(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");

                        psInsertPedVd = c.prepareStatement(strQuery.toString());
                        psInsertPedVd.setInt(1, pagCdCtr);
                        psInsertPedVd.setInt(2, o.getDocumentoCartao().getCdTipoCartao().getCdTipoCartao());
                        psInsertPedVd.setString(3, o.getDocumentoCartao().getNrCartao());
                        psInsertPedVd.setString(4, o.getDocumentoCartao().getCdSeguranca());
                        psInsertPedVd.setString(5, o.getDocumentoCartao().getValidade());
                        psInsertPedVd.setString(6, o.getDocumentoCartao().getNrAutorizacao());
                        psInsertPedVd.setInt(7, o.getDocumentoCartao().getQtdeParc());
                        psInsertPedVd.setBoolean(8, o.getDocumentoCartao().isTrnPos());
                        psInsertPedVd.setString(9, o.getDocumentoCartao().getNsu());
                        psInsertPedVd.setString(10, o.getDocumentoCartao().getBandeira());
                        psInsertPedVd.setInt(11, cdEmpresa);
                        psInsertPedVd.setInt(12, cdFilial);
                        psInsertPedVd.setInt(13, cdPed);
                        psInsertPedVd.setInt(14, o.getCdOrcPag());
                        psInsertPedVd.setDouble(15, o.getVlrPag());
                        psInsertPedVd.setDouble(16, o.getDocumentoCartao().getQtdeParc());
                        psInsertPedVd.execute();
                        c.commit();
                    }
                    fecharCursores(rsPedVd, psInsertPedVd);
                }
                fecharCursores(null, orc);
                fecharCursores(null, orcCartao);
            }
            // Grava o pagamento em dinheiro na TELE_ORC_PAG e na RC_DEB_PAG
            for (OrcPag o : orcamento.getOrcPagamentos()) {

                if ((o.getTipoPag().getMoeda() == EMoeda.DINHEIRO) || (vlrPagDinheiro > 0)) {

                    String inss = "INSERT INTO TELE_ORC_PAG(CD_ORC, VLR_PAG, VLR_TROCO, CD_TIPO_PAG) VALUES(?, ?, ?, ?)";
                    PreparedStatement psOrcPag = c.prepareStatement(inss, Statement.RETURN_GENERATED_KEYS);
                    psOrcPag.setInt(1, cdOrcamento);
                    psOrcPag.setDouble(2, vlrPagDinheiro);
                    psOrcPag.setDouble(3, vlrTroco);
                    psOrcPag.setInt(4, 1);
                    psOrcPag.executeUpdate();
                    ResultSet rsOrcoPago = psOrcPag.getGeneratedKeys();
                    rsOrcoPago.next();

                    fecharCursores(null, psOrcPag);

                    // gravar no RC_DEB_PAG
                    PreparedStatement psInsert = null;
                    StringBuilder strQuery = new StringBuilder();
                    ResultSet rs = null;

                    if (cdRcDeb > 0) {
                        strQuery.append("INSERT INTO RC_DEB_PAG (CD_EMP, CD_FILIAL, CD_RC_DEB, CD_ORC_PAG, CD_TIPO_PAG, VLR_PAG, VLR_TROCO, CD_TIPO_MOEDA) VALUES ");
                        strQuery.append(" (?,?,?,?,?,?,?,?)");

                        psInsert = c.prepareStatement(strQuery.toString());
                        psInsert.setInt(1, cdEmpresa);
                        psInsert.setInt(2, cdFilial);
                        psInsert.setInt(3, cdRcDeb);
                        psInsert.setInt(4, rsOrcoPago.getInt(1));
                        psInsert.setDouble(5, 1);
                        psInsert.setDouble(6, vlrPagDinheiro);
                        psInsert.setDouble(7, vlrTroco);
                        psInsert.setInt(8, o.getTipoPag().getMoeda().getCdMoeda());
                        psInsert.execute();
                    }
                    fecharCursores(rs, psInsert);
                    break;
                }
            }
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", acao), ex);
        } finally {
            fecharCursores(null, ps);
        }
        return new ResultadoEM(true);
    }
}
