/*
 * Builds and runs a parameterized query over rc_vd_conv for one company, agreement and client,
 * limited to a comma-separated list of closing statuses, and maps each row to a VendaConvenio in
 * order of sale date, ECF number, installment and closing date. When asked, it also joins the PDV
 * sales and keeps only those with st_vd = 0. getVendasConvenio writes one placeholder per status
 * token and binds each token through valorStatus, so placeholders and bindings must stay in the
 * same order.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.VendaConvenio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe de acesso a dados para obter vendas de convênio.
 * 
 */
public class VendaConvenioDAO extends ObjetoDAO {

    /**
     * The connection holder goes to ObjetoDAO, whose conexao field supplies the connection used by
     * the query.
     */
    public VendaConvenioDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Obtém as vendas de convênio para a empresa, o cliente e o convênio
     * informados.
     * 
     * @param cdEmp
     *            Código da empresa
     * @param cdConv
     *            Código do convênio
     * @param cdCli
     *            Código do cliente
     * @param stFechvdConv
     *            Separado por ',' quais os status que devem vir.
     * @param filtrarVendaPdv
     *            Se deve juntar com as vendas do PDV e filtrar por st_vd = 0
     * @return Lista de vendas de convênio para os parâmetros especificados
     *         acima.
     * @throws RetornoException
     *             Se a consulta falhar.
     */
    public List<VendaConvenio> getVendasConvenio(int cdEmp, int cdConv, int cdCli, String stFechvdConv, boolean filtrarVendaPdv) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection connection = conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();

            sql.append("select ").append("  a.cd_filial, ").append("  a.cd_cx, ").append("  a.cd_cli, ").append("  a.cd_conv, ").append("  a.dt_vd, ").append("  a.dt_fecha, ").append("  a.nr_ecf, ").append("  a.parc, ").append("  a.vlr_conv ").append("from rc_vd_conv a ");

            if (filtrarVendaPdv) {
                // The pdv_vd join must be present whenever the st_vd condition below is appended,
                // because that condition refers to alias b.
                sql.append(" inner join pdv_vd b ").append(" on a.cd_emp = b.cd_emp and a.cd_filial = b.cd_filial and a.cd_cx = b.cd_cx and a.nr_ecf = b.nr_ecf ").append(" left join v_pdv_vd_rc_cli_conv conv ").append(" on conv.cd_conv = a.cd_conv ").append(" and conv.cd_cli = a.cd_cli ");
            }

            // A null stFechvdConv makes split throw a NullPointerException. "1, 2" gives two
            // tokens and the placeholders "?, ?". An empty string still gives one token, so the IN
            // list is never empty.
            String[] status = stFechvdConv.split(",");
            StringBuilder marcadores = new StringBuilder();
            for (int i = 0; i < status.length; i++) {
                marcadores.append(i == 0 ? "?" : ", ?");
            }

            // The status placeholders come before the company, agreement and client ones, which
            // fixes the binding order used below.
            sql.append("where a.st_fechvd_conv in(" + marcadores + ") ");

            if (filtrarVendaPdv) {
                sql.append("and b.st_vd = 0 ");
            }

            sql.append("and a.cd_emp = ? ").append("and a.cd_conv = ? ").append("and a.cd_cli = ? ").append("order by a.dt_vd, a.nr_ecf, a.parc, a.dt_fecha ");

            stmt = connection.prepareStatement(sql.toString());
            // JDBC indexes start at 1. With two statuses, cdEmp binds at 3, cdConv at 4 and cdCli
            // at 5.
            int indice = 1;
            for (String valor : status) {
                stmt.setObject(indice++, valorStatus(valor));
            }
            stmt.setInt(indice++, cdEmp);
            stmt.setInt(indice++, cdConv);
            stmt.setInt(indice, cdCli);

            List<VendaConvenio> vendas = new ArrayList<VendaConvenio>();

            rs = stmt.executeQuery();

            // On SQL NULL, getInt and getDouble return 0 and getDate returns null, so a missing
            // value cannot be told apart from a real zero.
            while (rs.next()) {
                VendaConvenio convenio = new VendaConvenio();

                convenio.setCdFilial(rs.getInt("cd_filial"));
                convenio.setCdCx(rs.getInt("cd_cx"));
                convenio.setCdCli(rs.getInt("cd_cli"));
                convenio.setCdConv(rs.getInt("cd_conv"));
                convenio.setDtVd(rs.getDate("dt_vd"));
                convenio.setDtFecha(rs.getDate("dt_fecha"));
                convenio.setNrEcf(rs.getInt("nr_ecf"));
                convenio.setParc(rs.getInt("parc"));
                convenio.setVlrConv(rs.getDouble("vlr_conv"));

                vendas.add(convenio);
            }

            return vendas;

        } catch (SQLException e) {
            // Only SQLException is wrapped. Runtime exceptions, such as those from the setters,
            // pass through unchanged.
            throw new RetornoException("Não foi possível {acao}".replace("{acao}", "obter vendas de convênio"), e);
        } finally {
            // Runs on both success and failure, so the result set and statement are always
            // released.
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Trims the token first. "'A'" becomes the string A and " 2 " becomes Integer 2. Anything
     * else, including a lone quote, is bound as the trimmed text.
     */
    private Object valorStatus(String token) {
        String valor = token.trim();
        if (valor.length() >= 2 && valor.startsWith("'") && valor.endsWith("'")) {
            return valor.substring(1, valor.length() - 1);
        }
        try {
            return Integer.valueOf(valor);
        } catch (NumberFormatException e) {
            return valor;
        }
    }

}
