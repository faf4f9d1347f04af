/*
 * Runs read-only queries on the main connection and turns each result set into a header row plus
 * string rows through getArrayList. The search overloads build a SELECT from a Consulta template
 * chosen by the search type. They append one WHERE clause per filter, write the company and branch
 * codes into placeholders, then bind each filter value in the same order its clause was added.
 * Other methods call a net-price stored procedure or fetch control flags for a list of product
 * codes. Each method closes its cursors with the inherited fecharCursores in finally and wraps
 * failures in RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.PesquisaValores;
import br.zenrotec.entidades.ProdutoConsulta;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.entidades.TipoConsulta;
import br.zenrotec.orcamento.entidade.Consulta;
import br.zenrotec.orcamento.entidade.FiltroPesquisa;
import br.zenrotec.orcamento.entidade.ResultadoLinha;
import br.zenrotec.orcamento.entidade.televendas.TipoTelaConsulta;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConsultaDAO extends ObjetoDAO {

    /**
     * Message template; each method replaces {acao} with a description of what failed before
     * throwing.
     */
    String msg = "Não foi possível {acao}";

    public ConsultaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Executes the caller's SQL exactly as given, with no parameters bound, and returns it in the
     * header-plus-rows shape; only SQLException is caught and wrapped.
     */
    public ResultadoConsulta formConsulta(String sql) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;
        
        try {
            Connection con = this.conexao.getConexaoPrincipal();
            pst = con.prepareStatement(sql.toString());
            rs = pst.executeQuery();
            return getArrayList(rs);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "obter resultado consulta"), ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Builds and runs a filtered search. The SQL text gets one ? per filter in list order, and the
     * binding loop later fills them with a running index, so both loops must walk the same list
     * and branch on the same type names.
     */
    public ResultadoConsulta formConsulta(PesquisaValores pesquisaValores) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        List<FiltroPesquisa> filtros = pesquisaValores.getFiltroPesquisa();

        // For MEDICO searches an integer filter ST_DOC = 0 is appended to the list from
        // getFiltroPesquisa, so it takes part in both the WHERE building and the binding below.
        TipoConsulta tipoConsulta = pesquisaValores.getTipoConsulta();
        //filtra somente os profissionais ativos
        if(tipoConsulta == TipoConsulta.MEDICO){
            FiltroPesquisa filtroStatus = new FiltroPesquisa("ST_DOC", "Status", "int");
            filtroStatus.setValue("0");

            filtros.add(filtroStatus);

        }
        String dataFiltro = null;
        try {
            
            // This check is inside the try, so the catch below rewraps it with the generic message
            // and keeps it as the cause.
            if (pesquisaValores.getCdEmp() == 0 || pesquisaValores.getCdFilial() == 0) {
                throw new RetornoException("Código da empresa e filial não informados");
            }
            Consulta consulta = TipoTelaConsulta.getConsulta(pesquisaValores.getTipoConsulta());
            // The row limit replaces {nrReg} in the select template; a positive nrTop such as 50
            // gives 50, while 0 or a negative value keeps 1000.
            int limit = 1000;
            if (pesquisaValores.getNrTop() > 0) {
                limit = pesquisaValores.getNrTop();
            }
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer select = new StringBuffer();

            // Optional declaration text is placed before the SELECT keyword.
            if (consulta.getDeclare() != null && consulta.getDeclare().length() > 0) {
                select.append(consulta.getDeclare());
            }

            select.append(" SELECT ").append(consulta.getSelect().toString()
                    .replaceAll("\\{nrReg\\}", String.valueOf(limit)));
            
            
            // The template condition is followed by AND so every filter clause below can be
            // appended the same way.
            if (consulta.getWhere() != null && consulta.getWhere().length() > 0) {
                select.append(" WHERE ").append(consulta.getWhere()).append(" AND ");
            } else {
                select.append(" WHERE ");
            }

            if (filtros != null && !filtros.isEmpty()) {

                for (FiltroPesquisa filtro : filtros) {

                    // Date filter: each non-digit becomes '/', the text is parsed as dd/MM/yyyy,
                    // the day start is bound to the ? and the day end at 23:59:59 is written into
                    // the SQL text.
                    if (filtro.getTipoDoDado().equalsIgnoreCase("date")) {

                        String dtFiltro = String.valueOf(filtro.getValue()).replaceAll("\\D", "/");

                        String format = "dd/MM/yyyy";
                        String formatIni = "yyyy-MM-dd 00:00:00";
                        String formatFim = "yyyy-MM-dd 23:59:59";

                        String dtIni = null;
                        String dtFim = null;

                        Date data = null;

                        try {
                            data = new SimpleDateFormat(format).parse(dtFiltro);
                        } catch (ParseException ex) {
                            // The message shows the value after the separators were replaced, not
                            // the raw input.
                            throw new RetornoException("formato informado não é uma data válida\nformato informado ".concat(dtFiltro), ex);
                        }

                        // The start value is kept in dataFiltro so the binding loop can use it for
                        // this filter's placeholder.
                        dtIni = new SimpleDateFormat(formatIni).format(data);
                        dtFim = new SimpleDateFormat(formatFim).format(data);

                        select.append(String.format(" %s BETWEEN ? AND '%s' AND ", filtro.getCampoNoBanco(), dtFim));

                        dataFiltro = dtIni;

                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("int") || filtro.getTipoDoDado().equalsIgnoreCase("StringInt")) {

                        select.append(filtro.getCampoNoBanco()
                                .concat(" = ? AND "));

                    } else {

                        select.append(filtro.getCampoNoBanco()
                                .concat(" LIKE ? AND "));

                    }

                }

                // Removes the trailing " AND " left by the last filter clause.
                select.delete(select.lastIndexOf(" AND "), select.length());
            }

            if (consulta.getGroup() != null && consulta.getGroup().length() > 0) {
                select.append(consulta.getGroup());
            }

            // A template sort column is always sorted descending; without one, each filter column
            // is appended with DESC.
            if (consulta.getOrderBy() != null && consulta.getOrderBy().length() > 0) {
                select.append(String.format(" ORDER BY %s DESC", consulta.getOrderBy()));
            } else if (filtros != null && !filtros.isEmpty()) {
                select.append(" ORDER BY");
                for (FiltroPesquisa filtro : filtros) {
                    select.append(String.format(" %s DESC", filtro.getCampoNoBanco()));
                }

            }

            // #cdEmp# and #cdFilial# are replaced by the numeric codes as text, so they use no ?
            // index and do not shift the filter binding.
            StringBuffer selectCdEmp = new StringBuffer(
                    select.toString().replaceAll("#cdEmp#", String.valueOf(pesquisaValores.getCdEmp())));

            pst = con.prepareStatement(new StringBuffer(selectCdEmp.toString().replaceAll("#cdFilial#", String.valueOf(pesquisaValores.getCdFilial()))).toString());

            // id counts from 1 and matches the position of each filter's ? in the text built
            // above.
            if (filtros != null && !filtros.isEmpty()) {
                int id = 0;
                for (FiltroPesquisa filtro : filtros) {
                    id++;

                    // String.valueOf turns a null filter value into the text "null".
                    String pesquisa = String.valueOf(filtro.getValue()).trim();
                    if (filtro.getTipoDoDado() == null) {
                        pst.setString(id, "%".concat(pesquisa).concat("%"));
                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("date")) {
                        // Binds the start-of-day value saved while the SQL text was built.
                        pst.setString(id, dataFiltro);
                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("int")) {
                        try {
                            // A value that is not a whole number, such as "12a", is reported with
                            // RetornoException, which the outer catch wraps again.
                            pst.setInt(id, Integer.parseInt(pesquisa.trim()));
                        } catch (Exception e) {
                            throw new RetornoException("formato informado não é um número inteiro\nformato informado ".concat(pesquisa), e);
                        }
                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("StringInt")) {
                        // Keeps only the digits, so "12.345-6" is compared as "123456".
                        pst.setString(id, pesquisa.replaceAll("\\D", ""));
                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("String")) {

                        // Like mode 0 gives a prefix match ("ana" becomes "ana%"), 1 a contains
                        // match, 2 a suffix match, and any other value an exact LIKE.
                        if (pesquisaValores.getLike() == 0) {
                            pst.setString(id, pesquisa.concat("%"));
                        } else if (pesquisaValores.getLike() == 1) {
                            pst.setString(id, "%".concat(pesquisa).concat("%"));
                        } else if (pesquisaValores.getLike() == 2) {
                            pst.setString(id, "%".concat(pesquisa));
                        } else {
                            pst.setString(id, pesquisa);
                        }

                    }

                }
            }
            rs = pst.executeQuery();
            ResultadoConsulta result = getArrayList(rs);
            return result;
        } catch (Exception ex) {
            throw new RetornoException(msg.replace("{acao}", "obter resultado consulta"), ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }
    

    /**
     * Same build-and-bind steps as the overload above, except the Consulta template is chosen with
     * the company parameters too; a change to filter handling in one overload is not picked up by
     * the other.
     */
    public ResultadoConsulta formConsulta(PesquisaValores pesquisaValores, ParEmpresa parEmpresa) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        List<FiltroPesquisa> filtros = pesquisaValores.getFiltroPesquisa();

        TipoConsulta tipoConsulta = pesquisaValores.getTipoConsulta();
        if(tipoConsulta == TipoConsulta.MEDICO){
            FiltroPesquisa filtroStatus = new FiltroPesquisa("ST_DOC", "Status", "int");
            filtroStatus.setValue("0");

            filtros.add(filtroStatus);

        }
        String dataFiltro = null;
        try {
            if (pesquisaValores.getCdEmp() == 0 || pesquisaValores.getCdFilial() == 0) {
                throw new RetornoException("Código da empresa e filial não informados");
            }
            // The template lookup also depends on parEmpresa, so the SELECT, WHERE, group and
            // order parts can differ by company.
            Consulta consulta = TipoTelaConsulta.getConsulta(pesquisaValores.getTipoConsulta(), parEmpresa);

            int limit = 1000;
            if (pesquisaValores.getNrTop() > 0) {
                limit = pesquisaValores.getNrTop();
            }
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer select = new StringBuffer();

            if (consulta.getDeclare() != null && consulta.getDeclare().length() > 0) {
                select.append(consulta.getDeclare());
            }

            select.append(" SELECT ").append(consulta.getSelect().toString()
                    .replaceAll("\\{nrReg\\}", String.valueOf(limit)));
            if (consulta.getWhere() != null && consulta.getWhere().length() > 0) {
                select.append(" WHERE ").append(consulta.getWhere()).append(" AND ");
            } else {
                select.append(" WHERE ");
            }

            if (filtros != null && !filtros.isEmpty()) {

                for (FiltroPesquisa filtro : filtros) {

                    if (filtro.getTipoDoDado().equalsIgnoreCase("date")) {

                        String dtFiltro = String.valueOf(filtro.getValue()).replaceAll("\\D", "/");

                        String format = "dd/MM/yyyy";
                        String formatIni = "yyyy-MM-dd 00:00:00";
                        String formatFim = "yyyy-MM-dd 23:59:59";

                        String dtIni = null;
                        String dtFim = null;

                        Date data = null;

                        try {
                            data = new SimpleDateFormat(format).parse(dtFiltro);
                        } catch (ParseException ex) {
                            throw new RetornoException("formato informado não é uma data válida\nformato informado ".concat(dtFiltro), ex);
                        }

                        dtIni = new SimpleDateFormat(formatIni).format(data);
                        dtFim = new SimpleDateFormat(formatFim).format(data);

                        select.append(String.format(" %s BETWEEN ? AND '%s' AND ", filtro.getCampoNoBanco(), dtFim));

                        dataFiltro = dtIni;

                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("int") || filtro.getTipoDoDado().equalsIgnoreCase("StringInt")) {

                        select.append(filtro.getCampoNoBanco()
                                .concat(" = ? AND "));

                    } else {

                        select.append(filtro.getCampoNoBanco().concat(" LIKE ? AND "));

                    }

                }

                // Cuts the trailing " AND " after the last filter clause.
                select.delete(select.lastIndexOf(" AND "), select.length());
            }

            if (consulta.getGroup() != null && consulta.getGroup().length() > 0) {
                select.append(consulta.getGroup());
            }

            if (consulta.getOrderBy() != null && consulta.getOrderBy().length() > 0) {
                select.append(String.format(" ORDER BY %s DESC", consulta.getOrderBy()));
            } else if (filtros != null && !filtros.isEmpty()) {
                select.append(" ORDER BY");
                for (FiltroPesquisa filtro : filtros) {
                    select.append(String.format(" %s DESC", filtro.getCampoNoBanco()));
                }

            }

            StringBuffer selectCdEmp = new StringBuffer(
                    select.toString().replaceAll("#cdEmp#", String.valueOf(pesquisaValores.getCdEmp())));

            // The company and branch codes are written into the text before preparing, so only the
            // filter placeholders remain to bind.
            pst = con.prepareStatement(new StringBuffer(selectCdEmp.toString().replaceAll("#cdFilial#", String.valueOf(pesquisaValores.getCdFilial()))).toString());

            if (filtros != null && !filtros.isEmpty()) {
                int id = 0;
                for (FiltroPesquisa filtro : filtros) {
                    id++;

                    String pesquisa = String.valueOf(filtro.getValue()).trim();
                    if (filtro.getTipoDoDado() == null) {
                        pst.setString(id, "%".concat(pesquisa).concat("%"));
                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("date")) {
                        pst.setString(id, dataFiltro);
                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("int")) {
                        try {
                            pst.setInt(id, Integer.parseInt(pesquisa.trim()));
                        } catch (Exception e) {
                            throw new RetornoException("formato informado não é um número inteiro\nformato informado ".concat(pesquisa), e);
                        }
                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("StringInt")) {
                        pst.setString(id, pesquisa.replaceAll("\\D", ""));
                    } else if (filtro.getTipoDoDado().equalsIgnoreCase("String")) {

                        if (pesquisaValores.getLike() == 0) {
                            pst.setString(id, pesquisa.concat("%"));
                        } else if (pesquisaValores.getLike() == 1) {
                            pst.setString(id, "%".concat(pesquisa).concat("%"));
                        } else if (pesquisaValores.getLike() == 2) {
                            pst.setString(id, "%".concat(pesquisa));
                        } else {
                            pst.setString(id, pesquisa);
                        }

                    }

                }
            }

            rs = pst.executeQuery();

            ResultadoConsulta result = getArrayList(rs);

            return result;
        } catch (Exception ex) {
            // Every exception is wrapped with the generic message, the original kept as the cause.
            throw new RetornoException(msg.replace("{acao}", "obter resultado consulta"), ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Calls P_CONSULTA_PRODUTO_PRECO_LIQ with 16 positional parameters whose order must match the
     * procedure: the document number first, then the product query fields, and finally a fixed 2.
     */
    public ResultadoConsulta formConsultaPrecoLiquido(ProdutoConsulta pesquisaValores, String nrDoc) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer select = new StringBuffer();

            select.append("{call P_CONSULTA_PRODUTO_PRECO_LIQ(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            pst = con.prepareCall(select.toString());
            pst.setString(1, nrDoc);
            pst.setInt(2, pesquisaValores.getTpConsulta());
            pst.setInt(3, pesquisaValores.getCdEmp());
            pst.setInt(4, pesquisaValores.getCdFilial());
            pst.setInt(5, pesquisaValores.getCdConv());
            pst.setString(6, pesquisaValores.getNrCartaoFidelizacao());
            pst.setInt(7, pesquisaValores.getIsCdProdBarra());
            pst.setInt(8, pesquisaValores.getCdCli());
            pst.setInt(9, pesquisaValores.getQtdeProd());
            pst.setInt(10, pesquisaValores.getApplication());
            // An empty promotion id binds 0; a non-numeric one throws NumberFormatException, which
            // the catch below wraps.
            pst.setInt(11, pesquisaValores.getIdPromocao().equals("") ? 0 : Integer.parseInt(pesquisaValores.getIdPromocao()));
            pst.setInt(12, pesquisaValores.getIsReceita());
            pst.setInt(13, pesquisaValores.getCdFrmPgto());
            pst.setInt(14, pesquisaValores.getCdVendedor());
            pst.setInt(15, pesquisaValores.getCdParceiro());
            pst.setInt(16, 2);
            rs = pst.executeQuery();

            ResultadoConsulta result = getArrayList(rs);
            return result;
        } catch (Exception ex) {
            // Unlike the search methods, the message here carries the exception's own text.
            throw new RetornoException(msg.replace("{acao}", ex.toString()), ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }

    /**
     * Builds the header from column names (JDBC columns are 1-based, hence i + 1), then reads
     * every row as strings with accents removed; SQL NULL becomes "". The cursor is read to the
     * end but not closed here.
     */
    public ResultadoConsulta getArrayList(ResultSet rs) throws SQLException {
        ResultadoConsulta consultaResultado = new ResultadoConsulta();
        ResultSetMetaData rsmd = rs.getMetaData();
        int columnCount = rsmd.getColumnCount();
        // The column count starts from 1
        ResultadoLinha cab = new ResultadoLinha();
        
        List<ResultadoLinha> list = new ArrayList<>();

        for (int i = 0; i != columnCount; i++) {
            cab.add(rsmd.getColumnName(i + 1));
            
        }

        consultaResultado.setCabecalho(cab);

        while (rs.next()) {
            ResultadoLinha linha = new ResultadoLinha();
            for (int i = 0; i != columnCount; i++) {
                if (null != rs.getString(i + 1)) {
                    linha.add(StringUtil.removeAccent(rs.getString(i + 1)));
                } else {
                    linha.add("");
                }
            }

            list.add(linha);
        }

        consultaResultado.setDados(list);

        return consultaResultado;

    }

    /**
     * Returns the JVM's current time; no database access takes place despite the throws clause.
     */
    @Deprecated
    public java.util.Date getTime() throws SQLException {
        java.util.Date date = new java.util.Date();
        return date;
    }
    
    
    /**
     * Returns the ANTIBIOTICO and FLAG_PRODUTO_CONTROLADO columns for the given product codes, one
     * ? per code in an IN list.
     */
    public ResultadoConsulta pesquisaSNGPC(List<BigDecimal> idsProduto) throws RetornoException {
        PreparedStatement pst = null;
        ResultSet rs = null;

        try {
            Connection con = this.conexao.getConexaoPrincipal();

            StringBuffer select = new StringBuffer();
            select.append("SELECT ANTIBIOTICO, FLAG_PRODUTO_CONTROLADO FROM EST_PROD WHERE CD_PROD IN (");

            int i = 1;
            // The last code closes the list, so three codes produce "IN (?,?,?)".
            for (BigDecimal cdProduto : idsProduto) {

                if (i != idsProduto.size()) {
                    select.append("?,");
                } else {
                    select.append("?)");
                }
                i++;
            }
            System.out.println(select.toString());
            pst = con.prepareCall(select.toString());
            int itr = 1;
            // Binds the codes in list order, matching the placeholders written above.
            for (BigDecimal cdProduto : idsProduto) {
                pst.setBigDecimal(itr, cdProduto);
                itr++;
            }
            System.out.println(pst.toString());
            rs = pst.executeQuery();
            ResultadoConsulta result = getArrayList(rs);
            return result;
        } catch (SQLException ex) {
            System.out.println(ex.getErrorCode());
            System.out.println(ex.toString());
            throw new RetornoException(msg.replace("{acao}", ex.toString()), ex);
        } finally {
            super.fecharCursores(rs, pst);
        }
    }
}
