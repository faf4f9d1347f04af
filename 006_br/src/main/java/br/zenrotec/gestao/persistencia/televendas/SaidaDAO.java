/*
 * Reads and writes televendas dispatch records through JDBC prepared statements on the main
 * connection of the shared IConexao. A dispatch (a Tele_Saida row) ties one courier to a batch of
 * orders and service orders. addSaida checks the courier and the batch size, numbers the dispatch
 * with getNextSaida and passes the linked items to SaidaOrcDAO and SaidaOsDAO, while getRomaneio
 * and setObjetoRomaneio rebuild a dispatch as a Romaneio. Other methods handle tracking labels
 * (stocked by gravaEtiqueta, claimed by getEtiqueta), invoice lookups, carrier audit rows, and a
 * queue of automatic label and DANFE prints that getAllEtiquetasEDanfe reads and
 * updateEtiquetaDanfeAutomatico marks. Each method that prepares a statement wraps SQLException in
 * RetornoException and hands its result set and statement to fecharCursores in a finally block.
 */
package br.zenrotec.gestao.persistencia.televendas;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.InfoDanfe;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.OrcamentoTransporteTransacao;
import br.zenrotec.entidades.PesquisaValores;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.TipoConsulta;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.notasfiscais.ImpressaoAutomatica;
import br.zenrotec.gestao.persistencia.nota.DanfeDao;
import br.zenrotec.gestao.persistencia.orcamento.CadastraParAplicacao;
import br.zenrotec.orcamento.entidade.FiltroPesquisa;
import br.zenrotec.orcamento.entidade.NotaBasicaTelevendas;
import br.zenrotec.orcamento.entidade.Resultado;
import br.zenrotec.orcamento.entidade.ResultadoLinha;
import br.zenrotec.orcamento.entidade.televendas.CodigoRastreio;
import br.zenrotec.orcamento.entidade.televendas.EmTransito;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.OrcXmlEnvia;
import br.zenrotec.orcamento.entidade.televendas.OrcamentoTransito;
import br.zenrotec.orcamento.entidade.televendas.OrdemServicoWithOrcamento;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.Saida;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrc;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrcamentoRastreio;
import br.zenrotec.orcamento.entidade.televendas.TipoOS;
import br.zenrotec.orcamento.entidade.televendas.TipoTelaConsulta;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RCliente;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RDadosExtra;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RPagamento;
import br.zenrotec.orcamento.entidade.televendas.romaneio.RPedido;
import br.zenrotec.orcamento.entidade.televendas.romaneio.Romaneio;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Stateless apart from the connection held by ObjetoDAO and the message template below. Each
 * helper DAO is built on demand from the same conexao, so one SaidaDAO call and its helpers share
 * one IConexao.
 */
public class SaidaDAO extends ObjetoDAO {

	/**
	 * Error template: each catch block replaces {acao} with the failed action, so the "obter
	 * saída" case yields "Não foi possível obter saída". Several later methods use fixed messages
	 * instead.
	 */
	String msg = "Não foi possível {acao}";

