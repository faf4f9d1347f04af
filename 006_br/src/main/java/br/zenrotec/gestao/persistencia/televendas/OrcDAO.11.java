package br.zenrotec.gestao.persistencia.televendas;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.OrcamentoTransporte;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.gestao.persistencia.crmbonus.CrmBonusDAO;
import br.zenrotec.gestao.persistencia.posconnect.POSConnectDAO;
import br.zenrotec.orcamento.entidade.Empresa;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.FilialPK;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;
import br.zenrotec.orcamento.entidade.televendas.Rota;
import br.zenrotec.orcamento.entidade.televendas.Turno;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.GregorianCalendar;

public class OrcDAO extends ObjetoDAO {
	String msg = "Não foi possível {acao}";

	private Orcamento setObjetoOrc(ResultSet rs) throws SQLException, RetornoException {

		Orcamento orc = new Orcamento();
		OrcamentoTelevendas orct = new OrcamentoTelevendas();
		Logradouro log = new Logradouro();
		Rota rt = new Rota();
		Turno trn = new Turno();
		Empresa emp = new Empresa();
		FilialTelevendas fl = new FilialTelevendas();
		FilialPK filialPk = new FilialPK();

		trn.setCdTurno(rs.getInt("CD_TURNO"));
		emp.setCdEmp(rs.getInt("CD_EMP"));
		filialPk.setCdEmp(rs.getInt("CD_EMP"));
		filialPk.setCdFilial(rs.getInt("CD_FILIAL"));

		fl.setCdEmp(rs.getInt("CD_EMP"));
		fl.setCdFilial(rs.getInt("CD_FILIAL"));

		orc.setCdOrc(rs.getInt("CD_ORC"));
		orct.setFilialTelevenda(fl);
		orct.setTurno(trn);
		rt.setCdRota(rs.getInt("CD_ROTA"));
		rt.setDsRota(rs.getString("DS_ROTA"));

		orct.setPrazo(rs.getInt("PRAZO"));

		Cliente cli = new Cliente();
		cli.setCdCli(rs.getInt("CD_CLI"));
		cli.setNmFant(rs.getString("NM_FANT"));
		cli.setUfNfe(rs.getString("UF_NFE"));
		cli.setCdCidNfe(rs.getInt("CD_CID_NFE"));
		cli.setPessoa(rs.getInt("PESSOA"));

		orc.setCliente(cli);

		GregorianCalendar cal = new GregorianCalendar();
		orct.setEntDthr(rs.getTimestamp("ENT_DTHR", cal));
		orct.setDthrPedido(rs.getTimestamp("DTHR_PEDIDO", cal));

		log.setComplemento(StringUtil.removeAccent(rs.getString("ENT_COMPLEMENTO")));
		log.setPontoReferencia(StringUtil.removeAccent(rs.getString("ENT_REFENTREGA")));
		log.setDsCidLogra(StringUtil.removeAccent(rs.getString("ENDERECO")));

		// NUMERO is read only when the query supplies that column; "S/N" in any case is skipped,
		// so the number stays unset rather than holding that marker.
		if (colunaExiste(rs, "NUMERO") && !"S/N".equalsIgnoreCase(rs.getString("NUMERO"))) {
			String numero = rs.getString("NUMERO");
			log.setNumero(numero);
			orct.getLogradouro().setNumero(numero);
		}

		// Stripping letters leaves only digits, spaces and punctuation; if nothing remains, the
		// address is treated as missing and the client's first address is used when the client has
		// one.
		if ((log.toEndereco() == null || log.toEndereco().replaceAll("[a-zA-Z]", "").trim().isEmpty())
				&& orc.getCliente().isLogradouro()) {
			// This swaps the object held by orct, but log is still filled below and
			// orct.setLogradouro(log) later replaces it, so this assignment does not survive to
			// the returned object.
			orct.setLogradouro((Logradouro) orc.getCliente().getLogradouros().get(0));
		}

		// Complement and reference point fall back one by one to the client's first address, so a
		// partly filled delivery address keeps the fields it has.
		if ((log.getComplemento() == null || log.getComplemento().isEmpty())
				&& orc.getCliente().isLogradouro()) {
			log.setComplemento(((Logradouro) orc.getCliente().getLogradouros().get(0)).getComplemento());
		}

		if ((log.getPontoReferencia() == null || log.getPontoReferencia().isEmpty())
				&& orc.getCliente().isLogradouro()) {
			log.setPontoReferencia(((Logradouro) orc.getCliente().getLogradouros().get(0)).getPontoReferencia());
		}

		String bairro = rs.getString("BAIRRO");
		String cidade = rs.getString("CIDADE");
		String uf = rs.getString("UF");

		if (bairro != null && !bairro.isEmpty()) {
			log.setBairro(StringUtil.removeAccent(bairro));
		}
		// UF is applied only when a city is present, so a state never appears without its city.
		if (cidade != null && !cidade.isEmpty()) {
			log.setDsCid(StringUtil.removeAccent(cidade));

			if (uf != null && !uf.isEmpty()) {
				log.setUf(StringUtil.removeAccent(uf));
			}
		}

		orct.setEnviaNota(rs.getBoolean("ENVIA_NOTA"));
		orct.setEnviaCartao(rs.getBoolean("ENVIA_CARTAO"));
		orct.setOrgPedido(rs.getInt("ORG_PEDIDO"));
		orct.setEntregaBalcao(rs.getBoolean("ENTREGA_BALCAO"));
		orct.setEtapaPedido(EtapaValidacao.getEtapaPedido(rs.getInt("CD_ETAPAS"), rs.getInt("CD_TIPO")));
		
		Usuario usu = new Usuario();
		usu.setCdUsu(rs.getInt("CD_USU"));
		usu.setNmUsu(rs.getString("NM_USU"));
		
		OrcEtapa orcEtapas = new OrcEtapa();
		orcEtapas.setUsuario(usu);
		orct.setOrcEtapa(orcEtapas);

		// A stored CEP of "0" is turned into an empty string; any other value, null included, is
		// copied as is.
		if ("0".equals(rs.getString("ENT_CEP"))) {
			log.setCep("");
		} else {
			log.setCep(rs.getString("ENT_CEP"));
		}

		orct.setRota(rt);
		orct.setLogradouro(log);
		orc.setOrcamentoTelevendas(orct);
		orc.setVlrOrcamento(rs.getDouble("VLR_ORCAMENTO"));
		orc.setVlrTroco(rs.getFloat("VLR_TROCO"));
		orc.setCdFrmPgto(rs.getInt("CD_FRM_PGTO"));
		orc.setFrete(rs.getInt("FRETE"));
		orc.setUtilizaDescPropz(rs.getInt("UTILIZA_DESC_PROPZ"));
		orc.setCpfDescontoParceiro(rs.getString("CPF_DESCONTO_PARCEIRO"));
		orc.setFlagIntegracaoRobo(rs.getInt("FLAG_INTEGRACAO_ROBO") > 0);
		orc.setOrcamentoControlado(rs.getInt("PROD_CONTROLADO") > 0);
		
		PedidoPOSConnect pedidoPOSConnect;
		// Any SQLException while reading the POS Connect columns, such as a query that lacks them,
		// leaves the order with no POS Connect data instead of failing the whole budget.
		try {
			// Read as Integer so a missing LEFT JOIN match stays null rather than becoming 0.
			Integer cdOrc = rs.getObject("TELE_ORC_CD_ORC", Integer.class);
			
			pedidoPOSConnect = new PedidoPOSConnect();
			pedidoPOSConnect.setTeleOrcCdOrc(cdOrc);
			pedidoPOSConnect.setIdPedidoPOSConnect(rs.getString("ID_PEDIDO_POS_CONNECT"));
			
			int codigoStatusPedidoPOSConnect = rs.getInt("STATUS_PEDIDO_POS_CONNECT");
			EStatusPedidoPOSConnect statusPedidoPOSConnect = null;
			
			// A status code of 0, which getInt also returns for NULL, means no status; only
			// non-zero codes go through fromCodigo.
			if (codigoStatusPedidoPOSConnect != 0) {
				statusPedidoPOSConnect = EStatusPedidoPOSConnect.fromCodigo(codigoStatusPedidoPOSConnect);
			}
			
			pedidoPOSConnect.setStatusPedidoPOSConnect(statusPedidoPOSConnect);
			
			pedidoPOSConnect.setDtEnvioPedido(rs.getTimestamp("DT_ENVIO_PEDIDO", cal));
			pedidoPOSConnect.setDtAtualizacao(rs.getTimestamp("DT_ATUALIZACAO", cal));
			
			TerminalPOS terminalPOSConnect = new TerminalPOS();
			terminalPOSConnect.setCodigoFilial(rs.getInt("POSTERMINAL_CD_FILIAL"));
			terminalPOSConnect.setNumeroSerie(rs.getString("POSTERMINAL_NUMERO_SERIE"));
			terminalPOSConnect.setDescricao(rs.getString("POSTERMINAL_DESCRICAO"));
			terminalPOSConnect.setStatus(rs.getInt("POSTERMINAL_STATUS"));
			
			pedidoPOSConnect.setTerminalPOS(terminalPOSConnect);
			// Payments are looked up by the POS Connect order id; this call also runs when that id
			// is null.
			pedidoPOSConnect.setListaPagamento(new POSConnectDAO(conexao).selectListaPagamentoPOSConnect(pedidoPOSConnect.getIdPedidoPOSConnect()));
			
		} catch (SQLException e) {
			pedidoPOSConnect = null;
		}
		
		orc.setPedidoPOSConnect(pedidoPOSConnect);
		orc.setOrcamentoTransporte(new OrcTransporteDao(conexao).setObjetoTransporte(rs));
		orc.setOutrasTaxas(rs.getFloat("OUTRAS_TAXAS"));

		if (rs.getObject("CD_TRANPORTADORA") != null) {
			// This object is filled but never attached to orc; the transport kept is the one from
			// setObjetoTransporte above.
			OrcamentoTransporte orcTransp = new OrcamentoTransporte();
			orcTransp.setCdOrc(orc.getCdOrc());
			orcTransp.setCdTransportadora(rs.getInt("CD_TRANPORTADORA"));
			orcTransp.setCdServico(rs.getInt("CD_SERVICO"));
			orcTransp.setPeso(rs.getInt("PESO"));
			orcTransp.setAltura(rs.getInt("ALTURA"));
			orcTransp.setComprimento(rs.getInt("COMPRIMENTO"));
			orcTransp.setLargura(rs.getInt("LARGURA"));
			orcTransp.setQtdeVolume(rs.getInt("QTDE_VOLUME"));
			orcTransp.setNrVolume(rs.getInt("NR_VOLUME"));
			orcTransp.setEspecie(rs.getString("ESPECIE"));
			orcTransp.setMarca(rs.getString("MARCA"));
		}
		
		// Runs after the budget code and client are set, since the CRM bonus lookup receives the
		// whole budget.
		orc.setOrcamentoCrmBonus(new CrmBonusDAO(conexao).getOrcamentoCrmBonus(orc));
		
		return orc;
	}

