/*
 * Lists up to 150 recent product integration events, combining each product's last-sent state with
 * the matching log entries of the same day. getEventos builds the join, appends an optional caller
 * condition and passes the rows to mapear, which creates one EventoProduto per row. The result set
 * and statement are closed afterwards in finally.
 */
package br.zenrotec.gestao.persistencia.ecommerce;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.ecommerce.EventoProduto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Dao para recuperar lista de eventos de integração de produtos ecommerce
 */
public class EventosProdutosDao extends ObjetoDAO {

    String msg = "Não foi possível {acao}";

    public EventosProdutosDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     *Retorna uma lista de eventos de produtos de integração filtrado por qualquer parâmetro informado
     *
     * @return Lista de eventos de produtos encontrados
     * @throws RetornoException
     */
    public List<EventoProduto> getEventos(String filtro) throws RetornoException {
        PreparedStatement statement = null;
        ResultSet resultado = null;
        try {
            Connection conexaoPrincipal = conexao.getConexaoPrincipal();

            StringBuilder builder = new StringBuilder();
            // Here ep is the last-state product table, not EST_PROD, so DESCRICAO and
            // ULTIMA_DATA_ENVIO come from the last-sent state while the message id, status and
            // failure message come from the log.
            builder.append("SELECT TOP 150 ilep.ID_MESSAGE, ilep.CODIGO_PRODUTO, ep.DESCRICAO, ilep.STATUS, ilep.MENSAGEM_FALHA, ep.ULTIMA_DATA_ENVIO ");
            builder.append("FROM INTEGRADOR_LINX_ECOMMERCE_ULTIMO_ESTADO_PRODUTO ep ");
            builder.append("inner join INTEGRADOR_LINX_ECOMMERCE_PRODUTO ilep ");
            builder.append("on ep.CODIGO_PRODUTO  = ilep.CODIGO_PRODUTO and ");
            // Style 112 reduces both timestamps to yyyymmdd, so every log entry from the day of
            // the last send matches, not only the exact send.
            builder.append("CONVERT(VARCHAR(10), ep.ULTIMA_DATA_ENVIO, 112) = convert(varchar(10),ilep.DATA_CADASTRO,112) ");

            // Raw SQL is placed after WHERE and may refer to the aliases ep and ilep; null or
            // empty applies no filter.
            if(filtro != null && !filtro.isEmpty()){
                builder.append("WHERE ").append(filtro);
            }
            // Together with TOP, the descending order keeps the 150 newest rows.
            builder.append(" ORDER BY DATA_CADASTRO DESC");

            statement = conexaoPrincipal.prepareStatement(builder.toString());

            resultado = statement.executeQuery();
            return mapear(resultado);
        } catch (SQLException ex) {
            throw new RetornoException("Erro ao selecionar últimos eventos de produtos na integração!", ex);
        } finally {
            super.fecharCursores(resultado, statement);
        }
    }

    /**
     * One EventoProduto per row in query order; CODIGO_PRODUTO reads as 0 if NULL, and an empty
     * result yields an empty list.
     */
    private List<EventoProduto> mapear(ResultSet resultado) throws SQLException {
        List<EventoProduto> lista = new ArrayList<>();

        while (resultado.next()) {
            EventoProduto eventoProduto = new EventoProduto();
            eventoProduto.setIdMensagem(resultado.getString("ID_MESSAGE"));
            eventoProduto.setCdProd(resultado.getInt("CODIGO_PRODUTO"));
            eventoProduto.setDsProd(resultado.getString("DESCRICAO"));
            eventoProduto.setStatus(resultado.getString("STATUS"));
            eventoProduto.setMsgFalha(resultado.getString("MENSAGEM_FALHA"));
            eventoProduto.setUltimo_envio(resultado.getTimestamp("ULTIMA_DATA_ENVIO"));
            lista.add(eventoProduto);
        }
        return lista;
    }

}
