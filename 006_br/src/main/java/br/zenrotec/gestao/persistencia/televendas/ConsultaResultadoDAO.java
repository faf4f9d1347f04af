/*
 * Runs the telesales lookup queries (card payments, payment terms, stock, related products,
 * promotions, operator agendas, alerts, donations and gifts) over the connection given to the
 * constructor. Most methods build one T-SQL statement as text, with their integer and date
 * arguments written straight into it, and pass it to the inherited formConsulta, returning the
 * ResultadoConsulta it produces. getParEstCliente goes one step further and maps the first
 * returned row into a ClienteEstatisticaCompra. The methods keep no state of their own, so they
 * can be called in any order.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.entidades.ClienteEstatisticaCompra;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.orcamento.entidade.ResultadoLinha;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Query methods for the telesales module, built on ConsultaDAO.
 */
public class ConsultaResultadoDAO extends ConsultaDAO {
    /**
     * The connection is only handed to the superclass; every query below runs through it via
     * formConsulta.
     */
    public ConsultaResultadoDAO(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Lists the card data (type name, number, security code and expiry) for all card payments of
     * order cdOrc. The inner joins leave out payments that have no card row or whose card type has
     * no TELE_TIPO_CARTAO entry.
     */
    public ResultadoConsulta getParPagCartao(int cdOrc) throws RetornoException {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT C.DS_TIPO_CARTAO 'Tipo', ");
        sql.append("       B.NR_CARTAO      'Numero', ");
        sql.append("       B.CD_SEGURANCA   'Codigo', ");
        sql.append("       B.VALIDADE       'Validade' ");
        sql.append("FROM   TELE_ORC_PAG A ");
        sql.append("       INNER JOIN TELE_ORC_PAG_CARTAO B ");
        sql.append("               ON A.CD_ORC_PAG = B.CD_ORC_PAG ");
        sql.append("       INNER JOIN TELE_TIPO_CARTAO C ");
        sql.append("               ON B.CD_TIPO_CARTAO = C.CD_TIPO_CARTAO ");
        sql.append("WHERE  A.CD_ORC = ").append(cdOrc);
        return formConsulta(sql.toString());
    }

    /**
     * Returns code and description of the call reasons whose ativo column holds the text 'true'.
     * It takes no parameters, so the SQL is the same on every call.
     */
    public ResultadoConsulta getParMotAtendimento() throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT  CD_MOTIVO, DS_MOTIVO  FROM  TELE_MOTIVO_LIGACAO  WHERE ativo = 'true'");
        return formConsulta(sql.toString());
    }

