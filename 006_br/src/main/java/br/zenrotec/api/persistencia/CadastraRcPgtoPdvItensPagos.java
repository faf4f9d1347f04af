/*
 * Stores the paid items of one payment in table RC_PGTO_PDV_ITENS_PAGOS and reads them back, using
 * the connection handed to the constructor. cadastrar writes one row per FaturaPagaItem of a
 * FaturaPaga in a single JDBC batch. consultar loads the rows for one payment code through the
 * private mapper at the bottom. Both methods wrap any SQLException in BaixaFaturaException, with
 * detail text from Utils.getStringErroSQLException, and pass the statement to the inherited
 * fecharCursores in finally. Neither method commits or closes the connection.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.FaturaPaga;
import br.zenrotec.api.entidade.FaturaPagaItem;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraRcPgtoPdvItensPagos extends AbstractDao {

    /**
     * Keeps the caller's connection in the inherited conexao field, and each statement in this
     * class runs on it.
     */
    public CadastraRcPgtoPdvItensPagos(Connection conexao) {
        super(conexao);
    }

    /**
     * Realizar o cadastro dos itens pagos na tabela "RC_PGTO_PDV_ITENS_PAGOS"
     *
     * @param faturaPaga                       {@link FaturaPaga}
     * @throws br.zenrotec.api.BaixaFaturaException
     * @return {@code true} após executar o lote de inserções
     */
    public boolean cadastrar(FaturaPaga faturaPaga) throws BaixaFaturaException {

        PreparedStatement pstmt = null;
        // In cadastrar, res is never assigned and stays null. It is declared only so the same
        // fecharCursores call can be used in finally.
        ResultSet res = null;

        // If the item list is empty, the loop adds no rows, the batch runs with nothing to insert,
        // and the method still returns true.
        List<FaturaPagaItem> listFaturaPaga = faturaPaga.getFaturaPagaItems();

        try {

            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO RC_PGTO_PDV_ITENS_PAGOS");
            // The thirteen columns match the placeholders by position. A new column needs a ? here
            // and a setter with the next index in the loop.
            sql.append("(CD_RC_DEB,CD_FILIAL,NR_FATURA,VLR_JURO,VLR_TOTAL,VLR_PAGO,TP_DOC,FATURA,VLR_TOTAL_COM_JURO,VLR_DESCONTO,VLR_SALDO,CD_CTR_PGTO, CD_CTR_CRED)");
            sql.append("VALUES	(?,?,?,?,?,?,?,?,?,?,?,?,?)");

            pstmt = this.conexao.prepareStatement(sql.toString());

            for (FaturaPagaItem linxPgtoItensPagos : listFaturaPaga) {
                pstmt.setInt(1, linxPgtoItensPagos.getCodDebito());
                pstmt.setInt(2, linxPgtoItensPagos.getCodFilial());
                pstmt.setString(3, linxPgtoItensPagos.getNrFatura());
                pstmt.setBigDecimal(4, linxPgtoItensPagos.getVlrJuro());
                pstmt.setBigDecimal(5, linxPgtoItensPagos.getVlrTotal());
                pstmt.setBigDecimal(6, linxPgtoItensPagos.getVlrPago());
                pstmt.setInt(7, linxPgtoItensPagos.getTpDoc());
                pstmt.setBoolean(8, linxPgtoItensPagos.isFatura());
                pstmt.setBigDecimal(9, linxPgtoItensPagos.getVlrTotalComJuro());
                pstmt.setBigDecimal(10, linxPgtoItensPagos.getVlrDesconto());
                pstmt.setBigDecimal(11, linxPgtoItensPagos.getVlrSaldo());
                // Parameter 12 is the only one taken from the parent payment instead of the item.
                // So every row in the batch carries the same CD_CTR_PGTO, which is the key
                // consultar filters on.
                pstmt.setInt(12, faturaPaga.getCdCtrPgto());
                pstmt.setInt(13, linxPgtoItensPagos.getCdCtrCred());

                // Each row is queued here, not executed, so the same statement parameters can be
                // refilled for the next item. All rows reach the database together at
                // executeBatch.
                pstmt.addBatch();

            }

            pstmt.executeBatch();

            // The method returns true once the batch completes. A failure never gives false; it
            // leaves as the exception below.
            return true;

        } catch (SQLException e) {
            // The SQL details are appended directly after the fixed message's period, and the
            // original SQLException is kept as the cause.
            throw new BaixaFaturaException("Erro ao cadastrar lançamento de histórico de titulos baixados."
                    + br.zenrotec.api.util.Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(res, pstmt);
        }

    }

    /**
     * Returns the items stored for one payment code. For example, codPgto 15 returns every row
     * with CD_CTR_PGTO = 15, and a code with no rows gives an empty list.
     */
    public List<FaturaPagaItem> consultar(int codPgto) throws BaixaFaturaException {
        PreparedStatement pstmt = null;
        ResultSet res = null;

        try {

            StringBuffer sql = new StringBuffer();
            // CD_CTR_PGTO and CD_CTR_CRED are not selected, and the mapper never sets those fields
            // on the items it returns.
            sql.append("SELECT CD_RC_DEB,CD_FILIAL,NR_FATURA,VLR_JURO,VLR_TOTAL,VLR_PAGO,TP_DOC,FATURA,VLR_TOTAL_COM_JURO,VLR_DESCONTO,VLR_SALDO ");
            sql.append("FROM RC_PGTO_PDV_ITENS_PAGOS ");
            sql.append("WHERE CD_CTR_PGTO = ? ");

            pstmt = this.conexao.prepareStatement(sql.toString());

            pstmt.setInt(1, codPgto);


            res = pstmt.executeQuery();

            List<FaturaPagaItem> faturaPagaItemList = setObjetoRC_PGTO_PDV_ITENS_PAGOS(res);

            return faturaPagaItemList;

        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao capturar lançamento de histórico de titulos baixados."
                    + br.zenrotec.api.util.Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(res, pstmt);
        }
    }

    /**
     * Moves forward through the result set once and builds a new FaturaPagaItem for each row.
     * Columns are read by name, so the order of the SELECT list does not matter.
     */
    private List<FaturaPagaItem> setObjetoRC_PGTO_PDV_ITENS_PAGOS(ResultSet REs) throws SQLException {
        FaturaPagaItem faturaPagaItem;
        List<FaturaPagaItem> listFaturaPagaItem = new ArrayList<>();

        while (REs.next()) {
            faturaPagaItem = new FaturaPagaItem();

            faturaPagaItem.setNrFatura(REs.getString("NR_FATURA"));
            faturaPagaItem.setCodFilial(REs.getInt("CD_FILIAL"));
            faturaPagaItem.setCodDebito(REs.getInt("CD_RC_DEB"));
            faturaPagaItem.setFatura(REs.getBoolean("FATURA"));
            faturaPagaItem.setTpDoc(REs.getInt("TP_DOC"));
            faturaPagaItem.setVlrJuro(REs.getBigDecimal("VLR_JURO"));
            faturaPagaItem.setVlrPago(REs.getBigDecimal("VLR_PAGO"));
            faturaPagaItem.setVlrTotal(REs.getBigDecimal("VLR_TOTAL"));
            faturaPagaItem.setVlrTotalComJuro(REs.getBigDecimal("VLR_TOTAL_COM_JURO"));
            faturaPagaItem.setVlrDesconto(REs.getBigDecimal("VLR_DESCONTO"));
            faturaPagaItem.setVlrSaldo(REs.getBigDecimal("VLR_SALDO"));

            listFaturaPagaItem.add(faturaPagaItem);
        }

        return listFaturaPagaItem;
    }
}
