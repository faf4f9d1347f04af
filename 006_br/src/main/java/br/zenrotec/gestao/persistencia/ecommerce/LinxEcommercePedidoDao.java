package br.zenrotec.gestao.persistencia.ecommerce;

import br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Dao para realizar solicitações no banco referente a um pedido de ecommerce
 */
public class LinxEcommercePedidoDao extends ObjetoDAO {

    String msg = LinxEcommercePedidoDao.class.getName() + " Não foi possível {acao}";

    public LinxEcommercePedidoDao(IConexao conexao) throws RetornoException {
        super(conexao);
    }

    /**
     * Retorna a URL da etiqueta de transporte atrelada ao código do televendas do um pedido de ecommerce
     *
     * @param codigoTelevendas Código do televendas atrelado ao pedido do ecommerce
     * @return String da URL da etiqueta de transporte
     * @throws RetornoException
     */
    public String obterUrlEtiquetaTransporte(int codigoTelevendas) throws RetornoException {
        PreparedStatement statement = null;
        ResultSet resultado = null;
        try {
            Connection conexaoPrincipal = conexao.getConexaoPrincipal();
            StringBuilder builder = new StringBuilder();

            builder.append("SELECT ");
            builder.append("    URL_ETIQUETA_TRANSPORTE ");
            builder.append("FROM INTEGRADOR_LINX_ECOMMERCE_PEDIDO ");
            builder.append("WHERE ");
            builder.append("    CODIGO_TELEVENDAS = ? ");

            statement = conexaoPrincipal.prepareStatement(builder.toString());

            statement.setInt(1, codigoTelevendas);

            resultado = statement.executeQuery();
            return mapearStringUrl(resultado);
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "Erro ao selecionar url da etiqueta de transporte da tabela integrador_linx_ecommerce_pedido"), ex);
        } finally {
            super.fecharCursores(resultado, statement);
        }
    }

    private String mapearStringUrl(ResultSet resultado) throws SQLException {
        resultado.next();
        return resultado.getString("URL_ETIQUETA_TRANSPORTE");
    }

    /**
     * Atualiza o status da impressão da etiqueta de transporte de um pedido ecommerce
     * 
     * @param codigoTelevendas id do pedido do ecommerce que contem a etiqueta
     * @param impressao status da impressão
     * @throws RetornoException 
     */
    public void atualizarStatusImpressao(int codigoTelevendas, EStatusEtiquetaTransporteImpressao impressao) throws RetornoException {
        PreparedStatement statement = null;

        try {
            Connection conexaoPrincipal = conexao.getConexaoPrincipal();

            StringBuffer buffer = new StringBuffer();
            buffer.append(" UPDATE INTEGRADOR_LINX_ECOMMERCE_PEDIDO ");
            buffer.append(" SET STATUS_ETIQUETA_TRANSPORTE = ? ");
            buffer.append(" WHERE CODIGO_TELEVENDAS = ? ");

            statement = conexaoPrincipal.prepareStatement(buffer.toString());

            statement.setString(1, impressao.name());
            statement.setInt(2, codigoTelevendas);

            statement.executeUpdate();
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}", "atualizar status de impressão etiqueta transporte"), ex);
        } finally {
            super.fecharCursores(null, statement);
        }
    }

}
