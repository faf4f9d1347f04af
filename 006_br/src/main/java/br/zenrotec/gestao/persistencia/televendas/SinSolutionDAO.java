/*
 * Stores and advances external orders in SQL tables. It reads orders, their items, rejected
 * invoices and rejected deliveries, and moves each order through status codes as it is accepted,
 * rejected, linked to a televendas quote, given invoices and delivered. Public methods that change
 * an order finish by calling alterarStatus, which rewrites the status column and, for acceptance
 * and rejection, also the filial and user. doSaveOrcamento and doConfirmaEntrega first need a link
 * row found by getPedidoAceito. getProdutos turns order items into quote items, and
 * doSaveOrcamento saves the quote through OrcDAO and records its code on that link. All methods
 * share the connection from conexao and close statements through fecharCursores.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.enums.ETipoTaxaEntrega;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.ProdutoConsulta;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.estoque.PedidoVendaItem;
import br.zenrotec.entidades.integracaosinsolution.EStatusPedido;
import br.zenrotec.entidades.integracaosinsolution.Pedido;
import br.zenrotec.entidades.integracaosinsolution.PedidoDocumento;
import br.zenrotec.entidades.integracaosinsolution.PedidoMotivoRejeitado;
import br.zenrotec.entidades.integracaosinsolution.PedidoProduto;
import br.zenrotec.gestao.persistencia.TipoPagamentoMoedaDao;
import br.zenrotec.gestao.persistencia.orcamento.CadastraOrcamentoProduto;
import br.zenrotec.gestao.persistencia.orcamento.TipoEntregaDAO;
import br.zenrotec.orcamento.entidade.TipoEntrega;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.ProdutoCdBarra;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class SinSolutionDAO extends ObjetoDAO {

    /**
     * Error template shared by the catch blocks. Each one replaces the {acao} placeholder with the
     * action that failed, e.g. "Não foi possível obter produtos". String.replace returns a new
     * string, so the field itself never changes.
     */
    String msg = "Não foi possível {acao}";

    public SinSolutionDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Rewrites the status column of the order row keyed by getCodPedido. With setFilial true it
     * also writes CD_FILIAL and CD_USU from the same Pedido, so callers set those fields, and the
     * status, before calling. No result set is read here; rs stays null and is only handed to the
     * cursor cleanup.
     */
    private void alterarStatus(Pedido pedido, boolean setFilial) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {

            // Position of the WHERE parameter. It is 2 when only the status is set. With
            // setFilial, filial and user take positions 2 and 3 and indice becomes 4. Example:
            // setFilial true binds status 1, filial 2, user 3, order code 4.
            int indice = 2;
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE PEDIDO_GALDERMA SET STATUS_PEDIDO_GALDERMA = ? ");

            if (setFilial) {
                sql.append("    ,CD_FILIAL = ? ");
                sql.append("    ,CD_USU = ? ");
            }

            sql.append("            WHERE CODIGO_PEDIDO = ?");
            stm = con.prepareStatement(sql.toString());

            stm.setInt(1, pedido.getCodigoStatus());

            if (setFilial) {
                stm.setInt(2, pedido.getCdFilial());
                stm.setInt(3, pedido.getCodUsu());
                indice += 2;
            }

            stm.setInt(indice, pedido.getCodPedido());
            stm.executeUpdate();

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "alterar status do pedido"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }

    }

    /**
     * Looks up the row linking an order to its televendas quote. It returns a Pedido holding both
     * codes, or null when no link exists; doSaveOrcamento and doConfirmaEntrega treat that null as
     * an error.
     */
    private Pedido getPedidoAceito(int codPedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT CODIGO_PEDIDO_GALDERMA, CODIGO_PEDIDO_TELE_VENDAS FROM PEDIDO_ACEITO_GALDERMA WHERE CODIGO_PEDIDO_GALDERMA = ? ");
            stm = con.prepareStatement(sql.toString());
            stm.setInt(1, codPedido);
            rs = stm.executeQuery();

            // Only the first matching row is used.
            if (rs.next()) {
                return new Pedido(rs.getInt("CODIGO_PEDIDO_GALDERMA"), rs.getInt("CODIGO_PEDIDO_TELE_VENDAS"));
            }

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter código pedido aceito"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
        return null;
    }

    /**
     * Stores the quote code on the existing link row, then moves the order to
     * AGUARDANDO_FATURAMENTO without touching filial or user. An update that matches no row raises
     * no error, which is why doSaveOrcamento checks the link first.
     */
    private void doConfirmaOrcTelevendas(Pedido pedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE PEDIDO_ACEITO_GALDERMA SET CODIGO_PEDIDO_TELE_VENDAS = ? WHERE CODIGO_PEDIDO_GALDERMA = ? ");
            stm = con.prepareStatement(sql.toString());
            stm.setInt(1, pedido.getCodigoTelevendas());
            stm.setInt(2, pedido.getCodPedido());
            stm.executeUpdate();

            // The status is set on the Pedido in memory first, because alterarStatus reads it from
            // there.
            pedido.setCodigoStatus(EStatusPedido.AGUARDANDO_FATURAMENTO.getCdStatus());
            alterarStatus(pedido, false);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "erro ao salvar pedido"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     * Marks the order with status code 14 using setFilial true, so the Pedido's filial and user
     * are written as well. This method catches every Exception, so runtime errors also come out as
     * RetornoException.
     */
    public void doDeletePedidoGalderma(Pedido pedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {

            pedido.setCodigoStatus(14);
            alterarStatus(pedido, true);

        } catch (Exception e) {
            throw new RetornoException(msg.replace("{acao}", "erro ao exclui pedido"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     *
     * @param rs
     * @return List<PedidoProduto>
     * @throws SQLException
     */
    private List<PedidoProduto> setProdutos(ResultSet rs) throws SQLException {

        List<PedidoProduto> list = new ArrayList();

        // Consumes every remaining row of the cursor, which the caller still owns and closes. Each
        // PedidoProduto receives EAN, description, quantity, unit value and total; ID_PRODUTO is
        // selected but not mapped.
        while (rs.next()) {
            PedidoProduto produto = new PedidoProduto();
            produto.setDescProduto(rs.getString("DESCRICAO"));
            produto.setQtdeProduto(rs.getInt("QUANTIDADE"));
            produto.setVlrProduto(rs.getBigDecimal("VALOR_UNITARIO"));
            produto.setVlrTotal(rs.getBigDecimal("VALOR_TOTAL"));
            produto.setEanProduto(rs.getString("EAN"));
            list.add(produto);
        }

        return list;
    }

    /**
     *
     * @param idPedido
     * @return List<PedidoProduto>
     * @throws RetornoException
     */
    public List<PedidoProduto> getAllProdutos(int idPedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT ID_PRODUTO, EAN, DESCRICAO, QUANTIDADE, VALOR_UNITARIO, VALOR_TOTAL FROM PEDIDO_GALDERMA_ITENS WHERE CODIGO_PEDIDO = ? ");

            stm = con.prepareStatement(sql.toString());
            stm.setInt(1, idPedido);
            rs = stm.executeQuery();

            // The list is built completely before finally closes the cursor. An order without
            // items yields an empty list.
            return setProdutos(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter produtos"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     *
     * @param rs
     * @return List<PedidoDocumento>
     * @throws SQLException
     */
    private List<PedidoDocumento> setNotaRejeitada(ResultSet rs) throws SQLException {

        List<PedidoDocumento> list = new ArrayList();

        // One PedidoDocumento per rejected invoice row, carrying XML text, rejection reason,
        // protocol and order code. No rows give an empty list.
        while (rs.next()) {
            PedidoDocumento documento = new PedidoDocumento();
            documento.setNotaXmlStr(rs.getString("XML_NOTA"));
            documento.setMotivoRejeicao(rs.getString("MOTIVO_REJEICAO"));
            documento.setProtocoloGalderma(rs.getInt("PROTOCOLO"));
            documento.setCodPedido(rs.getInt("CODIGO_PEDIDO"));
            list.add(documento);
        }

        return list;
    }

    /**
     *
     * @param idPedido
     * @return List<PedidoDocumento>
     * @throws RetornoException
     */
    public List<PedidoDocumento> getAllNotaRejeitada(int idPedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // Inside the query the XML column is converted to varbinary and then to xml, using SQL
            // Server CONVERT syntax. The driver returns it as text, which setNotaRejeitada stores
            // through setNotaXmlStr.
            sql.append(" SELECT  CONVERT(xml,(CONVERT(varbinary(max),XML_NOTA))) AS XML_NOTA, MOTIVO_REJEICAO, PROTOCOLO, CODIGO_PEDIDO FROM NOTA_REJEITADA_GALDERMA WHERE CODIGO_PEDIDO = ? ");

            stm = con.prepareStatement(sql.toString());
            stm.setInt(1, idPedido);
            rs = stm.executeQuery();

            return setNotaRejeitada(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     *
     * @param rs
     * @return List<PedidoDocumento>
     * @throws SQLException
     */
    private List<PedidoDocumento> setEntregaRejeitadaGalderma(ResultSet rs) throws SQLException {

        List<PedidoDocumento> list = new ArrayList();

        // Same mapping as setNotaRejeitada without the XML: only reason, protocol and order code
        // are read, matching the three columns getEntregaRejeitada selects.
        while (rs.next()) {
            PedidoDocumento documento = new PedidoDocumento();
            documento.setMotivoRejeicao(rs.getString("MOTIVO_REJEICAO"));
            documento.setProtocoloGalderma(rs.getInt("PROTOCOLO"));
            documento.setCodPedido(rs.getInt("CODIGO_PEDIDO"));
            list.add(documento);
        }

        return list;
    }

    /**
     *
     * @param codigo
     * @param orderId
     * @param cdProd
     * @return valor do item
     * @throws RetornoException
     */
    public Double PrecoByOrcSku(int codigo, String orderId, String cdProd) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        // Stays null when no item matches, so callers can tell a missing item (null) from a stored
        // price.
        Double vlrOrcItem = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // Joins quote items to the product table and the integration view so the lookup goes
            // by the view's ORDER_ID and the item's product code, the two values bound below.
            sql.append("select VLR_ITEM from TELE_ORC_ITEM item\n"
                    + "INNER JOIN EST_PROD P on P.cd_PROD = ITEM.CD_PROD \n"
                    + "INNER JOIN V_TELE_ORC_INTEGRACAO_EXTERNO orc ON orc.CD_ORC = item.CD_ORC \n"
                    + "where orc.ORDER_ID = ?\n"
                    + "and item.CD_PROD = ?");

            stm = con.prepareStatement(sql.toString());
            stm.setString(1, orderId);
            stm.setString(2, cdProd);

            rs = stm.executeQuery();
            // Only the first matching row is read; if several match, their order is up to the
            // database. JDBC getDouble returns 0 for a SQL NULL, so a null price comes back as
            // 0.0, not null.
            if (rs.next()) {
                vlrOrcItem = rs.getDouble("VLR_ITEM");
            }
            return vlrOrcItem;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter preco"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     *
     * @param idPedido
     * @return List<PedidoDocumento>
     * @throws RetornoException
     */
    public List<PedidoDocumento> getEntregaRejeitada(int idPedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT PROTOCOLO, MOTIVO_REJEICAO, CODIGO_PEDIDO FROM ENTREGA_REJEITADA_GALDERMA WHERE CODIGO_PEDIDO = ? ");

            stm = con.prepareStatement(sql.toString());
            stm.setInt(1, idPedido);
            rs = stm.executeQuery();

            return setEntregaRejeitadaGalderma(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados Entrega Rejeitada"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     * Deletes rejected-invoice rows by order code, one batch entry per document. The WHERE clause
     * uses only CODIGO_PEDIDO, so all rows of that order go. Two documents with the same order
     * code queue the same delete twice, and an empty list runs an empty batch.
     */
    private void deleteNotaRejeitada(List<PedidoDocumento> notas) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" DELETE  FROM NOTA_REJEITADA_GALDERMA WHERE CODIGO_PEDIDO = ? ");
            stm = con.prepareStatement(sql.toString());

            for (PedidoDocumento n : notas) {
                stm.setInt(1, n.getCodPedido());
                stm.addBatch();
            }

            stm.executeBatch();

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "deletar notas rejeitada"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     * Clears this order's pending-validation invoice rows whose PROTOCOLO is null; rows that
     * already carry a protocol are kept.
     */
    private void deleteNotaRejeitadaAguardValidacao(int codigoPedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" DELETE  FROM AGUARDANDO_VALIDACAO_NOTA_GALDERMA WHERE CODIGO_PEDIDO = ? AND PROTOCOLO IS NULL ");
            stm = con.prepareStatement(sql.toString());
            stm.setInt(1, codigoPedido);

            stm.executeUpdate();

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "deletar notas rejeitada aguadando validação"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     * Finds a pending-validation row by invoice key and returns its key and order code, or null
     * when the key is not registered. Only the first row is read.
     */
    private PedidoDocumento getConsultaChaveNota(String chave) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT CODIGO_PEDIDO, CHAVE_NOTA FROM AGUARDANDO_VALIDACAO_NOTA_GALDERMA WHERE CHAVE_NOTA = ? ");
            stm = con.prepareStatement(sql.toString());
            stm.setString(1, chave);
            rs = stm.executeQuery();

            if (rs.next()) {
                PedidoDocumento gal = new PedidoDocumento(rs.getString("CHAVE_NOTA"), rs.getInt("CODIGO_PEDIDO"));
                return gal;
            }

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "pesquisar chave da nota"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }

        return null;
    }

    /**
     *
     * @param pedido
     * @param notas
     * @param lstNotaRejeitada
     * @return ResultadoEM
     * @throws RetornoException
     */
    public ResultadoEM doSaveNotaXml(Pedido pedido, List<PedidoDocumento> notas, List<PedidoDocumento> lstNotaRejeitada) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        ResultadoEM result = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // Database time for the order's filial. It is used as the registration timestamp for
            // every invoice in this call, so all inserted rows share one value.
            Date data = super.getDateDBTIME(pedido.getCdFilial());

            sql.append(" INSERT INTO AGUARDANDO_VALIDACAO_NOTA_GALDERMA ( CODIGO_PEDIDO, DATA_CADASTRO, CHAVE_NOTA, XML_NOTA ) VALUES ( ?, ?, ?, ? ) ");

            stm = con.prepareStatement(sql.toString());

            // Cleanup runs before the duplicate check and the inserts. The supplied
            // rejected-invoice rows and this order's protocol-less pending rows are removed first,
            // so keys held only by those rows no longer count as used.
            if (lstNotaRejeitada != null) {
                deleteNotaRejeitada(lstNotaRejeitada);
            }

            // Pending rows of this order that already have a protocol survive this delete and are
            // still seen by the key check below.
            deleteNotaRejeitadaAguardValidacao(pedido.getCodPedido());

            for (PedidoDocumento n : notas) {

                PedidoDocumento gal = getConsultaChaveNota(n.getChaveNota());

                // A key already registered passes only when it belongs to this same order. A key
                // held by another order aborts the call with a message naming that order and key.
                // This happens before executeBatch, so none of this call's inserts are sent,
                // although the deletes above have already run.
                if (gal != null && gal.getChaveNota().equals(n.getChaveNota())) {

                    // A nota já está vinculada a outro pedido
                    if (!Objects.equals(pedido.getCodPedido(), gal.getCodPedido())) {
                        String mensagem = String.format("Nota já utilizada:\n"
                                + "Código do pedido: %d\n"
                                + "Chave da nota: %s", gal.getCodPedido(), gal.getChaveNota());

                        throw new RetornoException(mensagem);
                    }
                }

                // Each invoice becomes one batched insert with this order's code, the shared
                // timestamp, its key and the raw XML bytes from getXmlNota.
                stm.setInt(1, pedido.getCodPedido());
                stm.setTimestamp(2, super.toTimestamp(data));
                stm.setString(3, n.getChaveNota());
                stm.setBytes(4, n.getXmlNota());
                stm.addBatch();
            }

            // With an empty notas list the batch is empty, yet the status below is still set to
            // AGUARDANDO_VALIDACAO_NOTA.
            stm.executeBatch();

            pedido.setCodigoStatus(EStatusPedido.AGUARDANDO_VALIDACAO_NOTA.getCdStatus());
            alterarStatus(pedido, false);

            result = new ResultadoEM(true);

            return result;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "salvar pedido"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     *
     * @param pedido
     * @return ResultadoEM
     * @throws RetornoException
     */
    public ResultadoEM doConfirmaEntrega(Pedido pedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        ResultadoEM result = null;

        try {

            // The receipt date comes from database time for the order's filial. The registration
            // date is taken from the order's own creation timestamp.
            Date data = super.getDateDBTIME(pedido.getCdFilial());

            // Delivery needs the televendas code stored at acceptance. Without a link row the call
            // fails before any insert.
            Pedido p = getPedidoAceito(pedido.getCodPedido());

            if (p == null) {
                throw new RetornoException("Não tem pedido televendas vinculado ao pedido galderma");
            }

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" INSERT INTO PEDIDO_ENTREGUE_GALDERMA ( CODIGO_PEDIDO_GALDERMA, CODIGO_PEDIDO_TELE_VENDAS, DATA_CADASTRO, DATA_RECEBIMENTO ) VALUES ( ?, ?, ?, ?) ");

            stm = con.prepareStatement(sql.toString());
            // The televendas code is read from the link row found above, not from the Pedido
            // argument.
            stm.setLong(1, pedido.getCodPedido());
            stm.setInt(2, p.getCodigoTelevendas());
            stm.setTimestamp(3, super.toTimestamp(pedido.getDataHoraGalderma()));
            stm.setTimestamp(4, super.toTimestamp(data));
            stm.executeUpdate();

            // After the delivery row is stored, the order moves to PROCESSANDO_ENTREGA without
            // changing filial or user.
            pedido.setCodigoStatus(EStatusPedido.PROCESSANDO_ENTREGA_GALDERMA.getCdStatus());

            alterarStatus(pedido, false);

            result = new ResultadoEM(true);

            return result;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "erro ao confirma entrega do pedido"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }

    }

    /**
     *
     * @param pedido
     * @param rej
     * @return ResultadoEM
     * @throws RetornoException
     */
    public ResultadoEM doRecusaPedido(Pedido pedido, PedidoMotivoRejeitado rej) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        ResultadoEM result = null;

        try {

            // Status and filial are set before anything else. Filial 0 is what getDateDBTIME
            // receives, and it is also what alterarStatus writes to CD_FILIAL, together with the
            // Pedido's user code.
            pedido.setCodigoStatus(EStatusPedido.REJEITADO_LOJA.getCdStatus());
            pedido.setCdFilial(0);

            Date data = super.getDateDBTIME(pedido.getCdFilial());

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" INSERT INTO PEDIDO_REJEITADO_CLIENTE_GALDERMA ( CODIGO_PEDIDO, DATA_CADASTRO, ID_MOTIVO, CODIGO_OPERADOR ) VALUES ( ?, ?, ?, ? ) ");

            stm = con.prepareStatement(sql.toString());
            // The rejection row takes its order code and operator from rej, not from pedido. This
            // method does not compare the two order codes.
            stm.setInt(1, rej.getCodPedido());
            stm.setTimestamp(2, super.toTimestamp(data));
            stm.setInt(3, rej.getIdMotivo());
            stm.setInt(4, rej.getCdUsu());
            stm.executeUpdate();

            // Writes the rejected status with filial 0 and the Pedido's user.
            alterarStatus(pedido, true);

            result = new ResultadoEM(true);

            return result;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "erro ao recusar pedido"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }

    }

    /**
     *
     * @param pedido
     * @return ResultadoEM
     * @throws RetornoException
     */
    public ResultadoEM doSavePedido(Pedido pedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        ResultadoEM result = null;

        try {

            // Database time for the order's filial is the registration timestamp. Formatted with
            // Utils.formatoDataSimples, the same value is also stored as the expected delivery
            // date, so the forecast equals the registration day.
            Date data = super.getDateDBTIME(pedido.getCdFilial());

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // Status is set in memory first because alterarStatus reads it. That call also writes
            // filial and user.
            pedido.setCodigoStatus(EStatusPedido.AGUARDANDO_ACEITE_DO_GALDERMA.getCdStatus());

            sql.append(" INSERT INTO PEDIDO_ACEITO_CLIENTE_GALDERMA ");
            sql.append("    ( CODIGO_PEDIDO, CD_FILIAL, CODIGO_OPERADOR, DATA_CADASTRO, DATA_PREVISAO_ENTREGA ) ");
            sql.append(" VALUES ( ?, ?, ?, ?, ? ) ");

            stm = con.prepareStatement(sql.toString());

            stm.setInt(1, pedido.getCodPedido());
            stm.setInt(2, pedido.getCdFilial());
            stm.setInt(3, pedido.getCodUsu());
            stm.setTimestamp(4, super.toTimestamp(data));
            stm.setString(5, Utils.formatoDataSimples.format(data));
            stm.executeUpdate();

            alterarStatus(pedido, true);

            result = new ResultadoEM(true);

            return result;

        } catch (SQLException e) {

            // Here the driver's message is appended to the text, e.g. "Não foi possível salvar
            // pedido" followed by a line with the SQL error.
            String mensagem = "salvar pedido\n"
                    + "Erro: " + e.getMessage();

            throw new RetornoException(msg.replace("{acao}", mensagem), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    public int getStatusAtualPedido(int codPedido) throws RetornoException {
        PreparedStatement stm = null;
        ResultSet rs = null;

        // Returned unchanged when no order row matches, so -1 signals an unknown order.
        int statusAtual = -1;

        try {

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT STATUS_PEDIDO_GALDERMA FROM PEDIDO_GALDERMA WHERE CODIGO_PEDIDO = ? ");

            stm = con.prepareStatement(sql.toString());
            stm.setLong(1, codPedido);
            rs = stm.executeQuery();

            if (rs.next()) {
                statusAtual = rs.getInt("STATUS_PEDIDO_GALDERMA");
            }

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter Status"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }

        return statusAtual;
    }

    /**
     *
     * @return StringBuffer com o SELECT dos pedidos, sem a cláusula FROM
     */
    private StringBuffer getSqlPedidosByFiltro() {

        // Returns a new buffer on each call with only the SELECT list. Each caller appends its own
        // FROM and WHERE. The column names here must match the ones setObjetoGaldermaFiltro reads.
        StringBuffer sql = new StringBuffer();

        sql.append(" SELECT FORNECEDOR, CD_FILIAL, STATUS_PEDIDO_GALDERMA, CODIGO_PEDIDO, NOME, CPF_CNPJ, DESCRICAO_CONDICAO_PAGAMENTO, CIDADE, BAIRRO, COMPLEMENTO, UF, NUMERO, DATA_HORA_CRIACAO, VALOR_TOTAL, DS_STATUS_PEDIDO_GALDERMA, ");
        sql.append("    NOME_MEDICO, CRM_MEDICO, UF_MEDICO, CPF_MEDICO, CATEGORIA_MEDICO, ESPECIALIDADE_MEDICO, RUA, CEP, EMAIL, CONSULTOR, DATA_HORA_CRIACAO_SISTEMA, DATA_FATURAMENTO, ");
        sql.append("    RAZAO_SOCIAL_CLINICA, CNPJ_CLINICA, OBSERVACOES ");

        return sql;
    }

    /**
     *
     * @param idPedido
     * @return Pedido
     * @throws RetornoException
     */
    public Pedido getPedidoByCodigo(int idPedido) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = getSqlPedidosByFiltro();

            sql.append("        FROM V_PEDIDOS_GALDERMA WHERE CODIGO_PEDIDO = ?");

            stm = con.prepareStatement(sql.toString());
            stm.setInt(1, idPedido);
            rs = stm.executeQuery();
            List<Pedido> l = setObjetoGaldermaFiltro(rs);
            // An unknown code raises an error instead of returning null. If the view yields
            // several rows for the code, the first mapped one is returned.
            if (l.isEmpty()) {
                throw new RetornoException("Não foi localizado o pedido para o codigo " + idPedido);
            }
            return l.get(0);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "pesquisar pedido por código"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     *
     * @param status
     * @return List<Pedido>
     * @throws RetornoException
     */
    public List<Pedido> getPedidosByFiltros(int status, String dtInicio, String dtFim, boolean usarData, int tipoData, String fornecedor) throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {

            // Positions of the status and supplier parameters. They are 1 and 2 without a date
            // filter; when usarData puts two date placeholders in front they shift to 3 and 4.
            int posicao1 = 1;
            int posicao2 = 2;
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = getSqlPedidosByFiltro();

            sql.append("        FROM V_PEDIDOS_GALDERMA WHERE ");

            if (usarData) {

                // Filtro por data faturamento
                if (tipoData == 1) {
                    sql.append(" DATA_FATURAMENTO between ? AND ? AND ");
                } // Filtro por data de criação do sistema  
                else {
                    sql.append(" DATA_CRIACAO_SISTEMA between ? AND ? AND ");
                }

                posicao1 = 3;
                posicao2 = 4;

            }

            sql.append(" STATUS_PEDIDO_GALDERMA = ? AND ");
            sql.append(" FORNECEDOR = ? ");

            stm = con.prepareStatement(sql.toString());

            if (usarData) {
                // Dates are bound as strings, so the database must be able to convert their text
                // against the date columns.
                stm.setString(1, dtInicio);
                stm.setString(2, dtFim);
            }

            // Example: with usarData false, status is bound at 1 and supplier at 2. With usarData
            // true, dtInicio goes to 1, dtFim to 2, status to 3 and supplier to 4. Status and
            // supplier always filter, so rows with a null supplier never match.
            stm.setInt(posicao1, status);
            stm.setString(posicao2, fornecedor);

            rs = stm.executeQuery();
            return setObjetoGaldermaFiltro(rs);
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter dados"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    private List<Pedido> setObjetoGaldermaFiltro(ResultSet rs) throws SQLException {

        List<Pedido> list = new ArrayList();

        // One Pedido per row. Address, doctor and clinic values are written into the objects
        // returned by getEndereco, getMedico and getClinica, so those getters must return existing
        // objects.
        while (rs.next()) {
            Pedido pedido = new Pedido();
            pedido.setCdFilial(rs.getInt("CD_FILIAL"));
            pedido.setFornecedor(rs.getString("FORNECEDOR"));
            pedido.setCodigoStatus(rs.getInt("STATUS_PEDIDO_GALDERMA"));
            pedido.setCodPedido(rs.getInt("CODIGO_PEDIDO"));
            pedido.setNmCliente(rs.getString("NOME"));
            pedido.setDescPagamento(rs.getString("DESCRICAO_CONDICAO_PAGAMENTO"));
            pedido.setVlrPedido(rs.getBigDecimal("VALOR_TOTAL"));
            pedido.setDataHoraGalderma(rs.getTimestamp("DATA_HORA_CRIACAO"));
            pedido.setDataHoraCriacaoSistema(rs.getTimestamp("DATA_HORA_CRIACAO_SISTEMA"));
            pedido.setDsStatusPedidoGalderma(rs.getString("DS_STATUS_PEDIDO_GALDERMA"));
            pedido.setDataFaturamento(rs.getTimestamp("DATA_FATURAMENTO"));
            pedido.setCpfCnpj(rs.getString("CPF_CNPJ"));
            pedido.setEmail(rs.getString("EMAIL"));
            pedido.setObservacoes(rs.getString("OBSERVACOES"));

            pedido.getEndereco().setComplemento(rs.getString("COMPLEMENTO"));
            pedido.getEndereco().setBairro(rs.getString("BAIRRO"));
            pedido.getEndereco().setUf(rs.getString("UF"));
            pedido.getEndereco().setMunicipio(rs.getString("CIDADE"));
            pedido.getEndereco().setNumero(rs.getString("NUMERO"));
            pedido.getEndereco().setCep(rs.getString("CEP"));
            pedido.getEndereco().setRua(rs.getString("RUA"));

            pedido.getMedico().setNmMedico(rs.getString("NOME_MEDICO"));
            pedido.getMedico().setCrmMedico(rs.getString("CRM_MEDICO"));
            pedido.getMedico().setUfMedico(rs.getString("UF_MEDICO"));
            pedido.getMedico().setCpfMedico(rs.getString("CPF_MEDICO"));
            pedido.getMedico().setCategMedico(rs.getString("CATEGORIA_MEDICO"));
            pedido.getMedico().setEspMedico(rs.getString("ESPECIALIDADE_MEDICO"));
            pedido.getMedico().setConsultorMedico(rs.getString("CONSULTOR"));

            pedido.getClinica().setRazaoSocialClinica(rs.getString("RAZAO_SOCIAL_CLINICA"));
            pedido.getClinica().setCnpjClinica(rs.getString("CNPJ_CLINICA"));
            list.add(pedido);

        }
        return list;
    }

    /**
     *
     * @return List<PedidoMotivoRejeitado>
     * @throws RetornoException
     */
    public List<PedidoMotivoRejeitado> getAllMotivoRejeicao() throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        try {

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT ID, DESCRICAO FROM MOTIVOS_REJEICAO_GALDERMA ");

            stm = con.prepareStatement(sql.toString());
            rs = stm.executeQuery();

            // With no WHERE or ORDER BY, every reason is returned in database order.
            return setMotivoRejeicao(rs);

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter lista motivos de rejeição"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     *
     * @param rs
     * @return List<PedidoMotivoRejeitado>
     * @throws SQLException
     */
    private List<PedidoMotivoRejeitado> setMotivoRejeicao(ResultSet rs) throws SQLException {

        List<PedidoMotivoRejeitado> list = new ArrayList();

        // Each row yields only an id and a description. That id is what doRecusaPedido later
        // stores through getIdMotivo.
        while (rs.next()) {
            PedidoMotivoRejeitado motivo = new PedidoMotivoRejeitado();
            motivo.setIdMotivo(rs.getInt("ID"));
            motivo.setDescricao(rs.getString("DESCRICAO"));
            list.add(motivo);

        }
        return list;
    }

    /**
     *
     * @return List<String> fornecedores
     * @throws RetornoException
     */
    public List<String> getFornecedores() throws RetornoException {

        PreparedStatement stm = null;
        ResultSet rs = null;

        List<String> list = new ArrayList();

        try {

            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            // DISTINCT and IS NOT NULL give each supplier once, sorted ascending. These values fit
            // the supplier parameter of getPedidosByFiltros.
            sql.append(" SELECT DISTINCT FORNECEDOR FROM PEDIDO_GALDERMA WHERE FORNECEDOR IS NOT NULL ORDER BY FORNECEDOR ASC ");

            stm = con.prepareStatement(sql.toString());
            rs = stm.executeQuery();

            while (rs.next()) {
                list.add(rs.getString("FORNECEDOR"));
            }

            return list;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter lista de fornecedores"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    /**
     *
     * @param lst
     * @return List<OrcamentoItem>
     * @throws Exception
     */
    public List<OrcamentoItem> getProdutos(List<PedidoProduto> lst, int cdFilial) throws RetornoException, Exception {

        List<OrcamentoItem> produtos = new ArrayList<>();

        try {

            OrcamentoItem orcItem;
            // Item numbers run from 1 in list order.
            int cdItem = 0;
            for (PedidoProduto p : lst) {

                // The product is resolved from the item's EAN; see produtoConsulta.
                ProdutoConsulta pc = produtoConsulta(p, cdFilial);

                orcItem = new OrcamentoItem();
                OrcamentoProduto ep = new CadastraOrcamentoProduto(conexao).getProdutoById(pc);
                // The order's unit price replaces the catalogue table price of the resolved
                // product.
                ep.setVlrTabela(p.getVlrProduto().floatValue());
                // A zero price is treated as a free item: table value 0 with a 100 percent
                // discount. compareTo is used so that 0.00 also counts as zero, whereas
                // BigDecimal.equals would also compare scale.
                if (p.getVlrProduto().compareTo(BigDecimal.ZERO) == 0) {
                    ep.setVlrTabela(0);
                    ep.setPercDesc(100);
                }

                // Lots are looked up by the resolved product code and the filial of the query.
                List lote = new LoteDAO(conexao).getLotePorProduto(ep.getCdProd(), pc.getCdFilial());

                cdItem++;
                orcItem.setCdItem(cdItem);
                orcItem.setVlrDesc(0);
                orcItem.setQtdeItem(p.getQtdeProduto());
                orcItem.setDsDesconto("SIN SOLUTION");
                orcItem.setLotes(lote);

                orcItem.setOrcamentoProduto(ep);
                // A single barcode entry pairs the resolved product code with the order's EAN.
                // Arrays.asList gives a fixed-size list.
                orcItem.setProdutoCdBarra(Arrays.asList(new ProdutoCdBarra(ep.getCdProd(), p.getEanProduto())));

                produtos.add(orcItem);
            }
            return produtos;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "consultar produtos "), e);
        }

    }

    private ProdutoConsulta produtoConsulta(PedidoProduto p, int cdFilial) {

        // Fixed query values: application 1, company 1, client, convention and payment form 0,
        // prescription flag 0, and empty promotion and loyalty card. The EAN goes into the
        // product-code field together with setIsCdProdBarra(1), and the quantity is the order
        // quantity.
        ProdutoConsulta pc = new ProdutoConsulta();
        pc.setApplication(1);
        pc.setCdCli(0);
        pc.setCdConv(0);
        pc.setCdEmp(1);
        pc.setCdFilial(cdFilial);
        pc.setCdFrmPgto(0);
        pc.setCdProd(p.getEanProduto());
        pc.setIdPromocao("");
        pc.setIsCdProdBarra(1);
        pc.setIsReceita(0);
        pc.setNrCartaoFidelizacao("");
        pc.setQtdeProd(p.getQtdeProduto());
        pc.setValidaStsCred(0);

        return pc;
    }

    /**
     *
     * @param pedido
     * @param orc
     * @return cd orc
     * @throws Exception
     */
    public int doSaveOrcamento(Pedido pedido, Orcamento orc) throws Exception {

        // Order of steps: check the link, save the quote, then store its code on the link and
        // change the status. If saving the quote fails, link and status stay as they were. With no
        // link, a plain Exception naming the order code is thrown.
        Pedido p = getPedidoAceito(pedido.getCodPedido());

        if (p == null) {
            throw new Exception(String.format("O pedido: %d não foi confirmado o aceite ", pedido.getCodPedido()));
        }

        gravaOrc(orc);

        // gravaOrc sets cdOrc from the insert result, so this line must come after gravaOrc.
        pedido.setCodigoTelevendas(orc.getCdOrc());
        doConfirmaOrcTelevendas(pedido);

        return orc.getCdOrc();
    }

    private void gravaOrc(Orcamento orc) throws RetornoException {
        // The protocol, the payment type and the delivery type are filled in before addOrc saves
        // the quote. The returned code string is parsed with Integer.valueOf, so a non-numeric
        // code throws NumberFormatException and cdOrc stays unset.
        orc.getOrcamentoTelevendas().setProtAtend(getProtocoloAtendimento(orc.getUsuario().getCdUsu()));
        pgtoMoedaDuplicata(orc);
        tipoDeEntregaPadrao(orc);
        orc.setCdOrc(Integer.valueOf(new OrcDAO(conexao).addOrc(orc).getCode()));
    }

    private void processaEtapas(Orcamento orcamento, Usuario usuario) throws RetornoException {
        OrcMovEtapasDAO etapas = new OrcMovEtapasDAO(conexao);
        etapas.OrcEnviaSeparacao(orcamento.getCdFilial(), orcamento.getCdOrc(), usuario);
        etapas.OrcEnviaCheckOut(orcamento.getCdFilial(), orcamento.getCdOrc(), usuario);
    }

    private void totalizaItens(Orcamento orcamento) throws RetornoException {

        BigDecimal vlrTot = BigDecimal.ZERO;
        BigDecimal vlrDesc = BigDecimal.ZERO;

        for (OrcamentoItem item : orcamento.getOrcamentoItems()) {
            BigDecimal desconto = new BigDecimal((item.getOrcamentoProduto().getVlrTabela() * item.getPercDesc()) / 100).setScale(2, RoundingMode.HALF_EVEN);
            BigDecimal vlrUnit = new BigDecimal(item.getOrcamentoProduto().getVlrTabela()).subtract(desconto).setScale(2, RoundingMode.HALF_EVEN);
            BigDecimal vlrTotal = vlrUnit.multiply(new BigDecimal(item.getQtdeItem())).setScale(2, RoundingMode.HALF_EVEN);
            item.setVlrDesc(desconto.floatValue());
            item.setVlrIt(vlrUnit.floatValue());
            item.setVlrTotIt(vlrTotal.doubleValue());
            vlrTot = vlrTot.add(vlrTotal);
            vlrDesc = vlrDesc.add(desconto.multiply(new BigDecimal(item.getQtdeItem())));
        }

        orcamento.setVlrDesc(vlrDesc.floatValue());
        orcamento.setVlrOrcamento(vlrTot.doubleValue());
    }

    private void tipoDeEntregaPadrao(Orcamento orc) throws RetornoException {
        TipoEntregaDAO tipoEntrega = new TipoEntregaDAO(conexao);
        // Scans every delivery type of the company and filial. When several are PADRAO the last
        // one wins; when none is, the quote's delivery type stays as it was.
        for (TipoEntrega tipo : tipoEntrega.getTipoEntregaByFilial(orc.getCdEmp(), orc.getCdFilial())) {
            if (tipo.getTipoTaxaEntrega().equals(ETipoTaxaEntrega.PADRAO)) {
                orc.getOrcamentoTelevendas().setTipoEntrega(tipo);
            }
        }
    }

    private void pgtoMoedaDuplicata(Orcamento orc) throws RetornoException {
        TipoPagamentoMoedaDao tipoPagamentoMoedaDA = new TipoPagamentoMoedaDao(conexao);
        // Payment type of the DUPLICATA currency, applied to the first payment entry of the quote.
        TipoPagamentoMoeda tipoPagamentoMoeda = tipoPagamentoMoedaDA.findByMoeda(EMoeda.DUPLICATA);

        // Needs at least one payment entry, since iterator().next() throws NoSuchElementException
        // on an empty collection. Which entry is first depends on the collection's iteration
        // order.
        OrcPag orcPag = orc.getOrcPagamentos().iterator().next();
        orcPag.setTipoPag(tipoPagamentoMoeda);
    }

    /**
     *
     * @param cdUsu
     * @return long protocolo de atendimento
     */
    private long getProtocoloAtendimento(int cdUsu) throws NumberFormatException {
        // Concatenates the current time formatted with Utils.formatoDataHoraChave and the first 7
        // characters of Utils.padLeft(7, cdUsu), then parses the whole string as one long. A
        // non-digit character or a value beyond the long range throws NumberFormatException, as
        // declared.
        return Long.parseLong(Utils.formatoDataHoraChave.format(Calendar.getInstance().getTime().getTime()) + "" + Utils.padLeft(7, cdUsu).substring(0, 7));
    }

    /**
     *
     * @param items
     * @return items
     * @throws Exception
     */
    public List<PedidoVendaItem> addValorDeCustoOnProdutoBonificacao(List<PedidoVendaItem> items, int cdFilial) throws RetornoException, Exception {

        List<PedidoVendaItem> lst = new ArrayList<>();
        try {

            // Each item is looked up by its product code for the filial and priced at cost.
            // Adjusted cost and unit value are the cost scaled to 2 decimals with HALF_EVEN, the
            // order value equals the unit value, and the total is unit value times quantity. The
            // input items are changed in place, and the returned list holds the same objects.
            for (PedidoVendaItem p : items) {
                OrcamentoProduto ep = new CadastraOrcamentoProduto(conexao).getProdutoById(new ProdutoConsulta(1, cdFilial, String.valueOf(p.getCdProd())));
                p.setVlrCustoAcerto(new BigDecimal(ep.getVlrCusto()).setScale(2, RoundingMode.HALF_EVEN));
                p.setVlrIt(new BigDecimal(ep.getVlrCusto()).setScale(2, RoundingMode.HALF_EVEN));
                p.setVlrProdPed(p.getVlrIt());
                // The total is not rescaled. Example: a cost of 10.456 rounds to 10.46, and a
                // quantity of 3 gives 31.38, whose scale is the sum of both scales.
                p.setVlrTotIt(p.getVlrIt().multiply(p.getQtIt()));
                lst.add(p);
            }
            return lst;

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "consultar valor de custo "), e);
        }

    }

    /**
     * Takes a televendas quote code, finds the linked order through the link table joined with the
     * order table, and sets status code 5 without filial or user. With no link nothing changes;
     * only the first match is updated.
     */
    public void updateStatusPedidoSinSolution(int orderId) throws RetornoException {
        PreparedStatement stm = null;
        ResultSet rs = null;

        try {
            Connection con = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append(" SELECT A.CODIGO_PEDIDO_GALDERMA FROM PEDIDO_ACEITO_GALDERMA AS A ");
            sql.append("        INNER JOIN PEDIDO_GALDERMA AS B ");
            sql.append("            ON A.CODIGO_PEDIDO_GALDERMA = B.CODIGO_PEDIDO ");
            sql.append("        WHERE A.CODIGO_PEDIDO_TELE_VENDAS = ?");

            stm = con.prepareStatement(sql.toString());
            stm.setInt(1, orderId);
            rs = stm.executeQuery();

            if (rs.next()) {
                Pedido pedido = new Pedido(rs.getInt("CODIGO_PEDIDO_GALDERMA"));
                pedido.setCodigoStatus(5);
                alterarStatus(pedido, false);
            }

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter Status"), e);
        } finally {
            super.fecharCursores(rs, stm);
        }
    }

    public ResultadoEM returnStatusAceito(Pedido pedido) throws RetornoException {

        // Writes the accepted status together with the Pedido's filial and user. The result always
        // reports success, since failures surface as RetornoException from alterarStatus.
        pedido.setCodigoStatus(EStatusPedido.ACEITO_GALDERMA.getCdStatus());
        alterarStatus(pedido, true);

        ResultadoEM result = new ResultadoEM(true);

        return result;
    }

}
