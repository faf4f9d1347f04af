/*
 * Writes a client's agreement (convênio) settings back to the database for the PDV. AlterarInfPDV
 * is the public entry point: for a non-null client flagged as conveniado it updates the client's
 * credit row first, then the agreement row, and both take their data from the first entry of the
 * client's convenio list. The credit update first reads the stored credit and debit through
 * DebCredCliente and writes those numbers back together with the status and percentage limits.
 * Other private helpers update the loyalty card password, rebuild the crediário row, and rewrite a
 * branch's discount budget for the current month. Every statement runs on the main connection from
 * conexao, and each SQLException is rethrown as a RetornoException whose message comes from the
 * msg template.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ClienteCrediario;
import br.zenrotec.entidades.Convenio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CadastraInfConvPDV extends ObjetoDAO {
    /**
     * Message template shared by every catch block, where {acao} is replaced with a description of
     * the step that failed.
     */
    String msg = "Não foi possível {acao}";

    public CadastraInfConvPDV(IConexao conexao) throws RetornoException {
        super(conexao);

    }

    /**
     * Returns true both for a null client, where nothing is written, and after the updates finish,
     * so the return value never signals failure and errors arrive only as RetornoException.
     */
    public boolean AlterarInfPDV(Cliente cliente) throws RetornoException {
        if (cliente == null) {
            return true;
        }
        atualizarDadosCliente(cliente);
        return true;
    }


    /**
     * Updates one client's row in RC_CLI_CONV_RC_CLI, matched by client and agreement. Credit and
     * debit are not taken from the in-memory objects: they are the values just read back from the
     * same table.
     */
    private void atualizarDadosCredito(Cliente cli)
            throws RetornoException {
        PreparedStatement ptmt = null;
        ResultSet rs = null;
        try {
            ClienteConvenio cliConvenio = (ClienteConvenio) cli.getConvenios().get(0);
            Convenio convenio = (Convenio) cli.getConvenios().get(0);

            StringBuffer sql = null;

            Connection con = conexao.getConexaoPrincipal();

            int cdCli = cli.getCdCli();
            int cdEmp = cli.getCdEmp();
            int cdCon = convenio.getCdConv();

            // Holds {VLR_CRED, VLR_DEB} for this company, client and agreement, or {0, 0} when no
            // row matches, so writing them back keeps the stored amounts unchanged.
            float dadosCredito[] = DebCredCliente(cdEmp, cdCli, cdCon);

            String str_senha = "";
            if (cli.getCartao() != null) {
                str_senha = cli.getCartao().getSenha();
            }

            sql = new StringBuffer();

            sql.append("UPDATE RC_CLI_CONV_RC_CLI ");
            sql.append("SET sts_cred = ? , vlr_cred = ? , vlr_deb = ?, perc_rec_min_conv = ? , perc_rec_max_conv = ? ");
            sql.append("WHERE cd_cli = ? AND cd_conv = ? ");

            ptmt = con.prepareStatement(sql.toString());

            // The status is stored inverted: isStsCred() true is written as 0 and false as 1.
            // atualizarDadosConvenio and atualizarDadosCrediario use the same convention.
            ptmt.setInt(1, cliConvenio.isStsCred() ? 0 : 1);
            ptmt.setFloat(2, dadosCredito[0]);
            ptmt.setFloat(3, dadosCredito[1]);
            ptmt.setFloat(4, cliConvenio.getPercRecMinCliConv());
            ptmt.setFloat(5, cliConvenio.getPercRecMaxCliConv());
            ptmt.setInt(6, cdCli);
            ptmt.setInt(7, cdCon);
            ptmt.execute();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "atualizar dos de crédito de conveniado"), e);
        } finally {
            super.fecharCursores(rs, ptmt);
        }
    }

    /**
     * Updates the agreement's own row in rc_cli_conv, which is keyed only by cd_conv, so the new
     * flags, type, instructions and percentages apply to every client of that agreement.
     */
    private void atualizarDadosConvenio(Cliente cli)
            throws RetornoException {

        PreparedStatement ptmt = null;
        ResultSet rs = null;

        try {

            Connection conPrinc = conexao.getConexaoPrincipal();

            Convenio convenio = (Convenio) cli.getConvenios().get(0);

            StringBuffer sql = new StringBuffer();

            sql.append(" UPDATE rc_cli_conv SET sts_cred = ? , flag_requer_senha = ?, flag_imp_prod = ? ");
            sql.append(",tp_conv = ?, instrucoes = ?, flag_imp_compr = ?, perc_rec_min_conv = ? , perc_rec_max_conv = ? ");
            sql.append("WHERE cd_conv = ? ");

            ptmt = conPrinc.prepareStatement(sql.toString());

            // isConvHabilitado() true maps to 0, matching the inverted status convention, while
            // the flags below map true to 1.
            ptmt.setInt(1, convenio.isConvHabilitado() ? 0 : 1);

            ptmt.setInt(2, convenio.isFlagRequerSenha() ? 1 : 0);
            ptmt.setInt(3, convenio.isFlagImpProd() ? 1 : 0);
            ptmt.setInt(4, convenio.getTpConv());
            ptmt.setString(5, convenio.getInstrucoes());
            ptmt.setInt(6, convenio.isFlagImpCompr() ? 1 : 0);
            ptmt.setFloat(7, convenio.getPercRecMinConv());
            ptmt.setFloat(8, convenio.getPercRecMaxConv());

            ptmt.setInt(9, convenio.getCdConv());

            ptmt.execute();

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "atualizar dados do convênio"), e);
        } finally {
            super.fecharCursores(rs, ptmt);
        }
    }

    /**
     * Does nothing for a null client. Otherwise the client must carry a card, whose password
     * replaces the one in the loyalty card row for cd_cli.
     */
    private void atualizarSenha(Cliente cli)
            throws RetornoException {

        if (cli == null) {
            return;
        }

        PreparedStatement ptmt = null;
        ResultSet rs = null;
        try {
            Connection con = conexao.getConexaoPrincipal();
            int cdCli = cli.getCdCli();

            StringBuffer sql = new StringBuffer();
            sql.append("update rc_cli_fideli_cartao set senha = ? where cd_cli = ?");

            ptmt = con.prepareStatement(sql.toString());

            ptmt.setString(1, cli.getCartao().getSenha());
            ptmt.setInt(2, cdCli);

            ptmt.execute();

        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "atualizar senha cartão fidelidade"), e);
        } finally {
            super.fecharCursores(rs, ptmt);
        }
    }

    /**
     * Runs only for clients flagged as conveniado. The credit row is written before the agreement
     * row, and both steps read element 0 of getConvenios().
     */
    private void atualizarDadosCliente(Cliente cli)
            throws RetornoException {

        if (cli.isConveniado()) {

            ClienteConvenio cliConvenio = (ClienteConvenio) cli.getConvenios().get(0);

            atualizarDadosCredito(cli);
            atualizarDadosConvenio(cli);
        }
    }


    /**
     * Returns {VLR_CRED, VLR_DEB} from the first matching row. When no row matches it returns {0,
     * 0}; for example, a stored row of 500.0 and 120.0 yields {500.0, 120.0}.
     */
    private float[] DebCredCliente(int cdEmp, int cdCli, int cdCon)
            throws RetornoException {

        PreparedStatement ptmt = null;
        ResultSet rs = null;
        try {
            Connection conPrinc = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT VLR_CRED,VLR_DEB ");
            sql.append(" FROM RC_CLI_CONV_RC_CLI ");
            sql.append(" WHERE CD_EMP = ? AND CD_CLI = ? AND CD_CONV = ?");

            ptmt = conPrinc.prepareStatement(sql.toString());
            ptmt.setInt(1, cdEmp);
            ptmt.setInt(2, cdCli);
            ptmt.setInt(3, cdCon);

            rs = ptmt.executeQuery();

            float dadosCred[] = {0, 0};
            if (rs.next()) {

                dadosCred[0] = rs.getFloat(1);
                dadosCred[1] = rs.getFloat(2);


            }
            return dadosCred;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter débito e crédito do cliente"), e);
        } finally {
            super.fecharCursores(rs, ptmt);
        }

    }

    /**
     * Deletes the client's crediário row, then inserts a new one only if the view
     * V_RC_CLI_PDV_ON_LINE reports a crediário with a sales model above 0. The view only decides
     * whether the insert happens: the inserted values come from the in-memory ClienteCrediario and
     * Cliente. When the view returns nothing, the client is left with no crediário row.
     */
    private void atualizarDadosCrediario(Cliente cli)
            throws RetornoException {

        PreparedStatement ptmt1 = null;
        PreparedStatement ptmt2 = null;
        ResultSet rs = null;
        try {

            Connection con = conexao.getConexaoPrincipal();

            ClienteCrediario crediario = cli.getCrediario();
            int cdCli = cli.getCdCli();
            int cdEmp = cli.getCdEmp();

            ptmt1 = con.prepareStatement("delete from rc_cli_crediario where cd_emp = ? and cd_cli = ?");

            ptmt1.setInt(1, cdEmp);
            ptmt1.setInt(2, cdCli);

            ptmt1.execute();

            // The ResultSet returned here stays open and is closed in the finally block below.
            rs = crediario(cdEmp, cdCli);
            if (rs.next()) {

                StringBuffer sql = new StringBuffer();
                sql.append(" insert into rc_cli_crediario ");
                sql.append(" (cd_emp, cd_cli, vlr_lim_cred, sts_cred, vlr_deb_cred, cgc_cpf, rz_cli,");
                sql.append("  vlr_lim_parc_cred, vlr_deb_parc_cred, cd_mdl_vd, qtde_max_parc_vd, vlr_lim_fat_cred, vlr_deb_fat_cred ) ");
                sql.append(" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                ptmt2 = con.prepareStatement(sql.toString());

                ptmt2.setInt(1, cdEmp);
                ptmt2.setInt(2, cdCli);
                ptmt2.setFloat(3, crediario.getVlrLimCred());
                // Same inverted status encoding as the agreement credit: true is stored as 0.
                ptmt2.setInt(4, crediario.isStsCred() ? 0 : 1);
                ptmt2.setFloat(5, crediario.getVlrDebCred());
                ptmt2.setString(6, cli.getCgcCpf());
                ptmt2.setString(7, cli.getRzCli());
                ptmt2.setFloat(8, crediario.getVlrLimParcCred());
                ptmt2.setFloat(9, crediario.getVlrDebParcCred());
                ptmt2.setInt(10, crediario.getModeloVenda().getCdMdlVd());
                ptmt2.setInt(11, crediario.getModeloVenda().getQtdeMaxParcVd());
                ptmt2.setFloat(12, crediario.getVlrLimFatCred());
                ptmt2.setFloat(13, crediario.getVlrDebFatCred());

                ptmt2.execute();
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "atualizar dados de crediário"), e);
        } finally {
            // Closes the result set and the two statements in separate calls, since three
            // resources are involved. ptmt2 is still null when the view returned no row.
            super.fecharCursores(rs, null);
            super.fecharCursores(null, ptmt1);
            super.fecharCursores(null, ptmt2);
        }

    }

    /**
     * Returns a live ResultSet, so the caller has to read and close it; atualizarDadosCrediario
     * does both.
     */
    private ResultSet crediario(int cdEmp, int cdCli)
            throws RetornoException {

        PreparedStatement ptmt = null;
        ResultSet rs = null;
        try {

            Connection conPrinc = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT VLR_LIM_CRED,STS_CRED, VLR_DEB_CRED, CGC_CPF, RZ_CLI,");
            sql.append(" VLR_LIM_PARC_CRED, VLR_DEB_PARC_CRED, CD_MDL_VD, QTDE_MAX_PARC_VD, vlr_lim_fat_cred, vlr_deb_fat_cred ");
            sql.append(" FROM V_RC_CLI_PDV_ON_LINE ");
            sql.append(" WHERE CD_EMP = ? AND CD_CLI = ? AND CD_CLI_CREDIARIO IS NOT NULL AND CD_MDL_VD > 0 ");

            ptmt = conPrinc.prepareStatement(sql.toString());
            ptmt.setInt(1, cdEmp);
            ptmt.setInt(2, cdCli);

            rs = ptmt.executeQuery();

            return rs;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "obter débito e crédito do cliente"), e);
        } finally {
            super.fecharCursores(null, null);
        }
    }

    /**
     * Reads the branch's budget row for the current year and month, using SQL Server's DATEPART
     * and GETDATE. If that row exists, a single statement deletes every row of
     * prc_filial_verba_desc and inserts the row again.
     */
    private void atualizarSaldoDescVerbaFilial(int cdFilial) throws RetornoException {

        PreparedStatement psConsulta = null;
        PreparedStatement ptmt2 = null;
        ResultSet rs = null;
        StringBuilder sql = null;
        try {

            Connection conPrinc = conexao.getConexaoPrincipal();
            // Both connections come from getConexaoPrincipal, so the read and the rewrite work on
            // the same database.
            Connection conHisto = conexao.getConexaoPrincipal();

            sql = new StringBuilder();
            sql.append(" SELECT ANO, MES, VLR_VERBA, VLR_VERBA_DESC FROM PRC_FILIAL_VERBA_DESC ");
            sql.append(" WHERE ANO = DATEPART(YEAR, GETDATE()) AND MES = DATEPART(MONTH, GETDATE()) AND CD_FILIAL = ? ");

            psConsulta = conPrinc.prepareStatement(sql.toString());
            psConsulta.setInt(1, cdFilial);
            rs = psConsulta.executeQuery();

            if (rs.next()) {
                sql = new StringBuilder();
                sql.append(" DELETE FROM prc_filial_verba_desc; ");
                sql.append(" insert into prc_filial_verba_desc (cd_filial, ano, mes, vlr_verba, vlr_verba_desc) ");
                sql.append(" values(?,?,?,?,?); ");

                ptmt2 = conHisto.prepareStatement(sql.toString());
                ptmt2.setInt(1, cdFilial);
                // The values are copied from the result set into the insert parameters before
                // execute, so they are captured before the DELETE removes the row.
                ptmt2.setInt(2, rs.getInt("ANO"));
                ptmt2.setInt(3, rs.getInt("MES"));
                ptmt2.setDouble(4, rs.getDouble("VLR_VERBA"));
                ptmt2.setDouble(5, rs.getDouble("VLR_VERBA_DESC"));

                ptmt2.execute();
            }
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "atualizar saldo de desconto de verba"), e);
        } finally {
            super.fecharCursores(null, null);
        }
    }

}