	/**
	 * Verifica se uma coluna existe no ResultSet.
	 *
	 * @param rs 	  O ResultSet a ser verificado.
	 * @param colName O nome da coluna que você deseja verificar.
	 * @return true se a coluna existir, false caso contrário.
	 * @throws SQLException Se ocorrer um erro ao acessar os metadados.
	 */
	public static boolean colunaExiste(ResultSet rs, String colName) throws SQLException {
		// Column labels are checked, not base names, so an alias such as DESCRICAO_TERMINAL_POS
		// matches by its alias.
		ResultSetMetaData rsmd = rs.getMetaData();
		int columns = rsmd.getColumnCount();

		for (int x = 1; x <= columns; x++) {
			// Matching ignores case, so "numero" and "NUMERO" count as the same column.
			if (rsmd.getColumnLabel(x).equalsIgnoreCase(colName)) {
				return true;
			}
		}

		return false;
	}

	public Orcamento selectOrcResumidoDetalhesPedidoPOSConnect(Integer cdOrc) throws RetornoException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = this.conexao.getConexaoPrincipal();

			StringBuffer sQuery = new StringBuffer();
			sQuery.append("SELECT ");
			sQuery.append("    ORC.CD_ORC, ");
			sQuery.append("    ORC.CD_EMP, ");
			sQuery.append("    ORC.CD_FILIAL, ");
			sQuery.append("    ORC.CD_CLI, ");
			sQuery.append("    ORC.DTHR_PEDIDO, ");
			sQuery.append("    ORC.VLR_ORCAMENTO, ");
			sQuery.append("    ORC.VLR_TROCO, ");
			sQuery.append("    ORC.OUTRAS_TAXAS, ");
			sQuery.append("    ORC.FRETE, ");
			sQuery.append("    ORC.OUTRAS_TAXAS, ");
			sQuery.append("    PEDIDOPOS.TELE_ORC_CD_ORC, ");
			sQuery.append("    PEDIDOPOS.ID_PEDIDO_POS_CONNECT, ");
			sQuery.append("    PEDIDOPOS.STATUS_PEDIDO_POS_CONNECT, ");
			sQuery.append("    PEDIDOPOS.DT_ENVIO_PEDIDO, ");
			sQuery.append("    PEDIDOPOS.DT_ATUALIZACAO, ");
			sQuery.append("    PEDIDOPOS.NUMERO_SERIE_TERMINAL_POS, ");
			sQuery.append("    TERMINAL.DESCRICAO AS DESCRICAO_TERMINAL_POS ");
			sQuery.append("FROM ");
			sQuery.append("    TELE_ORC AS ORC ");
			sQuery.append("    LEFT JOIN POS_CONNECT_PEDIDO AS PEDIDOPOS ");
			sQuery.append("        ON ORC.CD_ORC = PEDIDOPOS.TELE_ORC_CD_ORC ");
			// The join skips POS Connect orders with status 5 or 6, so a budget with only such
			// orders returns with empty POS Connect columns.
			sQuery.append("        AND PEDIDOPOS.STATUS_PEDIDO_POS_CONNECT NOT IN (5,6) ");
			sQuery.append("    LEFT JOIN POS_CONNECT_TERMINAL AS TERMINAL ");
			// The terminal description comes from a second LEFT JOIN; it is null when the order
			// has no terminal or the serial has no match.
			sQuery.append("        ON PEDIDOPOS.NUMERO_SERIE_TERMINAL_POS = TERMINAL.NUMERO_SERIE ");
			sQuery.append("WHERE ");
			sQuery.append("    ORC.CD_ORC = ? ");
			
