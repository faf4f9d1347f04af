package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OrcDAO extends ObjetoDAO {

     //variavel com a mensagem padrão para exceções envolvendo orçamentos.
    String msg = "Não foi possível {acao}";

    /**
     * <p> Query que retorna o total de pedidos encontrados para filial e situação da etapa. </p>
     */
    private long getTotalItens(int cdFilial, EtapaValidacao validacao) throws RetornoException {

        Connection conexaoPrincipal;
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            conexaoPrincipal = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT COUNT(1) TOTAL FROM TELE_ORC A ");

            // Cancelados, devolvidos e entregues: apenas as últimas 12 horas; demais etapas: últimos 3 meses
            if (validacao.equals(EtapaValidacao.CANCELADO) ||
                validacao.equals(EtapaValidacao.DEVOLUCAO) ||
                validacao.equals(EtapaValidacao.ENTREGUE)
                ) {
                // Both branches filter on company 1, branch, stage and type in the same
                // placeholder order, so the three setInt calls below fit either query; only the
                // time window differs, 720 minutes (12 hours) versus 3 months back from the
                // database clock.
                sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? AND A.DTHR_PEDIDO >= DATEADD(MINUTE, -720, GETDATE()) ");
            } else {
                sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? AND A.DTHR_PEDIDO >= DATEADD(MONTH, -3, GETDATE()) ");
            }

            ps = conexaoPrincipal.prepareStatement(sql.toString());

            ps.setInt(1, cdFilial);
            ps.setInt(2, validacao.getEtapa());
            ps.setInt(3, validacao.getTipo());

            rs = ps.executeQuery();

            // COUNT always yields one row, so the fallback return of 0 below is reached only if
            // the driver returns no row at all.
            if (rs.next())
                return rs.getLong("TOTAL");
        } catch (SQLException ex) {
            // Every SQL failure is wrapped in RetornoException, with the default message and
            // "{acao}" replaced by the action text.
            throw new RetornoException(msg.replace("{acao}", "consultar código de rasteio do pedido"), ex);
        } finally {
            // Closes the cursors on every path, including the early return and the exception; the
            // connection itself is not closed here.
            super.fecharCursores(rs, ps);
        }
        return 0L;
    }

    /**
     * <p>Método responsável por consultar o pedido pelo código externo</p>
     */
    public Orcamento getOrcCodigoExterno(String codigoExterno) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conexaoPrincipal;

        try {
            conexaoPrincipal = conexao.getConexaoPrincipal();

            StringBuilder sql = new StringBuilder();

            sql.append(" SELECT CD_EMP, CD_FILIAL, CD_ORC, DTHR_PEDIDO, CD_CLI, ENT_DTHR, ORDER_ID, DATA_CADASTRO");
            sql.append("   FROM V_TELE_ORC_INTEGRACAO_EXTERNO");
            sql.append(" WHERE ORDER_ID = ? ");

            ps = conexaoPrincipal.prepareStatement(sql.toString());

            ps.setString(1, codigoExterno);

            rs = ps.executeQuery();

            // No row for the external code is treated as an error, not as null, so callers always
            // get a budget or an exception.
            if(!rs.next())
                throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento pelo códgio externo"));

            // The view only resolves the external order id to CD_ORC; the full budget is loaded
            // again by OrcById. If several rows share the same ORDER_ID, the first one returned is
            // used.
            return OrcById(rs.getInt("CD_ORC"));
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento pelo códgio externo"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * <p>Método que seleciona os orçamentos ecommerce na etapa desejada</p>
     */
    public List<Orcamento> orcEcomerceEtapaConferido(EtapaValidacao validacao) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conexaoPrincipal;

        try {
            conexaoPrincipal = conexao.getConexaoPrincipal();

            // At most 1000 rows per call, the oldest delivery date first, so a large backlog is
            // worked off in batches.
            sql.append(" SELECT TOP 1000 A.CD_ORC, ");
            sql.append("        A.CD_EMP, ");
            sql.append("        A.CD_FILIAL, ");
            sql.append("        A.CD_CLI, ");
            sql.append("        A.ENT_CEP, ");
            sql.append("        LTRIM(RTRIM(A.ENT_COMPLEMENTO)) AS ENT_COMPLEMENTO, ");
            sql.append("        LTRIM(RTRIM(A.ENT_REFENTREGA)) AS ENT_REFENTREGA,   ");
            sql.append("        ENT_DTHR, ");
            sql.append("        LTRIM(RTRIM(C.ENDERECO)) AS ENDERECO, ");
            // Missing address numbers come back as 'S/N' instead of null.
            sql.append("        COALESCE(LTRIM(RTRIM(B.NUMERO)), 'S/N') AS NUMERO, ");
            sql.append("        LTRIM(RTRIM(D.BAIRRO)) AS BAIRRO, ");
            sql.append("        LTRIM(RTRIM(E.DS_CID)) AS CIDADE, ");
            sql.append("        LTRIM(RTRIM(E.UF)) AS UF, ");
            // Since G is an INNER JOIN on the stage key, G.CD_ORC is tested per row: ENVIA_NOTA is
            // 1 when the stage row carries a budget code, otherwise 0.
            sql.append("        CASE ");
            sql.append("            WHEN G.CD_ORC IS NULL THEN 0 ");
            sql.append("            ELSE 1 ");
            sql.append("        END ENVIA_NOTA, ");
            sql.append("        E.UF AS UF_NFE, ");
            sql.append("        E.CD_CID AS CD_CID_NFE, ");
            sql.append("        I.CD_TRANPORTADORA, I.CD_SERVICO, I.PESO, I.ALTURA, I.COMPRIMENTO, I.LARGURA, I.QTDE_VOLUME, I.NR_VOLUME, I.ESPECIE, I.MARCA");
            sql.append(" FROM TELE_ORC AS A ");
            sql.append(" INNER JOIN RC_CLI_GLB_CID_LOGRA AS B ");
            sql.append(" \tON A.CD_CLI = B.CD_CLI ");
            sql.append(" \tAND A.CD_CTR_RC_CLI_GLB_CID_LOGRA = B.CD_CTR ");
            sql.append(" INNER JOIN VW_CEP_ETIQUETA AS C ");
            sql.append(" \tON C.CD_CID_LOGRA = A.CD_CID_LOGRA ");
            sql.append(" INNER JOIN GLB_CID_LOGRA AS D ");
            sql.append(" \tON C.CD_CID_LOGRA = D.CD_CID_LOGRA ");
            sql.append(" INNER JOIN GLB_CID AS E ");
            sql.append(" \tON D.CD_CID = E.CD_CID ");
            sql.append(" INNER JOIN TELE_ORC_ENVIA_NOTA AS F ");
            sql.append(" \tON F.CD_ORC=A.CD_ORC ");
            sql.append(" INNER JOIN TELE_ORC_ETAPA AS G ");
            sql.append(" \tON A.CD_ORC_ETAPA = G.CD_ORC_ETAPA ");
            sql.append(" LEFT JOIN TELE_ORC_ETAPA_SAIDA AS H ");
            sql.append("        ON H.CD_ORC_ETAPA = A.CD_ORC_ETAPA ");
            sql.append(" LEFT JOIN TELE_ORC_TRANSPORTE AS I ");
            sql.append("        ON I.CD_ORC = A.CD_ORC ");
            sql.append(" LEFT JOIN TELE_EMPRESA_TIPO_ENTREGA ON ");
            sql.append("        I.CD_SERVICO = TELE_EMPRESA_TIPO_ENTREGA.CD_CTR ");
            sql.append(" LEFT JOIN TELE_EMPRESA_ENTREGA ON ");
            sql.append("        TELE_EMPRESA_TIPO_ENTREGA.CD_EMP_ENTREGA = TELE_EMPRESA_ENTREGA.CD_EMP_ENTREGA ");
            // Placeholders in order: stage, type, order origin. The NOT EXISTS checks leave out
            // budgets that already have an automatic label/DANFE or a recorded error for one, and
            // H.ETIQUETA_END IS NULL keeps only those without an end-of-label mark, or with no
            // exit row at all because of the LEFT JOIN.
            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_ETAPAS = ? ");
            sql.append("       AND H.ETIQUETA_END IS NULL ");
            sql.append("       AND A.CD_TIPO = ? AND A.ORG_PEDIDO = ?  AND NOT EXISTS(SELECT 1 FROM TELE_ORC_ETIQUETA_DANFE_AUTOMATICO WHERE CD_ORC = A.CD_ORC) ");
            sql.append("       AND NOT EXISTS( SELECT 1 FROM TELE_ORC_ETIQUETA_DANFE_ERRO WHERE CD_ORC = A.CD_ORC) ");
            sql.append("       AND NOT EXISTS( SELECT 1 FROM TELE_ORC_ETIQUETA_DANFE_AUTOMATICO_ERRO WHERE CD_ORC = A.CD_ORC) ");
            // Only budgets whose stage timestamp is less than 3 whole days old, counted as day
            // boundaries crossed, e.g. anything stamped two calendar days ago or later.
            sql.append(" AND datediff (DD, DTHR_ETAPA , getdate()) < 3 ");
            sql.append(" ORDER BY A.ENT_DTHR ASC ");

            // Fixed order origin code bound to ORG_PEDIDO; only budgets with this origin are
            // returned.
            int origemPedido = 2;

            ps = conexaoPrincipal.prepareStatement(sql.toString());
            ps.setInt(1, validacao.getEtapa());
            ps.setInt(2, validacao.getTipo());
            ps.setInt(3, origemPedido);

            rs = ps.executeQuery();

            return setObjetoOrcEcommerce(rs);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento ecommerce"), ex);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * <p>Método responsável por obter os pags. dos cartões</p>
     */
    public List<Integer> getOrcPagCartoes(int cdOrc) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection conexaoPrincipal;

        try {
            conexaoPrincipal = conexao.getConexaoPrincipal();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT A.CD_ORC_PAG ");
            sql.append("FROM TELE_ORC_PAG A ");
            // The inner join keeps only payments that have a card record; a budget without card
            // payments gives an empty list, never null.
            sql.append("INNER JOIN TELE_ORC_PAG_CARTAO B ON(B.CD_ORC_PAG = A.CD_ORC_PAG) ");
            sql.append("WHERE CD_ORC = ? ");

            ps = conexaoPrincipal.prepareStatement(sql.toString());
            ps.setInt(1, cdOrc);

            rs = ps.executeQuery();

            List<Integer> cdPags = new ArrayList<Integer>();
            while(rs.next())
                cdPags.add(rs.getInt("CD_ORC_PAG"));

            return cdPags;
        }catch(SQLException ex){
            throw new RetornoException(msg.replace("{acao}", "obter pagtos de cartão"), ex);
        }finally{
            super.fecharCursores(rs, ps);
        }
    }
}
