/*
 * Stores delivery companies in TELE_EMPRESA_ENTREGA and their delivery-type rows in
 * TELE_EMPRESA_TIPO_ENTREGA, and reads them back joined with supplier data from PG_FORN and city
 * names from GLB_CID. Each method gets the main connection from the inherited conexao, builds its
 * SQL in a StringBuffer, binds parameters by position, and hands the result set and statement to
 * fecharCursores in a finally block. Any SQLException is rethrown as a RetornoException built from
 * the shared msg template. On insert, addEmpresaEntrega takes a new code from nextEmpresaEntrega
 * before inserting, then batch-inserts the child rows. The full readers map rows through
 * setObjetoEmpEntrega, which runs one more query per company to load its delivery types.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.enums.ETipoIntegracaoTransporte;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.OrcamentoTransporte;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.televendas.EmpresaEntrega;
import br.zenrotec.orcamento.entidade.televendas.EmpresaEntregaTipoEntrega;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EmpresaEntregaDAO extends ObjetoDAO {

    /**
     * Message template shared by every catch block; each method swaps {acao} for its own action
     * text, e.g. "Não foi possível excluir empresa".
     */
    String msg = "Não foi possível {acao}";

    /**
     * Passes the connection provider to ObjetoDAO, which every method here reads as conexao.
     */
    public EmpresaEntregaDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Returns every company with ATIVO = 1 and its supplier data. The INNER JOIN on PG_FORN drops
     * companies whose CD_FORN has no supplier row. The LEFT JOIN on GLB_CID keeps companies whose
     * city code is missing, leaving DS_CID null. No matching row gives an empty list, not null.
     * Each row also runs the delivery-type query through setObjetoEmpEntrega, so N companies cost
     * N+1 queries.
     */
    public List<EmpresaEntrega> EmpresaEntregaByIdAtiva() throws RetornoException {        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;        try{            conexaoPrincipal = conexao.getConexaoPrincipal();             StringBuffer sql = new StringBuffer();                        sql.append("SELECT A.*, ");            sql.append("       B.RZ_FORN, ");            sql.append("       B.CGC_CPF, ");            sql.append("       B.END_FORN, ");            sql.append("       B.BAIRRO_FORN, ");            sql.append("       B.CEP, ");            sql.append("       B.CD_CID, ");            sql.append("       C.DS_CID ");            sql.append("  FROM TELE_EMPRESA_ENTREGA A INNER JOIN ");            sql.append("       PG_FORN B ON A.CD_FORN = B.CD_FORN LEFT JOIN ");            sql.append("       GLB_CID C ON B.CD_CID = C.CD_CID ");            sql.append(" WHERE A.ATIVO = 1 ");                        stmt = conexaoPrincipal.prepareStatement(sql.toString());                                     rs = stmt.executeQuery();                        return setObjetoEmpresaEntrega(rs);                        } catch (SQLException e) {             throw new RetornoException(msg.replace("{acao}", "obter dados da empresa de entregas"), e);         } finally {             super.fecharCursores(rs, stmt);         }    }

    /**
     * Walks the whole cursor and maps each row with setObjetoEmpEntrega, keeping the query's row
     * order. The caller opens the result set and closes it afterwards.
     */
    private List<EmpresaEntrega> setObjetoEmpresaEntrega(ResultSet rs) throws SQLException, RetornoException {        
        List<EmpresaEntrega> lEmpresaEntrega = new ArrayList<>();
        while(rs.next()){
            EmpresaEntrega objempentrega = setObjetoEmpEntrega(rs);            
            lEmpresaEntrega.add(objempentrega);
        }
        return lEmpresaEntrega;
    }
    /**
     * Sets the new code on the passed object before building the INSERT, so the caller's object
     * and the returned result both carry it. DT_CAD and DT_ULT_ALT are both taken from the entity.
     * USU_ULT_ALT comes from getUsuario(), so the entity must carry a user.
     */
    public ResultadoEM addEmpresaEntrega(EmpresaEntrega empresaentrega) throws RetornoException {        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;        try{            conexaoPrincipal = conexao.getConexaoPrincipal();                        empresaentrega.setCdEmpEntrega(nextEmpresaEntrega());                          StringBuffer sql = new StringBuffer();             sql.append(" INSERT INTO TELE_EMPRESA_ENTREGA (CD_EMP_ENTREGA, CD_FORN, ATIVO, DT_CAD, DT_ULT_ALT, USU_ULT_ALT, ");             sql.append(" INTG_USUARIO, INTG_SENHA, INTG_CONTRATO, INTG_CARTAO_POSTAGEM, INTG_COD_ADMIN, INTG_COD_DIRETORIA, ");             sql.append(" INTG_COD_AUTH_POSTAGEM, INTG_COD_IDET, INTG_COD_INTEGRACAO, COLETA_UNICA) ");             sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
             
            // The sixteen placeholders are bound in the order of the column list above. Moving a
            // column there means renumbering every setX index after it.
            stmt = conexaoPrincipal.prepareStatement(sql.toString());             stmt.setInt(1, empresaentrega.getCdEmpEntrega());             stmt.setInt(2, empresaentrega.getCdForn());             stmt.setBoolean(3, empresaentrega.getAtivo());             stmt.setDate(4, super.toSqlDate(empresaentrega.getDtCad()));             stmt.setDate(5, super.toSqlDate(empresaentrega.getDtUltAlt()));             stmt.setInt(6, empresaentrega.getUsuario().getCdUsu());             stmt.setString(7, empresaentrega.getIntgUsuario());             stmt.setString(8, empresaentrega.getIntgSenha());             stmt.setString(9, empresaentrega.getIntgContrato());
             stmt.setString(10, empresaentrega.getIntgCartaoPostagem());
             stmt.setString(11, empresaentrega.getIntgCodAdmin());
             stmt.setString(12, empresaentrega.getIntgCodDiretoria());
             stmt.setString(13, empresaentrega.getIntgCodAuthPostagem());
             stmt.setString(14, empresaentrega.getIntgCodIdet());
             // Stores the numeric code of the integration enum. setObjetoEmpEntrega turns it back
             // with ETipoIntegracaoTransporte.fromCode, so both sides must use the same code.
             stmt.setInt(15, empresaentrega.getIntgCodIntegracao().getCode());
             stmt.setBoolean(16, empresaentrega.isColetaUnica());             stmt.execute();
             
             // The child insert only runs when the collection has entries, so a company saved with
             // no delivery types writes a single row. The collection must not be null, because
             // isEmpty is called on it.
             if(!empresaentrega.getTipoEntregas().isEmpty()){
                 addEmpresaEntregaTipoEntrega(empresaentrega.getTipoEntregas());
             }
             
             // Sends the new code back as text through setCode. For example, a company saved with
             // code 42 returns "42".
             ResultadoEM result = new Resultado();                result.setSucesso(true);                result.setCode( String.valueOf( empresaentrega.getCdEmpEntrega()));                return result;        } catch (SQLException e) {             throw new RetornoException(msg.replace("{acao}", "adicionar empresa de entregas"), e);        } finally {             super.fecharCursores(rs, stmt);        }
    }

    /**
     * Overwrites every editable column of the company row found by CD_EMP_ENTREGA. DT_CAD is left
     * out of the SET list, so the registration date stays as first inserted.
     */
    public ResultadoEM uptEmpresaEntrega(EmpresaEntrega empresaentrega) throws RetornoException {
        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;
        try{        conexaoPrincipal = conexao.getConexaoPrincipal();                StringBuffer sql = new StringBuffer();
        sql.append(" UPDATE TELE_EMPRESA_ENTREGA SET CD_FORN =?, ATIVO=?, ");
        sql.append(" DT_ULT_ALT=?, USU_ULT_ALT=?, INTG_USUARIO=?, INTG_SENHA=?, ");
        sql.append(" INTG_CONTRATO=?, INTG_CARTAO_POSTAGEM=?, INTG_COD_ADMIN=?, ");
        sql.append(" INTG_COD_DIRETORIA=?, INTG_COD_AUTH_POSTAGEM=?, INTG_COD_IDET=?, ");
        sql.append(" INTG_COD_INTEGRACAO=?, COLETA_UNICA=? ");
        // CD_EMP_ENTREGA feeds the WHERE clause and is bound last, at index 15. The fourteen SET
        // values come first, in the same order as the SET list.
        sql.append(" WHERE CD_EMP_ENTREGA=? ");        stmt = conexaoPrincipal.prepareStatement(sql.toString());        stmt.setInt(1, empresaentrega.getCdForn());                                stmt.setBoolean(2, empresaentrega.getAtivo());         stmt.setDate(3, super.toSqlDate(empresaentrega.getDtUltAlt()));         stmt.setInt(4, empresaentrega.getUsuario().getCdUsu());         stmt.setString(5, empresaentrega.getIntgUsuario());         stmt.setString(6, empresaentrega.getIntgSenha());         stmt.setString(7, empresaentrega.getIntgContrato());         stmt.setString(8, empresaentrega.getIntgCartaoPostagem());
        stmt.setString(9, empresaentrega.getIntgCodAdmin());
        stmt.setString(10, empresaentrega.getIntgCodDiretoria());
        stmt.setString(11, empresaentrega.getIntgCodAuthPostagem());
        stmt.setString(12, empresaentrega.getIntgCodIdet());         stmt.setInt(13, empresaentrega.getIntgCodIntegracao().getCode());         stmt.setBoolean(14, empresaentrega.isColetaUnica());         
        stmt.setInt(15, empresaentrega.getCdEmpEntrega());        stmt.execute();
        
        // Child rows are updated only when the collection is non-empty. An empty collection leaves
        // the stored delivery types untouched rather than clearing them.
        if(!empresaentrega.getTipoEntregas().isEmpty()){
            uptEmpresaEntregaTipoEntrega(empresaentrega.getTipoEntregas());
        }
        
        Resultado result = new Resultado();
        result.setSucesso(true);
        return result;
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "atualizar dados da empresa de entregas"), e);        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
     /**
      * Computes the next company code as the highest existing CD_EMP_ENTREGA plus one. COALESCE
      * turns the MAX of an empty table into 0, so the first code is 1. With codes up to 41, it
      * returns 42. If the cursor has no row, it also falls back to 1.
      */
     private int nextEmpresaEntrega() throws RetornoException {        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;        try{            conexaoPrincipal = conexao.getConexaoPrincipal();             StringBuffer sql = new StringBuffer();             sql.append(" SELECT coalesce( MAX(CD_EMP_ENTREGA), 0)+1 as ultcod ");             sql.append(" FROM Tele_Empresa_Entrega ");                     stmt = conexaoPrincipal.prepareStatement(sql.toString());                  rs = stmt.executeQuery();         return rs.next() ? rs.getInt("ultcod") : 1;        } catch (SQLException e) {            throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), e);        } finally {            super.fecharCursores(rs, stmt);        }    }    
    
    /**
     * Loads one company by its code with the same joins and mapping as the active-company list.
     * Returns null when no row matches.
     */
    public EmpresaEntrega EmpresaEntregaById(int cdEmpEntrega) throws RetornoException {
        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;
        try{        
            conexaoPrincipal = conexao.getConexaoPrincipal();                 
            StringBuffer sql = new StringBuffer();                        
            sql.append("SELECT A.*, ");            
            sql.append("       B.RZ_FORN, ");            
            sql.append("       B.CGC_CPF, ");            
            sql.append("       B.END_FORN, ");            
            sql.append("       B.BAIRRO_FORN, ");            
            sql.append("       B.CEP, ");            
            sql.append("       B.CD_CID, ");            
            sql.append("       C.DS_CID ");            
            sql.append("  FROM TELE_EMPRESA_ENTREGA A INNER JOIN ");            
            sql.append("       PG_FORN B ON A.CD_FORN = B.CD_FORN LEFT JOIN ");            
            sql.append("       GLB_CID C ON B.CD_CID = C.CD_CID ");            
            sql.append(" WHERE A.CD_EMP_ENTREGA = ? ");             
            stmt = conexaoPrincipal.prepareStatement(sql.toString());             
            stmt.setInt(1, cdEmpEntrega);             
            rs = stmt.executeQuery();             
            return rs.next() ? setObjetoEmpEntrega(rs) : null;        
        } catch (SQLException e) {            
        throw new RetornoException(msg.replace("{acao}", "obter dados da empresa de entregas"), e);        
        } finally {            
            super.fecharCursores(rs, stmt);        
        }
    }

    /**
     * Maps the current row of the joined company query, so the result set must hold the
     * TELE_EMPRESA_ENTREGA columns plus the PG_FORN and GLB_CID columns named below. The company
     * description is set from the supplier's RZ_FORN, not from a column of the company table.
     */
    private EmpresaEntrega setObjetoEmpEntrega(ResultSet rs) throws SQLException, RetornoException {
        EmpresaEntrega empentrega = new EmpresaEntrega();         empentrega.setCdEmpEntrega(rs.getInt("CD_EMP_ENTREGA"));         empentrega.setDsEmpEntrega(rs.getString("RZ_FORN"));         empentrega.setAtivo(rs.getBoolean("ATIVO"));         empentrega.setCdForn(rs.getInt("CD_FORN"));
         String cpfcnpj = rs.getString("CGC_CPF");
         // Removes every non-digit character, so a formatted "12.345.678/0001-90" is stored as
         // "12345678000190".
         cpfcnpj = cpfcnpj.replaceAll("\\D", "");           
            empentrega.setCnpj(cpfcnpj);          empentrega.setDtCad(rs.getDate("DT_CAD"));          empentrega.setDtUltAlt(rs.getDate("DT_ULT_ALT"));         empentrega.setIntgUsuario(rs.getString("INTG_USUARIO"));         empentrega.setIntgSenha(rs.getString("INTG_SENHA"));         empentrega.setIntgContrato(rs.getString("INTG_CONTRATO"));         empentrega.setIntgCartaoPostagem(rs.getString("INTG_CARTAO_POSTAGEM"));         empentrega.setIntgCodAdmin(rs.getString("INTG_COD_ADMIN"));         empentrega.setIntgCodDiretoria(rs.getString("INTG_COD_DIRETORIA"));         empentrega.setIntgCodAuthPostagem(rs.getString("INTG_COD_AUTH_POSTAGEM"));         empentrega.setIntgCodIdet(rs.getString("INTG_COD_IDET"));         empentrega.setIntgCodIntegracao(ETipoIntegracaoTransporte.fromCode(rs.getInt("INTG_COD_INTEGRACAO")));         empentrega.setColetaUnica(rs.getBoolean("COLETA_UNICA"));         
        // Only the code of the last user who changed the row is known here, so the Usuario is
        // built from that code alone.
        empentrega.setUsuario(new Usuario(rs.getInt("USU_ULT_ALT")));          
        // Builds the address from the supplier columns. END_FORN goes into setDsCidLogra and the
        // city name comes from the LEFT JOIN, so it can be null.
        Logradouro log = new Logradouro();         log.setCep(rs.getString("CEP"));         log.setDsCidLogra(rs.getString("END_FORN"));         log.setBairro(rs.getString("BAIRRO_FORN"));         log.setCdCid(rs.getInt("CD_CID"));         log.setDsCid(rs.getString("DS_CID"));
        empentrega.setLogradouro(log);          
        // Runs a separate query on the same connection while the outer result set is still open.
        // This is what makes list reads cost one extra query per company.
        empentrega.setTipoEntregas(getEmpresaEntregaTipoEntrega(empentrega.getCdEmpEntrega()));
        return empentrega;
    }

    /**
     * Deletes the delivery-type rows first and then the company row, both by the same code, in one
     * statement text. The child rows go first so that no delivery type is left pointing at a
     * deleted company.
     */
    public ResultadoEM ExcluirEmpEntrega(int cdEmpEntrega) throws RetornoException {        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;        try{            conexaoPrincipal = conexao.getConexaoPrincipal();             StringBuffer sql = new StringBuffer();             sql.append(" DELETE FROM TELE_EMPRESA_TIPO_ENTREGA ");
             sql.append(" WHERE CD_EMP_ENTREGA = ?; ");
             
             sql.append(" DELETE FROM TELE_EMPRESA_ENTREGA ");             sql.append(" WHERE CD_EMP_ENTREGA = ? ");             
             // The code is bound twice, once for each WHERE clause: index 1 for the child table
             // and index 2 for the company table.
             stmt = conexaoPrincipal.prepareStatement(sql.toString());                                     stmt.setInt(1, cdEmpEntrega);                                 stmt.setInt(2, cdEmpEntrega);                      stmt.execute();                        Resultado result = new Resultado();                        result.setSucesso(true);                        return result;                        } catch (SQLException e) {             throw new RetornoException(msg.replace("{acao}", "excluir empresa"), e);        } finally {             super.fecharCursores(rs, stmt);        }
    }
    /**
     * Inserts each delivery type in one JDBC batch through a single prepared statement.
     * addEmpresaEntrega calls it after the company row exists, and it is public so callers can add
     * types on their own. CD_CTR is not in the column list, so its value is left to the database.
     */
    public void addEmpresaEntregaTipoEntrega(Collection<EmpresaEntregaTipoEntrega> listaEmpentregatipoentrega) throws RetornoException {        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;        try{            conexaoPrincipal = conexao.getConexaoPrincipal();            StringBuffer sql = new StringBuffer();             sql.append(" INSERT INTO TELE_EMPRESA_TIPO_ENTREGA ");             sql.append(" (CD_EMP_ENTREGA, DS_TIPO_ENTREGA_EMPRESA, CODIGO_ENTREGA_EMPRESA, ATIVO) ");             sql.append(" VALUES (?, ?, ?, ?) ");                     stmt = conexaoPrincipal.prepareStatement(sql.toString());             
             // Each row binds the child object's own CD_EMP_ENTREGA. The code assigned to the
             // parent reaches this table only through values already set on the child objects.
             for(EmpresaEntregaTipoEntrega empentregatipo : listaEmpentregatipoentrega){                                stmt.setInt(1, empentregatipo.getCdEmpEntrega());                  stmt.setString(2, empentregatipo.getDstipoEntregaEmpresa());                  stmt.setString(3, empentregatipo.getCodigoEntregaEmpresa());                  stmt.setBoolean(4, empentregatipo.isAtivo());                  stmt.addBatch();             }
                     // Sends all queued rows in one call. An empty collection queues nothing
                     // before this call.
                     stmt.executeBatch();        } catch (SQLException e) {             throw new RetornoException(msg.replace("{acao}", "incluir codigos tipo de entrga empresa"), e);        } finally {             super.fecharCursores(rs, stmt);        }    }
    /**
     * Returns every delivery-type row for one company, active or not, with its CD_CTR key. A
     * company with no rows gets an empty collection, never null.
     */
    private Collection<EmpresaEntregaTipoEntrega> getEmpresaEntregaTipoEntrega(int cdEmpEntrega) throws RetornoException {
        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;
        Collection<EmpresaEntregaTipoEntrega> listaEmpregatipoEntrega = new ArrayList();
        try{        
            conexaoPrincipal = conexao.getConexaoPrincipal();                 
            StringBuffer sql = new StringBuffer();                        
            sql.append("SELECT * ");            
            sql.append("  FROM TELE_EMPRESA_TIPO_ENTREGA  "); 
            sql.append(" WHERE CD_EMP_ENTREGA = ? ");             
            stmt = conexaoPrincipal.prepareStatement(sql.toString());             
            stmt.setInt(1, cdEmpEntrega);             
            rs = stmt.executeQuery();             
            while(rs.next()){
                EmpresaEntregaTipoEntrega objempentregatipo = new EmpresaEntregaTipoEntrega();                  objempentregatipo.setCdCtr(rs.getInt("CD_CTR"));                  objempentregatipo.setCdEmpEntrega(rs.getInt("CD_EMP_ENTREGA"));                  objempentregatipo.setDstipoEntregaEmpresa(rs.getString("DS_TIPO_ENTREGA_EMPRESA"));                  objempentregatipo.setCodigoEntregaEmpresa(rs.getString("CODIGO_ENTREGA_EMPRESA"));                  objempentregatipo.setAtivo(rs.getBoolean("ATIVO"));                  listaEmpregatipoEntrega.add(objempentregatipo);
            }     
        } catch (SQLException e) {            
            throw new RetornoException(msg.replace("{acao}", "obter dados e tipo de entrga da empresa de entregas"), e);        } 
        finally {            
            super.fecharCursores(rs, stmt);        
        }
        return listaEmpregatipoEntrega;
    }
    
    /**
     * Updates delivery-type rows found by their CD_CTR primary key in one batch. Rows missing from
     * the collection are left as they are, and no new rows are inserted here.
     */
    private void uptEmpresaEntregaTipoEntrega(Collection<EmpresaEntregaTipoEntrega> empentregatipoentrega) throws RetornoException {
        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;
        try{        conexaoPrincipal = conexao.getConexaoPrincipal();                StringBuffer sql = new StringBuffer();
        sql.append(" UPDATE TELE_EMPRESA_TIPO_ENTREGA  ");
        sql.append(" SET CD_EMP_ENTREGA=?, DS_TIPO_ENTREGA_EMPRESA=?, ");
        sql.append(" CODIGO_ENTREGA_EMPRESA=?, ATIVO=? ");        
        // CD_CTR identifies the row, so each object must carry the key it was loaded with. The
        // other four columns, including CD_EMP_ENTREGA, are overwritten from the object.
        sql.append(" WHERE CD_CTR=? ");
        stmt = conexaoPrincipal.prepareStatement(sql.toString());
        // Placeholders 1 to 4 take the SET values and 5 takes the key, the same order as the SQL
        // above.
        for(EmpresaEntregaTipoEntrega empentregatipo : empentregatipoentrega){                         stmt.setInt(1, empentregatipo.getCdEmpEntrega());                  stmt.setString(2, empentregatipo.getDstipoEntregaEmpresa());                  stmt.setString(3, empentregatipo.getCodigoEntregaEmpresa());                  stmt.setBoolean(4, empentregatipo.isAtivo());                 
           stmt.setInt(5, empentregatipo.getCdCtr());                  stmt.addBatch();             }
                     stmt.executeBatch();        
           } catch (SQLException e) {
                throw new RetornoException(msg.replace("{acao}", "atualizar tipo de entrega dados da empresa de entregas"), e);        } finally {
                           super.fecharCursores(rs, stmt);
        }
    }
    
    /**
     * Finds the company and service for a quote. It matches an active company with an active
     * delivery type whose CODIGO_ENTREGA_EMPRESA equals the given code, where the first argument
     * matches either the supplier's CGC_CPF or the company's INTG_COD_IDET. Returns null when
     * nothing matches.
     */
    public OrcamentoTransporte getOrcamentoTransporte(String cgcCpf, String codigoEntrgaEmpresa) throws RetornoException {
        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;        OrcamentoTransporte orcTransp = null;        try{            conexaoPrincipal = conexao.getConexaoPrincipal();            StringBuffer sql = new StringBuffer();            sql.append("SELECT A.CD_EMP_ENTREGA, C.CD_CTR ");
            sql.append("  FROM TELE_EMPRESA_ENTREGA A INNER JOIN ");
            sql.append("       PG_FORN B ON A.CD_FORN = B.CD_FORN INNER JOIN ");
            sql.append("       TELE_EMPRESA_TIPO_ENTREGA C ON A.CD_EMP_ENTREGA = C.CD_EMP_ENTREGA ");
            sql.append(" WHERE A.ATIVO = 1 AND C.ATIVO = 1 ");
            // The parenthesised OR lets one argument identify the company by either column.
            // Without the brackets, the AND conditions would bind only to the second alternative.
            sql.append("       AND (B.CGC_CPF = ? OR A.INTG_COD_IDET = ? ) AND C.CODIGO_ENTREGA_EMPRESA = ? ");
            stmt = conexaoPrincipal.prepareStatement(sql.toString());
            // The same cgcCpf value fills both sides of the OR.
            stmt.setString(1, cgcCpf);
            stmt.setString(2, cgcCpf);
            stmt.setString(3, codigoEntrgaEmpresa);
            rs = stmt.executeQuery();             
            // Only the first matching row is read. If several companies or types match, which one
            // wins depends on the order the database returns them in.
            if(rs.next()){
                orcTransp = new OrcamentoTransporte();
                orcTransp.setCdServico(rs.getInt("CD_CTR"));
                orcTransp.setCdTransportadora(rs.getInt("CD_EMP_ENTREGA"));                
            }
        } catch (SQLException e) {              
            // The error text includes both search values, so a failed lookup shows which document
            // and delivery code were asked for.
            throw new RetornoException(msg.replace("{acao}", String.format("obter dados da empresa de entregas para %s - %s", cgcCpf, codigoEntrgaEmpresa)), e);        } 
        finally {             super.fecharCursores(rs, stmt);        }
        return orcTransp;
    }
    
    /**
     * Same lookup as getOrcamentoTransporte, but it matches the active delivery type by its
     * description DS_TIPO_ENTREGA_EMPRESA alone, with no document or company filter. The PG_FORN
     * join still requires the company to have a supplier row.
     */
    public OrcamentoTransporte getOrcamentoTransporteCorreios(String dsTipoEntrega) throws RetornoException{

        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;        OrcamentoTransporte orcTransp = null;        try{            conexaoPrincipal = conexao.getConexaoPrincipal();            StringBuffer sql = new StringBuffer();            sql.append("SELECT A.CD_EMP_ENTREGA, C.CD_CTR ");
            sql.append("  FROM TELE_EMPRESA_ENTREGA A INNER JOIN ");
            sql.append("       PG_FORN B ON A.CD_FORN = B.CD_FORN INNER JOIN ");
            sql.append("       TELE_EMPRESA_TIPO_ENTREGA C ON A.CD_EMP_ENTREGA = C.CD_EMP_ENTREGA ");
            sql.append(" WHERE A.ATIVO = 1 AND C.ATIVO = 1 ");
            sql.append("       AND C.DS_TIPO_ENTREGA_EMPRESA = ? ");
            stmt = conexaoPrincipal.prepareStatement(sql.toString());
            stmt.setString(1, dsTipoEntrega);
            rs = stmt.executeQuery();             
            // The first matching row supplies the service (CD_CTR) and the carrier
            // (CD_EMP_ENTREGA). With no match, the method returns null.
            if(rs.next()){
                orcTransp = new OrcamentoTransporte();
                orcTransp.setCdServico(rs.getInt("CD_CTR"));
                orcTransp.setCdTransportadora(rs.getInt("CD_EMP_ENTREGA"));                
            }

        } catch (SQLException e) {              
            throw new RetornoException(msg.replace("{acao}", String.format("obter dados da empresa de entregas para %s", dsTipoEntrega)), e);        } 
        finally {             super.fecharCursores(rs, stmt);        }

        return orcTransp;

    }
    
    /**
     * Loads the company linked to a supplier code, with the same joins and mapping as
     * EmpresaEntregaById. Only the first row is mapped if several companies share the supplier,
     * and null is returned when none does.
     */
    public EmpresaEntrega EmpresaEntregaByFornecedor(int cdForn) throws RetornoException {        Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;        try{        
        conexaoPrincipal = conexao.getConexaoPrincipal();                 
        StringBuffer sql = new StringBuffer();                        
        sql.append("SELECT A.*, ");                    
        sql.append("       B.RZ_FORN, ");            
        sql.append("       B.CGC_CPF, ");            
        sql.append("       B.END_FORN, ");            
        sql.append("       B.BAIRRO_FORN, ");            
        sql.append("       B.CEP, ");            
        sql.append("       B.CD_CID, ");            
        sql.append("       C.DS_CID ");            
        sql.append("  FROM TELE_EMPRESA_ENTREGA A INNER JOIN ");            
        sql.append("       PG_FORN B ON A.CD_FORN = B.CD_FORN LEFT JOIN ");            
        sql.append("       GLB_CID C ON B.CD_CID = C.CD_CID ");
        sql.append(" WHERE A.CD_FORN = ? ");          
        stmt = conexaoPrincipal.prepareStatement(sql.toString());             
        stmt.setInt(1, cdForn);             
        rs = stmt.executeQuery();             
        return rs.next() ? setObjetoEmpEntrega(rs) : null;        
        } catch (SQLException e) {            
            throw new RetornoException(msg.replace("{acao}", "obter dados da empresa de entregas"), e);        } finally {            
            super.fecharCursores(rs, stmt);
        
        }
    }
    
    /**
     * Loads the company that owns the delivery-type row with the given CD_CTR. It reads only
     * integration columns, so supplier name, document, address and dates stay unset on the result,
     * and no delivery-type query is run.
     */
    public EmpresaEntrega getEmpresaEntregaByServico(int cdCtr) throws RetornoException {
         Connection conexaoPrincipal = null;        PreparedStatement stmt = null;        ResultSet rs = null;        try{        
             conexaoPrincipal = conexao.getConexaoPrincipal();                 
             StringBuffer sql = new StringBuffer();                        
             sql.append(" SELECT A.CD_EMP_ENTREGA , ");
             sql.append("        A.ATIVO , ");
             sql.append("        A.INTG_USUARIO , ");
             sql.append("        A.INTG_SENHA , ");
             sql.append("        A.INTG_CONTRATO , ");
             sql.append("        A.INTG_CARTAO_POSTAGEM , ");
             sql.append("        A.INTG_COD_ADMIN , ");
             sql.append("        A.INTG_COD_DIRETORIA , ");
             sql.append("        A.INTG_COD_AUTH_POSTAGEM , ");
             sql.append("        A.INTG_COD_IDET , ");
             sql.append("        A.INTG_COD_INTEGRACAO , ");
             sql.append("        A.COLETA_UNICA , ");
             sql.append("        B.CODIGO_ENTREGA_EMPRESA , ");
             sql.append("        B.CD_CTR, ");
             // URL is read only by this query. The other readers select A.* but never map it.
             sql.append("        A.URL ");
             sql.append(" FROM TELE_EMPRESA_ENTREGA AS A ");
             sql.append(" INNER JOIN TELE_EMPRESA_TIPO_ENTREGA AS B ON A.CD_EMP_ENTREGA = B.CD_EMP_ENTREGA WHERE B.CD_CTR = ? ");
             stmt = conexaoPrincipal.prepareStatement(sql.toString());
             stmt.setInt(1, cdCtr);    
             rs = stmt.executeQuery();
             // Uses the lighter mapper below instead of setObjetoEmpEntrega, because the supplier
             // and city columns it would read are not selected here.
             return rs.next() ? setObjetoEmpEntregaByServico(rs) : null;          
        } catch (SQLException e) {            
            throw new RetornoException(msg.replace("{acao}", "obter dados da empresa de entregas"), e); 
        } finally {            
            super.fecharCursores(rs, stmt);
        
        }
    }
    
    /**
     * Maps the service-lookup row. Its delivery-type collection ends up holding only the row
     * matched by CD_CTR, with just its key and carrier code filled in.
     */
    private EmpresaEntrega setObjetoEmpEntregaByServico(ResultSet rs) throws SQLException, RetornoException {
        EmpresaEntrega empentrega = new EmpresaEntrega();
        empentrega.setCdEmpEntrega(rs.getInt("CD_EMP_ENTREGA"));         
        empentrega.setAtivo(rs.getBoolean("ATIVO"));
        empentrega.setIntgUsuario(rs.getString("INTG_USUARIO"));         
        empentrega.setIntgSenha(rs.getString("INTG_SENHA"));         
        empentrega.setIntgContrato(rs.getString("INTG_CONTRATO"));         
        empentrega.setIntgCartaoPostagem(rs.getString("INTG_CARTAO_POSTAGEM"));         
        empentrega.setIntgCodAdmin(rs.getString("INTG_COD_ADMIN"));         
        empentrega.setIntgCodDiretoria(rs.getString("INTG_COD_DIRETORIA"));         
        empentrega.setIntgCodAuthPostagem(rs.getString("INTG_COD_AUTH_POSTAGEM"));         
        empentrega.setIntgCodIdet(rs.getString("INTG_COD_IDET"));         
        empentrega.setIntgCodIntegracao(ETipoIntegracaoTransporte.fromCode(rs.getInt("INTG_COD_INTEGRACAO")));         
        empentrega.setColetaUnica(rs.getBoolean("COLETA_UNICA"));       
        // A null URL becomes an empty string, so callers can use the value without a null check.
        empentrega.setUrl(rs.getString("URL") == null ? "":rs.getString("URL"));
        
        EmpresaEntregaTipoEntrega tipoEntrega = new EmpresaEntregaTipoEntrega();        
        tipoEntrega.setCdCtr(rs.getInt("CD_CTR"));
        tipoEntrega.setCodigoEntregaEmpresa(rs.getString("CODIGO_ENTREGA_EMPRESA"));
        
        // Adds to the collection returned by getTipoEntregas(), so the entity must supply a
        // collection that can be added to.
        empentrega.getTipoEntregas().add(tipoEntrega);
        return empentrega;
    }    

}