			pstmt = conn.prepareStatement(sQuery.toString());

			// cdOrc is unboxed here, so a null argument throws NullPointerException, which the
			// SQLException handler does not catch.
			pstmt.setInt(1, cdOrc);
			rs = pstmt.executeQuery();
			
			// The result set is read before finally closes the cursors, so the budget is fully
			// built while rs is still open.
			return this.preencherOrcResumidoDetalhesPedidoPOSConnect(rs);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "buscar orçamento com detalhes do Pedido POS Connect"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}

	private Orcamento preencherOrcResumidoDetalhesPedidoPOSConnect(ResultSet rs)
			throws SQLException, RetornoException {
		
		Orcamento orcamento = null;
		
		// Only the first row is read; with no row for the code, null is returned.
		if (rs.next()) {
			orcamento = new Orcamento();
			orcamento.setCdOrc(rs.getInt("CD_ORC"));
			
			Double vlrOrcamento = rs.getDouble("VLR_ORCAMENTO");
			// Rounds the total to two decimals with banker's rounding; for example 10.125 becomes
			// 10.12 and 10.135 becomes 10.14, though the double may already sit slightly off those
			// exact halves.
			orcamento.setVlrOrcamento(new BigDecimal(vlrOrcamento.doubleValue()).setScale(2, RoundingMode.HALF_EVEN).doubleValue());
			
			orcamento.setVlrTroco(rs.getFloat("VLR_TROCO"));
			orcamento.setFrete(rs.getInt("FRETE"));
			
			PedidoPOSConnect pedidoPOSConnect;
			try {
				// getInt returns 0 when there is no POS Connect order, so teleOrcCdOrc becomes 0
				// rather than null here.
				int cdOrc = rs.getInt("TELE_ORC_CD_ORC");
				
				pedidoPOSConnect = new PedidoPOSConnect();
				pedidoPOSConnect.setTeleOrcCdOrc(cdOrc);
				pedidoPOSConnect.setIdPedidoPOSConnect(rs.getString("ID_PEDIDO_POS_CONNECT"));
				
				int codigoStatusPedidoPOSConnect = rs.getInt("STATUS_PEDIDO_POS_CONNECT");
				EStatusPedidoPOSConnect statusPedidoPOSConnect = null;
				
				if (codigoStatusPedidoPOSConnect != 0) {
					statusPedidoPOSConnect = EStatusPedidoPOSConnect.fromCodigo(codigoStatusPedidoPOSConnect);
				}
				
				pedidoPOSConnect.setStatusPedidoPOSConnect(statusPedidoPOSConnect);
				
				GregorianCalendar cal = new GregorianCalendar();
				pedidoPOSConnect.setDtEnvioPedido(rs.getTimestamp("DT_ENVIO_PEDIDO", cal));
				pedidoPOSConnect.setDtAtualizacao(rs.getTimestamp("DT_ATUALIZACAO", cal));
				
				TerminalPOS terminalPOSConnect = new TerminalPOS();
				terminalPOSConnect.setNumeroSerie(rs.getString("NUMERO_SERIE_TERMINAL_POS"));
				terminalPOSConnect.setDescricao(rs.getString("DESCRICAO_TERMINAL_POS"));
				pedidoPOSConnect.setTerminalPOS(terminalPOSConnect);
				
				// A failure in the payment lookup inside this try also discards the whole POS
				// Connect object.
				pedidoPOSConnect.setListaPagamento(new POSConnectDAO(conexao).selectListaPagamentoPOSConnect(pedidoPOSConnect.getIdPedidoPOSConnect()));
				
			} catch (SQLException e) {
				pedidoPOSConnect = null;
			}
			
			orcamento.setPedidoPOSConnect(pedidoPOSConnect);
		}
		
		return orcamento;
	}

	/**
	 * Método para salvar o orçamento.
	 * 
	 * @param orc
	 * @throws RetornoException 
	 */
	public synchronized ResultadoEM salvarOrc(Orcamento orc) throws RetornoException {
		
		// A null budget gives ORC-001, and a budget that is not televendas gives ORC-002; in both
		// cases a result is returned without any exception.
		if (orc != null) {
			
			if (orc.isOrcamentoTelevenda()) {
				return processaOrcamento(orc);
			}
			
			return new ResultadoEM("Orçamanto não é uma venda TeleVendas", "ORC-002");
		}
		
		return new ResultadoEM("Orçamanto não informado", "ORC-001");
	}
}
