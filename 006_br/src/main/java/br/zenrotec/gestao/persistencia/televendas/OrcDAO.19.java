package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao;
import br.zenrotec.core.enums.EStatusPedidoTelaGestaoPedidos;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.FiltroConsulta;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;
import br.zenrotec.entidades.filtro.enums.ETipoDataFiltro;
import br.zenrotec.orcamento.entidade.televendas.TeleOrcItemGblMedico;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrcDAO extends ObjetoDAO {

    /**
     * {acao} is replaced with the action name when building the error message.
     */
    String msg = "Não foi possível {acao}";

    /**
     * Reads every remaining row of rs into a new list, so the cursor ends past the last row. With
     * no rows the list is empty. getInt and getLong return 0 for SQL NULL, so missing numeric
     * columns cannot be told apart from 0.
     */
    private List<TeleOrcItemGblMedico> setObjetoReceitaControlada(ResultSet rs) throws SQLException {
        List<TeleOrcItemGblMedico> lista = new ArrayList();
        while (rs.next()) {
            TeleOrcItemGblMedico teleOrcItemGblMedico = new TeleOrcItemGblMedico();

            teleOrcItemGblMedico.setCdEmp(rs.getInt("CD_EMP"));
            teleOrcItemGblMedico.setCdFilial(rs.getInt("CD_FILIAL"));
            teleOrcItemGblMedico.setCdOrcItem(rs.getInt("CD_ORC_ITEM"));
            teleOrcItemGblMedico.setIdReceita(rs.getInt("ID_RECEITA"));
            teleOrcItemGblMedico.setCdProd(rs.getInt("CD_PROD"));
            teleOrcItemGblMedico.setCdOrc(rs.getInt("CD_ORC"));
            teleOrcItemGblMedico.setDtCad(rs.getDate("DT_CAD"));
            teleOrcItemGblMedico.setCdMedicoRec(rs.getInt("CD_MEDICO_REC"));
            teleOrcItemGblMedico.setCdVend(rs.getInt("CD_VEND"));
            teleOrcItemGblMedico.setQtProduto(rs.getInt("QT_PROD"));
            teleOrcItemGblMedico.setNrReceita(rs.getLong("NR_RECEITA"));
            teleOrcItemGblMedico.setDtReceita(rs.getDate("DT_RECEITA"));
            teleOrcItemGblMedico.setTipoCaptReceita(rs.getString("TP_CAPT_RECEITA"));
            teleOrcItemGblMedico.setNomeComprador(rs.getString("NM_COMPRADOR"));
            teleOrcItemGblMedico.setIdade(rs.getInt("IDADE"));
            teleOrcItemGblMedico.setNomePaciente(rs.getString("NM_PACIENTE"));
            teleOrcItemGblMedico.setReceitaTipo(rs.getInt("RECEITA_TIPO"));
            teleOrcItemGblMedico.setCdCid(rs.getString("CD_CID"));
            teleOrcItemGblMedico.setUf(rs.getString("UF"));
            teleOrcItemGblMedico.setNumeroDocumentoCliente(rs.getString("NR_DOC_CLI"));
            teleOrcItemGblMedico.setTipoDocumento(rs.getInt("TIPO_DOCUMENTO"));
            teleOrcItemGblMedico.setSexo(rs.getInt("SEXO"));
            teleOrcItemGblMedico.setTipoDocExpedicao(rs.getInt("TP_DOC_EXP"));
            teleOrcItemGblMedico.setTipoIdade(rs.getInt("TP_IDADE"));

            lista.add(teleOrcItemGblMedico);

        }
        return lista;
    }

    /**
     * Builds the order-management query from the filter. Numeric, enum and date filters are
     * written into the SQL text, and free-text filters are bound as parameters.
     */
    public List<OrcamentoGestaoDePedidos> selectOrcGestaoDePedidos(FiltroConsulta filtroConsulta) throws RetornoException {
        StringBuffer sql = new StringBuffer();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = conexao.getConexaoPrincipal();
            // text filters are bound as statement parameters, in the order of their placeholders
            List<String> parametros = new ArrayList<>();

            sql.append("SELECT ");
            // A quantity of 0 or less adds no TOP, so every matching row is returned.
            if (filtroConsulta.getQtde() > 0) {
                sql.append(" TOP " + filtroConsulta.getQtde());
            }
            sql.append("    TELE_ORC.CD_EMP AS CD_EMP, ");
            sql.append("    TELE_ORC.CD_FILIAL AS CD_FILIAL, ");
            sql.append("    TELE_ORC_EST_PED_VD.CD_PED AS CD_PED, ");
            sql.append("    TELE_ORC.CD_ORC AS CD_ORC, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MTK_PLACE_ORDER_ID AS MTK_PLACE_ORDER_ID, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO.ORDER_ID AS ORDER_ID, ");
            sql.append("    RC_CLI.CD_CLI AS CD_CLI, ");
            sql.append("    RC_CLI.NM_FANT AS NM_FANT, ");
            sql.append("    TELE_ORC.DTHR_PEDIDO AS DTHR_PEDIDO, ");
            sql.append("    TELE_ORC.ENT_DTHR AS ENT_DTHR, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MKT_PLACE_NAME AS MKT_PLACE_NAME, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA.METODO AS METODO, ");
            sql.append("    TELE_ORC.VLR_PRODUTO AS VLR_BRUTO, ");
            sql.append("    TELE_ORC.VLR_DESCONTO AS VLR_DESC, ");
            sql.append("    TELE_ORC.VLR_ORCAMENTO AS VLR_LIQUIDO, ");
            // COALESCE turns an order with no TELE_ORC_ITEM rows into 0 instead of NULL.
            sql.append("    COALESCE((SELECT SUM(QT_ITEM) FROM TELE_ORC_ITEM WHERE CD_ORC = TELE_ORC.CD_ORC), 0) AS QT_TOTAL_ITENS, ");
            sql.append("    EST_NF_SAI.CD_NF AS CD_NF, ");
            sql.append("    EST_NF_SAI.NF_NF AS NUMERO_NFE, ");
            sql.append("    EST_NF_SAI.STS_NF AS STATUS_NFE, ");
            sql.append("    EST_NF_SAI_NFE.STS_IMP AS STATUS_IMPRESSAO_DANFE, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_PEDIDO.STATUS_ETIQUETA_TRANSPORTE AS STATUS_IMPRESSAO_ETIQUETA, ");
            // Only the first three Erro/erro nodes of the XML are read, each cut to VARCHAR(255).
            // When an order has fewer errors, the missing columns come back NULL.
            sql.append("    EST_PED_VD_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[1]', 'VARCHAR(255)') AS ERRO_PRE_FATURA_1, ");
            sql.append("    EST_PED_VD_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[2]', 'VARCHAR(255)') AS ERRO_PRE_FATURA_2, ");
            sql.append("    EST_PED_VD_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[3]', 'VARCHAR(255)') AS ERRO_PRE_FATURA_3, ");
            sql.append("    EST_NF_SAI_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[1]', 'VARCHAR(255)') AS ERRO_NFE_1, ");
            sql.append("    EST_NF_SAI_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[2]', 'VARCHAR(255)') AS ERRO_NFE_2, ");
            sql.append("    EST_NF_SAI_ERROS_VALIDACAO.ERROS_VALIDACAO.value('(list/br.zenrotec.nfe.entidades.notasfiscais.Erro/erro)[3]', 'VARCHAR(255)') AS ERRO_NFE_3, ");
            sql.append("    EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR AS ERRO_NFE_LOTE_SAI, ");
            sql.append("    INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO.MENSAGEM AS MENSAGEM_ERRO_INTEGRACAO ");
            sql.append("FROM ");
            sql.append("    TELE_ORC ");
            sql.append("    LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_PEDIDO ");
            sql.append("        ON TELE_ORC.CD_ORC = INTEGRADOR_LINX_ECOMMERCE_PEDIDO.CODIGO_TELEVENDAS ");
            sql.append("    INNER JOIN RC_CLI ");
            sql.append("        ON RC_CLI.CD_CLI = TELE_ORC.CD_CLI ");
            sql.append("    LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA ");
            sql.append("        ON TELE_ORC.CD_ORC = INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA.CODIGO_TELEVENDAS ");
            sql.append("    LEFT JOIN TELE_ORC_EST_PED_VD ");
            sql.append("        ON TELE_ORC.CD_ORC = TELE_ORC_EST_PED_VD.CD_ORC ");
            sql.append("        AND TELE_ORC.CD_EMP = TELE_ORC_EST_PED_VD.CD_EMP ");
            sql.append("        AND TELE_ORC.CD_FILIAL = TELE_ORC_EST_PED_VD.CD_FILIAL ");
            sql.append("    LEFT JOIN EST_NF_SAI ");
            sql.append("        ON TELE_ORC_EST_PED_VD.CD_PED = EST_NF_SAI.CD_PED ");
            sql.append("        AND TELE_ORC_EST_PED_VD.CD_EMP = EST_NF_SAI.CD_EMP ");
            sql.append("        AND TELE_ORC_EST_PED_VD.CD_FILIAL = EST_NF_SAI.CD_FILIAL ");
            sql.append("    LEFT JOIN EST_NF_SAI_NFE ");
            sql.append("        ON EST_NF_SAI.CD_NF = EST_NF_SAI_NFE.CD_NF ");
            sql.append("        AND EST_NF_SAI.CD_EMP = EST_NF_SAI_NFE.CD_EMP ");
            sql.append("        AND EST_NF_SAI.CD_FILIAL = EST_NF_SAI_NFE.CD_FILIAL ");
            sql.append("    LEFT JOIN EST_PED_VD_ERROS_VALIDACAO ");
            sql.append("        ON TELE_ORC_EST_PED_VD.CD_PED = EST_PED_VD_ERROS_VALIDACAO.CD_PED ");
            sql.append("        AND TELE_ORC_EST_PED_VD.CD_EMP = EST_PED_VD_ERROS_VALIDACAO.CD_EMP ");
            sql.append("        AND TELE_ORC_EST_PED_VD.CD_FILIAL = EST_PED_VD_ERROS_VALIDACAO.CD_FILIAL ");
            sql.append("    LEFT JOIN EST_NF_SAI_ERROS_VALIDACAO ");
            sql.append("        ON EST_NF_SAI.CD_NF = EST_NF_SAI_ERROS_VALIDACAO.CD_NF ");
            sql.append("        AND EST_NF_SAI.CD_EMP = EST_NF_SAI_ERROS_VALIDACAO.CD_EMP ");
            sql.append("        AND EST_NF_SAI.CD_FILIAL = EST_NF_SAI_ERROS_VALIDACAO.CD_FILIAL ");
            // Each LEFT JOIN that finds several rows per order repeats the order once per row. For
            // example, two integration error rows for one CD_ORC give two result rows, and TOP
            // counts rows, not orders.
            sql.append("    LEFT JOIN INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO ");
            // CD_ORC is converted to VARCHAR because CODIGO_ENTIDADE is compared as text. RTRIM on
            // TIPO_JOB lets padded values still match 'IMPORTAR_PEDIDOS'.
            sql.append("        ON CONVERT(VARCHAR, TELE_ORC.CD_ORC) = INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO.CODIGO_ENTIDADE ");
            sql.append("        AND RTRIM(INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO.TIPO_JOB) = 'IMPORTAR_PEDIDOS' ");
            sql.append("    LEFT JOIN EST_NFE_LOTE_SAI ");
            sql.append("        ON EST_NFE_LOTE_SAI.CD_EMP = EST_NF_SAI.CD_EMP ");
            sql.append("        AND EST_NFE_LOTE_SAI.CD_FILIAL = EST_NF_SAI.CD_FILIAL ");
            sql.append("        AND EST_NFE_LOTE_SAI.CD_NF = EST_NF_SAI.CD_NF ");
            sql.append("    LEFT JOIN EST_NFE_LOTE_SAI_ERR ");
            sql.append("        ON EST_NFE_LOTE_SAI.CD_NFE_LOTE = EST_NFE_LOTE_SAI_ERR.CD_NFE_LOTE ");
            sql.append("        AND EST_NFE_LOTE_SAI.CD_NFE_LOTE_SAI = EST_NFE_LOTE_SAI_ERR.CD_NFE_LOTE_SAI ");
            sql.append("WHERE ");
            // Only company 1 is ever queried.
            sql.append("    TELE_ORC.CD_EMP = 1 ");
            // 0 or less means no branch filter, and every branch of company 1 is included.
            if (filtroConsulta.getCdFilial() > 0) {
                // Each appended condition starts with a space so it does not run into the previous
                // fragment.
                sql.append("    AND TELE_ORC.CD_FILIAL = " + filtroConsulta.getCdFilial());
            }
            if (filtroConsulta.getCodigoPedidoTelevendas() > 0) {
                sql.append("    AND TELE_ORC.CD_ORC = " + filtroConsulta.getCodigoPedidoTelevendas());
            }
            // Conditions on left-joined tables drop orders with no matching row there. Setting
            // this filter keeps only orders that exist in INTEGRADOR_LINX_ECOMMERCE_PEDIDO.
            if (filtroConsulta.getCodigoPedidoLinxIO() != null) {
                sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.ORDER_ID = ?");
                parametros.add(String.valueOf(filtroConsulta.getCodigoPedidoLinxIO()));
            }
            if (filtroConsulta.getCodigoPedidoExterno() != null) {
                sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MTK_PLACE_ORDER_ID LIKE ?");
                parametros.add("%" + filtroConsulta.getCodigoPedidoExterno() + "%");
            }
            if (filtroConsulta.getNomeDoCliente() != null) {
                sql.append("    AND RC_CLI.NM_FANT LIKE ?");
                parametros.add("%" + filtroConsulta.getNomeDoCliente() + "%");
            }
            // A status not listed here adds no condition.
            if (filtroConsulta.getStatusPedidoTelaGestaoPedidos() != null) {
                EStatusPedidoTelaGestaoPedidos eStatusPedidoTelaGestaoPedidos = filtroConsulta.getStatusPedidoTelaGestaoPedidos();
                if (eStatusPedidoTelaGestaoPedidos.equals(EStatusPedidoTelaGestaoPedidos.AGUARDANDO_ETIQUETA)) {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.STATUS_ETIQUETA_TRANSPORTE = '" + EStatusEtiquetaTransporteImpressao.AGUARDANDO_EMISSAO_ETIQUETA.name() + "'");
                } else if (eStatusPedidoTelaGestaoPedidos.equals(EStatusPedidoTelaGestaoPedidos.ERRO_INTEGRACAO)) {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_EVENTO_ERRO.MENSAGEM IS NOT NULL");
                } else if (eStatusPedidoTelaGestaoPedidos.equals(EStatusPedidoTelaGestaoPedidos.ERRO_PRE_FATURA)) {
                    sql.append("    AND EST_PED_VD_ERROS_VALIDACAO.ERROS_VALIDACAO IS NOT NULL");
                } else if (eStatusPedidoTelaGestaoPedidos.equals(EStatusPedidoTelaGestaoPedidos.ERRO_NFE)) {
                    sql.append("    AND EST_NF_SAI_ERROS_VALIDACAO.ERROS_VALIDACAO IS NOT NULL");
                }
            }
            if (filtroConsulta.getNfe() != null) {
                sql.append("    AND EST_NF_SAI.NF_NF = " + filtroConsulta.getNfe());
            }
            if (filtroConsulta.getOrigemDoPedido() != null) {
                // "Linx Commerce" means an integrated order with no marketplace name. Any other
                // value is matched against MKT_PLACE_NAME itself.
                if (filtroConsulta.getOrigemDoPedido().equals("Linx Commerce")) {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.ORDER_ID IS NOT NULL");
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MKT_PLACE_NAME IS NULL");
                } else {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.MKT_PLACE_NAME = ?");
                    parametros.add(String.valueOf(filtroConsulta.getOrigemDoPedido()));
                }
            }
            if (filtroConsulta.getStatusDANFeImpressao() != null) {
                sql.append("    AND EST_NF_SAI_NFE.STS_IMP = " + filtroConsulta.getStatusDANFeImpressao().getCodigo());
            }
            if (filtroConsulta.getStatusEtiquetaTransporteImpressao() != null) {
                sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO.STATUS_ETIQUETA_TRANSPORTE = '" + filtroConsulta.getStatusEtiquetaTransporteImpressao().name() + "'");
            }
            if (filtroConsulta.getTipoEntrega() != null) {
                // "Compre & Retire" is stored as an empty METODO, so it is matched against ''
                // instead of its label.
                if (filtroConsulta.getTipoEntrega().equals("Compre & Retire")) {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA.METODO = ''");
                } else {
                    sql.append("    AND INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_ENTREGA.METODO = ?");
                    parametros.add(String.valueOf(filtroConsulta.getTipoEntrega()));
                }
            }
            // With no date type, no date range is applied even if dates are set, and the ordering
            // below falls back to DTHR_PEDIDO.
            if (ETipoDataFiltro.DATA_CADASTRO_PEDIDO.equals(filtroConsulta.getTipoDataFiltro())) {
                if (filtroConsulta.getDataInicial() != null) {
                    // The initial and final dates are formatted by separate helpers. Either one
                    // can throw ParseException, which is reported through the same
                    // RetornoException as SQL errors.
                    sql.append(" AND TELE_ORC.DTHR_PEDIDO >= '" + formatarDataInicialParaSQL(filtroConsulta.getDataInicial()) + "'");
                }
                if (filtroConsulta.getDataFinal() != null) {
                    sql.append(" AND TELE_ORC.DTHR_PEDIDO <= '" + formatarDataFinalParaSQL(filtroConsulta.getDataFinal()) + "'");
                }
            } else if (ETipoDataFiltro.DATA_ENTREGA.equals(filtroConsulta.getTipoDataFiltro())) {
                if (filtroConsulta.getDataInicial() != null) {
                    sql.append(" AND TELE_ORC.ENT_DTHR >= '" + formatarDataInicialParaSQL(filtroConsulta.getDataInicial()) + "'");
                }
                if (filtroConsulta.getDataFinal() != null) {
                    sql.append(" AND TELE_ORC.ENT_DTHR <= '" + formatarDataFinalParaSQL(filtroConsulta.getDataFinal()) + "'");
                }
            }
            // Every branch sorts by the chosen date first and then by the lot error timestamp.
            // Only the date column differs.
            if (ETipoDataFiltro.DATA_CADASTRO_PEDIDO.equals(filtroConsulta.getTipoDataFiltro())) {
                sql.append(" ORDER BY TELE_ORC.DTHR_PEDIDO DESC,");
                sql.append("    CASE ");
                sql.append("        WHEN EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR IS NULL OR EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR = '' THEN NULL ");
                // Style 103 reads the first 19 characters of DS_MOT_ERR as a dd/mm/yyyy hh:mi:ss
                // timestamp. If a non-empty message does not start that way, the CONVERT fails and
                // the whole query fails with it. Null or empty messages become NULL, so in SQL
                // Server they sort after dated ones under DESC.
                sql.append("        ELSE CONVERT(DATETIME, LEFT(EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR, 19), 103)");
                sql.append("    END DESC ");
            } else if (ETipoDataFiltro.DATA_ENTREGA.equals(filtroConsulta.getTipoDataFiltro())) {
                sql.append(" ORDER BY TELE_ORC.ENT_DTHR DESC,");
                sql.append("    CASE ");
                sql.append("        WHEN EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR IS NULL OR EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR = '' THEN NULL ");
                sql.append("        ELSE CONVERT(DATETIME, LEFT(EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR, 19), 103)");
                sql.append("    END DESC ");
            } else {
                sql.append(" ORDER BY TELE_ORC.DTHR_PEDIDO DESC,");
                sql.append("    CASE ");
                sql.append("        WHEN EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR IS NULL OR EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR = '' THEN NULL ");
                sql.append("        ELSE CONVERT(DATETIME, LEFT(EST_NFE_LOTE_SAI_ERR.DS_MOT_ERR, 19), 103)");
                sql.append("    END DESC ");
            }
            stmt = conn.prepareStatement(sql.toString());
            // setString positions are 1-based, hence i + 1.
            for (int i = 0; i < parametros.size(); i++) {
                stmt.setString(i + 1, parametros.get(i));
            }
            rs = stmt.executeQuery();
            return setListaOrcamentoGestaoDePedidos(rs);
        } catch (ParseException | SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "Consultar dados dos Pedidos para Gestão de Pedidos"), ex);
        } finally {
            // Closes the result set and statement on success and on failure. The connection comes
            // from conexao and is not closed here.
            super.fecharCursores(rs, stmt);
        }
    }
}
