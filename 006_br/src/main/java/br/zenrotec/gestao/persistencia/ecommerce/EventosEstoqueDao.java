/*
 * Lists up to 200 recent stock integration events, comparing the quantity last sent to the site
 * with the stock held in the management tables. getEventos joins the last-sent stock state with
 * the product, the stock integration log and EST_PROD_CPL, then appends the caller's optional
 * condition. It passes the rows to mapear, which builds one EventoEstoque per row.
 */
package br.zenrotec.gestao.persistencia.ecommerce;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ecommerce.EventoEstoque;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dao para recuperar lista de eventos de integração de estoque ecommerce
 */
public class EventosEstoqueDao extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public EventosEstoqueDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     *Retorna uma lista de estoques filtrado por qualquer parâmetro da tabela INTEGRADOR_LINX_ECOMMERCE_ESTOQUE
     * @return Lista de eventos de estoque encontrados
     * @throws RetornoException
     */
    public List<EventoEstoque> getEventos(String filtro) throws RetornoException {
        PreparedStatement statement = null;
        ResultSet resultado = null;
        try {
            Connection conexaoPrincipal = conexao.getConexaoPrincipal();

            StringBuilder builder = new StringBuilder();
            // ESTOQUE_GESTAO adds own stock and third-party stock, for example QT_EST 10 plus
            // QT_EST_DE_TERC 3 gives 13, shown beside ESTOQUE_SITE; if either column is NULL the
            // sum is NULL and getInt later reads it as 0.
            builder.append("SELECT TOP 200 ileuep.ULTIMA_DATA_ENVIO, ileuep.CODIGO_FILIAL,ileuep.CODIGO_PRODUTO,ep.DS_PROD,ileuep.QUANTIDADE AS ESTOQUE_SITE,(EST_PROD_CPL.QT_EST + EST_PROD_CPL.QT_EST_DE_TERC) AS ESTOQUE_GESTAO,ILES.STATUS,ileuep.ULTIMO_ID_MESSAGE ");
            builder.append("from INTEGRADOR_LINX_ECOMMERCE_ULTIMO_ESTADO_ESTOQUE ileuep ");
            builder.append("inner join EST_PROD ep ");
            builder.append("on ileuep.CODIGO_PRODUTO = ep.CD_PROD ");
            // Inner joins drop any last-state row that has no matching product, log entry or
            // EST_PROD_CPL row for the same branch and product.
            builder.append("inner join INTEGRADOR_LINX_ECOMMERCE_ESTOQUE ILES ");
            builder.append("on ileuep.CODIGO_FILIAL=ILES.CODIGO_FILIAL ");
            builder.append("AND ileuep.CODIGO_PRODUTO=ILES.CODIGO_PRODUTO ");
            // Style 112 formats dates as yyyymmdd, so the log row matches on calendar day only,
            // ignoring the time; several log rows on the same day each produce a result row.
            builder.append("AND CONVERT(VARCHAR(10), ileuep.ULTIMA_DATA_ENVIO, 112) = convert(varchar(10),ILES.DATA_CADASTRO,112) ");
            builder.append("INNER JOIN EST_PROD_CPL ON ileuep.CODIGO_FILIAL=EST_PROD_CPL.CD_FILIAL ");
            builder.append("AND ileuep.CODIGO_PRODUTO=EST_PROD_CPL.CD_PROD ");

            // The text follows the last join condition, which ends with a space, and is inserted
            // as raw SQL; null or empty skips WHERE entirely.
            if(filtro != null && !filtro.isEmpty()){
                builder.append("WHERE ").append(filtro);//UTILIZAR TABELA ILES. EST_PROD_CPL
            }
           
            // Sorting by the log's DATA_CADASTRO, not the last send date, decides which 200 rows
            // TOP keeps.
            builder.append(" ORDER BY ILES.DATA_CADASTRO DESC ");

            statement = conexaoPrincipal.prepareStatement(builder.toString());

            resultado = statement.executeQuery();
            return mapear(resultado);
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao selecionar últimos eventos de Estoque na integração!", ex);
        } finally {
            super.fecharCursores(resultado, statement);
        }
    }

    /**
     * Builds one EventoEstoque per row in query order; numeric columns read as 0 when NULL, and no
     * rows gives an empty list.
     */
    private List<EventoEstoque> mapear(ResultSet resultado) throws SQLException {
        
        List<EventoEstoque> lista = new ArrayList<>();

        while (resultado.next()) {
            EventoEstoque eventoEstoque = new EventoEstoque();
            eventoEstoque.setUltimoEnvio(resultado.getTimestamp("ULTIMA_DATA_ENVIO"));
            eventoEstoque.setCdFilial(resultado.getInt("CODIGO_FILIAL"));
            eventoEstoque.setCdProduto(resultado.getInt("CODIGO_PRODUTO"));
            eventoEstoque.setDsProd(resultado.getString("DS_PROD"));
            eventoEstoque.setEstoqueSite(resultado.getInt("ESTOQUE_SITE"));
            eventoEstoque.setEstoqueGestao(resultado.getInt("ESTOQUE_GESTAO"));
            eventoEstoque.setStatus(resultado.getString("STATUS"));
            eventoEstoque.setIdMensagem(resultado.getString("ULTIMO_ID_MESSAGE"));
            lista.add(eventoEstoque);
        }
        return lista;
    }

}
