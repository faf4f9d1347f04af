/*
 * Reads sales from a database view for sending to CRM Bonus, records the send status of each
 * processed sale, and checks whether a customer still has an open CRM bonus telesales order. The
 * sales query returns one row per sold item; rows are grouped by company, branch and sale code
 * into one header object holding a list of item objects. Control records in
 * VENDAS_PROCESSADAS_CRM_BONUS are written by checking for the row first and then updating or
 * inserting it. Every method uses the inherited main connection, turns SQLException into
 * RetornoException and closes its cursors in finally.
 */
package br.zenrotec.gestao.persistencia.crmbonus;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.VendaCrmBonusDto;
import br.zenrotec.entidades.VendaCrmBonusItensDTO;
import br.zenrotec.entidades.VendaProcessadaCrmBonusDto;

import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VendasCrmBonusDAO extends ObjetoDAO {

    public VendasCrmBonusDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns the sales in the order their first row appears, or an empty list when the view has
     * no rows for the branch. Grouping goes through the map, so rows of one sale need not be
     * adjacent.
     */
    public List<VendaCrmBonusDto> getListVendasParaEnvioCrmBonus(int cdFilial)
            throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        String key = null;
        StringBuffer sql = null;
        VendaCrmBonusDto vendaCrmBonusDto = null;
        VendaCrmBonusItensDTO vendaCrmBonusItensDTO = null;
        List<VendaCrmBonusDto> listVendaCrmBonusDto = null;
        Map<String, VendaCrmBonusDto> mapVendaCrmBonusDto = new HashMap<String, VendaCrmBonusDto>();
        try {
            sql = new StringBuffer();
            // The company is fixed at 1 in the SQL; only the branch is a parameter.
            sql.append(" SELECT * FROM V_PDV_VD_CRM_BONUS WHERE V_PDV_VD_CRM_BONUS.CD_EMP = 1 AND V_PDV_VD_CRM_BONUS.CD_FILIAL = ? ");
            System.out.println("Consutando vendas \n" + sql.toString());

            ps = this.conexao.getConexaoPrincipal().prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);

            rs = ps.executeQuery();
            listVendaCrmBonusDto = new ArrayList<VendaCrmBonusDto>();
            while (rs.next()) {
                System.out.println("Criando lista de vendas");
                // Key for grouping item rows of one sale, e.g. company 1, branch 3, sale 4471
                // gives "1-3-4471".
                key = rs.getInt("CD_EMP") + "-" + rs.getInt("CD_FILIAL") + "-" + rs.getInt("CD_VD");
                vendaCrmBonusDto = mapVendaCrmBonusDto.get(key);

                // The header fields are read only from the first row of each sale; later rows of
                // the same sale add items only.
                if (vendaCrmBonusDto == null) {
                    vendaCrmBonusDto = new VendaCrmBonusDto();
                    vendaCrmBonusDto.setCdEmp(rs.getInt("CD_EMP"));
                    vendaCrmBonusDto.setCdFilial(rs.getInt("CD_FILIAL"));
                    vendaCrmBonusDto.setCdVd(rs.getInt("CD_VD"));
                    // Joins the separate date and time columns into one timestamp; a NULL in
                    // either ends in an unchecked exception.
                    vendaCrmBonusDto.setDtVd(LocalDateTime.of(rs.getDate("DT_VD").toLocalDate(), rs.getTime("HR_VD").toLocalTime()));
                    vendaCrmBonusDto.setStVd(rs.getInt("ST_VD"));
                    vendaCrmBonusDto.setCdCli(rs.getInt("CD_CLI"));
                    vendaCrmBonusDto.setCgcCpf(rs.getString("CGC_CPF"));
                    vendaCrmBonusDto.setNrTelCupom(rs.getString("NR_TEL_CUPOM"));
                    vendaCrmBonusDto.setNmComprador(rs.getString("NM_COMPRADOR"));
                    vendaCrmBonusDto.setCodModalidade(rs.getString("COD_MODALIDADE"));
                    vendaCrmBonusDto.setNomePOS(rs.getString("NOME_POS"));
                    vendaCrmBonusDto.setNomeOperadoraCartao(rs.getString("NOME_OPERADORA_CARTAO"));
                    vendaCrmBonusDto.setCdUsu(rs.getInt("CD_USU"));
                    vendaCrmBonusDto.setNmUsu(rs.getString("NM_USU"));
                    vendaCrmBonusDto.setQtdeParcelas(rs.getInt("QTDE_PARCELAS"));
                    // Each amount is rounded to 2 decimals with banker's rounding; a NULL column
                    // gives a null BigDecimal and the setScale call then fails with an unchecked
                    // exception.
                    vendaCrmBonusDto.setVlrDinh(rs.getBigDecimal("VLR_DINH").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrChqs(rs.getBigDecimal("VLR_CHQS").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrPix(rs.getBigDecimal("VLR_PIX").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrCartaoPos(rs.getBigDecimal("VLR_CARTAO_POS").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrCartaoDebito(rs.getBigDecimal("VLR_CARTAO_DEBITO").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrCartaoCredito(rs.getBigDecimal("VLR_CARTAO_CREDITO").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrCrediario(rs.getBigDecimal("VLR_CREDIARIO").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrTickets(rs.getBigDecimal("VLR_TICKETS").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrConv(rs.getBigDecimal("VLR_CONV").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrDup(rs.getBigDecimal("VLR_DUP").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrNcc(rs.getBigDecimal("VLR_NCC").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrConvPbm(rs.getBigDecimal("VLR_CONV_PBM").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrToLiqIt(rs.getBigDecimal("VLR_TOT_LIQ_VENDA").setScale(2, RoundingMode.HALF_EVEN));
                    vendaCrmBonusDto.setVlrToBrutoIt(rs.getBigDecimal("VLR_TOT_BRUTO_VENDA").setScale(2, RoundingMode.HALF_EVEN));
                    // Starts an empty item list so that the add below works for the first row and
                    // all later rows of the sale.
                    vendaCrmBonusDto.setVendaCrmBonusItensDTO(new ArrayList<VendaCrmBonusItensDTO>());
                    mapVendaCrmBonusDto.put(key, vendaCrmBonusDto);
                    listVendaCrmBonusDto.add(vendaCrmBonusDto);
                }

                vendaCrmBonusItensDTO = new VendaCrmBonusItensDTO();
                vendaCrmBonusItensDTO.setCdProd(rs.getString("CD_PROD"));
                // Stores unit price times quantity rounded to 2 places, e.g. VLR_IT 2.345 and
                // QT_IT 1 give 2.345, which HALF_EVEN rounds to 2.34, while 3.335 becomes 3.34.
                vendaCrmBonusItensDTO.setVlrIt(rs.getBigDecimal("VLR_IT").multiply(rs.getBigDecimal("QT_IT")).setScale(2, RoundingMode.HALF_EVEN));
                vendaCrmBonusItensDTO.setTotIt(rs.getBigDecimal("TOT_IT").setScale(2, RoundingMode.HALF_EVEN));
                vendaCrmBonusItensDTO.setDescTotal(rs.getBigDecimal("DESC_TOTAL").setScale(2, RoundingMode.HALF_EVEN));
                // Quantity is kept with one decimal place, unlike the money fields.
                vendaCrmBonusItensDTO.setQtIt(rs.getBigDecimal("QT_IT").setScale(1, RoundingMode.HALF_EVEN));

                vendaCrmBonusDto.getVendaCrmBonusItensDTO().add(vendaCrmBonusItensDTO);
            }
        } catch (SQLException e) {
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "Consultar vendas para CRM Bonus"), e);
        } finally {
            super.fecharCursores(rs, ps);
        }

        return listVendaCrmBonusDto;
    }

    /**
     * Upserts the control row for one sale: the existence query decides between UPDATE and INSERT,
     * and both write today's date (time dropped) as processing date. An update or insert that
     * changes no row throws a RetornoException naming the sale code.
     */
    public void insertOrUpdateControleVendasCrmBonus(VendaProcessadaCrmBonusDto vendaProcessadaCrmBonusDto)
            throws RetornoException {
        PreparedStatement ps = null;
        StringBuffer sql = null;
        ResultSet rs = null;
        try {
            Connection connection = this.conexao.getConexaoPrincipal();

            sql = new StringBuffer();
            sql.append("SELECT 1 FROM VENDAS_PROCESSADAS_CRM_BONUS ");
            sql.append("WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_VD = ?");
            ps = connection.prepareStatement(sql.toString());
            ps.setInt(1, vendaProcessadaCrmBonusDto.getCdEmp());
            ps.setInt(2, vendaProcessadaCrmBonusDto.getCdFilial());
            ps.setLong(3, vendaProcessadaCrmBonusDto.getCdVd());
            rs = ps.executeQuery();

            boolean exists = rs.next();
            // Closing the first statement also closes its result set under JDBC, so ps can be
            // reused for the write; the finally then closes the write statement.
            ps.close();

            if (exists) {
                sql = new StringBuffer();
                sql.append("UPDATE VENDAS_PROCESSADAS_CRM_BONUS ");
                sql.append("SET ST_VD = ?, STS_ENVIO_CRM_BONUS = ?, DT_PROCESSAMENTO = CAST(GETDATE() AS DATE) ");
                sql.append("WHERE CD_EMP = ? AND CD_FILIAL = ? AND CD_VD = ?");
                ps = connection.prepareStatement(sql.toString());
                ps.setInt(1, vendaProcessadaCrmBonusDto.getStVd());
                ps.setInt(2, vendaProcessadaCrmBonusDto.getStsEnvioCrmBonus());
                ps.setInt(3, vendaProcessadaCrmBonusDto.getCdEmp());
                ps.setInt(4, vendaProcessadaCrmBonusDto.getCdFilial());
                ps.setLong(5, vendaProcessadaCrmBonusDto.getCdVd());
            } else {
                sql = new StringBuffer();
                sql.append("INSERT INTO VENDAS_PROCESSADAS_CRM_BONUS (CD_EMP, CD_FILIAL, CD_VD, ST_VD, STS_ENVIO_CRM_BONUS, DT_PROCESSAMENTO) ");
                sql.append("VALUES (?, ?, ?, ?, ?, CAST(GETDATE() AS DATE))");
                ps = connection.prepareStatement(sql.toString());
                ps.setInt(1, vendaProcessadaCrmBonusDto.getCdEmp());
                ps.setInt(2, vendaProcessadaCrmBonusDto.getCdFilial());
                ps.setLong(3, vendaProcessadaCrmBonusDto.getCdVd());
                ps.setInt(4, vendaProcessadaCrmBonusDto.getStVd());
                ps.setInt(5, vendaProcessadaCrmBonusDto.getStsEnvioCrmBonus());
            }
            int retorno = ps.executeUpdate();
            // A zero count is reported as an error; this RetornoException is not caught by the
            // SQLException handler below and reaches the caller unchanged.
            if (retorno == 0) {
                throw new RetornoException("Venda " + vendaProcessadaCrmBonusDto.getCdVd() + " não foi processada.");
            }
        } catch (SQLException e) {
            throw new RetornoException(new StringBuilder().append("Erro ao ").append("inserir ou atualizar venda CRM bônus").toString(), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * True when the customer has at least one quote in TELE_ORC that has a CRM bonus complement
     * row (matched by CD_PED_TELEVD against CD_ORC) and no stage row in TELE_ORC_ETAPA with
     * CD_ETAPAS of 3 or more. The stage check matches on CD_ORC alone, without company or branch.
     */
    public boolean existeClientePedidoAtivoCrmBonus(int cdEmp, int cdFilial, int cdCli) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean existe = false;
        try {
            String sql = "SELECT COUNT(*) AS TOTAL " +
                    "FROM TELE_ORC TEL " +
                    "WHERE TEL.CD_EMP = ? AND TEL.CD_FILIAL = ? AND TEL.CD_CLI = ? " +
                    "AND EXISTS ( " +
                    "    SELECT 1 " +
                    "    FROM EST_ORC_CPL_CRM_BONUS EOCB " +
                    "    WHERE EOCB.CD_EMP = TEL.CD_EMP " +
                    "    AND EOCB.CD_FILIAL = TEL.CD_FILIAL " +
                    "    AND EOCB.CD_PED_TELEVD = TEL.CD_ORC " +
                    ") " +
                    "AND NOT EXISTS ( " +
                    "    SELECT 1 " +
                    "    FROM TELE_ORC_ETAPA TOE " +
                    "    WHERE TOE.CD_ORC = TEL.CD_ORC " +
                    "    AND TOE.CD_ETAPAS >= 3 " +
                    ");";
            ps = this.conexao.getConexaoPrincipal().prepareStatement(sql);
            ps.setInt(1, cdEmp);
            ps.setInt(2, cdFilial);
            ps.setInt(3, cdCli);
            rs = ps.executeQuery();
            // COUNT(*) returns exactly one row even when nothing matches, so existe stays false
            // only for a count of 0.
            if (rs.next()) {
                existe = rs.getInt("TOTAL") > 0;
            }
        } catch (SQLException e) {
            throw new RetornoException("Erro ao verificar a existência de pedido ativo para o cliente no CRM Bonus", e);
        } finally {
            super.fecharCursores(rs, ps);
        }
        return existe;
    }

}