    /**
     * Lists the active payment types (ATIVO = 1) that are not blocked for the given company and
     * branch.
     */
    public ResultadoConsulta getParCondPagto(int cdEmp, int cdFilial) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT A.CD_TIPO_PAG, ");
        // CD_TIPO_PAG is selected twice, so result column positions are 0 and 1 for the code, then
        // 2 TIPO, 3 MAQUINETA, 4 AVISTA.
        sql.append("       A.CD_TIPO_PAG, ");
        sql.append("       A.TIPO, ");
        sql.append("       A.MAQUINETA, ");
        sql.append("       A.AVISTA ");
        sql.append("FROM   TELE_TIPO_PAG AS A ");
        // NOT EXISTS drops a type as soon as one block row matches it for this cdEmp/cdFilial
        // pair. A block for another branch does not hide it here.
        sql.append("WHERE  NOT EXISTS(SELECT * ");
        sql.append("                  FROM   TELE_TIPO_PAG_BLOQ_FILIAL AS B ");
        sql.append("                  WHERE  A.CD_TIPO_PAG = B.CD_TIPO_PAG ");
        sql.append("                         AND B.CD_EMP = ").append(cdEmp);
        sql.append("                         AND B.CD_FILIAL = ").append(cdFilial).append(")");
        sql.append("       AND A.ATIVO = 1 ");
        // Sorting uses the description column, which is not among the selected columns.
        sql.append("ORDER  BY A.DS_TIPO_PAG ");
        return formConsulta(sql.toString());
    }

    /**
     * Uses JDBC call escape syntax to run the stored procedure, with arguments in the order
     * company, branch, product. The columns returned depend entirely on the procedure.
     */
    public ResultadoConsulta getParEstoqueFiliais(int cdEmp, int cdFilial, int cdProd) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append("{call P_EST_PROD_CPL_ESTOQUE_TELEVENDAS(").append(cdEmp).append(", ").append(cdFilial).append(", ").append(cdProd).append(")};");
        return formConsulta(sql.toString());
    }

    /**
     * Reads the purchase statistics of one client from the table function UFD_ESTATISTICA_CLIENTE
     * and copies them into a ClienteEstatisticaCompra.
     */
    public ClienteEstatisticaCompra getParEstCliente(int cdCliente) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT DESCONTO AS '% Desconto' , ");
        sql.append(" TICKET_MEDIO AS 'Ticket Medio',");
        sql.append(" QTD_COMPRAS As 'Qtd Compras' ");
        sql.append(" FROM UFD_ESTATISTICA_CLIENTE(").append(cdCliente).append(") ");
        ResultadoConsulta res = formConsulta(sql.toString());
        ClienteEstatisticaCompra cec = new ClienteEstatisticaCompra();
        // Only the first row is used. The code does not check whether that row exists before
        // reading it.
        ResultadoLinha rl = (ResultadoLinha) res.getDados().get(0);
        // Values are read by position, so 0, 1 and 2 must stay in the SELECT order: discount,
        // average ticket, purchase count. Each value goes through toString and is parsed again, so
        // a NULL column throws a NullPointerException and text that is not a number throws
        // NumberFormatException. For example, a stored value of 12.5 becomes the Float 12.5.
        cec.setDesconto(Float.valueOf(rl.get(0).toString()));
        cec.setTicketMedio(Float.valueOf(rl.get(1).toString()));
        cec.setQtdCompras(Integer.valueOf(rl.get(2).toString()));
        return cec;
    }

    /**
     * Returns code, name, quantity and price of the client's last sales from the view
     * V_PDV_VD_IT_CLIENTE_ULTIMAS_VENDAS, filtered by company and client.
     */
    public ResultadoConsulta getParDezProd(int cdEmp, int cdFilial, int cdCliente) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT        CODIGO                 'Código', ");
        sql.append("              PRODUTO                'Produto', ");
        sql.append("              QTD                    'Qtd', ");
        sql.append("              PRECO                  'Preço' ");
        sql.append("FROM   V_PDV_VD_IT_CLIENTE_ULTIMAS_VENDAS ");
        sql.append("WHERE  CD_EMP =  ").append(cdEmp);
        sql.append("       AND CD_CLI =  ").append(cdCliente);
        return formConsulta(sql.toString());
    }

    /**
     * Finds products tied to cdProd in EST_PROD_VENDA_CASADA, looking at the pair in both
     * directions. The first SELECT returns the related products (CD_PROD_REL) of cdProd. The
     * second returns the products that list cdProd as their related one. Both use the price of the
     * given company and branch.
     */
    public ResultadoConsulta getVendaCasada(int cdEmp, int cdFilial, int cdProd) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT B.CD_PROD                 'Código', ");
        sql.append("       SUBSTRING(DS_PROD, 1, 22) 'Produto', ");
        sql.append("       VLR_TABELA                'Valor' ");
        sql.append("FROM   EST_PROD_VENDA_CASADA A ");
        sql.append("       INNER JOIN EST_PROD B ");
        sql.append("               ON B.CD_PROD = A.CD_PROD_REL ");
        sql.append("       INNER JOIN EST_PROD_PRECO C ");
        sql.append("               ON C.CD_PROD = B.CD_PROD ");
        sql.append("WHERE  C.CD_EMP = ").append(cdEmp);
        sql.append("       AND C.CD_FILIAL = ").append(cdFilial);
        sql.append("       AND A.CD_PROD = ").append(cdProd);
        // A plain UNION removes rows that are identical in both halves, so a pair stored in both
        // directions appears once.
        sql.append("UNION ");
        sql.append("SELECT B.CD_PROD, ");
        sql.append("       SUBSTRING(DS_PROD, 1, 22), ");
        sql.append("       VLR_TABELA ");
        sql.append("FROM   EST_PROD_VENDA_CASADA A ");
        sql.append("       INNER JOIN EST_PROD B ");
        sql.append("               ON B.CD_PROD = A.CD_PROD ");
        sql.append("       INNER JOIN EST_PROD_PRECO C ");
        sql.append("               ON C.CD_PROD = B.CD_PROD ");
        sql.append("WHERE  C.CD_EMP = ").append(cdEmp);
        sql.append("       AND C.CD_FILIAL = ").append(cdFilial);
        sql.append("       AND A.CD_PROD_REL = ").append(cdProd);
        // The ORDER BY applies to the whole union and sorts by the first column, the product code,
        // highest first.
        sql.append("ORDER  BY 1 DESC ");
        return formConsulta(sql.toString());
    }

    /**
     * Lists the products of the tabloids in force for the company and branch, with the description
     * cut to 20 characters.
     */
    public ResultadoConsulta getParProdTabloide(int cdEmp, int cdFilial) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT B.CD_PROD                   'Código', ");
        sql.append("       SUBSTRING(D.DS_PROD, 1, 20) 'Descrição', ");
        // A product without a group value is shown with value 0 instead of NULL.
        sql.append("       ISNULL(VLR_GRP_PROD, 0)     'Valor' ");
        sql.append("FROM   EST_PROD_TABLOIDE A ");
        sql.append("       INNER JOIN EST_PROD_TABLOIDE_CPL B ");
        sql.append("               ON A.CD_EMP = B.CD_EMP ");
        sql.append("                  AND A.CD_TABLOIDE = B.CD_TABLOIDE ");
        sql.append("       INNER JOIN EST_PROD D ");
        sql.append("               ON B.CD_EMP = D.CD_EMP ");
        sql.append("                  AND B.CD_PROD = D.CD_PROD ");
        sql.append("       INNER JOIN EST_PROD_TABLOIDE_FILIAL E ");
        sql.append("               ON A.CD_EMP = E.CD_EMP ");
        sql.append("                  AND A.CD_TABLOIDE = E.CD_TABLOIDE ");
        sql.append("WHERE  A.CD_EMP = ").append(cdEmp);
        // A tabloid counts only while the database server's current time lies between DT_INICIO
        // and DT_FIM and FLAG_VIGENCIA is 1.
        sql.append("       AND GETDATE() BETWEEN DT_INICIO AND DT_FIM ");
        sql.append("       AND A.FLAG_VIGENCIA = 1 ");
        sql.append("       AND E.CD_FILIAL = ").append(cdFilial);
        // The grouping merges rows that repeat the same product, description and value. These
        // repeats come from a product found in several tabloids or several branch links of the
        // same tabloid.
        sql.append(" GROUP BY B.CD_PROD, ");
        sql.append("          D.DS_PROD, ");
        sql.append("          VLR_GRP_PROD ");
        sql.append("ORDER BY D.DS_PROD ASC ");
        return formConsulta(sql.toString());
    }

    /**
     * Sums one operator's completed orders per day between two dates: the date, number of distinct
     * orders, net total and number of items.
     */
    public ResultadoConsulta getParTotOperador(int cdUsuario, Date dataInicio, Date dataFim) throws RetornoException {
        // A new formatter is made on each call, so no SimpleDateFormat state is shared between
        // callers. Only the date part is written.
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy/MM/dd");
        StringBuilder sql = new StringBuilder();
        // The end date gets " 23:59:59" added so that BETWEEN covers the whole last day. The
        // order-item join repeats an order once per item, which is why orders are counted with
        // DISTINCT. Total is the sum of unit value times quantity minus item discount, rounded to
        // two decimals. For example, items 10.00 x 2 with discount 1.50, plus 5.00 x 1, give
        // 23.50. Only orders whose row in V_TELE_ORC_ULTIMA_ETAPA_FINAL has CD_ETAPAS = 5 and
        // CD_TIPO = 0 count. The Data column is rebuilt from the year, month and day used in the
        // grouping.
        sql.append(" SELECT Convert(DateTime,  Convert(VarChar(4),year(A.DTHR_PEDIDO))+'-'+  Convert(VarChar(2),month(A.DTHR_PEDIDO))+'-'+  Convert(VarChar(2),day(A.DTHR_PEDIDO))) 'Data',  Count(DISTINCT A.CD_ORC) 'Pedido', Convert(Decimal(12,2),SUM((B.VLR_ITEM*B.QT_ITEM)-B.VLR_DESCONTO)) 'Total', SUM(B.QT_ITEM) 'Itens'  FROM  TELE_ORC A  INNER JOIN V_TELE_ORC_ULTIMA_ETAPA_FINAL C    ON C.CD_ORC=A.CD_ORC AND C.CD_ETAPAS = 5 AND C.CD_TIPO = 0 INNER JOIN TELE_ORC_ITEM B ON A.CD_ORC = B.CD_ORC  WHERE A.DTHR_PEDIDO BETWEEN '").append(dtf.format(dataInicio)).append("' AND '").append(dtf.format(dataFim)).append(" 23:59:59'  AND A.CD_USU = ").append(cdUsuario).append(" GROUP BY year(A.DTHR_PEDIDO),month(A.DTHR_PEDIDO),day(A.DTHR_PEDIDO)  ORDER BY year(A.DTHR_PEDIDO),month(A.DTHR_PEDIDO),day(A.DTHR_PEDIDO) ");
        return formConsulta(sql.toString());
    }

    /**
     * Lists one operator's agenda entries in a date-time window, either pending or not, with the
     * client name from RC_CLI.
     */
    public ResultadoConsulta getParOperadorAgenda(int cdUsuario, Date dataInicio, Date dataFim, boolean pendente) throws RetornoException {
        // Unlike getParTotOperador, hours and minutes are written and nothing is added to the end
        // date, so the window ends exactly at dataFim.
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        StringBuilder sql = new StringBuilder();
        // The flag is written as the quoted text '1' for pendente true and '0' for false. The
        // client join matches on both company and client code.
        sql.append(" SELECT A.CD_AGENDA 'Código', A.ATIVA 'Pendente', A.CD_CLI 'Cód. Cliente', RZ_CLI 'Nome Cliente', DT_AGENDA 'Data agenda', SUBSTRING(A.OBS, 1, 200) AS 'Obs'   FROM TELE_OPERADOR_AGENDA A INNER JOIN         RC_CLI C ON           A.CD_EMP = C.CD_EMP AND           A.CD_CLI = C.CD_CLI  WHERE A.ATIVA = '").append(pendente ? 1 : 0).append("' AND A.DT_AGENDA BETWEEN '").append(dtf.format(dataInicio)).append("' AND '").append(dtf.format(dataFim)).append("' AND A.CD_USU = ").append(cdUsuario).append(" ORDER BY A.DT_AGENDA ");
        return formConsulta(sql.toString());
    }

    /**
     * Lists the pending agenda entries (ATIVA = 1) of one client across all operators, with the
     * operator name. Entries whose user is missing from TELE_GLB_USU or GLB_USU are left out by
     * the inner joins.
     */
    public ResultadoConsulta getParClienteAgenda(int cdCliente) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT A.CD_AGENDA              'Código', ");
        sql.append("       A.ATIVA                  'Pendente', ");
        sql.append("       A.CD_USU                 'Cód. usuário', ");
        sql.append("       U.NM_USU                 'Nome Operador', ");
        sql.append("       DT_AGENDA                'Data agenda', ");
        sql.append("       SUBSTRING(A.OBS, 1, 200) AS 'Obs' ");
        sql.append("FROM   TELE_OPERADOR_AGENDA A ");
        sql.append("       INNER JOIN TELE_GLB_USU C ");
        sql.append("               ON A.CD_USU = C.CD_USU ");
        sql.append("       INNER JOIN GLB_USU U ");
        sql.append("               ON C.CD_USU = U.CD_USU ");
        sql.append("WHERE  A.ATIVA = 1 ");
        sql.append("       AND A.CD_CLI = ").append(cdCliente);
        sql.append("ORDER  BY A.DT_AGENDA ");
        return formConsulta(sql.toString());
    }

    /**
     * Lists the other active products (STS_PROD = 0) that share the active ingredient
     * cdPrincAtivo, excluding cdProd itself. Results show stock at branch cdFilial and are sorted
     * by largest stock first, then by name.
     */
    public ResultadoConsulta getParProdPrincAtivo(int cdPrincAtivo, int cdProd, int cdEmp, int cdFilial) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT A.CD_PROD                         'Código', ");
        sql.append("       D.NM_FABRIC                       'Fabricante', ");
        sql.append("       B.DS_PROD                         'Produto', ");
        sql.append("       CONVERT(DECIMAL(12, 2), C.QT_EST) 'Estoque', ");
        sql.append("       DS_ARV_MERC_LINHA                 'Linha', ");
        sql.append("       VLR_TABELA                        'Preco' ");
        sql.append("FROM   EST_PROD_PRINC_ATIVOS_EST_PROD A ");
        sql.append("       INNER JOIN EST_PROD B ");
        sql.append("               ON A.CD_EMP = B.CD_EMP ");
        sql.append("                  AND A.CD_PROD = B.CD_PROD ");
        sql.append("       INNER JOIN EST_PROD_CPL C ");
        sql.append("               ON B.CD_EMP = C.CD_EMP ");
        sql.append("                  AND B.CD_PROD = C.CD_PROD ");
        sql.append("       INNER JOIN EST_PROD_FABRIC D ");
        sql.append("               ON D.CD_FABRIC = B.CD_FABRIC ");
        sql.append("       INNER JOIN EST_PROD_PRECO E ");
        sql.append("               ON E.CD_EMP = B.CD_EMP ");
        sql.append("                  AND E.CD_FILIAL = B.CD_FILIAL ");
        sql.append("                  AND E.CD_PROD = B.CD_PROD ");
        // The category and line joins are LEFT JOINs, so a product without a merchandise tree
        // entry still appears, with a NULL Linha.
        sql.append("       LEFT JOIN EST_PROD_EST_ARV_MERCADOLOGICA F ");
        sql.append("              ON F.CD_EMP = B.CD_EMP ");
        sql.append("                 AND F.CD_PROD = B.CD_PROD ");
        sql.append("       LEFT JOIN EST_ARV_MERC_CATEGORIA G ");
        sql.append("              ON F.CD_EMP = G.CD_EMP ");
        sql.append("                 AND F.CD_ARV_MERC_CATEG = G.CD_ARV_MERC_CATEG ");
        sql.append("       LEFT JOIN EST_ARV_MERC_LINHA H ");
        sql.append("              ON F.CD_ARV_MERC_LINHA = H.CD_ARV_MERC_LINHA ");
        sql.append("WHERE  A.CD_EMP = ").append(cdEmp);
        sql.append("       AND C.CD_FILIAL = ").append(cdFilial);
        sql.append("       AND A.CD_PROD <> ").append(cdProd);
        sql.append("       AND B.STS_PROD = 0 ");
        sql.append("       AND CD_PRINC_ATIVOS = ").append(cdPrincAtivo);
        sql.append("ORDER  BY C.QT_EST DESC, ");
        sql.append("          B.DS_PROD ");
        return formConsulta(sql.toString());
    }

    /**
     * Lists the stock of product cdProd in each branch, with its curve code and economic group.
     * Branches are sorted by POLO_DISTR descending, then by branch code.
     */
    public ResultadoConsulta getParCurvaEstoque(int cdProd) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        // The CASE pads the branch code to four characters by its length: 5 becomes '0005', 42
        // becomes '0042' and 123 becomes '0123'. A code of four or more digits matches no WHEN, so
        // Filial comes out NULL.
        sql.append(" SELECT  CASE LEN(EST_PROD_CPL.CD_FILIAL)  WHEN 1 THEN '000'+Convert(VarChar(4),EST_PROD_CPL.CD_FILIAL)  WHEN 2 THEN '00'+Convert(VarChar(4),EST_PROD_CPL.CD_FILIAL)  WHEN 3 THEN '0'+Convert(VarChar(4),EST_PROD_CPL.CD_FILIAL) END 'Filial',  \t\t EST_PROD_CURVA_SIGLA.DS_SIGLA 'Curva',  Convert(int,EST_PROD_CPL.QT_EST) 'Estoque',  PRC_GRP_ECON.NM_GRP_ECON 'Grupo'  FROM  \tEST_PROD_CPL LEFT JOIN  \t\t\tEST_PROD_CURVA_SIGLA ON  \t\t\t   EST_PROD_CPL.CD_EMP = EST_PROD_CURVA_SIGLA.CD_EMP AND        EST_PROD_CPL.CD_SIGLA = EST_PROD_CURVA_SIGLA.CD_SIGLA LEFT JOIN  \tPRC_FILIAL ON        EST_PROD_CPL.CD_EMP = PRC_FILIAL.CD_EMP AND        EST_PROD_CPL.CD_FILIAL = PRC_FILIAL.CD_FILIAL LEFT JOIN     PRC_GRP_ECON_PRC_FILIAL ON        PRC_FILIAL.CD_EMP = PRC_GRP_ECON_PRC_FILIAL.CD_EMP AND        PRC_FILIAL.CD_FILIAL = PRC_GRP_ECON_PRC_FILIAL.CD_FILIAL LEFT JOIN     PRC_GRP_ECON ON        PRC_GRP_ECON_PRC_FILIAL.CD_GRP_ECON = PRC_GRP_ECON.CD_GRP_ECON  WHERE EST_PROD_CPL.CD_EMP =  ?  AND ");
        // Only branches with stock above zero are kept, and branch 99 is excluded.
        sql.append("AND EST_PROD_CPL.CD_PROD = ").append(cdProd).append(" EST_PROD_CPL.QT_EST > 0 AND  EST_PROD_CPL.CD_FILIAL <> 99 ORDER BY PRC_FILIAL.POLO_DISTR DESC, EST_PROD_CPL.CD_FILIAL ASC ");
        return formConsulta(sql.toString());
    }

    /**
     * Returns the stock row, unit, curve code and controlled-product flag of one active product at
     * a company and branch, limited by product type codes chosen from modo.
     */
    public ResultadoConsulta getParTransferencia(int cdEmp, int cdFilial, int cdProd, int modo) throws RetornoException {
        ResultadoConsulta res = null;
        String cdUn = " 7 , 7 , 7 ";
        // modo 0 allows TP_PROD 0, 8 or 9. Any other value uses the list 7, 7, 7, which in an IN
        // clause matches 7 alone.
        if (modo == 0)
            cdUn = " 0 , 8 , 9 ";
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT EST_PROD_CPL.CD_PROD, EST_PROD.DS_PROD, EST_PROD_CPL.QT_EST, EST_PROD_UN_MED.DS_UN, EST_PROD_CURVA_SIGLA.DS_SIGLA, EST_PROD.FLAG_PRODUTO_CONTROLADO  FROM EST_PROD  INNER JOIN EST_PROD_CPL ON EST_PROD.CD_EMP = EST_PROD_CPL.CD_EMP AND EST_PROD.CD_PROD = EST_PROD_CPL.CD_PROD  INNER JOIN EST_PROD_UN_MED ON  EST_PROD.CD_EMP = EST_PROD_UN_MED.CD_EMP AND  EST_PROD.CD_UN_VD = EST_PROD_UN_MED.CD_CTR_UN  INNER JOIN EST_PROD_CURVA_SIGLA ON EST_PROD_CPL.CD_EMP = EST_PROD_CURVA_SIGLA.CD_EMP AND EST_PROD_CPL.CD_SIGLA = EST_PROD_CURVA_SIGLA.CD_SIGLA  WHERE EST_PROD_CPL.CD_EMP = ").append(cdEmp).append(" AND EST_PROD_CPL.CD_FILIAL = ").append(cdFilial).append(" AND EST_PROD_CPL.CD_PROD = ").append(cdProd).append(" AND EST_PROD_CPL.TP_PROD IN (").append(cdUn).append(") AND EST_PROD.STS_PROD = 0 ");
        res = formConsulta(sql.toString());
        return res;
    }

    /**
     * For each item of order cdOrc, returns the branch stock minus the item quantity. For example,
     * stock 10 and an item of 3 give QT 7, and the result turns negative when the order asks for
     * more than is in stock.
     */
    public ResultadoConsulta getParEstoquePedido(int cdFilial, int cdOrc) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        // The company is fixed to 1 in both the join and the WHERE. Only the branch and order come
        // from the arguments.
        sql.append(" SELECT  A.CD_PROD , A.DS_PROD, (A.QT_EST - B.QT_ITEM) 'QT'  FROM    V_TELE_ORC_ESTOQUE A INNER JOIN TELE_ORC_ITEM B ON    A.CD_EMP = 1 AND A.CD_FILIAL = ").append(cdFilial).append(" AND A.CD_PROD = B.CD_PROD   WHERE A.CD_EMP = 1  AND\tA.CD_FILIAL = ").append(cdFilial).append(" AND B.CD_ORC = ").append(cdOrc);
        return formConsulta(sql.toString());
    }

    /**
     * Returns the order alerts of one user from V_TELE_ORC_ALERTA, soonest delivery date and time
     * first.
     */
    public ResultadoConsulta getParAlertas(int cdUsuario) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT CD_ORC as 'Cód. Orçamento', ");
        sql.append("        CD_FILIAL Filial, ");
        sql.append("        CD_CLI as 'Cód. Cliente', ");
        sql.append("       RZ_CLI as 'Nome Cliente', ");
        sql.append("       ENT_DTHR as 'Data e hora entrega', ");
        sql.append("       DS_ETAPA_VALIDACAO as 'Descrição' ");
        sql.append("FROM V_TELE_ORC_ALERTA  ");
        sql.append("WHERE CD_USU = ").append(cdUsuario).append(" ");
        sql.append("ORDER BY ENT_DTHR ");
        return formConsulta(sql.toString());
    }

    /**
     * Lists the donation entities of a company with STS_ENTID = 0, sorted by name.
     */
    public ResultadoConsulta getParEntidadeDoacao(int cdEmp) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT CD_ENTID as 'Cód. endtidade', NM_ENTID Entidade  FROM EST_ENTID_DOACAO  WHERE STS_ENTID = 0 AND CD_EMP = ").append(cdEmp).append(" ORDER BY NM_ENTID ASC ");
        return formConsulta(sql.toString());
    }

    /**
     * Lists the gift-campaign products of a company and branch with their gift value, sorted by
     * description. The join to EST_PROD_CPL keeps only products that have a record for that
     * branch.
     */
    public ResultadoConsulta getParProdutoBrinde(int cdEmp, int cdFilial) throws RetornoException {
        StringBuilder sql = new StringBuilder();
        sql.append(" SELECT A.CD_PROD as 'Cód. Produto', C.DS_PROD as 'Descrição', A.VLR_BRINDE as 'Vlr brinde'    FROM EST_PROD_CPL_CAMP_BRINDE A         INNER JOIN EST_PROD_CPL B ON B.CD_EMP = A.CD_EMP AND B.CD_FILIAL = A.CD_FILIAL AND B.CD_PROD = A.CD_PROD         INNER JOIN EST_PROD C ON C.CD_EMP = A.CD_EMP AND C.CD_PROD = A.CD_PROD  WHERE A.CD_EMP = ").append(cdEmp).append(" AND A.CD_FILIAL = ").append(cdFilial).append(" ORDER BY C.DS_PROD ASC ");
        return formConsulta(sql.toString());
    }

    public List<ResultadoConsulta> getTipoCaptacaoReceita() throws RetornoException {
        List<ResultadoConsulta> res = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        // The query builds a fixed four-row list of code and description without reading any
        // table, using UNION ALL, which keeps the rows in the order written.
        sql.append(" SELECT 'M' AS TP_CAP_RECEITA, 'Medicamento prescrito' AS DS_TP_CAP_RECEITA " +
                " UNION ALL " +
                " SELECT 'S', 'Subsr. do medicamento prescrito' " +
                " UNION ALL " +
                " SELECT 'G', 'Foi prescrito o princípio ativo' " +
                " UNION ALL " +
                " SELECT 'R', 'A Receita é recompra (Delivery)'  ");
        sql.append(sql);
        return res;
    }
}
