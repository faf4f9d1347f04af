package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.FiltroConsulta;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

public class OrcDAO extends ObjetoDAO {

    /**
     * Template for error messages; each catch replaces {acao} with the action that failed.
     */
    String msg = "Não foi possível {acao}";

    /**
     * Returns true when at least one TELE_ORC row matches the order code and the stage and type
     * pair of the given EtapaValidacao.
     */
    public boolean isOrcEtapa(int cdOrc, EtapaValidacao etapa) throws RetornoException {

        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            StringBuffer query = new StringBuffer();
            query.append("SELECT * FROM TELE_ORC ");
            query.append("WHERE CD_ORC = ? ");
            query.append("AND CD_ETAPAS = ? ");
            query.append("AND CD_TIPO = ?");

            ps = conexao.getConexaoPrincipal().prepareStatement(query.toString());

            ps.setInt(1, cdOrc);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());

            rs = ps.executeQuery();

            return rs.next();

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "verificar etapa do pedido"), sqle);
        } finally {
            // Closes the result set and the statement in every case, including when the query
            // throws. The connection stays open because the DAO does not own it.
            super.fecharCursores(rs, ps);
        }

    }

    public List<Orcamento> OrcByEtapaResumido(EtapaValidacao etapa, int cdFilial) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conexao = super.conexao.getConexaoPrincipal();
            StringBuffer sql = null;

            // AGUARD_SEPARACAO uses the overload with no argument. Every other stage uses the
            // overload with 0, where the filtered variant passes filtro.getQtde().
            if (etapa.equals(EtapaValidacao.AGUARD_SEPARACAO)) {

                sql = getSqlConsutaOrcamentosLight();

            } else {
                sql = getSqlConsutaOrcamentosLight(0);
            }

            // The company is fixed at 1. The three placeholders are bound below in this exact
            // order: branch, stage, type.
            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");

            if (etapa.equals(EtapaValidacao.CANCELADO) || etapa.equals(EtapaValidacao.DEVOLUCAO) || etapa.equals(EtapaValidacao.ENTREGUE)) {
                // Orders that are cancelled, returned or delivered are limited to those whose
                // stage time falls in the last 720 minutes, which is 12 hours.
                sql.append(" AND ET.DTHR_ETAPA >= DATEADD(MINUTE, -720, GETDATE())");
            }
            sql.append(" ORDER BY A.ENT_DTHR ASC ");

            ps = conexao.prepareStatement(sql.toString());

            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());

            rs = ps.executeQuery();

            List<Orcamento> orcamentos = setObjetoOrcResumido(rs);

            // Only these stages get extra stage detail. Any other stage returns the rows as read.
            // Each order runs one more query, so N rows cost N+1 queries.
            switch (etapa) {
                case PENDENCIA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaPendenia(or.getCdOrc()));
                    }
                    break;
                case RETORNO:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaRetorno(or.getCdOrc()));
                    }
                    break;
                case SAIDA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaTransito(or.getCdOrc()));
                    }
                    break;
            }

            return orcamentos;

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }

    /**
     * Same as OrcByEtapaResumido, but the filter supplies the quantity argument, an optional date
     * range and the sort column.
     */
    public List<Orcamento> OrcByEtapaResumidoComFiltro(EtapaValidacao etapa, int cdFilial, FiltroConsulta filtro) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conexao = super.conexao.getConexaoPrincipal();
            StringBuffer sql = null;

            sql = getSqlConsutaOrcamentosLight(filtro.getQtde());

            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");

            if (etapa.equals(EtapaValidacao.CANCELADO) || etapa.equals(EtapaValidacao.DEVOLUCAO) || etapa.equals(EtapaValidacao.ENTREGUE)) {
                sql.append(" AND ET.DTHR_ETAPA >= DATEADD(MINUTE, -720, GETDATE())");
            }
            
            // tpConsulta 0 filters and sorts on ENT_DTHR, and 1 on DTHR_PEDIDO. Any other value
            // adds no date filter and sorts on ENT_DTHR.
            switch(filtro.getTpConsulta()) {
                case 0: 
                    if(filtro.getDataInicial() != null)
                        sql.append(" AND A.ENT_DTHR >= ? ");
                    
                    if(filtro.getDataFinal() != null)
                        sql.append(" AND A.ENT_DTHR <= ? ");
                    
                    sql.append(" ORDER BY A.ENT_DTHR ASC ");
                    break;
                
                case 1: 
                    if(filtro.getDataInicial() != null)
                        sql.append(" AND A.DTHR_PEDIDO >= ? ");
                    
                    if(filtro.getDataFinal() != null)
                        sql.append(" AND A.DTHR_PEDIDO <= ? ");
                    
                    sql.append(" ORDER BY A.DTHR_PEDIDO ASC ");
                    break;
                default :
                    sql.append(" ORDER BY A.ENT_DTHR ASC ");
                    break;
            }
                   

            ps = conexao.prepareStatement(sql.toString());

            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());
            
            // Date parameters are bound at fixed positions 4 and 5, after the three fixed ones.
            // Keep these positions in step with the placeholders appended above.
            if(filtro.getDataInicial() != null)
                ps.setString(4, filtro.getDataInicial());
                
            if(filtro.getDataFinal() != null)
                ps.setString(5, filtro.getDataFinal());
            
            rs = ps.executeQuery();

            List<Orcamento> orcamentos = setObjetoOrcResumido(rs);

            switch (etapa) {
                case PENDENCIA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaPendenia(or.getCdOrc()));
                    }
                    break;
                case RETORNO:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaRetorno(or.getCdOrc()));
                    }
                    break;
                case SAIDA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaTransito(or.getCdOrc()));
                    }
                    break;
            }

            return orcamentos;

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
    
    /**
     * Variant that also filters by payment status. AGUARD_ENTREGUE additionally loads the full
     * list of stages for each order.
     */
    public List<Orcamento> OrcByEtapaResumido(EtapaValidacao etapa, int cdFilial, String statusPagamento) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conexao = super.conexao.getConexaoPrincipal();

            StringBuffer sql = getSqlConsutaOrcamentosLightByStatusPagamento();
            
            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");

            // A switch on a String throws NullPointerException when statusPagamento is null. A
            // value outside the four cases adds no payment filter.
            switch (statusPagamento) {
                case "PAID":
                    sql.append(" AND ILEPP.STATUS_PAGAMENTO = 'PAID' ");
                    break;
                case "DUE":
                    sql.append(" AND ILEPP.STATUS_PAGAMENTO = 'DUE' ");
                    break;
                case "CANCELED":
                    sql.append(" AND ILEPP.STATUS_PAGAMENTO = 'CANCELED' ");
                    break;
                // ALL still excludes rows whose status is none of the three listed values.
                case "ALL":
                    sql.append(" AND ( ILEPP.STATUS_PAGAMENTO = 'PAID' OR ILEPP.STATUS_PAGAMENTO = 'DUE' OR ILEPP.STATUS_PAGAMENTO = 'CANCELED') ");
                    break;
            }
            
            if (etapa.equals(EtapaValidacao.CANCELADO) || etapa.equals(EtapaValidacao.DEVOLUCAO) || etapa.equals(EtapaValidacao.ENTREGUE)) {
                sql.append(" AND ET.DTHR_ETAPA >= DATEADD(MINUTE, -720, GETDATE())");
            }
            
            sql.append(" ORDER BY A.ENT_DTHR ASC ");
            
            ps = conexao.prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());

            rs = ps.executeQuery();

            List<Orcamento> orcamentos = setObjetoOrcResumido(rs);

            switch (etapa) {
                case PENDENCIA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaPendenia(or.getCdOrc()));
                    }
                    break;
                case RETORNO:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaRetorno(or.getCdOrc()));
                    }
                    break;
                case SAIDA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaTransito(or.getCdOrc()));
                    }
                    break;
                // This stage uses setOrcEtapas with the whole stage history, where the other
                // stages set a single etapa.
                case AGUARD_ENTREGUE:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapas(new OrcEtapaDAO(this.conexao).OrcEtapaById(or.getCdOrc()));
                    }
                    break;
            }

            return orcamentos;

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
    
    /**
     * Returns true when the order has at least one row in TELE_ORC_TRANSPORTE.
     */
    public boolean validaTransportadoraOrcDao(int cdOrc) throws RetornoException{
         PreparedStatement ps = null;
        ResultSet rs = null;
        
        String sql = "select * from TELE_ORC_TRANSPORTE B WHERE B.CD_ORC = ?";
        
        int total = 0;

        try {
            ps = conexao.getConexaoPrincipal().prepareStatement(sql);

            ps.setInt(1, cdOrc);

            rs = ps.executeQuery();
            
                return rs.next();

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
  
    }
    
    /**
     * Sets the volume count on every transport row of the order. Nothing happens when the order
     * has no such row.
     */
    public void atualizaVolumeTransportadoraOrc(int qtdeVolume, int cdOrc) throws RetornoException{
         PreparedStatement ps = null;
        ResultSet rs = null;
        


        try {
            Connection conexao = super.conexao.getConexaoPrincipal();        
            StringBuffer sql = new StringBuffer();
            
            sql.append(" UPDATE TELE_ORC_TRANSPORTE ");
            sql.append(" SET ");
            sql.append(" QTDE_VOLUME = "+qtdeVolume+" ");
            sql.append(" WHERE CD_ORC = "+cdOrc+" ");
            
            ps = conexao.prepareStatement(sql.toString());
            
            ps.executeUpdate();
            
        } catch (SQLException sqle) {
            // The database message is embedded in the {acao} text as well as chained as the cause.
            String mensagem = "Erro ao alterar quantidade de volumes na transportadora \n" + sqle.getMessage();
            throw new RetornoException(msg.replace("{acao}", mensagem), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        
        }
  
    }
    
    
    /**
     * Returns the volume count from the first transport row of the order.
     */
    public int getVolumePorEtiqueta(int cdOrc) throws RetornoException{
         PreparedStatement ps = null;
        ResultSet rs = null;
        
        String sql = "select QTDE_VOLUME from TELE_ORC A "
                + "JOIN TELE_ORC_TRANSPORTE B ON A.CD_ORC = B.CD_ORC "
                + "WHERE A.CD_ORC = ?";
        
        int total = 0;

        try {
            ps = conexao.getConexaoPrincipal().prepareStatement(sql);

            ps.setInt(1, cdOrc);

            rs = ps.executeQuery();
            
            // Returns 0 when the order has no transport row, so 0 is also what a missing record
            // looks like.
            return rs.next() ? rs.getInt("QTDE_VOLUME") : total;

        } catch (SQLException sqle) {
            String mensagem = "Erro ao consultar a quantidade de volumes na transportadora "+sqle.getMessage();
            throw new RetornoException(msg.replace("{acao}", mensagem), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
  
    }

    /**
     * Finds orders at a stage that contain a product matched by code, barcode or name prefix.
     * tipoPesquisa is compared ignoring case. Any other value adds no product filter and binds
     * only the three fixed parameters.
     */
    public List<Orcamento> OrcByEtapaResumidoConsultaProduto(EtapaValidacao etapa, int cdFilial, String cdBarraProdPsquisa, String tipoPesquisa) throws RetornoException {
        PreparedStatement ps = null;
        ResultSet rs = null;

        try {
            Connection conexao = super.conexao.getConexaoPrincipal();

            StringBuffer sql = getSqlConsutaOrcamentosLight();

            sql.append(" WHERE A.CD_EMP = 1 AND A.CD_FILIAL = ? AND A.CD_ETAPAS = ? AND A.CD_TIPO = ? ");
           
            // The joins to the manufacturer and barcode tables mean a product only matches if it
            // has both a manufacturer row and at least one barcode.
            if("Código".equalsIgnoreCase(tipoPesquisa)) {
                    sql.append("  AND EXISTS(                                                                               ");
                    sql.append("        SELECT  P.CD_PROD                                                                   ");
                    sql.append("        FROM EST_PROD P                                                                     ");
                    sql.append("\t\t JOIN TELE_ORC_ITEM ITEM ON ITEM.CD_ORC = A.CD_ORC AND ITEM.CD_PROD = P.CD_PROD    ");
                    sql.append("             JOIN EST_PROD_FABRIC FAB ON FAB.CD_FABRIC = P.CD_FABRIC                        ");
                    sql.append("\t\t JOIN EST_PROD_CD_BARRA B ON B.CD_EMP = P.CD_EMP AND B.CD_PROD = P.CD_PROD         ");
                    sql.append("        WHERE  P.CD_PROD = ?                                                                ");
                    sql.append("\t)                                                                                          ");
            }

            if("Código de Barras".equalsIgnoreCase(tipoPesquisa)) {
                    sql.append(" AND EXISTS(                                                                                ");
                    sql.append("\tSELECT  P.CD_PROD                                                                          ");
                    sql.append("\tFROM EST_PROD P                                                                            ");
                    sql.append("\t\t JOIN TELE_ORC_ITEM ITEM ON ITEM.CD_ORC = A.CD_ORC AND ITEM.CD_PROD = P.CD_PROD    ");
                    sql.append("             JOIN EST_PROD_FABRIC FAB ON FAB.CD_FABRIC = P.CD_FABRIC                        ");
                    sql.append("\t\t JOIN EST_PROD_CD_BARRA B ON B.CD_EMP = P.CD_EMP AND B.CD_PROD = P.CD_PROD         ");
                    sql.append("\tWHERE  B.CD_BARRA = ?                                                                      ");
                    sql.append("\t)                                                                                          ");
            }

            if("Nome".equalsIgnoreCase(tipoPesquisa)) {
                    sql.append(" AND EXISTS(                                                                                ");
                    sql.append("           SELECT  P.CD_PROD                                                                ");
                    sql.append("\t\tFROM EST_PROD P                                                                    ");
                    sql.append("\t\t JOIN TELE_ORC_ITEM ITEM ON ITEM.CD_ORC = A.CD_ORC AND ITEM.CD_PROD = P.CD_PROD    ");
                    sql.append("             JOIN EST_PROD_FABRIC FAB ON FAB.CD_FABRIC = P.CD_FABRIC                        ");
                    sql.append("\t\t JOIN EST_PROD_CD_BARRA B ON B.CD_EMP = P.CD_EMP AND B.CD_PROD = P.CD_PROD         ");
                    sql.append("\t\tWHERE P.DS_PROD LIKE ?                                          ");
                    sql.append("\t)                                                                                          ");
            }
            
            if (etapa.equals(EtapaValidacao.CANCELADO) || etapa.equals(EtapaValidacao.DEVOLUCAO) || etapa.equals(EtapaValidacao.ENTREGUE)) {
                sql.append(" AND ET.DTHR_ETAPA >= DATEADD(MINUTE, -720, GETDATE())");
            }
            
            sql.append(" ORDER BY A.ENT_DTHR ASC ");
            
            ps = conexao.prepareStatement(sql.toString());
            ps.setInt(1, cdFilial);
            ps.setInt(2, etapa.getEtapa());
            ps.setInt(3, etapa.getTipo());
        
            // Each search type appends exactly one extra placeholder, so it is always position 4.
            if("Código".equalsIgnoreCase(tipoPesquisa)) {
                    // A code that is not numeric throws NumberFormatException. The SQLException
                    // handler below does not catch it.
                    ps.setInt(4, Integer.parseInt(cdBarraProdPsquisa));
            }
            
            if("Código de Barras".equalsIgnoreCase(tipoPesquisa)) {
                    ps.setString(4, cdBarraProdPsquisa);
            }

            // busca pelo início do nome do produto
            if("Nome".equalsIgnoreCase(tipoPesquisa)) {
                    // With "abc" the bound value is "abc%", which matches names starting with abc.
                    ps.setString(4, cdBarraProdPsquisa + "%");
            }
            
            rs = ps.executeQuery();

            List<Orcamento> orcamentos = setObjetoOrcResumido(rs);

            switch (etapa) {
                case PENDENCIA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaPendenia(or.getCdOrc()));
                    }
                    break;
                case RETORNO:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaRetorno(or.getCdOrc()));
                    }
                    break;
                case SAIDA:
                    for (Orcamento or : orcamentos) {
                        or.getOrcamentoTelevendas().setOrcEtapa(new OrcEtapaDAO(this.conexao).getEtapaTransito(or.getCdOrc()));
                    }
                    break;
            }

            return orcamentos;

        } catch (SQLException sqle) {
            throw new RetornoException(msg.replace("{acao}", "obter dados do orçamento"), sqle);
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
}
