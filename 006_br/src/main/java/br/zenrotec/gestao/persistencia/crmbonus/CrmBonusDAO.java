/*
 * Stores and reads one CRM bonus complement row per quote in est_orc_cpl_crm_bonus, keyed by
 * company, branch and cd_ped_televd, using the connection inherited from ObjetoDAO. The insert and
 * the lookup take company and branch from the quote's telesales branch, while the update takes
 * them from the quote itself and matches on cd_ped_televd alone. Each method prepares one
 * statement, wraps any SQLException in a RetornoException with its own message and releases the
 * cursors in finally, so callers only ever see RetornoException for database errors.
 */
package br.zenrotec.gestao.persistencia.crmbonus;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.orcamento.entidade.OrcamentoCrmBonus;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CrmBonusDAO extends ObjetoDAO {

    public CrmBonusDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Writes nothing when the quote has no CRM bonus data: the statement is still prepared, then
     * closed in finally, and the method returns normally with no error.
     */
    public void incluirOrcamentoCrmBonus(Orcamento orcamento) throws RetornoException {
        PreparedStatement ps = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("INSERT INTO est_orc_cpl_crm_bonus ");
            sql.append("(cd_emp, cd_filial, cd_orc, cd_ped_televd, cgc_cpf, nome_cliente, email_cli, celular_cli, dt_nasc_cli, ");
            sql.append("user_id_cliente, utilizou_pin_master, id_campanha) ");
            sql.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            ps = this.conexao.getConexaoPrincipal().prepareStatement(sql.toString());

            if(orcamento.getOrcamentoCrmBonus() != null) {
                ps.setLong(1, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdEmp());
                ps.setLong(2, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
                // cd_orc is always stored as 0; the quote is identified only by cd_ped_televd.
                ps.setLong(3, 0L);
                // Falls back to the quote code when there is no telesales order number, e.g.
                // nrPedTelevd 0 and cdOrc 5120 store 5120; a nonzero nrPedTelevd such as 88 is
                // stored as is.
                ps.setLong(4, (orcamento.getNrPedTelevd() == 0 ? orcamento.getCdOrc() : orcamento.getNrPedTelevd()));
                ps.setString(5, orcamento.getOrcamentoCrmBonus().getCgcCpf());
                ps.setString(6, orcamento.getOrcamentoCrmBonus().getNomeCliente());
                ps.setString(7, orcamento.getOrcamentoCrmBonus().getEmailCliente());
                ps.setString(8, orcamento.getOrcamentoCrmBonus().getCelularCliente());
                ps.setString(9, orcamento.getOrcamentoCrmBonus().getDtNascCli());
                ps.setString(10, orcamento.getOrcamentoCrmBonus().getUserIdCliente());
                ps.setInt(11, orcamento.getOrcamentoCrmBonus().getUtilizouPinMaster());
                ps.setLong(12, orcamento.getOrcamentoCrmBonus().getIdCampanha());
                ps.executeUpdate();
            }

        }catch(SQLException e) {
            throw new RetornoException("Erro ao cadastrar orçamento CRM bônus: " + e.getMessage());
        }finally {
            super.fecharCursores(null, ps);
        }
    }

    /**
     * Returns null when no row matches, and uses only the first row when several do. The returned
     * object carries only the customer and campaign columns; company, branch and order codes are
     * selected but not copied into it.
     */
    public OrcamentoCrmBonus getOrcamentoCrmBonus(Orcamento orcamento) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try{
            StringBuffer sql = new StringBuffer();
            sql.append("SELECT cd_emp, cd_filial, cd_orc, cd_ped_televd, cgc_cpf, nome_cliente, email_cli, celular_cli, dt_nasc_cli, ");
            sql.append("user_id_cliente, utilizou_pin_master, id_campanha ");
            sql.append("FROM est_orc_cpl_crm_bonus ");
            sql.append("WHERE cd_emp = ? and cd_filial = ? and cd_ped_televd = ?");
            ps = this.conexao.getConexaoPrincipal().prepareStatement(sql.toString());

            ps.setLong(1, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdEmp());
            ps.setLong(2, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
            // The lookup key is always cdOrc here, not the nrPedTelevd-or-cdOrc choice made on
            // insert.
            ps.setLong(3, orcamento.getCdOrc());

            rs = ps.executeQuery();
            if(rs.next()){
                OrcamentoCrmBonus orcamentoCrmBonus = new OrcamentoCrmBonus();
                orcamentoCrmBonus.setCgcCpf(rs.getString("cgc_cpf"));
                orcamentoCrmBonus.setNomeCliente(rs.getString("nome_cliente"));
                orcamentoCrmBonus.setEmailCliente(rs.getString("email_cli"));
                orcamentoCrmBonus.setCelularCliente(rs.getString("celular_cli"));
                orcamentoCrmBonus.setDtNascCli(rs.getString("dt_nasc_cli"));
                orcamentoCrmBonus.setUserIdCliente(rs.getString("user_id_cliente"));
                orcamentoCrmBonus.setUtilizouPinMaster(rs.getInt("utilizou_pin_master"));
                orcamentoCrmBonus.setIdCampanha(rs.getLong("id_campanha"));
                // Returning inside try still runs the finally block, so the cursors are closed
                // before the caller gets the object.
                return orcamentoCrmBonus;
            }
        }catch(SQLException e) {
            throw new RetornoException("Erro ao obter orçamento CRM bônus: " + e.getMessage());
        }finally {
            super.fecharCursores(rs, ps);
        }
        return null;
    }

    /**
     * Expects getOrcamentoCrmBonus() to be non-null; a null there fails with an unchecked
     * exception, not a RetornoException. A WHERE that matches no row updates nothing and raises no
     * error, since the update count is not checked.
     */
    public void updateOrcamentoCrmBonus(Orcamento orcamento) throws RetornoException {
        PreparedStatement ps = null;
        try {
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE est_orc_cpl_crm_bonus SET ");
            sql.append("cd_emp = ?, cd_filial = ?, cd_orc = ?, cgc_cpf = ?, nome_cliente = ?, email_cli = ?, ");
            sql.append("celular_cli = ?, dt_nasc_cli = ?, user_id_cliente = ?, utilizou_pin_master = ?, id_campanha = ? ");
            // Rows are matched by cd_ped_televd only, so every row with that number, in any
            // company or branch, gets the new company, branch and customer values.
            sql.append("WHERE cd_ped_televd = ?");
            ps = this.conexao.getConexaoPrincipal().prepareStatement(sql.toString());

            ps.setLong(1, orcamento.getCdEmp());
            ps.setLong(2, orcamento.getCdFilial());
            ps.setLong(3, 0L);
            ps.setString(4, orcamento.getOrcamentoCrmBonus().getCgcCpf());
            ps.setString(5, orcamento.getOrcamentoCrmBonus().getNomeCliente());
            ps.setString(6, orcamento.getOrcamentoCrmBonus().getEmailCliente());
            ps.setString(7, orcamento.getOrcamentoCrmBonus().getCelularCliente());
            ps.setString(8, orcamento.getOrcamentoCrmBonus().getDtNascCli());
            ps.setString(9, orcamento.getOrcamentoCrmBonus().getUserIdCliente());
            ps.setInt(10, orcamento.getOrcamentoCrmBonus().getUtilizouPinMaster());
            ps.setLong(11, orcamento.getOrcamentoCrmBonus().getIdCampanha());
            ps.setLong(12, orcamento.getNrPedTelevd());
            ps.executeUpdate();
        }catch(SQLException e) {
            throw new RetornoException("Erro ao atualizar orçamento CRM bônus: " + e.getMessage());
        }finally {
            super.fecharCursores(null, ps);
        }
    }
}