	public SaidaDAO(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Returns null when no Tele_Saida row has this code, because setObjetoSaida only builds an
	 * object after a successful next(). Only the dispatch code and the courier code are copied,
	 * even though DT_HR and QTDORC are also selected.
	 */
	public Saida SaidaById(int cdSaida) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();

			StringBuffer sb = new StringBuffer();
			sb.append(" select CD_SAIDA,CD_ENTREGADOR,DT_HR,QTDORC ");
			sb.append(" from Tele_Saida ");
			sb.append(" where cd_saida = ? ");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, cdSaida);
			rs = psmt.executeQuery();
			// The cursor is still open here; setObjetoSaida advances it once itself, so the caller
			// must not call next() first.
			return setObjetoSaida(rs);

		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter saída"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * Finds the most recent dispatch that carried the given order, then loads that dispatch's full
	 * Romaneio. An order sent out more than once resolves to its highest CD_SAIDA.
	 */
	public Romaneio getRomaneioByPedido(int cdPedido) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			// Orders are linked to a dispatch through their workflow stage (TELE_ORC_ETAPA), not
			// directly. Sorting by CD_SAIDA descending with TOP 1 keeps only the newest link.
			sb.append(" select TOP 1 CD_SAIDA ");
			sb.append("   from TELE_ORC_ETAPA_SAIDA A INNER JOIN ");
			sb.append("        TELE_ORC_ETAPA B ON ");
			sb.append("           A.CD_ORC_ETAPA = B.CD_ORC_ETAPA ");
			sb.append("  WHERE B.CD_ORC = ? ORDER BY A.CD_SAIDA DESC ");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, cdPedido);
			rs = psmt.executeQuery();
			// This RetornoException is not a SQLException, so it passes straight through the catch
			// below to the caller. The finally block still closes the cursor.
			if (!rs.next()) {
				throw new RetornoException("Não encontrando saída para o pedido NR " + cdPedido);
			}

			// Delegates while this result set is still open. getRomaneio prepares and closes its
			// own statement, and this method's cursor is closed afterwards in finally.
			return getRomaneio(rs.getInt("CD_SAIDA"));

		} catch (SQLException sqle) {
			String acao = "obter saída para o pedido NR " + cdPedido;
			throw new RetornoException(msg.replace("{acao}", acao), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * Builds one result set holding every item of the dispatch: orders from the first SELECT and
	 * service orders from the second. setObjetoRomaneio then folds the rows into pedidos, phones
	 * and payments. Both branches must keep the same column count and order for UNION ALL to work.
	 */
	public Romaneio getRomaneio(int cdSaida) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();

			StringBuffer sb = new StringBuffer();
			// First branch, one row per order. Because of the joins below, it yields one row for
			// each combination of the client's phones and the order's payment records.
			sb.append("SELECT A.CD_SAIDA, ");
			sb.append("       C.CD_EMP_ENTREGA, ");
			sb.append("       C.INTG_COD_IDET, ");
			sb.append("       B.CD_ENTREGADOR, ");
			sb.append("       B.DS_ENTREGADOR, ");
			sb.append("       F.CD_ORC, ");
			sb.append("       ISNULL( F.OBSERVACOES, '') OBSERVACOES, ");
			sb.append("       F.ENT_DTHR, ");
			sb.append("       ISNULL(S.COMPLEMENTO,'SEM ENDERENCO VINCULADO') AS ENT_COMPLEMENTO, ");
			sb.append("       ISNULL(S.PONTO_REF,'') AS ENT_REFENTREGA, ");
			sb.append("       ISNULL(S.NUMERO,'') AS NUMERO, ");
			sb.append("       G.CD_FILIAL, ");
			sb.append("       G.NM_FILIAL_LISTA NM_FILIAL, ");
			sb.append("       G.CGC, ");
			sb.append("       G.END_FILILAL, ");
			sb.append("       G.BAIRRO BAIRRO_FILIAL, ");
			sb.append("       H.DS_CID, ");
			sb.append("       H.UF, ");
			sb.append("       I.CD_CLI, ");
			sb.append("       I.RZ_CLI, ");
			sb.append("       J.DS_TP_LOGRA, ");
			sb.append("       J.DS_CID_LOGRA, ");
			sb.append("       J.BAIRRO, ");
			sb.append("       J.CEP, ");
			sb.append("       K.DS_CID, ");
			sb.append("       K.UF, ");
			sb.append("       M.CD_TELEFONE, ");
			sb.append("       M.DDDTEL, ");
			sb.append("       M.DS_TELEFONE, ");
			sb.append("       N.CD_ORC_PAG, ");
			sb.append("       N.VLR_PAG, ");
			sb.append("       N.VLR_TROCO, ");
			sb.append("       ISNULL(P.DS_TIPO_CARTAO, '')DS_TIPO_CARTAO, ");
			sb.append("       Q.DS_TIPO_PAG, ");
			sb.append("       Q.TIPO, ");
			sb.append("       ISNULL(R.CPF, '') CPF, ");
			sb.append("       ISNULL(R.CMC7, '') DADOS_CHQ, ");
			sb.append("       ISNULL(R.DT_CHEQUE, '') DT_CHEQUE, ");
			// Constant flag read back as RPedido.setPedido: 1 marks an order row, and the second
			// branch uses 0 for service orders.
			sb.append("       1 AS PEDIDO ");
			sb.append("FROM   TELE_SAIDA A ");
			sb.append("       INNER JOIN TELE_ENTREGADOR B ");
			sb.append("         ON A.CD_ENTREGADOR = B.CD_ENTREGADOR ");
			sb.append("       INNER JOIN TELE_EMPRESA_ENTREGA C ");
			sb.append("         ON B.CD_EMP_ENTREGA = C.CD_EMP_ENTREGA ");
			sb.append("       INNER JOIN TELE_ORC_ETAPA_SAIDA D ");
			sb.append("         ON D.CD_SAIDA = A.CD_SAIDA ");
			sb.append("       INNER JOIN TELE_ORC_ETAPA E ");
			sb.append("         ON D.CD_ORC_ETAPA = E.CD_ORC_ETAPA ");
			sb.append("       INNER JOIN TELE_ORC F ");
			sb.append("         ON E.CD_ORC = F.CD_ORC ");
			sb.append("       INNER JOIN PRC_FILIAL G ");
			sb.append("         ON F.CD_EMP = G.CD_EMP ");
			sb.append("            AND F.CD_FILIAL = G.CD_FILIAL ");
			sb.append("       INNER JOIN GLB_CID H ");
			sb.append("         ON G.CD_CID = H.CD_CID ");
			sb.append("       INNER JOIN RC_CLI I ");
			sb.append("         ON F.CD_EMP = I.CD_EMP ");
			sb.append("            AND F.CD_CLI = I.CD_CLI ");
			sb.append("       INNER JOIN GLB_CID_LOGRA J ");
			sb.append("         ON F.CD_CID_LOGRA = J.CD_CID_LOGRA ");
			sb.append("       INNER JOIN GLB_CID K ");
			sb.append("         ON J.CD_CID = K.CD_CID ");
			// These are inner joins. An order whose client has no phone in RC_CLIENTE_TELEFONE
			// produces no row and is missing from the Romaneio.
			sb.append("       INNER JOIN RC_CLIENTE_TELEFONE L ");
			sb.append("         ON I.CD_CLI = L.CD_CLI ");
			sb.append("       INNER JOIN RC_TELEFONE M ");
			sb.append("         ON L.CD_TELEFONE = M.CD_TELEFONE ");
			// Payment, card, payment type and cheque data are left joins, so an order with no
			// payment still appears, with null payment columns.
			sb.append("       LEFT JOIN TELE_ORC_PAG N ");
			sb.append("         ON F.CD_ORC = N.CD_ORC ");
			sb.append("       LEFT JOIN TELE_ORC_PAG_CARTAO O ");
			sb.append("         ON N.CD_ORC_PAG = O.CD_ORC_PAG ");
			sb.append("       LEFT JOIN TELE_TIPO_CARTAO P ");
			sb.append("         ON O.CD_TIPO_CARTAO = P.CD_TIPO_CARTAO ");
			sb.append("       LEFT JOIN TELE_TIPO_PAG Q ");
			sb.append("         ON N.CD_TIPO_PAG = Q.CD_TIPO_PAG ");
			sb.append("       LEFT JOIN TELE_ORC_PAG_CHEQUE R ");
			sb.append("         ON N.CD_ORC_PAG = R.CD_ORC_PAG ");
			sb.append("         AND N.CD_TIPO_PAG = Q.CD_TIPO_PAG ");
			// The delivery address row is optional. When it is missing, the ISNULL defaults above
			// fill the complement with the fixed no-address text, and the reference and number
			// with empty strings.
			sb.append("       LEFT JOIN RC_CLI_GLB_CID_LOGRA S ");
			sb.append("         ON F.CD_EMP = S.CD_EMP ");
			sb.append("            AND F.CD_CID_LOGRA = S.CD_CID_LOGRA ");
			sb.append("            AND F.CD_CLI = S.CD_CLI ");
			sb.append("            AND F.CD_CTR_RC_CLI_GLB_CID_LOGRA = S.CD_CTR ");
			sb.append("WHERE A.CD_SAIDA = ? ");
			sb.append("UNION ALL ");
			// Second branch, one row per service order linked through TELE_SAIDA_OS. Result column
			// names come from the first SELECT, so these rows are read back as CD_ORC, ENT_DTHR,
			// ENT_COMPLEMENTO and ENT_REFENTREGA.
			sb.append("SELECT A.CD_SAIDA, ");
			sb.append("       C.CD_EMP_ENTREGA, ");
			sb.append("       C.INTG_COD_IDET, ");
			sb.append("       B.CD_ENTREGADOR, ");
			sb.append("       B.DS_ENTREGADOR, ");
			sb.append("       E.CD_OS, ");
			sb.append("       ISNULL( E.DS_OS, '') OBSERVACOES , ");
			sb.append("       E.DTHR_OS, ");
			sb.append("       E.COMPLEMENTO, ");
			sb.append("       E.REFERENCIA, ");
			sb.append("       '' NUMERO, ");
			sb.append("       F.CD_FILIAL, ");
			sb.append("       F.NM_FILIAL_LISTA NM_FILIAL, ");
			sb.append("       F.CGC, ");
			sb.append("       F.END_FILILAL, ");
			sb.append("       F.BAIRRO BAIRRO_FILIAL, ");
			sb.append("       G.DS_CID, ");
			sb.append("       G.UF, ");
			// Service orders have no client, so a fixed code 0 and the label 'ORDEM DE SERVICO'
			// fill the client columns.
			sb.append("       0 CD_CLI, ");
			sb.append("       'ORDEM DE SERVICO' RZ_CLI, ");
			sb.append("       H.DS_TP_LOGRA, ");
			sb.append("       H.DS_CID_LOGRA, ");
			sb.append("       H.BAIRRO, ");
			sb.append("       H.CEP, ");
			sb.append("       J.DS_CID, ");
			sb.append("       J.UF, ");
			// Empty literals pad the phone and payment columns so this branch lines up with the
			// first one column for column.
			sb.append("       '' CD_TELEFONE, ");
			sb.append("       '' DDDTEL, ");
			sb.append("       '' DS_TELEFONE, ");
			sb.append("       '' CD_ORC_PAG, ");
			sb.append("       '' VLR_PAG, ");
			sb.append("       '' VLR_TROCO, ");
			sb.append("       '' DS_TIPO_CARTAO, ");
			sb.append("       '' DS_TIPO_PAG, ");
			sb.append("       '' TIPO, ");
			sb.append("       '' CPF, ");
			sb.append("       '' DADOS_CHQ, ");
			sb.append("       '' DT_CHEQUE, ");
			sb.append("       0 AS PEDIDO ");
			sb.append("         FROM TELE_SAIDA A INNER JOIN  ");
			sb.append("              TELE_ENTREGADOR B ON A.CD_ENTREGADOR = B.CD_ENTREGADOR INNER JOIN ");
			sb.append("              TELE_EMPRESA_ENTREGA C ON B.CD_EMP_ENTREGA = C.CD_EMP_ENTREGA INNER JOIN ");
			sb.append("              TELE_SAIDA_OS D ON D.CD_SAIDA = A.CD_SAIDA INNER JOIN ");
			sb.append("              TELE_OS E ON D.CD_OS = E.CD_OS INNER JOIN ");
			sb.append("              PRC_FILIAL F ON E.CD_EMP = F.CD_EMP AND E.CD_FILIAL = F.CD_FILIAL INNER JOIN ");
			sb.append("              GLB_CID G ON F.CD_CID = G.CD_CID INNER JOIN ");
			sb.append("              GLB_CID_LOGRA H ON E.CD_CID_LOGRA = H.CD_CID_LOGRA INNER JOIN ");
			sb.append("              GLB_CID J ON H.CD_CID = J.CD_CID ");
			sb.append("        WHERE A.CD_SAIDA = ? ");
			// Sorts the combined rows by the eighth column, the delivery date/time (ENT_DTHR or
			// DTHR_OS), so items appear in scheduled order.
			sb.append("        ORDER BY 8 ");

			psmt = conn.prepareStatement(sb.toString());
			// One placeholder per UNION branch; both get the same dispatch code.
			psmt.setInt(1, cdSaida);
			psmt.setInt(2, cdSaida);
			rs = psmt.executeQuery();
			return setObjetoRomaneio(rs);

		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter romaneio"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * Maps at most the first row of the cursor. An empty result set gives null, which is what
	 * SaidaById returns.
	 */
	public Saida setObjetoSaida(ResultSet rs) throws SQLException {
		Saida s = null;
		if (rs.next()) {
			s = new Saida();
			Entregador e = new Entregador();
			e.setCdEntregador(rs.getInt("CD_ENTREGADOR"));
			s.setCdSaida(rs.getInt("CD_SAIDA"));
			s.setEntregador(e);
		}
		return s;
	}

	/**
	 * Creates a dispatch and links its items, returning a Resultado whose code is the new CD_SAIDA
	 * as text. Courier checks and count limits apply only when the courier has a delivery company
	 * that is not single-collection (isColetaUnica false). Otherwise the row is inserted with no
	 * availability or count check.
	 */
	public ResultadoEM addSaida(Saida s, Usuario u) throws RetornoException, Exception {
		PreparedStatement psmt = null;
		ResultSet rs = null;

		String acao = "adicionar saída";
		EntregadorDAO entDao = new EntregadorDAO(conexao);
		EntregadorHorarioDAO entHrDao = new EntregadorHorarioDAO(conexao);
		Connection conn = null;
		try {

			Resultado r = new Resultado(true);
			CadastraParAplicacao pa = new CadastraParAplicacao(conexao);
			// Maximum number of items per dispatch, read as a company parameter for company 1. The
			// branch parameter read next chooses which availability check runs.
			int maxPedidos = pa.getParamEmpresa(1, "TV_NR_PEDIDOS_SAIDA", 0);
			String valida = pa.getParamFilial(1, s.getCdFilial(), "TELEENTREGA_LIBERAR_MOTOQUEIRO_PEDIDOS");

			Entregador e = s.getEntregador();
			if (e.getEmpresaEntrega() != null && !e.getEmpresaEntrega().isColetaUnica()) {
				// A branch parameter value of "1" selects getEntregadorDisponivelEstrela. Any
				// other value uses getEntregadorDisponivel with the courier's expedition branch.
				if (valida.equals("1")) {
					entHrDao.getEntregadorDisponivelEstrela(e.getCdEntregador());
				} else {
					entHrDao.getEntregadorDisponivel(e.getCdEntregador(), e.getExpFilial());
				}

				// Sets the courier's expedition status to 2 and persists it through EntregadorDAO.
				// This runs before the item count is checked.
				e.setExpStatus(2);
				entDao.setStatusEntregador(e);

				// Zero items is rejected. More than the parameter limit is also rejected: with
				// TV_NR_PEDIDOS_SAIDA = 5 and QTDORC = 6, the message ends "Qtd.Pedido pode ser no
				// Maximo 5.".
				if (s.getQtdorc() == 0) {
					throw new RetornoException(acao + "\nNenhum Pedido ou OS selecionado para saida.");
				} else if (s.getQtdorc() > maxPedidos) {
					throw new RetornoException(acao + "\nQtd.Pedido pode ser no Maximo " + maxPedidos + ".");
				}
			}

			// The dispatch row is inserted first so that its code exists before the order and
			// service-order link rows reference it.
			conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append(" insert into Tele_Saida(CD_SAIDA,CD_ENTREGADOR,QTDORC) ");
			sb.append(" values ");
			sb.append(" (?,?,?) ");

			psmt = conn.prepareStatement(sb.toString());
			// The new code is stored on the Saida itself. The link DAOs below and the returned
			// Resultado both read it from there.
			s.setCdSaida(getNextSaida());
			psmt.setInt(1, s.getCdSaida());
			psmt.setInt(2, e.getCdEntregador());
			psmt.setInt(3, s.getQtdorc());

			psmt.execute();

			// Null and empty lists are both skipped. A dispatch with only orders or only service
			// orders creates links of one kind only.
			if (s.getOrcamentoRastreios() != null) {
				if (!s.getOrcamentoRastreios().isEmpty()) {
					SaidaOrcDAO soDao = new SaidaOrcDAO(conexao);
					soDao.addSaidaOrc(s.getOrcamentoRastreios(), u, s.getCdSaida());
				}
			}

			if (s.getOrdemServicos() != null) {
				if (!s.getOrdemServicos().isEmpty()) {
					SaidaOsDAO soDao = new SaidaOsDAO(conexao);
					soDao.addSaidaOs(s.getOrdemServicos(), u, s.getCdSaida());
				}
			}
			// The caller receives the new dispatch number through Resultado.code, for example
			// "42".
			r.setCode(String.valueOf(s.getCdSaida()));
			return r;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", acao), e);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * Next dispatch code, taken as the current maximum plus one: a table whose highest CD_SAIDA is
	 * 41 gives 42, and an empty table gives 1 through the ISNULL.
	 */
	public int getNextSaida() throws RetornoException {
		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			conn = this.conexao.getConexaoPrincipal();

			StringBuffer sb = new StringBuffer();
			sb.append(" select isnull(max(CD_SAIDA), 0) + 1 ");
			sb.append(" from Tele_Saida ");
			psmt = conn.prepareStatement(sb.toString());
			rs = psmt.executeQuery();

			if (rs.next()) {
				return rs.getInt(1);
			}
			// An aggregate query always returns one row, so this fallback is reached only if the
			// driver returns none.
			return 1;

		} catch (SQLException sqe) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo registro"), sqe);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	private void addSaidaEnvio(Saida s, int cdUsuario) throws RetornoException {

		List<SaidaOrcamentoRastreio> pedidos = s.getOrcamentoRastreios();
		List<Os> os = s.getOrdemServicos();
		List<OrcXmlEnvia> xmls = new ArrayList<>();
		ConsultaDAO conDao = new ConsultaDAO(conexao);
		UsuarioDAO testeDao = new UsuarioDAO(conexao);
		OrcXmlEnviaDAO xmlDao = new OrcXmlEnviaDAO(conexao);
		Usuario solicitante = testeDao.getUsuarioById(cdUsuario);

		/**
		 * Add done Orcamentos
		 */
		if (pedidos != null) {
			for (SaidaOrcamentoRastreio o : pedidos) {
				Orcamento orc = o.getOrcamento();

				OrcXmlEnvia xml = new OrcXmlEnvia();
				OrcamentoTelevendas orcTele = orc.getOrcamentoTelevendas();
				xml.setOsAbertura(orcTele.getDthrPedido());
				xml.setOscombinado(orcTele.getEntDthr());

				Logradouro log = orc.getOrcamentoTelevendas().getLogradouro();
				xml.setOsEnd("Endereco: " + log.toEndereco() + " compl.: " + log.getComplemento() + " ref.: " + log.getPontoReferencia());
				xml.setOsValor(orc.getVlrTot());
				xml.setOsPolo(orcTele.getFilialTelevenda().getCdFilial());
				xml.setOsPedOs(orc.getCdOrc());
				xml.setOsTipoServico(0);
				xml.setOsSolicitante(orc.getCliente().getNmFant());
				xml.setOsFilialDest(-1);
				xml.setOsMisn(s.getEntregador().getNrRadio());
				xml.setCdEmpresaEntraga(s.getEntregador().getCdEmpEntrega());
				xml.setCdEntrgador(s.getEntregador().getCdEntregador());
				xmls.add(xml);
			}

		}
		/**
		 * Add done Ordem de Servicos
		 */
		if (os != null) {
			for (Os o : os) {
				try {
					OrcXmlEnvia xml = new OrcXmlEnvia();
					TipoOsDAO tipoDao = new TipoOsDAO(conexao);
					TipoOS t = tipoDao.getTipoOSById(o.getTipoOs().getCdTipoOs());

					xml.setOsAbertura(o.getDthr());
					xml.setOscombinado(o.getDthrOs());
					FiltroPesquisa filtro = (FiltroPesquisa) ((List) TipoTelaConsulta.getTipoPesquisa(TipoConsulta.CEP)
							.getFiltroPesquisas()).get(1);
					filtro.setValue(o.getCep());

					ResultadoConsulta resultado = conDao.formConsulta(new PesquisaValores(TipoConsulta.CEP, filtro));
					String end = "Endereco: ";
					if (!resultado.getDados().isEmpty()) {
						end = end.concat(((ResultadoLinha) resultado.getDados().get(0)).get(1).toString());
					}
					xml.setOsEnd(end + " compl.: " + o.getComplemento() + " ref.: " + o.getReferencia());
					xml.setOsValor(0.0);
					xml.setOsPolo(o.getCdFilial());
					xml.setOsPedOs(o.getCdOs());
					xml.setOsTipoServico(1);
					xml.setOsTipoOs(t.getDsTipoOs());
					xml.setOsSolicitante(solicitante.getNmUsu());
					xml.setOsFilialDest(o.getFilialDest().getCdFilial());
					xml.setOsMisn(s.getEntregador().getNrRadio());
					xml.setCdEmpresaEntraga(s.getEntregador().getCdEmpEntrega());
					xml.setCdEntrgador(s.getEntregador().getCdEntregador());
					xmls.add(xml);
				} catch (RetornoException ex) {
					Logger.getLogger(SaidaDAO.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		xmlDao.add(xmls);
	}

	private void validaOrcamentos(Collection<SaidaOrc> pedidos) throws RetornoException {

		String pedido = "";
		OrcDAO dao = new OrcDAO(this.conexao);

		for (SaidaOrc item : pedidos) {
			if (dao.existeOSAberta(item.getCdOrc().getCdOrc())) {
				pedido = pedido.concat("," + item.getCdOrc().getCdOrc());
			}
		}

		if (pedido.length() > 0) {
			pedido = pedido.substring(1);
			throw new RetornoException("validar conclusão de OS\nO(s) pedido(s) nr(s) " + pedido + " contém ordem(ns) de serviço(s) não finalizada(s)\nRemova o(s) pedido(s) e tente novamente.");
		}
	}

	/**
	 * Walks rows that arrive grouped by item and builds the header, pedidos, phones and payments
	 * using change detection on consecutive rows. A new RPedido starts when CD_ORC differs from
	 * the previous row. Phones and payments are always attached to the last RPedido added, so the
	 * rows of one item must be consecutive.
	 */
	private Romaneio setObjetoRomaneio(ResultSet rs) throws SQLException {
		Romaneio r = new Romaneio();
		// Zero is the starting value for the previous order, phone and payment codes. The first
		// row therefore always counts as a change unless its code is itself 0.
		int cdOrcAnt = 0;
		int cdTelAnt = 0;
		int cdOrcPagAnt = 0;
		boolean firstLine = true;
		while (rs.next()) {

			// Dispatch, courier and branch data are identical on every row, so they are copied
			// from the first row only.
			if (firstLine) {
				r.setCdRomaneio(rs.getInt("CD_SAIDA"));
				r.setCdEmpEntrega(rs.getInt("CD_EMP_ENTREGA"));
				r.setCdEntregador(rs.getInt("CD_ENTREGADOR"));
				r.setNmEmpEntrega(rs.getString("INTG_COD_IDET"));
				r.setNmEntregador(rs.getString("DS_ENTREGADOR"));

				r.getFilial().setCdFilial(rs.getInt("CD_FILIAL"));
				r.getFilial().setNmFilial(rs.getString("NM_FILIAL"));
				// Removes '/' and '-' from the stored CGC and then applies the CNPJ mask through
				// Utils.formatarString.
				r.getFilial().setCnpjFilial(Utils.formatarString(rs.getString("CGC").replaceAll("[/-]", ""), "##.###.###/####-##"));
				r.getFilial().setEnderecoFilial(rs.getString("END_FILILAL") + ", " + rs.getString("BAIRRO_FILIAL") + " - " + rs.getString("DS_CID") + " - " + rs.getString("UF"));

				firstLine = false;
			}

			// For example, rows with CD_ORC 7, 7, 9 create two pedidos: the second row for order 7
			// only adds phone or payment data to the first.
			if (cdOrcAnt != rs.getInt("CD_ORC")) {
				RPedido p = new RPedido();
				p.setCdPedido(rs.getInt("CD_ORC"));
				p.setObservacao(rs.getString("OBSERVACOES"));
				p.setDtEntrega(rs.getTimestamp("ENT_DTHR"));
				p.setPedido(rs.getInt("PEDIDO") > 0);

				RCliente c = new RCliente();
				c.setCdCliente(rs.getInt("CD_CLI"));
				c.setNmCliente(rs.getString("RZ_CLI"));
				// The address is one display string: type and street, number, district, masked
				// CEP, city-UF, then the complement and reference columns.
				c.setEnderecoCliente(rs.getString("DS_TP_LOGRA") + " " + rs.getString("DS_CID_LOGRA") + " " + rs.getString("NUMERO") + ", " + rs.getString("BAIRRO") + " - CEP: " + Utils.formatarString(rs.getString("CEP"), "##.###-###") + " - " + rs.getString("DS_CID") + "-" + rs.getString("UF") + " COMPLEMENTO: " + rs.getString("ENT_COMPLEMENTO") + "REFERENCIA : " + rs.getString("ENT_REFENTREGA"));

				p.setCliente(c);
				r.getPedidos().add(p);
			}
			cdOrcAnt = rs.getInt("CD_ORC");

			// Each new phone code appends "(DDD) number " to the current client's phone text. Two
			// rows with phones 10 and 11 for the same order give two entries separated by spaces.
			if (cdTelAnt != rs.getInt("CD_TELEFONE")) {
				String tel = ((RPedido) r.getPedidos().get(r.getPedidos().size() - 1)).getCliente().getTelefones();
				tel = tel.concat("(").concat(rs.getString("DDDTEL")).concat(") ").concat(Utils.formatarString(rs.getString("DS_TELEFONE"), "#####-####")).concat(" ");
				((RPedido) r.getPedidos().get(r.getPedidos().size() - 1)).getCliente().setTelefones(tel);
			}
			cdTelAnt = rs.getInt("CD_TELEFONE");

			// A payment is added when CD_ORC_PAG changes between consecutive rows, so repeated
			// rows of the same payment (one per phone) are counted once.
			if (cdOrcPagAnt != rs.getInt("CD_ORC_PAG")) {
				RPedido p = (RPedido) r.getPedidos().get(r.getPedidos().size() - 1);

				// Payments of TIPO "PB" are listed but do not change the total to receive or the
				// change amount.
				if (!rs.getString("TIPO").equalsIgnoreCase("PB")) {
					float vlrRec = rs.getFloat("VLR_TROCO");
					// When a payment carries change, the total to receive is reset to that
					// payment's value instead of being summed. For example, 30 then 40 with no
					// change gives 70, but 50 with change 20 sets the total to 50 and the change
					// to 20.
					if (vlrRec > 0) {
						p.setTotalReceber(rs.getFloat("VLR_PAG"));
						p.setTroco(vlrRec);
					} else {
						p.setTotalReceber(p.getTotalReceber() + rs.getFloat("VLR_PAG"));
						p.setTroco(p.getTroco() + rs.getFloat("VLR_TROCO"));
					}
				}

				RPagamento pag = new RPagamento();
				pag.setValorPagamento(rs.getFloat("VLR_PAG"));

				// TIPO "CH" rows attach the CPF, date and CMC7 columns from the cheque join as
				// extra data.
				if (rs.getString("TIPO").equals("CH")) {
					pag.setTipoPagamento(rs.getString("DS_TIPO_PAG"));
					pag.addDadoExtra(new RDadosExtra("CPF", rs.getString("CPF")));
					pag.addDadoExtra(new RDadosExtra("DATA", rs.getString("DT_CHEQUE")));
					pag.addDadoExtra(new RDadosExtra("CHEQUE", rs.getString("DADOS_CHQ")));
				} else if (rs.getString("TIPO").equals("CD")) {
					pag.setTipoPagamento(rs.getString("DS_TIPO_PAG"));
					pag.addDadoExtra(new RDadosExtra("Bandeira", rs.getString("DS_TIPO_CARTAO")));
				} else {
					pag.setTipoPagamento(rs.getString("DS_TIPO_PAG"));
				}

				p.getPagamentos().add(pag);
			}
			cdOrcPagAnt = rs.getInt("CD_ORC_PAG");
		}

		return r;
	}

	/**
	 * Lists in-transit items for a branch and delivery company, grouped into one EmTransito per
	 * dispatch and courier. Each row is either an order, enriched with its invoice number and key,
	 * or a service order with its optional linked order. Returns an empty list when nothing
	 * matches.
	 */
	public List<EmTransito> getOperacoesEmTransito(int cdFilial, int cdEmpEntrega) throws RetornoException {

		Connection conn = null;
		PreparedStatement psmt = null;
		ResultSet rs = null;
		List<EmTransito> es = new ArrayList<>();
		try {
			conn = this.conexao.getConexaoPrincipal();

			OrcDAO orcDao = new OrcDAO(conexao);
			OsDAO osDao = new OsDAO(conexao);
			StringBuffer sb = new StringBuffer();
			// TOP 10 limits rows, not groups, so a dispatch with several items uses several of the
			// ten slots.
			sb.append(" SELECT TOP 10 A.*, B.CGC FROM V_TELE_ORC_TRANSITO A ");
			sb.append(" INNER JOIN PRC_FILIAL B ON A.CD_FILIAL = B.CD_FILIAL ");
			// The left join together with "C.CD_ORC IS NULL" keeps only orders that have no row in
			// INTEGRADOR_TRANSLOG_ATIVIDADE.
			sb.append(" LEFT JOIN INTEGRADOR_TRANSLOG_ATIVIDADE C ON A.CD_ORC = C.CD_ORC ");
			sb.append(" WHERE A.CD_FILIAL = ? AND A.CD_EMP_ENTREGA = ? AND C.CD_ORC IS  NULL");
			sb.append(" ORDER BY A.CD_SAIDA");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, cdFilial);
			psmt.setInt(2, cdEmpEntrega);
			rs = psmt.executeQuery();

			while (rs.next()) {
				EmTransito e = new EmTransito();
				e.setCodigoLoteSaida(rs.getInt("CD_SAIDA"));
				e.setCnpjFilial(rs.getString("CGC"));
				e.setNomeEntregador(rs.getString("DS_ENTREGADOR"));
				e.setMatriculaEntregador(rs.getString("NR_MATRICULA"));

				// Grouping relies on EmTransito.equals. A matching entry already in the list is
				// reused, so later rows of the same dispatch add to that entry's lists.
				if (es.contains(e)) {
					e = es.get(es.indexOf(e));
				} else {
					es.add(e);
				}

				// TIPO "PD" means CD_ORC holds an order code. For any other type, the same column
				// is read as a service-order code.
				if (rs.getString("TIPO").equalsIgnoreCase("PD")) {
					OrcamentoTransito ot = new OrcamentoTransito(orcDao.OrcById(rs.getInt("CD_ORC")));
					DanfeDao nfeDao = new DanfeDao(conexao);
					// The invoice number and electronic key are filled in only when DanfeDao finds
					// a note for the order. Otherwise they stay unset.
					NotaBasicaTelevendas n = nfeDao.getChaveNFeNota(ot.getOrcamento().getCdOrc());
					if (n != null) {
						ot.setNrNotaFiscal(n.getNrNotaFiacal());
						ot.setChaveNotaFiscal(n.getChaveEletronica());
					}
					e.getPedidos().add(ot);
				} else {
					OrdemServicoWithOrcamento os = new OrdemServicoWithOrcamento();
					os.setOrdemServico(osDao.OsById(rs.getInt("CD_ORC")));

					// A service order with a linked order code above zero also loads that order.
					// Codes of zero or below mean no linked order.
					if (os.getOrdemServico().getCdOrc() > 0) {
						os.setOrcamento(orcDao.OrcById(os.getOrdemServico().getCdOrc()));
					}
					e.getOrdemServicos().add(os);
				}
			}

		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter informações das saídas por filial"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
		return es;
	}

	/**
	 * Claims a free tracking label for the given service by writing the order code onto one
	 * ETIQUETA_CORREIO row whose CD_ORC is NULL. Each call claims another row, so calling it again
	 * for the same order takes a second label. getEtiquetaVinculado reads one that is already
	 * linked.
	 */
	public CodigoRastreio getEtiqueta(int cdOrc, String cdServico) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			// The update and the read happen in one statement: OUTPUT deleted.CD_RASTREIO returns
			// the tracking code of the row just claimed. With no ORDER BY, any free row for the
			// service may be chosen.
			sb.append("UPDATE TOP (1) ETIQUETA_CORREIO SET CD_ORC = ? OUTPUT deleted.CD_RASTREIO WHERE CD_ORC IS NULL AND CD_SERVICO = ?");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, cdOrc);
			psmt.setString(2, cdServico);
			// executeQuery is used because the OUTPUT clause makes the UPDATE return a result set.
			rs = psmt.executeQuery();
			// Null means no free label is left for this service code. Labels are stocked by
			// gravaEtiqueta.
			if (!rs.next()) {
				return null;
			}
			CodigoRastreio c = new CodigoRastreio(cdServico, rs.getString("CD_RASTREIO"));
			return c;
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter código de rastreio"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * Reads the label already linked to this order and service without claiming a new one. Returns
	 * null when none is linked, and only the first row if several are.
	 */
	public CodigoRastreio getEtiquetaVinculado(int cdOrc, String cdServico) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append("SELECT CD_RASTREIO FROM ETIQUETA_CORREIO WHERE CD_ORC = ? AND CD_SERVICO = ? ");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, cdOrc);
			psmt.setString(2, cdServico);
			rs = psmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			CodigoRastreio c = new CodigoRastreio(cdServico, rs.getString("CD_RASTREIO"));
			return c;
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter código de rastreio"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * Adds a label to the stock: CD_ORC and DT_USO start NULL, which makes the row claimable by
	 * getEtiqueta. DT_CAD takes the database server time.
	 */
	public void gravaEtiqueta(String cdServico, String cdRastreio) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append(" INSERT INTO ETIQUETA_CORREIO (CD_SERVICO, CD_RASTREIO, CD_ORC, DT_CAD, DT_USO ) VALUES (?, ?, NULL, GETDATE(), NULL ) ");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setString(1, cdServico);
			psmt.setString(2, cdRastreio);
			psmt.execute();
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "gravar os código de rastreio"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * Collects every label known for the order from the dispatch-stage links and from the
	 * automatic DANFE table. Returns an empty list, not null, when there are none.
	 */
	public List<CodigoRastreio> getEtiqueta(int cdOrc) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		List<CodigoRastreio> cds;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append(" SELECT A.CD_RASTREIO,A.CD_SERVICO,A.ETIQUETA_END FROM TELE_ORC_ETAPA_SAIDA AS A ");
			sb.append("    INNER JOIN TELE_ORC_ETAPA AS B ");
			sb.append("    ON A.CD_ORC_ETAPA = B.CD_ORC_ETAPA ");
			sb.append("  WHERE B.CD_ORC = ? ");
			sb.append(" UNION ALL ");
			// Rows from the automatic table have no service code, so 0 is returned in its place.
			// Their label image comes from ETIQUETA_END, the column written by
			// gravaEtiquetaDanfeAutomatico.
			sb.append(" SELECT CD_RASTREIO, 0 AS CD_SERVICO, ");
			sb.append("        ETIQUETA_END ");
			sb.append(" FROM TELE_ORC_ETIQUETA_DANFE_AUTOMATICO ");
			sb.append(" WHERE CD_ORC = ? ");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, cdOrc);
			psmt.setInt(2, cdOrc);
			rs = psmt.executeQuery();
			cds = new ArrayList<>();
			while (rs.next()) {
				CodigoRastreio c = new CodigoRastreio();
				c.setCdServico(rs.getString("CD_SERVICO"));
				c.setCodigoRastreio(rs.getString("CD_RASTREIO"));
				c.setEtiquetaBase64(rs.getString("ETIQUETA_END"));
				cds.add(c);
			}

			return cds;
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter etiqueta"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * Looks up the invoice number and authorizer key for an order within a branch. The InfoDanfe
	 * is always returned, left unfilled when no note matches.
	 */
	public InfoDanfe getNrDanfeNfe(int cdOrc, int cdFilial) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		InfoDanfe info = new InfoDanfe();
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append(" SELECT TOP 1 D.NF_NF, A.NR_AUTORIZADOR ");
			sb.append(" FROM   EST_NF_SAI_NFE A INNER JOIN");
			sb.append("        EST_NF_SAI_PED_VD B ON A.CD_EMP = B.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND A.CD_NF = B.CD_NF INNER JOIN ");
			sb.append("        TELE_ORC_EST_PED_VD C ON B.CD_EMP = C.CD_EMP AND B.CD_FILIAL = C.CD_FILIAL AND B.CD_PED = C.CD_PED  INNER JOIN ");
			sb.append("        EST_NF_SAI D ON A.CD_EMP = D.CD_EMP AND A.CD_FILIAL = D.CD_FILIAL AND A.CD_NF = D.CD_NF INNER JOIN ");
			sb.append("        GLB_MOV_OP E ON  D.CD_NT_MOV = E.CD_MOV_OP INNER JOIN ");
			sb.append("        EST_NF_SERIE F ON D.CD_EMP = F.CD_EMP AND D.CD_NF_SERIE = F.CD_NF_SERIE ");
			// A row matches when the order code or the invoice number equals cdOrc, and the order
			// link belongs to cdFilial. Both placeholders receive the same value.
			sb.append(" WHERE (C.CD_ORC = ? OR D.NF_NF = ?) AND C.CD_FILIAL = ? ");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, cdOrc);
			psmt.setInt(2, cdOrc);
			psmt.setInt(3, cdFilial);
			rs = psmt.executeQuery();
			// TOP 1 allows at most one row, so this loop fills the object at most once.
			while (rs.next()) {
				info.setCdNota(rs.getInt("NF_NF"));
				info.setChaveAutorizador(rs.getString("NR_AUTORIZADOR"));
			}
			return info;
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter informações da nota fiscal"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * Same lookup as getNrDanfeNfe, but matching only on the order code linked to the branch.
	 */
	public InfoDanfe getNrDanfeNfeByCdOrc(int cdOrc, int cdFilial) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		InfoDanfe info = new InfoDanfe();
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append(" SELECT TOP 1 D.NF_NF, A.NR_AUTORIZADOR ");
			sb.append(" FROM   EST_NF_SAI_NFE A INNER JOIN");
			sb.append("        EST_NF_SAI_PED_VD B ON A.CD_EMP = B.CD_EMP AND A.CD_FILIAL = B.CD_FILIAL AND A.CD_NF = B.CD_NF INNER JOIN ");
			sb.append("        TELE_ORC_EST_PED_VD C ON B.CD_EMP = C.CD_EMP AND B.CD_FILIAL = C.CD_FILIAL AND B.CD_PED = C.CD_PED  INNER JOIN ");
			sb.append("        EST_NF_SAI D ON A.CD_EMP = D.CD_EMP AND A.CD_FILIAL = D.CD_FILIAL AND A.CD_NF = D.CD_NF INNER JOIN ");
			sb.append("        GLB_MOV_OP E ON  D.CD_NT_MOV = E.CD_MOV_OP INNER JOIN ");
			sb.append("        EST_NF_SERIE F ON D.CD_EMP = F.CD_EMP AND D.CD_NF_SERIE = F.CD_NF_SERIE ");
			sb.append(" WHERE  C.CD_ORC = ? AND C.CD_FILIAL = ? ");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, cdOrc);
			psmt.setInt(2, cdFilial);
			rs = psmt.executeQuery();
			while (rs.next()) {
				info.setCdNota(rs.getInt("NF_NF"));
				info.setChaveAutorizador(rs.getString("NR_AUTORIZADOR"));
			}
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "obter informações da nota fiscal"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
		// Returned after the finally block. An order with no note gives an InfoDanfe with nothing
		// set.
		return info;
	}

	/**
	 * Records one carrier exchange for auditing: the success flag, the JSON sent and received, and
	 * the error and message texts. isTransportadoraEmTransito reads these rows.
	 */
	public void addResponseTransportadoraEmTransito(OrcamentoTransporteTransacao transacao) throws RetornoException {

		PreparedStatement psmt = null;
		ResultSet rs = null;

		try {
			Connection conn = this.conexao.getConexaoPrincipal();

			StringBuffer sb = new StringBuffer();
			sb.append(" INSERT INTO TELE_ORC_TRANSPORTE_TRANSACAO (CD_ORC, SUCCESS, JSON_ENVIADO, JSON_RETORNADO, ERRO, MESSAGE) ");
			sb.append(" VALUES (?,?,?,?,?,?) ");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, transacao.getCdOrc());
			psmt.setBoolean(2, transacao.isSuccess());
			psmt.setString(3, transacao.getJsonEnviado());
			// The received JSON is stored in JSON_RETORNADO and the error text in ERRO.
			psmt.setString(4, transacao.getJsonRecebido());
			psmt.setString(5, transacao.getError());
			psmt.setString(6, transacao.getMessage());
			psmt.execute();

		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "gravar os dados para auditoria da transportadora"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * True when at least one audit row for the order has SUCCESS = 1. Orders with only failed
	 * attempts or no rows give false.
	 */
	public boolean isTransportadoraEmTransito(int cdOrc) throws RetornoException {

		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			boolean sendOk = false;

			StringBuffer sb = new StringBuffer();
			sb.append("SELECT CD_ORC FROM TELE_ORC_TRANSPORTE_TRANSACAO WHERE CD_ORC = ? AND SUCCESS=1 ");

			psmt = conn.prepareStatement(sb.toString());
			psmt.setInt(1, cdOrc);

			rs = psmt.executeQuery();

			if (rs.next()) {
				sendOk = true;
			}

			return sendOk;
		} catch (SQLException sqle) {
			throw new RetornoException(msg.replace("{acao}", "validar integracao com transportadora"), sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * MÉTODO QUE SALVA NO BANCO A ETIQUETA, O CDORC, A FILIAL, A DATA E OS DADOS DA NOTA FISCAL
	 */
	public void gravaEtiquetaDanfeAutomatico(ImpressaoAutomatica automatica) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			// Queues an automatic print job. The value passed for IMPRESSO decides whether
			// getAllEtiquetasEDanfe picks the row up, because that query selects only IMPRESSO =
			// 0.
			sb.append(" INSERT INTO TELE_ORC_ETIQUETA_DANFE_AUTOMATICO (CD_EMP, CD_FILIAL, CD_ORC, ETIQUETA_END, DANFE, COMPROVANTE_POSTAGEM, ");
			sb.append(" VLR_COBRADO, IMPRESSO, DT_CADASTRO, CD_RASTREIO ) ");
			// DT_CADASTRO takes the database server time. CD_CTR is not supplied here, and
			// updateEtiquetaDanfeAutomatico later uses it as a key together with CD_ORC.
			sb.append("    VALUES(?, ?, ?, ?, ?, ?, ?, ?, GETDATE(), ?) ");

			psmt = conn.prepareStatement(sb.toString());
			/**
			 * CD_EMP FIXO
			 */
			psmt.setInt(1, 1);
			/**
			 * FILIAL DO ORCAMENTO
			 */
			psmt.setInt(2, automatica.getCdFilial());
			/**
			 * CODIGO DO ORCAMENTO
			 */
			psmt.setInt(3, automatica.getCdOrc());
			/**
			 * ETIQUETA EM BASE64
			 */
			psmt.setString(4, automatica.getEtiquetaBase64());
			/**
			 * DANFE
			 */
			psmt.setString(5, automatica.getDanfeBase64());
			/**
			 * COMPROVANTE DE POSTAGEM
			 */
			psmt.setString(6, automatica.getComprovantePostagem());
			/**
			 * VALOR COBRADO
			 */
			psmt.setBigDecimal(7, automatica.getValorCobrado());
			/**
			 * NECESSÁRIO DE SABER SE ESTÁ IMPRESO OU NÃO;
			 */
			psmt.setInt(8, automatica.getImpresso());
			/**
			 * CÓDIGO DE RASTREIO
			 */
			psmt.setString(9, automatica.getCodigoRastreio());

			psmt.execute();

		} catch (SQLException sqle) {
			throw new RetornoException("erro ao registrar etiqueta e danfe automaticamente", sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * MÉTODO QUE ATUALIZA OS DADOS DE IMPRESSÃO DA ETIQUETA E DANFE NO BANCO
	 */
	public void updateEtiquetaDanfeAutomatico(ImpressaoAutomatica automatica) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			// Identifies the row by order code and CD_CTR, both taken from an ImpressaoAutomatica
			// returned by getAllEtiquetasEDanfe. It records the host that handled the print and
			// the system version.
			sb.append(" UPDATE TELE_ORC_ETIQUETA_DANFE_AUTOMATICO SET IMPRESSO = ?, DT_ATUALIZACAO = GETDATE(), ADRESS_HOST = ?, NAME_HOST = ?, VERSAO = ? WHERE CD_ORC = ?  AND CD_CTR = ?");

			psmt = conn.prepareStatement(sb.toString());
			/**
			 * REGISTRA A IMPRESSÃO DA LOJA
			 */
			psmt.setInt(1, automatica.getImpresso());
			/**
			 * DADOS DO HOST DA MAQUINA
			 */
			psmt.setString(2, automatica.getHostAdress());
			psmt.setString(3, automatica.getHostName());
			/**
			 * DADOS DA VERSÃO DO SISTEMA
			 */
			psmt.setString(4, automatica.getVersao());
			/**
			 * WHERE
			 */
			psmt.setInt(5, automatica.getCdOrc());
			// Setting IMPRESSO to a value other than 0 removes the row from the pending list that
			// getAllEtiquetasEDanfe returns.
			psmt.setInt(6, automatica.getCdCtr());

			psmt.execute();

		} catch (SQLException sqle) {
			throw new RetornoException("erro ao atualizar etiqueta e danfe", sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}

	/**
	 * MÉTODO QUE RETORNA UMA LISTA DE ETIQUETAS E DANFES A SEREM IMPRESSAS
	 */
	public List<ImpressaoAutomatica> getAllEtiquetasEDanfe(int cdFilial, String terminalImpressao) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		// Returns up to 20 rows not yet printed for the branch. The list is empty when none are
		// pending. With no ORDER BY, which 20 rows are returned is not fixed.
		List<ImpressaoAutomatica> impressoes = new ArrayList<>();
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append(" SELECT TOP 20 ");
			sb.append("    teleda.CD_CTR,");
			sb.append("    teleda.CD_ORC, ");
			sb.append("    teleda.ETIQUETA_END, ");
			sb.append("    teleda.DANFE ");
			sb.append(" FROM TELE_ORC_ETIQUETA_DANFE_AUTOMATICO teleda ");
			// The join to TELE_ORC is added only when a terminal is given. StringUtils.isNotEmpty
			// is false for both null and "", so those values skip the terminal filter.
			if (StringUtils.isNotEmpty(terminalImpressao)) {
				sb.append(" INNER JOIN TELE_ORC teleorc");
				sb.append(" on teleorc.CD_ORC = teleda.CD_ORC ");
			}
			sb.append(" WHERE teleda.IMPRESSO = ? ");
			sb.append(" AND teleda.CD_FILIAL = ? ");
			// This condition and the third placeholder are added under the same test, so the
			// placeholder count always matches the parameters bound below.
			if (StringUtils.isNotEmpty(terminalImpressao)) {
				sb.append(" AND teleorc.TERMINAL_IMPRESSAO = ? ");
			}

			psmt = conn.prepareStatement(sb.toString());
			/**
			 * NAO IMPRESSO
			 */
			psmt.setInt(1, 0);
			/**
			 * FILIAL
			 */
			psmt.setInt(2, cdFilial);

			if (StringUtils.isNotEmpty(terminalImpressao)) {
				/*
				 * TERMINAL DA IMPRESSÃO
				 */
				psmt.setString(3, terminalImpressao);
			}

			rs = psmt.executeQuery();
			// Only the control code, order code, label and DANFE are read back. The other
			// ImpressaoAutomatica fields stay as that constructor leaves them.
			while (rs.next()) {
				impressoes.add(new ImpressaoAutomatica(
						rs.getInt("CD_CTR"),
						rs.getInt("CD_ORC"),
						rs.getString("ETIQUETA_END"),
						rs.getString("DANFE")
				));
			}

		} catch (SQLException sqle) {
			throw new RetornoException("erro ao consulta etiquetas e danfe automatico", sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
		return impressoes;
	}

	/**
	 * MÉTODO QUE GRAVA UM ERRO OCORRIDO NA GERAÇÃO DE ETIQUETA E DANFE
	 */
	public void gravaErroEtiquetaDanfe(int cdFilial, int cdOrc, int cdTransporte, int cdServico, String msgInterna, String msgExterna) throws RetornoException {
		PreparedStatement psmt = null;
		ResultSet rs = null;
		try {
			Connection conn = this.conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			// Inserts one row per failed label or DANFE generation, stamped with the database
			// server time. Company is fixed at 1, as in gravaEtiquetaDanfeAutomatico.
			sb.append(" INSERT INTO TELE_ORC_ETIQUETA_DANFE_ERRO (CD_EMP, CD_FILIAL, CD_ORC, CD_TRANSPORTE, CD_SERVICO, MSG_INTERNA, MSG_EXTERNA, DT_ERRO) ");
			sb.append(" VALUES(?, ?, ?, ?, ?, ?, ?, GETDATE()) ");

			psmt = conn.prepareStatement(sb.toString());
			/**
			 * CD_EMPRESA
			 */
			psmt.setInt(1, 1);
			/**
			 * CD_FILIAL
			 */
			psmt.setInt(2, cdFilial);
			/**
			 * CD_ORC
			 */
			psmt.setInt(3, cdOrc);
			/**
			 * CD_TRANSPORTADORA
			 */
			psmt.setInt(4, cdTransporte);
			/**
			 * CD_SERVICO
			 */
			psmt.setInt(5, cdServico);
			/**
			 * MSG_INTERNA
			 */
			psmt.setString(6, msgInterna);
			/**
			 * MSG_EXTERNA
			 */
			psmt.setString(7, msgExterna);

			psmt.execute();

		} catch (SQLException sqle) {
			throw new RetornoException("Problema ao registrar na tabela de erro", sqle);
		} finally {
			super.fecharCursores(rs, psmt);
		}
	}
}
