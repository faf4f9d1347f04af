/*
 * Records NCC entries in PDV_VD_DEV_NCC and links them either to debit titles
 * (RC_DEB_PDV_VD_DEV_NCC) or to credit-sale installments (RC_CREDIARIO_PARC_PDV_VD_DEV_NCC). It
 * also checks whether a payment control is already tied to an active NCC. cadastrar generates the
 * NCC code and stores it on the entity, and the two link methods take an NCC code as an argument.
 * Every method runs on the connection held by AbstractDao, closes its cursors through
 * fecharCursores, and rethrows SQLException as BaixaFaturaException with the SQL error text
 * appended.
 */
package br.zenrotec.api.persistencia;

import br.zenrotec.api.AbstractDao;
import br.zenrotec.api.BaixaFaturaException;
import br.zenrotec.api.entidade.PdvVdDevNcc;
import br.zenrotec.api.util.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraPdvVdDevNcc extends AbstractDao {


    public CadastraPdvVdDevNcc(Connection conexao) {
        super(conexao);
    }


    /**
     * Runs numbering, insert and read-back as one batch on the server, so the code is computed and
     * used inside a single statement. The next code is the largest CD_CTR_NCC in the whole table
     * plus one, ignoring company and branch. For example, existing codes 10 and 14 give 15.
     */
    public void cadastrar(PdvVdDevNcc pdvVdDevNcc) throws BaixaFaturaException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            // Gera o próximo código de NCC, insere o registro e devolve o código gerado
            StringBuffer sql = new StringBuffer();
            sql.append("DECLARE @CD_CTR_NCC INT; ");
            sql.append("SET @CD_CTR_NCC = (SELECT MAX(COALESCE(CD_CTR_NCC, 0)) + 1 FROM PDV_VD_DEV_NCC ); ");
            sql.append("INSERT INTO PDV_VD_DEV_NCC");
            sql.append("(CD_EMP,CD_FILIAL,CD_CTR_NCC,CD_CLI,CD_USU,VLR_NCC,DT_CAD,STS_NCC,TIPO_NCC)");
            sql.append("VALUES	(?,?,@CD_CTR_NCC,?,?,?,?,?,?); ");
            sql.append("SELECT @CD_CTR_NCC AS CD_CTR_NCC; ");

            ps = super.conexao.prepareStatement(sql.toString());
            ps.setInt(1, pdvVdDevNcc.getCdEmp());
            ps.setInt(2, pdvVdDevNcc.getCdFilial());
            ps.setInt(3, pdvVdDevNcc.getCdCli());
            ps.setInt(4, pdvVdDevNcc.getCdUsu());
            ps.setBigDecimal(5, pdvVdDevNcc.getVlrNcc());
            // DT_CAD takes the date from getDateDB, converted to java.sql.Date, not a date carried
            // by the entity.
            ps.setDate(6, super.toSqlDate(super.getDateDB()));
            ps.setInt(7, pdvVdDevNcc.getStsNcc());
            ps.setInt(8, pdvVdDevNcc.getTipoNcc());

            // The batch's final SELECT returns the generated code. It is copied into the entity
            // only when a row comes back; otherwise cdCtrNcc keeps whatever value it had.
            rs = ps.executeQuery();
            if (rs.next()) {
                pdvVdDevNcc.setCdCtrNcc(rs.getInt("CD_CTR_NCC"));
            }

        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao cadastrar lançamento de NCC para titulos baixados " +
                    "anteriormente." + Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }


    /**
     * Inserts one link row between a debit title and an NCC for a payment control. The newVlr
     * argument is bound to the CD_CTR_NCC column, so it carries an NCC code such as the one
     * cadastrar sets on the entity, not an amount.
     */
    public void vinculoDebito(int newVlr, int cdEmp, int cdFil, int cdRcDeb, int cdCtrPgto) throws BaixaFaturaException {

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {


            StringBuffer sql = new StringBuffer();

            sql.append("INSERT INTO RC_DEB_PDV_VD_DEV_NCC");
            sql.append("(CD_EMP,CD_FILIAL,CD_RC_DEB,CD_CTR_NCC, CD_CTR_PGTO)");
            sql.append("VALUES	(?,?,?,?,?); ");

            ps = super.conexao.prepareStatement(sql.toString());
            ps.setInt(1, cdEmp);
            ps.setInt(2, cdFil);
            ps.setInt(3, cdRcDeb);
            ps.setInt(4, newVlr);
            ps.setInt(5, cdCtrPgto);

            ps.execute();

        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao vincular lançamento de NCC para titulos baixados anteriormente." +
                    "" + Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Adds the same kind of link as vinculoDebito, but for a credit-sale installment. The
     * parameters arrive as (cdCtrNcc, cdCtr, cdCtrPgto) while the columns are ordered CD_CTR,
     * CD_CTR_NCC, CD_CTR_PGTO, so cdCtr is bound first.
     */
    public void vinculoParcela(int cdCtrNcc, int cdCtr, int cdCtrPgto) throws BaixaFaturaException {

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {

            StringBuffer sql = new StringBuffer();

            sql.append("INSERT INTO RC_CREDIARIO_PARC_PDV_VD_DEV_NCC");
            sql.append("(CD_CTR, CD_CTR_NCC, CD_CTR_PGTO)");
            sql.append("VALUES	(?,?,?); ");

            ps = super.conexao.prepareStatement(sql.toString());
            ps.setInt(1, cdCtr);
            ps.setInt(2, cdCtrNcc);
            ps.setInt(3, cdCtrPgto);

            ps.execute();

        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao cadastrar lançamento de NCC para titulos baixados anteriormente " +
                    "com parcela." + Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }


    /**
     * Answers whether payment control cdPgto is tied to an NCC whose STS_NCC is above zero. It
     * looks first in the debit links and, only if none matches, in the installment links. For
     * example, a payment linked only through an installment to an NCC with status 1 gives true on
     * the second query, while a link to a status 0 NCC does not count.
     */
    public boolean isNccUtilizadaForControlePagamento(int cdPgto) throws BaixaFaturaException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            StringBuffer query = new StringBuffer();
            query.append("SELECT 1 ");
            query.append("FROM   RC_DEB_PDV_VD_DEV_NCC A ");
            query.append("       INNER JOIN PDV_VD_DEV_NCC B ");
            query.append("               ON A.CD_CTR_NCC = B.CD_CTR_NCC ");
            query.append("WHERE  A.CD_CTR_PGTO = ? AND B.STS_NCC > 0");

            ps = conexao.prepareStatement(query.toString());
            ps.setInt(1, cdPgto);
            rs = ps.executeQuery();
            // One row is enough to answer; the selected constant 1 is never read.
            if (rs.next()) {
                return true;
            } else {
                StringBuffer sqlNovo = new StringBuffer();
                sqlNovo.append("SELECT 1 ");
                sqlNovo.append("FROM   RC_CREDIARIO_PARC_PDV_VD_DEV_NCC A ");
                sqlNovo.append("       INNER JOIN PDV_VD_DEV_NCC B ");
                sqlNovo.append("               ON A.CD_CTR_NCC = B.CD_CTR_NCC ");
                sqlNovo.append("WHERE  A.CD_CTR_PGTO = ? AND B.STS_NCC > 0");

                ps = conexao.prepareStatement(sqlNovo.toString());
                ps.setInt(1, cdPgto);
                rs = ps.executeQuery();
                if (rs.next()) {
                    return true;
                }
                return false;
            }
        } catch (SQLException e) {
            throw new BaixaFaturaException("Erro ao verificar uso de NCC para titulos." + Utils.getStringErroSQLException(e), e);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
}
