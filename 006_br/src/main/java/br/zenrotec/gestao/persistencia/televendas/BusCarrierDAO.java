/*
 * Loads the carrier and delivery details kept for one telesales order from the
 * INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_BUS_CARRIER table into a BusCarrier. It runs a single
 * parameterized select on the principal connection and maps the first row, if any. It closes the
 * cursors in finally and wraps any SQLException in a RetornoException.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.entidades.BusCarrier;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BusCarrierDAO extends ObjetoDAO {

	private final String msg = "Não foi possível {acao}";

	public BusCarrierDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Selects all columns for the order code, but maps only the named ones. The int parameter is
	 * read back from the row as a long.
	 */
	public BusCarrier TransportadoraById(int idTelevendas) throws RetornoException {
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT * FROM INTEGRADOR_LINX_ECOMMERCE_PEDIDO_INFO_BUS_CARRIER WHERE ID_TELEVENDAS = ?");
			ps = conexao.getConexaoPrincipal().prepareStatement(sql.toString());
			ps.setInt(1, idTelevendas);
			rs = ps.executeQuery();

			// Only the first matching row is used; any further rows for the same order are
			// ignored.
			if (rs.next()) {
				BusCarrier busCarrier = new BusCarrier();

				busCarrier.setIdEcommerce(rs.getLong("ID_ECOMMERCE"));
				busCarrier.setIdTelevendas(rs.getLong("ID_TELEVENDAS"));
				busCarrier.setIdFulfillment(rs.getString("ID_FULFILLMENT"));
				busCarrier.setIdBusCarrier(rs.getString("ID_BUS_CARRIER"));
				busCarrier.setMotivoNaoEntrega(rs.getString("MOTIVO_NAO_ENTREGA"));
				busCarrier.setStatusEntrega(rs.getString("STS_ENTREGA"));
				busCarrier.setNomeTransportadora(rs.getString("NOME_TRANSPORTADORA"));
				busCarrier.setVlrFrete(rs.getBigDecimal("VLR_FRETE"));
				busCarrier.setDiasEntrega(rs.getString("DIAS_ENTREGA"));
				busCarrier.setDataEstimadaEntrega(rs.getDate("DATA_EST_ENTREGA"));
				busCarrier.setVlrDesconto(rs.getBigDecimal("VLR_DESCONTO"));
				busCarrier.setDescricaoMetodo(rs.getString("DS_METODO"));
				busCarrier.setCdReastreio(rs.getString("COD_RASTREIO"));
				busCarrier.setUrlRastreio(rs.getString("URL_RASTREIO"));

				return busCarrier;
			}

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "Listar BusCarrier do Pedido"), e);
		} finally {
			super.fecharCursores(rs, ps);
		}
		// Reached only when the query returns no rows, so a null result means no carrier data
		// exists for the order.
		return null;
	}
}
