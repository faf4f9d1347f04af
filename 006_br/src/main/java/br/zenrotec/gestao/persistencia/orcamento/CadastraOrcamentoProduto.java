/*
 * Loads product, discount, equivalent-product and PBM data for quotes from the database and
 * returns them as entity objects. Each public method follows the same sequence. It takes the main
 * connection from the inherited conexao, builds either a stored-procedure call or SQL text, binds
 * its parameters by position and executes it. It then passes the ResultSet to a matching setObjeto
 * mapper, which turns rows into entities. In finally, fecharCursores closes the result set and
 * statement but never the connection. A SQLException (any Exception in
 * getProdutoEquivApresWithLiquidPrice) is wrapped in a RetornoException whose text comes from the
 * shared msg template.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.ProdutoConsulta;
import br.zenrotec.orcamento.entidade.ProdutoDesconto;
import br.zenrotec.orcamento.entidade.ProdutoDescontoDados;
import br.zenrotec.orcamento.entidade.ProdutoEquivApres;
import br.zenrotec.orcamento.entidade.ProdutoPbm;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CadastraOrcamentoProduto extends ObjetoDAO {
    
    /**
     * Message template shared by every catch block: String.replace swaps {acao} for the action
     * text. For example, "verificar se produto é um produto PBM" yields "Não foi possível
     * verificar se produto é um produto PBM". Editing this field changes the wording of every
     * error this class raises.
     */
    String msg = "Não foi possível {acao}";

    /**
     * Hands the connection holder to ObjetoDAO, which exposes it as super.conexao for all queries
     * below; the constructor itself opens nothing.
     */
    public CadastraOrcamentoProduto(IConexao Conexao) throws RetornoException{
        super(Conexao);
    }

    /**
     * Runs P_EST_PROD_DESCONTOS for one product and returns only its first row mapped to an
     * OrcamentoProduto, or null when the procedure returns no rows. A SQLException is rethrown as
     * RetornoException naming the filial and appending the driver message.
     */
    public OrcamentoProduto getProdutoById(ProdutoConsulta produtoConsulta) throws Exception {
        CallableStatement stmt = null;
        ResultSet rs = null;
        
        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();

            // The call has 17 placeholders, and each one must be bound below; adding or removing
            // one means changing the bindings, the printed format string and the procedure
            // signature together.
            sql.append("{call P_EST_PROD_DESCONTOS(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");
            
            stmt = conn.prepareCall(sql.toString());
            
            // Positions follow the procedure's parameter order, not the getter order. cdProd and
            // the loyalty card number are bound as strings, while most other values are ints.
            // Positions 13 and 16 receive the fixed values 0 and 2 rather than fields of
            // produtoConsulta.
            stmt.setInt(1, produtoConsulta.getCdEmp());
            stmt.setInt(2, produtoConsulta.getCdFilial());
            stmt.setString(3, produtoConsulta.getCdProd());
            stmt.setInt(4, produtoConsulta.getCdConv());
            stmt.setString(5, produtoConsulta.getNrCartaoFidelizacao());
            stmt.setInt(6, produtoConsulta.getIsCdProdBarra());
            stmt.setInt(7, produtoConsulta.getCdCli());
            stmt.setInt(8, produtoConsulta.getQtdeProd());
            stmt.setInt(9, produtoConsulta.getApplication());
            stmt.setString(10, produtoConsulta.getIdPromocao());
            stmt.setInt(11, produtoConsulta.getIsReceita());
            stmt.setInt(12, produtoConsulta.getCdFrmPgto());
            stmt.setInt(13, 0);
            stmt.setInt(14, produtoConsulta.getCdVendedor());
            stmt.setInt(15, produtoConsulta.getCdParceiro());
            stmt.setInt(16, 2);
            stmt.setInt(17, produtoConsulta.getUsaDescontoPropzIdent());
            
            // Prints a readable copy of the same call to standard output, with string arguments
            // wrapped in single quotes. The text is only printed, never executed, so its argument
            // list must be edited in step with the setX calls above to stay accurate.
            System.out.println(
                String.format(
                    "{call P_EST_PROD_DESCONTOS(%d,%d,'%s',%d,'%s',%d,%d,%d,%d,'%s',%d,%d,%d,%d,%d,%d,%d)}",
                    produtoConsulta.getCdEmp(),
                    produtoConsulta.getCdFilial(),
                    produtoConsulta.getCdProd(),
                    produtoConsulta.getCdConv(),
                    produtoConsulta.getNrCartaoFidelizacao(),
                    produtoConsulta.getIsCdProdBarra(),
                    produtoConsulta.getCdCli(),
                    produtoConsulta.getQtdeProd(),
                    produtoConsulta.getApplication(),
                    produtoConsulta.getIdPromocao(),
                    produtoConsulta.getIsReceita(),
                    produtoConsulta.getCdFrmPgto(), 
                    0,
                    produtoConsulta.getCdVendedor(),
                    produtoConsulta.getCdParceiro(),
                    2,
                    produtoConsulta.getUsaDescontoPropzIdent()
                )
            );
            rs = stmt.executeQuery();
            
            // The mapper advances the cursor once, so any further rows the procedure returns are
            // ignored.
            OrcamentoProduto orcamentoProduto = setObjetoOrcamentoProduto(rs);
            
            return orcamentoProduto;
        } catch (SQLException e) {
            // Builds a multi-line reason. For filial 3 the message reads "Não foi possível obter
            // dados do produto", then "Produto não cadastrado, não configurado ou sem tributação
            // para a filial 3!", a blank line and the driver's own message.
            String acao = "obter dados do produto\n";
            
            acao += "Produto não cadastrado, não configurado ou sem tributação para a filial " + produtoConsulta.getCdFilial() + "!\n";
            acao += "\n" + e.getMessage();
            
            throw new RetornoException(msg.replace("{acao}", acao), e);
        } finally {
            // Runs after the mapping has already copied every value out of rs, so the returned
            // entity does not depend on the cursor staying open.
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Maps at most one row: it calls rs.next() once, returns null if there is none, and otherwise
     * copies the columns into a new OrcamentoProduto. The caller must not have advanced the cursor
     * beforehand. Any column read outside the try blocks at the end must exist in the result, or
     * the SQLException propagates to getProdutoById.
     */
    public OrcamentoProduto setObjetoOrcamentoProduto(ResultSet rs) throws SQLException {
            OrcamentoProduto orc= null;        
            if (rs.next()) {
                orc = new OrcamentoProduto();
                orc.setCdEmp(rs.getInt("CD_EMP"));
                orc.setCdFilial(rs.getInt("CD_FILIAL"));
                orc.setCdProd(rs.getInt("CD_PROD"));
                orc.setDsProd(StringUtil.removeAccent(rs.getString("DS_PROD")));
                orc.setMaiorPercDesc(rs.getFloat("MAIOR_PERC_DESC"));
                orc.setVlrTabela(rs.getFloat("VLR_TABELA"));
                orc.setVlrOferta(rs.getFloat("VLR_OFERTA"));
                orc.setPercDescFix(rs.getInt("PERC_DESC_FIX"));
                orc.setTpDesconto(rs.getInt("TP_DESCONTO"));
                orc.setDsDesconto(rs.getString("DS_DESCONTO"));
                orc.setQtdePontoFidel(rs.getFloat("QTDE_PONTO_FIDEL"));
                orc.setCtrPmc(rs.getInt("CTR_PMC"));
                orc.setPercDescMax(rs.getFloat("PERC_DESC_FIDEL_MAX"));
                orc.setPromoIndustria(rs.getInt("PROMO_INDUSTRIA"));
                orc.setFlagVerbaDescon(rs.getInt("FLAG_VERBA_DESCON"));
                orc.setFlagAlterarPreco(rs.getInt("FLAG_ALTERAR_PRECO"));
                orc.setFlagUsuContinuo(rs.getInt("PROD_USO_CONT"));
                orc.setFlagRequerReceit(rs.getInt("FLAG_REQUER_RECEIT"));
                orc.setTipoProduto(rs.getInt("TP_PROD"));
                orc.setLimiteDeDesconto(rs.getFloat("PERC_DESC_LIMITE"));
                // Converts the integer flag to a boolean: only 1 gives true. Any other value,
                // including SQL NULL (which getInt reports as 0), gives false.
                orc.setFlagDescontoTicketBlq(rs.getInt("FLAG_DESCONTO_TICKET_BLQ")==1? true:false);
                orc.setLiberaVdConv(rs.getInt("LIBERA_VD_CONV"));
                orc.setVlrCusto(rs.getFloat("VLR_CUSTO"));
                orc.setProdutoControlado(rs.getInt("PRODUTO_CONTROLADO"));
                // Campanha is forced to 0 here instead of being read from the result. By contrast,
                // setObjetoProdutoDesconto does read a CAMPANHA column.
                orc.setCampanha(0);
                orc.setQtdeProdCampanha(rs.getInt("QTDE_PROD_CAMPANHA"));
                orc.setQuantidadeEstoque(rs.getInt("QTDE_ESTOQUE"));
                orc.setCdGrp(rs.getInt("CD_GRP"));
                orc.setQtdPontoVenda(rs.getInt("QTD_PONTO_VENDA"));
                orc.setQtdeProdMaxConv(rs.getInt("QTDE_PROD_MAX_CONV"));
                orc.setLmtProdPontoVenda(rs.getFloat("LMT_PROD_PONTO_VENDA"));
                // PERC_DESC fills both percDesc and percDescBase, so the two start out equal for
                // every product loaded here.
                orc.setPercDesc(rs.getFloat("PERC_DESC"));
                orc.setPercDescBase(rs.getFloat("PERC_DESC"));
                orc.setApresQtVd(rs.getInt("APRES_QT_VD"));
                orc.setPercDescPosPbm(rs.getFloat("PERC_DESC_POS_PBM"));
                orc.setVlrPmc(rs.getFloat("VLR_PMC"));
                orc.setCdTblDesc(rs.getInt("CD_TBL_DESC"));
                orc.setTpTblDesc(rs.getInt("TP_TBL_DESC"));
                orc.setTpNivel(rs.getInt("TP_NIVEL"));
                orc.setCdFamilia(rs.getInt("CD_FAMILIA"));
                orc.setNomeFamilia(rs.getString("DS_FAMILIA"));
                orc.setQtdeLimiteVendaFamilia(rs.getInt("QTDE_LIMITE_VENDA_FAMILIA"));
                orc.setFlagAgonistas(rs.getInt("FLAG_AGONISTAS"));
                // These five columns are optional. Any exception while reading one (for example,
                // the column being absent from the result) falls back to zero or an empty EAN. A
                // column that is present but SQL NULL makes getBigDecimal return null, not
                // BigDecimal.ZERO, because no exception is thrown.
                try { orc.setPercPis(rs.getBigDecimal("PERC_PIS")); } catch (Exception e) { orc.setPercPis(BigDecimal.ZERO); }
                try { orc.setPercCofins(rs.getBigDecimal("PERC_COFINS")); } catch (Exception e) { orc.setPercCofins(BigDecimal.ZERO); }
                try { orc.setPercIcms(rs.getBigDecimal("PERC_ICMS_N_CONT_ESTA")); } catch (Exception e) { orc.setPercIcms(BigDecimal.ZERO); }
                try { orc.setPercRedIcms(rs.getBigDecimal("PERC_RED_VD")); } catch (Exception e) { orc.setPercRedIcms(BigDecimal.ZERO); }
                try { orc.setEanProduto(rs.getString("EAN")); } catch (Exception e) { orc.setEanProduto(""); }
            }
        return orc;
    }
    
    /**
     * Lists the convênios linked to a product within one company through EST_PROD_RC_CLI_CONV.
     * Each result becomes a ProdutoPbm, and the method returns an empty list when there are no
     * links.
     */
    public List<ProdutoPbm> getPbmsProduto(int cdEmp, int cdProd) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();

            StringBuffer sql = new StringBuffer();
            sql.append(" SELECT  EST_PROD_RC_CLI_CONV.CD_CONV,  EST_PROD.CD_PROD, DS_CONV, EST_PROD.DS_PROD ");

            sql.append(" FROM  EST_PROD_RC_CLI_CONV  ");

            // Both joins are inner, so a link row is returned only when its convênio exists in
            // RC_CLI_CONV and its product exists in EST_PROD for the same CD_EMP.
            sql.append(" INNER JOIN RC_CLI_CONV ON RC_CLI_CONV.CD_EMP = EST_PROD_RC_CLI_CONV.CD_EMP AND RC_CLI_CONV.CD_CONV  = EST_PROD_RC_CLI_CONV.CD_CONV ");
            sql.append(" INNER JOIN EST_PROD    ON EST_PROD.CD_EMP    = EST_PROD_RC_CLI_CONV.CD_EMP AND EST_PROD.CD_PROD     = EST_PROD_RC_CLI_CONV.CD_PROD ");
            
            sql.append(" WHERE EST_PROD_RC_CLI_CONV.CD_PROD =  ? ");
            sql.append("       AND EST_PROD_RC_CLI_CONV.CD_EMP =  ? ");

            stmt = conn.prepareStatement(sql.toString());
            // The bind order is cdProd then cdEmp, matching the WHERE clause, which is the reverse
            // of the method's parameter order.
            stmt.setInt(1, cdProd);
            stmt.setInt(2, cdEmp);
            
            rs = stmt.executeQuery();
            
            return setObjetoProdutoPbm(rs);
        } catch (SQLException e) {
            String acao = "obter dados do produto nas PBMS\n";

            throw new RetornoException(msg.replace("{acao}", acao), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Builds one ProdutoPbm per row, with CD_CONV stored as the PBM code. The list it returns is
     * never null and is empty when the cursor has no rows.
     */
    public List<ProdutoPbm> setObjetoProdutoPbm(ResultSet rs) throws SQLException {
        List<ProdutoPbm> listaPBM = new ArrayList<ProdutoPbm>();
        
        ProdutoPbm pbm = null;
        
        while (rs.next()) {
            pbm = new ProdutoPbm();
            pbm.setCdPbm(rs.getInt("CD_CONV"));
            pbm.setCdProd(rs.getInt("CD_PROD"));
            pbm.setDescProd(rs.getString("DS_PROD"));
            pbm.setDescPbm(rs.getString("DS_CONV"));
            
            listaPBM.add(pbm); 
        }
        
        return listaPBM;
    }

    /**
     * Calls P_EST_PROD_DESCONTOS_BY_PRODUTO with six positional arguments and returns every row as
     * a ProdutoDesconto, or an empty list when there are none.
     */
    public List<ProdutoDesconto> getProdutoDesconto(ProdutoDescontoDados produtoDesconto) throws RetornoException{
        CallableStatement stmt = null;
        ResultSet rs = null;
        
        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();

            sql.append("{call P_EST_PROD_DESCONTOS_BY_PRODUTO(?,?,?,?,?,?)}");
            
            stmt = conn.prepareCall(sql.toString());
            
            stmt.setInt(1, produtoDesconto.getCdEmp());
            stmt.setInt(2, produtoDesconto.getCdFilial());
            stmt.setDouble(3, produtoDesconto.getCdProd());
            stmt.setInt(4, produtoDesconto.getEan());
            stmt.setInt(5, produtoDesconto.getCdCli());
            stmt.setInt(6, produtoDesconto.getCdFrmPgto());
            
            rs = stmt.executeQuery();

            return setObjetoProdutoDesconto(rs);
        } catch (SQLException e) {
            String acao = "obter dados do produto\n";
            
            acao += "Produto não cadastrado, não configurado ou sem tributação para a filial " + produtoDesconto.getCdFilial() + "!\n";
            // Unlike getProdutoById, the driver message is not appended to the text here; it stays
            // reachable only as the cause attached to the RetornoException.
            acao += "\nVerifique o detalhamento da mensagem para maiores informações.";
            
            throw new RetornoException(msg.replace("{acao}", acao), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Maps every row to a ProdutoDesconto, keeping the flags as ints. Every column is required: a
     * missing one raises a SQLException that getProdutoDesconto wraps. Unlike the single-product
     * mapper, it reads CAMPANHA, QTDE_PROD and VLR_ECONOMIA.
     */
    private List<ProdutoDesconto> setObjetoProdutoDesconto(ResultSet rs) throws SQLException {
        List<ProdutoDesconto> listaDescontos = new ArrayList<ProdutoDesconto>();

        while (rs.next()) {
            ProdutoDesconto pd = new ProdutoDesconto();
            
            pd.setTpDesconto(rs.getInt("TP_DESCONTO"));
            pd.setCdTblDesc(rs.getInt("CD_TBL_DESC"));
            pd.setDsDesconto(rs.getString("DS_DESCONTO"));
            pd.setCampanha(rs.getInt("CAMPANHA"));
            pd.setFlagAlterarPreco(rs.getInt("FLAG_ALTERAR_PRECO"));
            pd.setFlagDescontoTicketBlq(rs.getInt("FLAG_DESCONTO_TICKET_BLQ"));
            pd.setFlagRequerReceit(rs.getInt("FLAG_REQUER_RECEIT"));
            pd.setFlagVerbaDescon(rs.getInt("FLAG_VERBA_DESCON"));
            pd.setQtdeProd(rs.getInt("QTDE_PROD"));
            pd.setQtdeProdCampanha(rs.getInt("QTDE_PROD_CAMPANHA"));
            pd.setMaiorPercDesc(rs.getFloat("MAIOR_PERC_DESC"));
            pd.setPercDescFidelMax(rs.getFloat("PERC_DESC_FIDEL_MAX"));
            pd.setPercDescFix(rs.getFloat("PERC_DESC_FIX"));
            pd.setPercDescLimite(rs.getFloat("PERC_DESC_LIMITE"));
            pd.setQtdePontoFidel(rs.getFloat("QTDE_PONTO_FIDEL"));
            pd.setVlrEconomia(rs.getFloat("VLR_ECONOMIA"));
            pd.setVlrOferta(rs.getFloat("VLR_OFERTA"));
            pd.setVlrTabela(rs.getFloat("VLR_TABELA"));
            
            listaDescontos.add(pd);
            
        }

        return listaDescontos;
    }

    /**
     * Sends one T-SQL batch that finds products equivalent to cdProd in filial cdFilial, using one
     * of two strategies chosen by the FLAG_TIPO_PESQUISA_EQUIVALENCIA setting. The two flags
     * change only the second strategy; the first always returns tax columns. Rows are mapped
     * without a net price.
     */
    public List<ProdutoEquivApres> getProdutoEquivApres(int cdFilial, int cdProd, boolean considerarApresentacao, boolean incluirTributacao) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();
            
            sql.append(" DECLARE @IS_CTR_CUSTO_SEMAFARO INT  ");
            sql.append(" DECLARE @VLR_CUSTO INT  ");
            sql.append(" DECLARE @CD_FILIAL INT  ");
            sql.append(" DECLARE @CD_PROD INT  ");

            // The batch's only two placeholders are these SET statements: the first takes the
            // product code, the second the filial. The binds at the end of the method must keep
            // this order.
            sql.append(" SET @CD_PROD = ?  ");
            sql.append(" SET @CD_FILIAL = ?  ");
            // Reads the CTR_CUSTO_SEMAFORO setting, and both a missing row and a NULL value become
            // 0. When it is 0, the cost columns below use VLR_CUSTO; any other value switches them
            // to VLR_CUSTO_MD.
            sql.append(" SET @IS_CTR_CUSTO_SEMAFARO = ISNULL((SELECT ISNULL(VALOR, 0) FROM PRC_EMP_CONFIG WHERE CD_CHAVE = 'CTR_CUSTO_SEMAFORO'),0) ");
            sql.append(" SET @VLR_CUSTO = (SELECT CASE @IS_CTR_CUSTO_SEMAFARO WHEN 0 THEN VLR_CUSTO ELSE VLR_CUSTO_MD END ");
            sql.append(" FROM EST_PROD_CPL  ");
            sql.append(" WHERE CD_EMP = 1 AND CD_FILIAL = @CD_FILIAL  AND CD_PROD = @CD_PROD)  ");

            // If FLAG_TIPO_PESQUISA_EQUIVALENCIA is missing or 0, equivalents are found by shared
            // active ingredient. Otherwise the ELSE block finds them through the
            // merchandising-tree equivalence group.
            sql.append(" IF ISNULL((SELECT VALOR FROM PRC_EMP_CONFIG WHERE CD_CHAVE='FLAG_TIPO_PESQUISA_EQUIVALENCIA'), 0) = 0  ");
            sql.append("    BEGIN  ");
            // DS_APRES is returned as an empty string so that both branches expose the same column
            // names that setObjetoProdutoEquivApres reads.
            sql.append("       SELECT PROD.CD_PROD, PROD.DS_PROD, PRECO.VLR_TABELA, '' AS DS_APRES  ");
            sql.append("            , PRIN_ATIVO.DS_PRINC_ATIVOS AS DS_ARV_MERC_EQUI, PROD_CPL.QT_EST  ");
            sql.append("            , PROD_FABRIC.NM_FABRIC, EST_ARV_MERC_LINHA.DS_SIGLA_LINHA  ");
            // Each returned product's cost comes from a correlated subquery on its own
            // EST_PROD_CPL row for the filial, using the same setting-based choice between
            // VLR_CUSTO and VLR_CUSTO_MD.
            sql.append("            , (SELECT CASE @IS_CTR_CUSTO_SEMAFARO WHEN 0 THEN VLR_CUSTO ELSE VLR_CUSTO_MD END  ");
            sql.append("                 FROM EST_PROD_CPL  ");
            sql.append("                WHERE CD_EMP = 1 AND CD_FILIAL = @CD_FILIAL  AND CD_PROD = PROD.CD_PROD) AS VLR_CUSTO  ");
           
            // The ICMS rate comes from the fiscal-region table when that rate is above 0, and
            // otherwise from the product's own tax row. It is aliased PERC_ICMS_N_CONT_ESTA
            // because that is the name the mapper reads.
            sql.append(" , CASE WHEN FISCAL_TRIB_EST.PERC_ICMS_EST > 0 THEN FISCAL_TRIB_EST.PERC_ICMS_EST ");
            sql.append(" ELSE EST_PROD_CPL_TRIB_EST.PERC_ICMS_EST ");
            sql.append(" END AS PERC_ICMS_N_CONT_ESTA ");
            sql.append(" , EST_PROD_CPL_TRIB_EST.PERC_RED AS PERC_RED_VD");
            sql.append(" , EST_PROD_CPL_TRIB_EST.PERC_PIS ");
            sql.append(" , EST_PROD_CPL_TRIB_EST.PERC_COFINS ");
            
            sql.append("         FROM EST_PROD AS PROD  ");
            // PRIN_ATIVO_RET ties each candidate product to its active ingredients, and
            // PRIN_ATIVO_PROD_CONS ties the same ingredients to the queried product, with the <>
            // excluding the candidate itself. For example, if products 10 and 20 both have
            // ingredient A, querying 10 returns 20. A candidate sharing two ingredients with the
            // queried product yields one row per shared ingredient.
            sql.append("              INNER JOIN EST_PROD_PRINC_ATIVOS_EST_PROD AS PRIN_ATIVO_RET ON  ");
            sql.append("                 PROD.CD_EMP = PRIN_ATIVO_RET.CD_EMP  ");
            sql.append("                 AND PROD.CD_PROD = PRIN_ATIVO_RET.CD_PROD  ");
            sql.append("              INNER JOIN EST_PROD_PRINC_ATIVOS AS PRIN_ATIVO ON  ");
            sql.append("                 PRIN_ATIVO_RET.CD_PRINC_ATIVOS = PRIN_ATIVO.CD_PRINC_ATIVOS  ");
            sql.append("              INNER JOIN EST_PROD_PRINC_ATIVOS_EST_PROD AS PRIN_ATIVO_PROD_CONS ON  ");
            sql.append("                 PRIN_ATIVO.CD_PRINC_ATIVOS = PRIN_ATIVO_PROD_CONS.CD_PRINC_ATIVOS AND  ");
            sql.append("                 PRIN_ATIVO_PROD_CONS.CD_PROD <> PRIN_ATIVO_RET.CD_PROD  ");
            sql.append("              INNER JOIN EST_PROD_CPL AS PROD_CPL ON  ");
            sql.append("                 PROD.CD_EMP = PROD_CPL.CD_EMP  ");
            sql.append("                 AND PROD.CD_PROD = PROD_CPL.CD_PROD  ");
            sql.append("              INNER JOIN EST_PROD_PRECO AS PRECO ON  ");
            sql.append("                 PROD_CPL.CD_EMP = PRECO.CD_EMP  ");
            sql.append("                 AND PROD_CPL.CD_FILIAL = PRECO.CD_FILIAL  ");
            sql.append("                 AND PROD_CPL.CD_PROD = PRECO.CD_PROD  ");
            sql.append("              INNER JOIN EST_PROD_FABRIC AS PROD_FABRIC ON  ");
            sql.append("                 PROD.CD_FABRIC = PROD_FABRIC.CD_FABRIC  ");
            sql.append("              INNER JOIN EST_PROD_EST_ARV_MERCADOLOGICA AS PROD_ARV_MERC ON  ");
            sql.append("                 PROD.CD_EMP = PROD_ARV_MERC.CD_EMP  ");
            sql.append("                 AND PROD.CD_PROD = PROD_ARV_MERC.CD_PROD  ");
            sql.append("              INNER JOIN EST_ARV_MERC_LINHA ON  ");
            sql.append("                 PROD_ARV_MERC.CD_ARV_MERC_LINHA = EST_ARV_MERC_LINHA.CD_ARV_MERC_LINHA  ");
            sql.append("                 AND PROD_ARV_MERC.CD_EMP = EST_ARV_MERC_LINHA.CD_EMP  ");
            sql.append(" INNER JOIN EST_PROD_CPL_TRIB_EST ON ");
            sql.append(" PROD_CPL.CD_EMP = EST_PROD_CPL_TRIB_EST.CD_EMP ");
            sql.append(" AND PROD_CPL.CD_FILIAL = EST_PROD_CPL_TRIB_EST.CD_FILIAL ");
            sql.append(" AND PROD_CPL.CD_PROD = EST_PROD_CPL_TRIB_EST.CD_PROD ");
            
            // This join is inner, so a candidate without a matching fiscal-region tax row for the
            // same tax, movement type and transaction type is left out of the results entirely.
            sql.append(" INNER JOIN EST_PROD_PRC_REGIAO_FISCAL_TRIB_EST FISCAL_TRIB_EST ON ");
            sql.append(" FISCAL_TRIB_EST.CD_EMP = EST_PROD_CPL_TRIB_EST.CD_EMP ");
            sql.append(" AND FISCAL_TRIB_EST.CD_REGIAO_FISCAL = EST_PROD_CPL_TRIB_EST.CD_REGIAO_FISCAL ");
            sql.append(" AND FISCAL_TRIB_EST.CD_PROD = EST_PROD_CPL_TRIB_EST.CD_PROD ");
            sql.append(" AND FISCAL_TRIB_EST.CD_TRIB = EST_PROD_CPL_TRIB_EST.CD_TRIB ");
            sql.append(" AND FISCAL_TRIB_EST.TP_MOV = EST_PROD_CPL_TRIB_EST.TP_MOV ");
            sql.append(" AND FISCAL_TRIB_EST.TP_TRANSA = EST_PROD_CPL_TRIB_EST.TP_TRANSA ");
            sql.append("       WHERE (PRIN_ATIVO_PROD_CONS.CD_PROD = @CD_PROD) AND (PROD_CPL.CD_FILIAL = @CD_FILIAL)  ");
            // Lists the cheapest equivalents first; among equal prices, higher stock comes first.
            sql.append("       ORDER BY PRECO.VLR_TABELA, PROD_CPL.QT_EST DESC  ");
            sql.append("    END  ");
            sql.append(" ELSE  ");
            sql.append("    BEGIN  ");
            // In this branch, equivalence means sharing CD_ARV_MERC_EQUI with the queried product,
            // plus the same CD_APRES when considerarApresentacao is true.
            sql.append("       SELECT EP_RETORNO.CD_PROD, EP_RETORNO.DS_PROD, EPP.VLR_TABELA, EAMA.DS_APRES,  ");
            sql.append("              EAME.DS_ARV_MERC_EQUI, EPL.QT_EST, EPF.NM_FABRIC, EAML.DS_SIGLA_LINHA  ");
            sql.append("            , (SELECT CASE @IS_CTR_CUSTO_SEMAFARO WHEN 0 THEN VLR_CUSTO ELSE VLR_CUSTO_MD END  ");
            sql.append("                 FROM EST_PROD_CPL  ");
            sql.append("                WHERE CD_EMP = 1 AND CD_FILIAL = @CD_FILIAL  AND CD_PROD = EP_RETORNO.CD_PROD) AS VLR_CUSTO  ");

            // When incluirTributacao is false, these columns are not selected at all, and the
            // mapper's try/catch then sets all four tax percentages to zero.
            if(incluirTributacao){
                sql.append(" , CASE WHEN FISCAL_TRIB_EST.PERC_ICMS_EST > 0 THEN FISCAL_TRIB_EST.PERC_ICMS_EST ");
                sql.append(" ELSE EST_PROD_CPL_TRIB_EST.PERC_ICMS_EST ");
                sql.append(" END AS PERC_ICMS_N_CONT_ESTA ");
                sql.append(" , EST_PROD_CPL_TRIB_EST.PERC_RED AS PERC_RED_VD");
                sql.append(" , EST_PROD_CPL_TRIB_EST.PERC_PIS ");
                sql.append(" , EST_PROD_CPL_TRIB_EST.PERC_COFINS ");
            }
            
            sql.append("        FROM  EST_PROD_EST_ARV_MERCADOLOGICA AS EPEAM_RETORNO INNER JOIN  ");
            sql.append("              EST_PROD AS EP_RETORNO ON  ");
            sql.append("                 EPEAM_RETORNO.CD_EMP = EP_RETORNO.CD_EMP AND  ");
            sql.append("                 EPEAM_RETORNO.CD_PROD = EP_RETORNO.CD_PROD INNER JOIN  ");
            sql.append("              EST_PROD_EST_ARV_MERCADOLOGICA AS EPEAM_CONS ON  ");
            sql.append("                EPEAM_RETORNO.CD_EMP = EPEAM_CONS.CD_EMP AND  ");
            // Without this condition, products of any presentation within the same equivalence
            // group are returned.
            if (considerarApresentacao) {
            	sql.append("                EPEAM_RETORNO.CD_APRES = EPEAM_CONS.CD_APRES AND  ");
            }
            sql.append("                EPEAM_RETORNO.CD_ARV_MERC_EQUI = EPEAM_CONS.CD_ARV_MERC_EQUI INNER JOIN  ");
            sql.append("              EST_PROD AS EP_CONS ON  ");
            sql.append("                 EPEAM_CONS.CD_EMP = EP_CONS.CD_EMP AND  ");
            sql.append("                 EPEAM_CONS.CD_PROD = EP_CONS.CD_PROD  AND  ");
            // The queried product must have both CD_APRES and CD_ARV_MERC_EQUI above 0; if either
            // is 0 or negative, this branch returns no rows.
            sql.append("                 EPEAM_CONS.CD_APRES > 0 AND  ");
            sql.append("                 EPEAM_CONS.CD_ARV_MERC_EQUI > 0 AND  ");
            sql.append("                 EP_RETORNO.CD_PROD <> EP_CONS.CD_PROD INNER JOIN  ");
            sql.append("              EST_PROD_CPL AS EPL ON  ");
            sql.append("                 EP_RETORNO.CD_EMP = EPL.CD_EMP AND  ");
            sql.append("                 EP_RETORNO.CD_PROD = EPL.CD_PROD INNER JOIN  ");
            sql.append("              EST_PROD_PRECO AS EPP ON  ");
            sql.append("                 EPL.CD_EMP = EPP.CD_EMP AND  ");
            sql.append("                 EPL.CD_FILIAL = EPP.CD_FILIAL AND  ");
            sql.append("                 EPL.CD_PROD = EPP.CD_PROD INNER JOIN  ");
            sql.append("              EST_ARV_MERC_EQUIVALENTE AS EAME ON  ");
            sql.append("                 EPEAM_RETORNO.CD_EMP = EAME.CD_EMP AND  ");
            sql.append("                 EPEAM_RETORNO.CD_ARV_MERC_EQUI = EAME.CD_ARV_MERC_EQUI INNER JOIN  ");
            sql.append("              EST_ARV_MERC_APRESENTACAO AS EAMA ON  ");
            sql.append("                 EPEAM_RETORNO.CD_EMP = EAMA.CD_EMP AND  ");
            sql.append("                 EPEAM_RETORNO.CD_APRES = EAMA.CD_APRES INNER JOIN  ");
            sql.append("              EST_PROD_FABRIC AS EPF ON  ");
            sql.append("                 EP_RETORNO.CD_FABRIC = EPF.CD_FABRIC INNER JOIN  ");
            sql.append("              EST_ARV_MERC_LINHA AS EAML ON  ");
            sql.append("                 EPEAM_RETORNO.CD_EMP = EAML.CD_EMP AND ");
            sql.append("                 EPEAM_RETORNO.CD_ARV_MERC_LINHA = EAML.CD_ARV_MERC_LINHA ");
            
            // These joins supply the aliases used by the tax columns in the SELECT list, so both
            // blocks must stay under the same incluirTributacao condition.
            if(incluirTributacao){
                sql.append(" INNER JOIN EST_PROD_CPL_TRIB_EST ON ");
                sql.append(" EPL.CD_EMP = EST_PROD_CPL_TRIB_EST.CD_EMP ");
                sql.append(" AND EPL.CD_FILIAL = EST_PROD_CPL_TRIB_EST.CD_FILIAL ");
                sql.append(" AND EPL.CD_PROD = EST_PROD_CPL_TRIB_EST.CD_PROD ");
                
                sql.append(" INNER JOIN EST_PROD_PRC_REGIAO_FISCAL_TRIB_EST FISCAL_TRIB_EST ON ");
                sql.append(" FISCAL_TRIB_EST.CD_EMP = EST_PROD_CPL_TRIB_EST.CD_EMP ");
                sql.append(" AND FISCAL_TRIB_EST.CD_REGIAO_FISCAL = EST_PROD_CPL_TRIB_EST.CD_REGIAO_FISCAL ");
                sql.append(" AND FISCAL_TRIB_EST.CD_PROD = EST_PROD_CPL_TRIB_EST.CD_PROD ");
                sql.append(" AND FISCAL_TRIB_EST.CD_TRIB = EST_PROD_CPL_TRIB_EST.CD_TRIB ");
                sql.append(" AND FISCAL_TRIB_EST.TP_MOV = EST_PROD_CPL_TRIB_EST.TP_MOV ");
                sql.append(" AND FISCAL_TRIB_EST.TP_TRANSA = EST_PROD_CPL_TRIB_EST.TP_TRANSA ");
            }
            
            sql.append("             WHERE (EPL.CD_FILIAL = @CD_FILIAL) AND (EP_CONS.CD_PROD = @CD_PROD)  ");
            // Sorts by presentation description first, then by price ascending, then by stock
            // descending.
            sql.append("             ORDER BY EAMA.DS_APRES, EPP.VLR_TABELA, EPL.QT_EST DESC  ");
            sql.append("    END  ");
            
            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, cdProd);
            stmt.setInt(2, cdFilial);
            
            rs = stmt.executeQuery();
            
            // false is passed because neither SELECT in the batch returns VLR_LIQUIDO, and reading
            // that column would raise a SQLException.
            return setObjetoProdutoEquivApres(rs, false);
        } catch (SQLException e) {
            String acao = "obter dados do produto equivalência e apresentação\n";

            acao += "Produto não cadastrado ou não configurado para esta filial!\n";
            acao += "\nVerifique o detalhamento da mensagem para maiores informações.";
            
            throw new RetornoException(msg.replace("{acao}", acao), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Calls P_CONSULTA_PRODUTO_EQUIV_PRECO_LIQ with 17 positional arguments and maps the rows
     * including VLR_LIQUIDO. The product is identified by getCodProduto here rather than by the
     * string getCdProd used in getProdutoById.
     */
    public List<ProdutoEquivApres> getProdutoEquivApresWithLiquidPrice(ProdutoConsulta produtoConsulta) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        
        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();
            
            sql.append("{call P_CONSULTA_PRODUTO_EQUIV_PRECO_LIQ(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)}");

            // prepareCall returns a CallableStatement, which extends PreparedStatement, so the
            // variable declared above can hold it and fecharCursores receives it the same way as
            // in the other methods.
            stmt = conn.prepareCall(sql.toString());
            
            stmt.setInt(1, produtoConsulta.getCdEmp());
            stmt.setInt(2, produtoConsulta.getCdFilial());
            stmt.setInt(3, produtoConsulta.getCodProduto());
            stmt.setInt(4, produtoConsulta.getCdApres());
            stmt.setInt(5, produtoConsulta.getCdConv());
            stmt.setString(6, produtoConsulta.getNrCartaoFidelizacao());
            stmt.setInt(7, produtoConsulta.getIsCdProdBarra());
            stmt.setInt(8, produtoConsulta.getCdCli());
            stmt.setInt(9, produtoConsulta.getQtdeProd());
            stmt.setInt(10, produtoConsulta.getApplication());
            // An empty idPromocao is sent as 0, and anything else is parsed, so "15" becomes 15.
            // Non-numeric text raises NumberFormatException, and a null value fails at equals.
            // Both are caught by the catch (Exception) below.
            stmt.setInt(11, produtoConsulta.getIdPromocao().equals("")?0:Integer.parseInt(produtoConsulta.getIdPromocao()));
            stmt.setInt(12, produtoConsulta.getIsReceita());
            stmt.setInt(13, produtoConsulta.getCdFrmPgto());
            stmt.setInt(14, produtoConsulta.getCdVendedor());
            stmt.setInt(15, produtoConsulta.getCdParceiro());
            stmt.setInt(16, 2);
            stmt.setInt(17, produtoConsulta.getUsaDescontoPropzIdent());
            
            rs = stmt.executeQuery();
            
            return setObjetoProdutoEquivApres(rs, true);
        } catch (Exception e) {
            // Any exception, not only SQLException, is printed and wrapped. The message becomes
            // "Não foi possível " followed by the exception's toString.
            System.out.println(e);
            throw new RetornoException(msg.replace("{acao}", e.toString()), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Shared row mapper for both equivalence queries. It reads VLR_LIQUIDO only when
     * incluirPrecoLiquido is true, because only the stored-procedure path returns that column. The
     * four tax columns are optional in the same way as in setObjetoOrcamentoProduto.
     */
    private List<ProdutoEquivApres> setObjetoProdutoEquivApres(ResultSet rs, boolean incluirPrecoLiquido) throws SQLException {
        List<ProdutoEquivApres> equivalentes = new ArrayList<ProdutoEquivApres>();

        while (rs.next()) {
            ProdutoEquivApres prod = new ProdutoEquivApres();
            
            prod.setCdProd(rs.getInt("CD_PROD"));
            prod.setDsProd(rs.getString("DS_PROD"));
            prod.setVlrTabela(rs.getFloat("VLR_TABELA"));
            prod.setDsApres(rs.getString("DS_APRES"));
            prod.setDsArvMercEqui(rs.getString("DS_ARV_MERC_EQUI"));
            prod.setQtEst(rs.getInt("QT_EST"));
            prod.setNmFabric(rs.getString("NM_FABRIC"));
            prod.setDsSiglaLinha(rs.getString("DS_SIGLA_LINHA"));
            prod.setVlrCusto(rs.getFloat("VLR_CUSTO"));
          
            if(incluirPrecoLiquido) {
                prod.setVlrLiquido(rs.getFloat("VLR_LIQUIDO"));
            }
            
            // An exception, such as the tax columns being left out when incluirTributacao is
            // false, gives BigDecimal.ZERO. A present column holding SQL NULL gives null instead.
            try { prod.setPercPis(rs.getBigDecimal("PERC_PIS")); } catch (Exception e) { prod.setPercPis(BigDecimal.ZERO); }
            try { prod.setPercCofins(rs.getBigDecimal("PERC_COFINS")); } catch (Exception e) { prod.setPercCofins(BigDecimal.ZERO); }
            try { prod.setPercIcms(rs.getBigDecimal("PERC_ICMS_N_CONT_ESTA")); } catch (Exception e) { prod.setPercIcms(BigDecimal.ZERO); }
            try { prod.setPercRedIcms(rs.getBigDecimal("PERC_RED_VD")); } catch (Exception e) { prod.setPercRedIcms(BigDecimal.ZERO); }
            
            equivalentes.add(prod);
        }
        return equivalentes;
    }

    /**
     * Returns the code of a product flagged FLAG_PRODUTO_TAXA_ENTREGA = 1, with TP_PROD 0 or 10,
     * in the given filial, or 0 when none matches. Because TOP 1 has no ORDER BY, the database
     * decides which code comes back when several match.
     */
    public int getProdutoTaxa(int cdFilial) throws Exception {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT TOP 1 PRODUTO.CD_PROD AS CODIGO ");
            sql.append("FROM   EST_PROD AS PRODUTO ");
            sql.append("       INNER JOIN EST_PROD_CPL AS CPL ");
            sql.append("               ON PRODUTO.CD_PROD = CPL.CD_PROD ");
            sql.append("WHERE  PRODUTO.FLAG_PRODUTO_TAXA_ENTREGA = 1 ");
            sql.append("       AND CPL.TP_PROD in (0,10) ");
            sql.append("       AND CPL.CD_FILIAL = ? ");
            
	    stmt = conn.prepareStatement(sql.toString());
	    stmt.setInt(1, cdFilial);
            
            rs = stmt.executeQuery();
            
            // Not finding a product is signalled by the return value 0, not by an exception;
            // callers must check for 0.
            return rs.next() ? rs.getInt("CODIGO") : 0;

        } catch (SQLException e) {
            String acao = "obter dados do produto\n";

            acao += "Produto taxa de entrega não cadastrado ou não configurado para esta filial!";

            // This "not registered" text is used only when the query itself fails; an empty result
            // takes the return-0 path above instead.
            throw new RetornoException(msg.replace("{acao}", acao), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }

    /**
     * Returns true when at least one row links a client whose ROT_CONV_EXT equals rotConvExt,
     * through that client's convênio in RC_CLI_CONV, to cdProd in EST_PROD_RC_CLI_CONV. It returns
     * false when no such link exists.
     */
    public boolean isProdutoPbm(int rotConvExt, int cdProd) throws RetornoException {
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            Connection conn = super.conexao.getConexaoPrincipal();
            
            StringBuffer sql = new StringBuffer();

            sql.append("SELECT 1 ");
            sql.append("               FROM   RC_CLI A ");
            sql.append("                      INNER JOIN RC_CLI_CONV B ");
            sql.append("                              ON A.CD_EMP = B.CD_EMP ");
            sql.append("                                 AND A.CD_CLI = B.CD_CLI ");
            sql.append("                      INNER JOIN EST_PROD_RC_CLI_CONV C ");
            sql.append("                              ON B.CD_EMP = C.CD_EMP ");
            sql.append("                                 AND B.CD_CONV = C.CD_CONV ");
            sql.append("               WHERE  A.ROT_CONV_EXT = ? ");
            sql.append("                      AND C.CD_PROD = ? ");

            stmt = conn.prepareStatement(sql.toString());
            stmt.setInt(1, rotConvExt);
            stmt.setInt(2, cdProd);

            rs = stmt.executeQuery();
            
            // Only the existence of a first row matters; the selected constant 1 is never read.
            return rs.next();
        } catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "verificar se produto é um produto PBM"), e);
        } finally {
            super.fecharCursores(rs, stmt);
        }
    }
}
