/*
 * Reads and writes televendas branch records. Most lookups join TELE_PRC_FILIAL to PRC_FILIAL for
 * the branch data and to GLB_CID for the state, and the delivery lookups also go through the route
 * tables. Every query except getFilial maps its rows through doSetResutado, and the three list
 * queries first drain the cursor through setObjetoFilialTelevendas. Each method takes the main
 * connection from the inherited conexao and closes its cursors in finally via fecharCursores. Each
 * one wraps any SQLException in a RetornoException whose text comes from the msg template.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Cidade;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FilialTelevendasDAO extends ObjetoDAO{

    /**
     * Message template where each method replaces {acao} with its own action text; replace returns
     * a new string, so the shared field itself never changes.
     */
    String msg = "Não foi possível {acao}";

    public FilialTelevendasDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }


    /**
     * Returns the polo branches (FILIAL_POLO = 1) tied to the given central store whose routes
     * cover the given city and are open at the current server time. The result has one element per
     * matching route row, sorted by route description. It never returns an empty list, because
     * setObjetoFilialTelevendas throws when no row matches.
     */
    public List<FilialTelevendas> FilialtelevendasEntrega(int lojaCentralizadora, int cdCidLogra) throws RetornoException{

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {

            Connection con = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT A.CD_EMP, ");
            sql.append("       A.CD_FILIAL, ");
            sql.append("       A.FILIAL_POLO, ");
            sql.append("       A.CENTRALIZADORA, ");
            sql.append("       A.LOJA_CENTRALIZADORA, ");
            sql.append("       B.NM_FANT, ");
            sql.append("       B.CGC, ");
            sql.append("       B.SENHA_USU_PHARMALINK, ");
            sql.append("       F.UF, ");
            // Builds a label such as 'ROTA - 7' by casting the numeric route code to varchar and
            // joining the strings with '+'. This is the SQL Server concatenation syntax, in line
            // with GETDATE().
            sql.append("       ('ROTA - ' + cast(E.CD_ROTA as varchar)) AS CD_ROTA, ");
            sql.append("       E.DS_ROTA ");
            sql.append("FROM   TELE_PRC_FILIAL A ");
            sql.append("       INNER JOIN PRC_FILIAL B ");
            sql.append("               ON A.CD_EMP = B.CD_EMP ");
            sql.append("                  AND A.CD_FILIAL = B.CD_FILIAL ");
            sql.append("                  AND FILIAL_POLO = 1 ");
            sql.append("       INNER JOIN PRC_FILIAL_RC_CLI_ROTA C ");
            sql.append("               ON B.CD_EMP = C.CD_EMP ");
            sql.append("                  AND B.CD_FILIAL = C.CD_FILIAL ");
            // Keeps a route only when the server's time of day lies inside its window, with both
            // ends included. For example, HORA_INI 08:00 and HORA_FIM 18:00 keep the route at
            // 10:30 and drop it at 19:00.
            sql.append("                  AND CAST(GETDATE() AS TIME) BETWEEN c.HORA_INI AND c.HORA_FIM" );
            sql.append("       INNER JOIN RC_CLI_ROTA_CEP AS D ");
            sql.append("               ON C.CD_EMP = D.CD_EMP ");
            sql.append("                  AND C.CD_ROTA = D.CD_ROTA ");
            sql.append("       INNER JOIN RC_CLI_ROTA AS E ");
            sql.append("               ON D.CD_EMP = E.CD_EMP ");
            sql.append("                  AND D.CD_ROTA = E.CD_ROTA ");
            sql.append("       INNER JOIN GLB_CID AS F ");
            sql.append("               ON B.CD_CID = F.CD_CID ");
            sql.append("WHERE  d.CD_CID_LOGRA = ? ");
            sql.append("      AND A.LOJA_CENTRALIZADORA = ? ");
            sql.append("ORDER BY E.DS_ROTA");

            pstmt = con.prepareStatement(sql.toString());

            // Parameter indexes follow the placeholder order in the SQL (city first, then store),
            // which is the reverse of the method's argument order.
            pstmt.setInt(1, cdCidLogra);
            pstmt.setInt(2, lojaCentralizadora);

            rs = pstmt.executeQuery();

            return this.setObjetoFilialTelevendas(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter filial desta rota pois esta fora do horário de funcionamento"), ex);
        } finally {
            super.fecharCursores(rs, pstmt );
        }
    }


    /**
     * Finds one route row for a specific branch and city, with no opening-hours condition. TOP 1
     * without ORDER BY leaves the choice of row to the database when several routes match. When
     * nothing matches, the method throws instead of returning null.
     */
    public FilialTelevendas FilialtelevendasEntregaByFilialEntrega(int cdFilial, int cdCidLogra) throws RetornoException{

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {

            Connection con = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT TOP 1 A.CD_EMP, ");
            sql.append("       A.CD_FILIAL, ");
            sql.append("       A.FILIAL_POLO, ");
            sql.append("       A.CENTRALIZADORA, ");
            sql.append("       A.LOJA_CENTRALIZADORA, ");
            sql.append("       B.NM_FANT, ");
            sql.append("       B.CGC, ");
            sql.append("       B.SENHA_USU_PHARMALINK, ");
            sql.append("       F.UF, ");
            // CONCAT converts the route number implicitly, giving the same 'ROTA - n' label as the
            // query above.
            sql.append("       CONCAT('ROTA - ', E.CD_ROTA) AS CD_ROTA, ");
            sql.append("       E.DS_ROTA ");
            sql.append("FROM   TELE_PRC_FILIAL A ");
            sql.append("       INNER JOIN PRC_FILIAL B ");
            sql.append("               ON A.CD_EMP = B.CD_EMP ");
            sql.append("                  AND A.CD_FILIAL = B.CD_FILIAL ");
            sql.append("                  AND FILIAL_POLO = 1 ");
            sql.append("       INNER JOIN PRC_FILIAL_RC_CLI_ROTA C ");
            sql.append("               ON B.CD_EMP = C.CD_EMP ");
            sql.append("                  AND B.CD_FILIAL = C.CD_FILIAL ");
            sql.append("       INNER JOIN RC_CLI_ROTA_CEP AS D ");
            sql.append("               ON C.CD_EMP = D.CD_EMP ");
            sql.append("                  AND C.CD_ROTA = D.CD_ROTA ");
            sql.append("       INNER JOIN RC_CLI_ROTA AS E ");
            sql.append("               ON D.CD_EMP = E.CD_EMP ");
            sql.append("                  AND D.CD_ROTA = E.CD_ROTA ");
            sql.append("       INNER JOIN GLB_CID AS F ");
            sql.append("               ON B.CD_CID = F.CD_CID ");
            sql.append("WHERE  d.CD_CID_LOGRA = ? ");
            sql.append("      AND A.CD_FILIAL = ? ");

            pstmt = con.prepareStatement(sql.toString());

            pstmt.setInt(1, cdCidLogra);
            pstmt.setInt(2, cdFilial);

            rs = pstmt.executeQuery();

            // Only the first row is read and mapped; doSetResutado needs the cursor already
            // positioned by next().
            if (rs.next()){
                return doSetResutado(rs);
            }

            // This RetornoException is not an SQLException, so it skips the catch below and goes
            // straight to the caller; the finally block still closes the cursors.
            throw new RetornoException(msg.replace("{acao}", "obter filial desta rota pois esta fora do horário de funcionamento"));


        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter filial desta rota pois esta fora do horário de funcionamento"), ex);
        } finally {
            super.fecharCursores(rs, pstmt );
        }
    }

    /**
     * Lists every polo branch with its state, without any route or time filter. It throws through
     * setObjetoFilialTelevendas when there are none.
     */
    public List<FilialTelevendas> FilialtelevendasPolos() throws RetornoException{

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {

            Connection con = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT A.CD_EMP, ");
            sql.append("       A.CD_FILIAL, ");
            sql.append("       A.FILIAL_POLO, ");
            sql.append("       A.CENTRALIZADORA, ");
            sql.append("       A.LOJA_CENTRALIZADORA, ");
            sql.append("       B.NM_FANT, ");
            sql.append("       B.CGC, ");
            sql.append("       B.SENHA_USU_PHARMALINK, ");
            sql.append("       C.UF, ");
            // The empty CD_ROTA and DS_ROTA columns give these rows the same shape as the route
            // queries, because doSetResutado reads both columns by name.
            sql.append("       '' AS CD_ROTA, ");
            sql.append("       '' AS DS_ROTA ");
            sql.append("FROM   TELE_PRC_FILIAL A ");
            sql.append("       INNER JOIN PRC_FILIAL B ");
            sql.append("               ON A.CD_EMP = B.CD_EMP ");
            sql.append("                  AND A.CD_FILIAL = B.CD_FILIAL ");
            // The tab characters inside the literal are plain whitespace to SQL.
            sql.append("\t   INNER JOIN GLB_CID C ");
            sql.append("\t           ON B.CD_CID = C.CD_CID ");
            sql.append("WHERE  FILIAL_POLO = 1");

            pstmt = con.prepareStatement(sql.toString());

            rs = pstmt.executeQuery();

            return this.setObjetoFilialTelevendas(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados das filiais televendas"), ex);
        } finally {
            super.fecharCursores(rs, pstmt );
        }
    }


    /**
     * Lists every branch marked CENTRALIZADORA = 1, using the same row shape as the polo query
     * plus INSC_EST. It throws through setObjetoFilialTelevendas when there are none.
     */
    public List<FilialTelevendas> FilialtelevendasCentral() throws RetornoException{

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {

            Connection con = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();

            sql.append("SELECT A.CD_EMP, ");
            sql.append("       A.CD_FILIAL, ");
            sql.append("       A.FILIAL_POLO, ");
            sql.append("       A.CENTRALIZADORA, ");
            sql.append("       A.LOJA_CENTRALIZADORA, ");
            sql.append("       B.NM_FANT, ");
            sql.append("       B.CGC, ");
            sql.append("       B.INSC_EST, ");
            sql.append("       B.SENHA_USU_PHARMALINK, ");
            sql.append("       C.UF, ");
            sql.append("       '' AS CD_ROTA, ");
            sql.append("       '' AS DS_ROTA ");
            sql.append("FROM   TELE_PRC_FILIAL A ");
            sql.append("       INNER JOIN PRC_FILIAL B ");
            sql.append("               ON A.CD_EMP = B.CD_EMP ");
            sql.append("                  AND A.CD_FILIAL = B.CD_FILIAL ");
            sql.append("\t   INNER JOIN GLB_CID C ");
            sql.append("\t           ON B.CD_CID = C.CD_CID ");
            sql.append("WHERE CENTRALIZADORA = 1");

            pstmt = con.prepareStatement(sql.toString());

            rs = pstmt.executeQuery();

            return this.setObjetoFilialTelevendas(rs);

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter dados das filiais televendas"), ex);
        } finally {
            super.fecharCursores(rs, pstmt );
        }
    }

    /**
     * Maps every remaining row into a new list. Callers of the three list queries therefore get
     * either at least one element or an exception, never an empty list.
     */
    private List<FilialTelevendas> setObjetoFilialTelevendas(ResultSet rs) throws SQLException, RetornoException {

        List<FilialTelevendas> listaFilialTelevendas = new ArrayList<FilialTelevendas>();

        while (rs.next()) {
            listaFilialTelevendas.add(doSetResutado(rs));
        }

        if (listaFilialTelevendas.isEmpty()) {
            // This message is passed as is, without the msg template. Being a RetornoException, it
            // passes through the callers' SQLException catch blocks unchanged.
            throw new RetornoException("obter filial desta rota pois esta fora do horário de funcionamento");
        }

        return listaFilialTelevendas;
    }


    /**
     * Maps the row the cursor currently points at. Every column read here must exist in the result
     * set, which is why the polo and central queries select placeholder route columns.
     */
    private FilialTelevendas doSetResutado(ResultSet rs) throws SQLException {
        FilialTelevendas filial = new FilialTelevendas();

        filial.setCdEmp(rs.getInt("CD_EMP"));
        filial.setCdFilial(rs.getInt("CD_FILIAL"));
        filial.setRzFilial(rs.getString("NM_FANT"));
        // getBoolean turns the stored flag into true for 1 and false for 0.
        filial.setFilialPolo(rs.getBoolean("FILIAL_POLO"));
        filial.setCentralizadora(rs.getBoolean("CENTRALIZADORA"));
        filial.setLojaCentralizadora(rs.getInt("LOJA_CENTRALIZADORA"));
        // Removes every non-digit character, so "12.345.678/0001-90" becomes "12345678000190". CGC
        // must be non-null for replaceAll to run.
        filial.setCnpj(rs.getString("CGC")
                .replaceAll("\\D",""));
        filial.setIe("INSC_EST");
        filial.setSenhaUsuPharmaLink(rs.getString("SENHA_USU_PHARMALINK"));
        filial.setUf(rs.getString("UF"));
        filial.setCdRota(rs.getString("CD_ROTA"));
        filial.setDsRota(rs.getString("DS_ROTA"));

        return filial;
    }


    /**
     * Inserts a TELE_PRC_FILIAL row with the company, branch and three flag values taken from the
     * entity. Any database rejection comes back as a RetornoException, so a returned result always
     * carries success set to true.
     */
    public ResultadoEM addFilialtelevendas(FilialTelevendas filial) throws RetornoException{
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            Connection con = super.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();


            sql.append(" insert into Tele_Prc_FILIAL(CD_EMP,CD_FILIAL,FILIAL_POLO,CENTRALIZADORA,LOJA_CENTRALIZADORA) ");
            sql.append(" values ");
            sql.append(" (?,?,?,?,?) ");

            pstmt = con.prepareStatement(sql.toString());

                pstmt.setInt(1, filial.getCdEmp());
                pstmt.setInt(2, filial.getCdFilial());
                pstmt.setBoolean(3, filial.getFilialPolo());
                pstmt.setBoolean(4, filial.getCentralizadora());
                pstmt.setInt(5, filial.getLojaCentralizadora());

                pstmt.execute();

             // Resultado is returned under the ResultadoEM declared type, which the compiler
             // accepts only because it is assignable to it.
             Resultado result = new Resultado();

             result.setSucesso(true);

            return result;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "adicionar filial televendas"),ex);
        }finally{
            super.fecharCursores(rs, pstmt );
        }

    }

    /**
     * Overwrites the three flag columns of the row keyed by company and branch. If no row has that
     * key, nothing changes and success is still reported, because the affected-row count is not
     * checked.
     */
    public ResultadoEM uptFilialtelevendas(FilialTelevendas filial) throws RetornoException{
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            Connection con = super.conexao.getConexaoPrincipal();
            StringBuffer sql = new StringBuffer();


            sql.append(" UPDATE Tele_Prc_FILIAL ");
            sql.append(" set ");
            sql.append(" FILIAL_POLO = ? , ");
            sql.append(" CENTRALIZADORA = ? , ");
            sql.append(" LOJA_CENTRALIZADORA = ?  ");
            sql.append(" where  ");
            sql.append(" CD_EMP = ? AND ");
            sql.append(" CD_FILIAL = ? ");

            pstmt = con.prepareStatement(sql.toString());

            // The three SET values come first and the two key columns last, matching the
            // placeholder order in the SQL.
            pstmt.setBoolean(1, filial.getFilialPolo());
            pstmt.setBoolean(2, filial.getCentralizadora());
            pstmt.setInt(3, filial.getLojaCentralizadora());
            pstmt.setInt(4, filial.getCdEmp());
            pstmt.setInt(5, filial.getCdFilial());

            pstmt.execute();

             Resultado result = new Resultado();

             result.setSucesso(true);

            return result;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "atualizar dados filial televendas"),ex);
        }finally{
            super.fecharCursores(rs, pstmt );
        }

    }


        /**
         * Loads one branch's registration and address data by branch code only. When no row
         * matches, it returns a fresh FilialTelevendas with no fields set instead of throwing.
         * When several companies share the code, each row overwrites the previous one, so the last
         * row read wins.
         */
        public FilialTelevendas getFilial(int cdFilial) throws RetornoException {

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        FilialTelevendas filial = new FilialTelevendas();

        try {

                Connection con = super.conexao.getConexaoPrincipal();

                StringBuffer sql = new StringBuffer();

                sql.append(" SELECT A.CD_EMP, ");
                sql.append("        A.CD_FILIAL, ");
                sql.append("        B.NM_FANT, ");
                sql.append("        B.CGC, ");
                sql.append("        B.INSC_EST, ");
                sql.append("        B.COMPLEMENTO, ");
                sql.append("        B.TEL, ");
                sql.append("        B.FAX, ");
                sql.append("        B.EMAIL, ");
                sql.append("        B.END_FILILAL, ");
                sql.append("        B.CEP, ");
                sql.append("        B.BAIRRO, ");
                sql.append("        F.DS_CID, ");
                sql.append("        F.UF, ");
                sql.append("        B.NUMERO, ");
                sql.append("        B.TEL ");
                sql.append(" FROM   TELE_PRC_FILIAL A ");
                sql.append("        INNER JOIN PRC_FILIAL B ");
                sql.append("             ON A.CD_EMP = B.CD_EMP ");
                sql.append("                AND A.CD_FILIAL = B.CD_FILIAL ");
                sql.append("        INNER JOIN GLB_CID AS F ");
                sql.append("                ON B.CD_CID = F.CD_CID ");
                sql.append("    WHERE  A.CD_FILIAL = ? ");

                pstmt = con.prepareStatement(sql.toString());

                pstmt.setInt(1, cdFilial);

                rs = pstmt.executeQuery();

                while (rs.next()) {

                    filial.setCdEmp(rs.getInt("CD_EMP"));
                    filial.setCdFilial(rs.getInt("CD_FILIAL"));
                    filial.setRzFilial(rs.getString("NM_FANT"));
                    filial.setCnpj(rs.getString("CGC")
                            .replaceAll("\\D", ""));
                    filial.setIe(rs.getString("INSC_EST"));
                    filial.setUf(rs.getString("UF"));
                    filial.setEndFililal(rs.getString("END_FILILAL"));
                    filial.setCepFilial(rs.getString("CEP"));
                    filial.setNumero(rs.getString("NUMERO"));
                    filial.setBairroFilial(rs.getString("BAIRRO"));
                    filial.setTelefone(rs.getString("TEL"));

                    // Each row gets a new Cidade that holds only the city name.
                    Cidade c = new Cidade();

                    c.setDsCid(rs.getString("DS_CID"));

                    filial.setCidade(c);

                }

            return filial;

        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter filial "), ex);
        } finally {
            super.fecharCursores(rs, pstmt);
        }
    }

}
