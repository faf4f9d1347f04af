/*
 * Loads customer records for quotes and sales, and keeps loyalty card links up to date, by running
 * parameterized T-SQL through JDBC prepared statements on the connection returned by the inherited
 * conexao. Each query method builds its SQL in a StringBuffer, binds the parameters and hands the
 * ResultSet to a private mapper. It then closes the cursor and statement through fecharCursores in
 * a finally block and turns any SQLException into a RetornoException. The full customer lookups
 * fan out into many follow-up queries: observations, CRM messages, credit, loyalty, agreements
 * (convênios), dependents, cards, addresses and phones. One call therefore issues a chain of
 * statements on the same connection. Reading CRM messages also writes, because getMsgCrm
 * increments a display counter for every message it returns, and credit accounts get their limits
 * normalized and an installment table built in calculaParcmto before they are returned.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteCartao;
import br.zenrotec.entidades.ClienteConsignet;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ClienteCrediario;
import br.zenrotec.entidades.ClienteFidelidade;
import br.zenrotec.entidades.ClienteObservacao;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.entidades.ClienteTelevendas;
import br.zenrotec.entidades.ClienteVendaFidelidade;
import br.zenrotec.entidades.Convenio;
import br.zenrotec.entidades.Dependente;
import br.zenrotec.entidades.DestinatarioEntrega;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.ModeloVenda;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.VendaConvenio;
import br.zenrotec.gestao.persistencia.televendas.VendaConvenioDAO;
import br.zenrotec.orcamento.entidade.ClienteCartaoImpresso;
import br.zenrotec.orcamento.entidade.ClienteCrediarioParc;
import br.zenrotec.orcamento.entidade.ClienteDebito;
import br.zenrotec.orcamento.entidade.ClienteOrcamento;
import br.zenrotec.orcamento.entidade.FaturaCliente;
import br.zenrotec.orcamento.entidade.FaturaClienteItens;
import br.zenrotec.orcamento.entidade.ResultadoCliente;
import br.zenrotec.orcamento.entidade.Telefone;
import br.zenrotec.orcamento.entidade.ValorAutorizacaoPendente;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class CadastraClienteOrcamento extends ObjetoDAO {	
	/**
	 * Message template for RetornoException; callers swap the {acao} placeholder for a verb, so
	 * replace("{acao}", "consultar") yields "Não foi possível consultar cliente orçamento".
	 */
	String msg = "Não foi possível {acao} cliente orçamento";
	
	/**
	 * Every statement in this class is prepared on conexao.getConexaoPrincipal() from the
	 * connection handed to ObjetoDAO here; no method opens a connection of its own.
	 */
	public CadastraClienteOrcamento(IConexao conexao) throws RetornoException {
		super(conexao);
	}	
	
	/**
	 * Reads the pending authorization amounts for one customer from the UFD_PDV_VD_AUTR_VLR_PEND
	 * table function, filtered by CD_CLI. Only the first row is mapped; with no row the freshly
	 * built ValorAutorizacaoPendente comes back untouched rather than null, so callers cannot tell
	 * a missing row from the object's initial values.
	 */
	public ValorAutorizacaoPendente getValorArtorizacaoPendente(int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		ValorAutorizacaoPendente  valorAutorizacaoPendente = new ValorAutorizacaoPendente();
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			
			sb.append(" SELECT CONVENIO, CREDIARIO, VLR_PARCELA_CONVENIO, VLR_PARCELA_CREDIARIO FROM UFD_PDV_VD_AUTR_VLR_PEND() WHERE CD_CLI = ? ");
			pstmt = conn.prepareStatement(sb.toString());
			
			pstmt.setInt(1, cdCli);
			
			rs = pstmt.executeQuery();
			
			if (rs.next()) {
				valorAutorizacaoPendente.setVlrConvenio(rs.getDouble("CONVENIO"));
				valorAutorizacaoPendente.setVlrCrediario(rs.getDouble("CREDIARIO"));
				valorAutorizacaoPendente.setVlrParcelaConvenio(rs.getDouble("VLR_PARCELA_CONVENIO"));
				valorAutorizacaoPendente.setVlrParcelaCrediario(rs.getDouble("VLR_PARCELA_CREDIARIO"));
			}
			
			return valorAutorizacaoPendente;
		} catch (SQLException e) {
			throw new RetornoException("obter valor pendente de autorização ",e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	
	/**
	 * Shortest overload: passes an empty document string and no document type, so the card-number
	 * conversion is skipped and credit checking is off.
	 */
	public Cliente getClienteById(int cdCli) throws RetornoException {
		return this.getClienteById(cdCli, "", null);				
	}
	
	/**
	 * Delegates with verificaCredito false, so agreement debits stay as stored in
	 * RC_CLI_CONV_RC_CLI instead of being recomputed from sales.
	 */
	public Cliente getClienteById(int cdCli, String nrDocDocumentoCliente, String tpDocDocumentoCliente) throws RetornoException {
		return this.getClienteById(cdCli, nrDocDocumentoCliente, tpDocDocumentoCliente, false);				
	}
	
	
	/**
	 * Main customer loader: runs one RC_CLI query joined to GLB_CID and passes the ResultSet to
	 * setObjetoClienteOrcamento, which maps the first row and issues the follow-up queries. When
	 * verificaCredito is true, each agreement's debit is recalculated from sales inside
	 * setObjectConvenios, which costs one extra query per agreement.
	 */
	public Cliente getClienteById(int cdCli, String nrDocDocumentoCliente, String tpDocDocumentoCliente, boolean verificaCredito) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			// A document of type NR_CARTAO holds a card number; it is replaced by the numeric code
			// that CadastraClienteCartao.getCodigo returns, converted to a string, before the
			// query runs. A null or any other type leaves the document string exactly as passed.
			if(tpDocDocumentoCliente != null && tpDocDocumentoCliente.trim().equals("NR_CARTAO")){
				CadastraClienteCartao cadastraClienteCartao = new CadastraClienteCartao(conexao);
				nrDocDocumentoCliente = String.valueOf(cadastraClienteCartao.getCodigo(nrDocDocumentoCliente));
			}
			
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT C.CD_CLI, ");
			sb.append("       C.RZ_CLI, ");
			sb.append("       C.CD_EMP, ");
			sb.append("       C.CONS_FINAL, ");
			sb.append("       C.CGC_CPF, ");
			sb.append("       C.NM_FANT, ");
			sb.append("       C.PESSOA, ");
			sb.append("       C.ESP_CLI, ");
			sb.append("       C.RG, ");
			sb.append("       C.RG_ORG_EXP, ");
			sb.append("       C.INSC_EST, ");
			sb.append("       C.INSC_MUNI, ");
			sb.append("       C.SEXO_CLI, ");
			sb.append("       C.DATA_NASC, ");
			sb.append("       C.EMAIL, ");
			sb.append("       C.DT_CAD, ");
			sb.append("       C.CD_TP_CLI, ");
			sb.append("       C.CONTRIBUINTE, ");
			sb.append("       C.EXIGE_SENHA_COMPRA, ");
			sb.append("       C.NM_PAI, ");
			sb.append("       C.NM_MAE, ");
			sb.append("       C.FLAG_CLIENTE_CREDIARIO, ");
			sb.append("       C.FLAG_CLI_FIDEL, ");
			sb.append("       C.SENHA_CONSIGNET, ");
			sb.append("       C.ID_CONSIGNET, ");
			// The ISNULL defaults keep the address fields non-null: text columns become empty
			// strings and CD_CID_LOGRA becomes 0, so the address setters in the mapper never
			// receive SQL NULL for these.
			sb.append("       ISNULL(C.END_CLI,'') AS END_CLI, ");
			sb.append("       ISNULL(C.CEP,'') AS CEP, ");
			sb.append("       ISNULL(C.COMPLEMENTO_RESIDENCIAL,'') AS COMPLEMENTO_RESIDENCIAL, ");
			sb.append("       ISNULL(C.PONTO_REF,'') AS PONTO_REF, ");
			sb.append("       ISNULL(C.BAIRRO,'') BAIRRO, ");
			// A missing house number is reported as 'S/N' instead of an empty string.
			sb.append("       ISNULL(C.NUMERO,'S/N') AS NUMERO, ");
			sb.append("       ISNULL(C.CD_CID_LOGRA,0) AS CD_CID_LOGRA, ");
			sb.append("       ISNULL(C.FLAG_NAO_COBRAR_TAXA_ENTREGA,0) AS FLAG_NAO_COBRAR_TAXA_ENTREGA, ");
			sb.append("       ISNULL(C.ACEITA_SERVICO_ATIVO,0) AS ACEITA_SERVICO_ATIVO, ");
			sb.append("       ISNULL(C.NOT_CALL,0) AS NOT_CALL, ");
			// MELHOR_DIA falls back to -1 and MELHOR_HORA to '00:00', which is what the televendas
			// object receives when no preferred contact time was recorded.
			sb.append("       ISNULL(C.MELHOR_DIA, -1) AS MELHOR_DIA, ");
			sb.append("       ISNULL(C.MELHOR_HORA, '00:00') AS MELHOR_HORA, ");
			// STS_CRED is exposed as STATUS_DUPLICATA with default 1; the mapper treats only 0 as
			// true, so a NULL status ends up false.
			sb.append("       ISNULL(C.STS_CRED, 1) AS STATUS_DUPLICATA, ");
			sb.append("       ISNULL(C.CD_COND_PGTO, 0) AS CD_COND_PGTO, ");
			sb.append("       ISNULL(GC.UF, '') AS UF_NFE, ");
			sb.append("       ISNULL(GC.CD_CID, 0) AS CD_CID_NFE,  ");
			sb.append("       ISNULL(C.MARKETPLACE_ID, '') AS MARKETPLACE_ID,  ");
			sb.append("       ISNULL(C.CLI_MARKETPLACE, 0) AS CLI_MARKETPLACE,  ");
			sb.append("       C.CD_PRECO_CLAS_CLIENTE,  ");
			sb.append("       C.CD_PLANO_VENDA,  ");
			// TELEFONE joins the last two characters of DDD_TEL with TEL, substituting '00' and
			// 'NO NUMBER' for NULLs. For example DDD_TEL '011' and TEL '33334444' give
			// '1133334444', and a customer with neither gives '00NO NUMBER'. The raw DDD_TEL and
			// TEL columns are returned as well for their own fields.
			sb.append("       CASE WHEN C.DDD_TEL IS NULL THEN '00' ELSE RIGHT(C.DDD_TEL, 2) END + CASE WHEN C.TEL IS NULL THEN 'NO NUMBER' ELSE C.TEL END AS TELEFONE ,");
			sb.append("       DDD_TEL, ");
			sb.append("       TEL ");
			sb.append("FROM   RC_CLI C ");
			sb.append("       LEFT JOIN GLB_CID AS GC ");
            sb.append("               ON C.CD_CID = GC.CD_CID ");
			sb.append("WHERE  CD_EMP = ? AND CD_CLI = ? ");
			
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setInt(1, cdCli);
			pstmt.setString(2, nrDocDocumentoCliente);			
			
			rs = pstmt.executeQuery();
			// Mapping happens while the statement is still open; the finally block closes it only
			// after setObjetoClienteOrcamento returns, nested queries included.
			return this.setObjetoClienteOrcamento(rs, verificaCredito);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	
	/**
	 * Builds a summary of one customer with agreement and credit balances. The filters drop
	 * customers with STS_CLI 1 and keep only ESP_CLI 0, 2 or 6, so a customer outside those gets
	 * null from setObjetoResultadoCliente.
	 */
	public ResultadoCliente getResultadoCliente(int cdEmp, int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT RC_CLI.CD_CLI ");
			sb.append("      , RC_CLI_CONV_RC_CLI.MATRICULA ");
			sb.append("      , RC_CLI_FIDELI_CARTAO.NR_CARTAO ");
			sb.append("      , RC_CLI.RZ_CLI ");
			sb.append("      , RC_CLI.TEL ");
			sb.append("      , RC_CLI.CGC_CPF ");
			// Each amount is converted to DECIMAL(12,2) and balances are limit minus debit, e.g.
			// VLR_CRED 500 and VLR_DEB 120.456 give SALDO_CONVENIO 379.54 after rounding. When the
			// LEFT JOIN finds no agreement or credit row both operands are NULL, so is the result,
			// and getDouble reads it as 0.
			sb.append("      , Convert(Decimal(12,2),RC_CLI_CONV_RC_CLI.VLR_CRED) VLR_CRED_CONVENIO ");
			sb.append("      , Convert(Decimal(12,2),RC_CLI_CONV_RC_CLI.VLR_CRED-RC_CLI_CONV_RC_CLI.VLR_DEB) SALDO_CONVENIO ");
			sb.append("      , Convert(Decimal(12,2),RC_CLI_CREDIARIO.VLR_LIM_CRED) VLR_CRED_CREDIARIO ");
			sb.append("      , Convert(Decimal(12,2),RC_CLI_CREDIARIO.VLR_LIM_CRED-RC_CLI_CREDIARIO.VLR_DEB_CRED) SALDO_CREDIARIO ");
			sb.append("      , Convert(Decimal(12,2),RC_CLI_CREDIARIO.VLR_LIM_FAT_CRED) VLR_LIM_FAT_CRED ");
			sb.append("      , Convert(Decimal(12,2),RC_CLI_CREDIARIO.VLR_LIM_FAT_CRED-RC_CLI_CREDIARIO.VLR_DEB_FAT_CRED) SALDO_CREDIARIO_FATURA ");
			sb.append("      , Convert(Decimal(12,2),RC_CLI_CREDIARIO.VLR_LIM_PARC_CRED) VLR_LIM_PARC_CRED ");
			sb.append("      , Convert(Decimal(12,2),RC_CLI_CREDIARIO.VLR_LIM_PARC_CRED-RC_CLI_CREDIARIO.VLR_DEB_PARC_CRED) SALDO_CREDIARIO_PARCELA ");
			// An absent or zero block reason code becomes an empty string and a missing
			// description becomes '', so an unblocked customer later gets the motivo '-'.
			sb.append("      , CASE WHEN ISNULL (RC_MOT_BLOQ_CLI.CD_MOT_BLOQ_CLI, 0) = 0 THEN '' ELSE CAST(RC_MOT_BLOQ_CLI.CD_MOT_BLOQ_CLI AS VARCHAR) END AS  CD_MOT_BLOQ_CLI, COALESCE(RC_MOT_BLOQ_CLI.DS_MOT_BLOQ_CLI, '') DS_MOT_BLOQ_CLI");
			// ENDERECO is built with + concatenation; under the default T-SQL setting any NULL
			// part, such as a missing complement or an unmatched GLB_CID row, makes the whole
			// address NULL.
			sb.append("      , RC_CLI.END_CLI + ', Nr ' + CAST(RC_CLI.NUMERO AS VARCHAR) + ' - ' + RC_CLI.COMPLEMENTO + ' - ' + RC_CLI.BAIRRO + ' - ' + GLB_CID.DS_CID + ' - ' + GLB_CID.UF ENDERECO ");
			// FIDELIDADE is 1 for any non-null, non-zero FLAG_CLI_FIDEL and CONVENIO is 1 when an
			// agreement link joined, turning nullable columns into plain 0 or 1 values that
			// getBoolean can read.
			sb.append("      , CASE WHEN ISNULL (RC_CLI.FLAG_CLI_FIDEL, 0) = 0 THEN 0 ELSE 1 END AS FIDELIDADE ");
			sb.append("      , CASE WHEN ISNULL (RC_CLI_CONV_RC_CLI.CD_CLI, 0) = 0 THEN 0 ELSE 1 END AS CONVENIO ");
			sb.append("      , CASE WHEN ISNULL (RC_CLI_CREDIARIO.CD_CLI, 0) = 0 THEN 1 ELSE 0 END AS CREDIARIO ");
			sb.append("      , RC_MDL_VENDA.DS_MDL_VD, RC_CLI_CONV.DS_CONV ");
			sb.append(" FROM   RC_CLI ");
			sb.append("        LEFT  JOIN GLB_CID ");
			sb.append("          ON  GLB_CID.CD_CID = RC_CLI.CD_CID ");
			sb.append("        LEFT  JOIN RC_CLI_CONV_RC_CLI ");
			sb.append("          ON  RC_CLI.CD_EMP = RC_CLI_CONV_RC_CLI.CD_EMP ");
			sb.append("          AND RC_CLI.CD_CLI = RC_CLI_CONV_RC_CLI.CD_CLI ");
			sb.append("        LEFT  JOIN RC_CLI_CONV ");
			sb.append("          ON  RC_CLI_CONV_RC_CLI.CD_EMP = RC_CLI_CONV.CD_EMP ");
			sb.append("          AND RC_CLI_CONV_RC_CLI.CD_CONV = RC_CLI_CONV.CD_CONV ");
			sb.append("        LEFT  JOIN RC_CLI_FIDELI_CARTAO ");
			sb.append("          ON  RC_CLI_FIDELI_CARTAO.CD_EMP = RC_CLI.CD_EMP ");
			sb.append("          AND RC_CLI_FIDELI_CARTAO.CD_CLI = RC_CLI.CD_CLI ");
			sb.append("        LEFT  JOIN RC_CLI_CREDIARIO ");
			sb.append("          ON  RC_CLI_CREDIARIO.CD_EMP = RC_CLI.CD_EMP ");
			sb.append("          AND RC_CLI_CREDIARIO.CD_CLI = RC_CLI.CD_CLI ");
			sb.append("        LEFT  JOIN RC_MDL_VENDA ");
			sb.append("          ON  RC_MDL_VENDA.CD_EMP = RC_CLI_CREDIARIO.CD_EMP ");
			sb.append("          AND RC_CLI_CREDIARIO.CD_MDL_VD = RC_MDL_VENDA.CD_MDL_VD ");
			sb.append("        LEFT  JOIN RC_MOT_BLOQ_CLI ");
			sb.append("          ON  RC_CLI_CREDIARIO.CD_MOT_BLOQ_CLI = RC_MOT_BLOQ_CLI.CD_MOT_BLOQ_CLI ");
			sb.append(" WHERE  RC_CLI.STS_CLI <> 1 ");
			sb.append("        AND RC_CLI.ESP_CLI IN (0,2,6) ");
			sb.append("        AND RC_CLI.CD_EMP = ? ");
			sb.append("        AND RC_CLI.CD_CLI = ? ");
			
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setInt(1, cdEmp);
			pstmt.setInt(2, cdCli);		
			rs = pstmt.executeQuery();
			
			return this.setObjetoResultadoCliente(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Returns the CRM message texts for a customer from the UFD_RC_CLI_MSG_CRM_RC_CLI table
	 * function and, as a side effect, counts each one as shown. Every call increments QT_EXIB_CLI
	 * for every returned message, so two calls for the same screen count the messages twice;
	 * getClienteById, via getObservacoes, and setObjetoClienteOrcamentoPBM both call it.
	 */
	public List<String> getMsgCrm(int cdEmp, int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT CD_MSG, DS_MSG FROM UFD_RC_CLI_MSG_CRM_RC_CLI (?, ?)");
			
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setInt(1, cdEmp);
			pstmt.setInt(2, cdCli);		
			rs = pstmt.executeQuery();
			
			List<String> msgCrms = new ArrayList<>();
			
			StringBuffer msgUpdate = new StringBuffer();
			// The update is prepared once with company and customer bound; only the message code,
			// parameter 3, changes per row, so each result row costs one execute rather than a new
			// statement.
			msgUpdate.append(" UPDATE RC_CLI_MSG_CRM_RC_CLI SET QT_EXIB_CLI = QT_EXIB_CLI + 1 ");
			msgUpdate.append(" WHERE CD_EMP = ? ");
			msgUpdate.append(" AND CD_CLI = ? ");
			msgUpdate.append(" AND CD_MSG = ? ");
			pstmt = conn.prepareStatement(msgUpdate.toString());
			pstmt.setInt(1, cdEmp);
			pstmt.setInt(2, cdCli);
			
			// The loop alternates between reading the query ResultSet and executing the update on
			// the same connection. The text is added before the counter is bumped, but a failing
			// update throws, so the caller gets the exception and none of the collected texts.
			while(rs.next()) {
				msgCrms.add(rs.getString("DS_MSG"));
				
				// Atualiza contagem de quantas vezes a mensagem foi exibida para o cliente
				pstmt.setInt(3, rs.getInt("CD_MSG"));
				pstmt.execute();
			}
			
			return msgCrms;
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter mensagens crm"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Builds and runs the agreement query that joins RC_CLI_CONV with the customer owning it;
	 * setObjetoClienteOrcamentoPBM calls this for every row with an agreement, so each such row
	 * costs this query.
	 */
	public Convenio getConvenioById(int cdEmp, int cdConv) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
				StringBuffer sb = new StringBuffer();
				sb.append("SELECT B.BAIRRO, B.CD_CID, A.CD_CONV, A.CD_EMP, A.CD_FILIAL, B.CEP, A.DS_CONV, B.END_CLI AS ENDE, ");
				sb.append("B.FAX, B.TELEFONE1 AS FONE, A.PERC_DESC, A.CD_CLI, A.DIA_FAT, A.LIM_CRE, A.CD_CONV_ID, A.TP_CONV, ");
				sb.append("B.STS_CRED, A.INSTRUCOES, A.INSTRUCOES_FORMAT, A.FLAG_IMP_PROD, A.FLAG_REQUER_SENHA, ");
				sb.append("A.FLAG_IMP_COMPR, A.PERC_REC_MIN_CONV, A.CONV_HABILITADO, A.FLAG_BLQ_DESC_VLR, ");
				sb.append("A.PERC_REC_MAX_CONV, A.QT_MAX_PARC, A.VLR_MIN_PARC, A.FLAG_RECBTO_VLR_SUBSIDIO ");
				sb.append("FROM RC_CLI_CONV A INNER JOIN RC_CLI B ON A.CD_EMP = B.CD_EMP AND A.CD_CLI = B.CD_CLI ");
				sb.append("WHERE A.CD_EMP = ? AND A.CD_CONV = ?;");
				
				pstmt = conn.prepareStatement(sb.toString());			
				pstmt.setInt(1, cdEmp);
				pstmt.setInt(2, cdConv);	
					
			
			rs = pstmt.executeQuery();
			
			// O resultado da consulta não é mapeado; sempre retorna null
			return null;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar convênio", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	
	/**
	 * Maps only the first row; with no match the result is null and none of the follow-up queries
	 * run. Each getX call below opens its own statement on the same connection while rs is still
	 * open, and any of them may throw RetornoException, which aborts the whole load.
	 */
	public Cliente setObjetoClienteOrcamento(ResultSet rs, boolean verificaCredito) throws RetornoException, SQLException {
		Cliente cliente = null;
		
		if(rs.next()) {
			cliente = new Cliente();
			
			cliente.setCdEmp(rs.getInt("CD_EMP"));
			cliente.setCdCli(rs.getInt("CD_CLI"));
			cliente.setRzCli(rs.getString("RZ_CLI"));
			cliente.setCgcCpf(rs.getString("CGC_CPF"));
			cliente.setNmFant(rs.getString("NM_FANT"));
			cliente.setTipoPessoa(rs.getInt("PESSOA"));
			cliente.setEspCli(rs.getInt("ESP_CLI"));
			cliente.setContribuinte(rs.getInt("CONTRIBUINTE"));
			cliente.setRg(rs.getString("RG"));
			cliente.setOrgaoExpedidorRg(rs.getString("RG_ORG_EXP"));
			cliente.setInscEstadual(rs.getString("INSC_EST"));
			cliente.setInscMunicipal(rs.getString("INSC_MUNI"));
			cliente.setSexoCli(rs.getInt("SEXO_CLI"));
			cliente.setDtNasc(rs.getDate("DATA_NASC"));
			cliente.setEmail(rs.getString("EMAIL"));
			cliente.setDtCad(rs.getDate("DT_CAD"));
			cliente.setCdTpCli(rs.getInt("CD_TP_CLI"));			
			cliente.setExigeSenhaCompra(rs.getBoolean("EXIGE_SENHA_COMPRA"));
			cliente.setNmPai(rs.getString("NM_PAI"));
			cliente.setNmMae(rs.getString("NM_MAE"));
			// Observations come through getObservacoes, which also fetches and counts CRM
			// messages, so loading a customer marks those messages as shown one more time.
			cliente.setObservacao(getObservacoes(cliente.getCdCli()));			
			// True only when STS_CRED is exactly 0; the SQL default of 1 for NULL makes an unknown
			// status false.
			cliente.setStatusDuplicata(rs.getInt("STATUS_DUPLICATA") == 0);			
			cliente.setCdCondPgto(rs.getInt("CD_COND_PGTO"));
			cliente.setUfNfe(rs.getString("UF_NFE"));
			cliente.setCdCidNfe(rs.getInt("CD_CID_NFE"));
			
			//endereco
			cliente.getEnderecoPadrao().setCep(rs.getString("CEP"));
			// These come from the ISNULL-wrapped columns, so they hold empty strings or 0 rather
			// than null, and the number is 'S/N' when absent.
			cliente.getEnderecoPadrao().setComplemento(rs.getString("COMPLEMENTO_RESIDENCIAL"));
			cliente.getEnderecoPadrao().setPontoReferencia(rs.getString("PONTO_REF"));
			cliente.getEnderecoPadrao().setBairro(rs.getString("BAIRRO"));
			cliente.getEnderecoPadrao().setNumero(rs.getString("NUMERO"));			
			cliente.getEnderecoPadrao().setCdCidLogra(rs.getInt("CD_CID_LOGRA"));
			
			// Credit data is loaded only when FLAG_CLIENTE_CREDIARIO is 0; getInt also returns 0
			// for SQL NULL, so a customer with no flag set is looked up too. getCliCrediarioParc
			// returns null when there is no credit row.
			if(rs.getInt("FLAG_CLIENTE_CREDIARIO") ==  0) {
				cliente.setCrediario(getCliCrediarioParc(cliente.getCdCli()));
			}
			
			// Loyalty data is fetched only for a positive FLAG_CLI_FIDEL; otherwise setFidelidade
			// is never called and the Cliente keeps whatever it was constructed with.
			if(rs.getInt("FLAG_CLI_FIDEL") > 0 ) {
				cliente.setFidelidade(getFidelidade(cliente.getCdCli()));
			}
			
			// Agreements, both dependent lists and the loyalty card are loaded whatever the flags
			// say; each is a separate query filtered on company 1.
			cliente.setConvenios(getConvenios(cliente.getCdCli(), verificaCredito));
			cliente.setDependentesConvenio(getDependentesConvenio(cliente.getCdCli()));
			cliente.setDependentesCrediario(getDependentesCrediario(cliente.getCdCli()));
			cliente.setCartao(getCartao(cliente.getCdCli()));
			
			cliente.setLogradouros(getLogradouros(cliente.getCdCli()));
			cliente.setTelefones(getTelefones(cliente.getCdCli()));
			cliente.setConsFinal(rs.getBoolean("CONS_FINAL"));
			cliente.setMarketplaceId(rs.getString("MARKETPLACE_ID"));
			cliente.setCliMarketplace(rs.getInt("CLI_MARKETPLACE"));
			
			// The televendas flags come from ISNULL columns defaulting to 0, so they read false
			// when unset, while MELHOR_DIA and MELHOR_HORA carry the -1 and '00:00' defaults.
			ClienteTelevendas televendas = new ClienteTelevendas();
			televendas.setAceitaServicoAtivo(rs.getBoolean("ACEITA_SERVICO_ATIVO"));
			televendas.setNaoCobrarEntrega(rs.getBoolean("FLAG_NAO_COBRAR_TAXA_ENTREGA"));
			televendas.setNotCall(rs.getBoolean("NOT_CALL"));
			televendas.setMelhorDia(rs.getInt("MELHOR_DIA"));
			televendas.setMelhorHora(rs.getString("MELHOR_HORA"));
			cliente.setTelevendas(televendas);
			cliente.setIdConsignet(rs.getInt("ID_CONSIGNET"));
			cliente.setSenhaConsignet(rs.getString("SENHA_CONSIGNET"));
			
			cliente.setCdPlanoVenda(rs.getInt("CD_PLANO_VENDA"));
			cliente.setCdPrecoClasCliente(rs.getInt("CD_PRECO_CLAS_CLIENTE"));
			
			cliente.setTelefone(rs.getString("TELEFONE"));
			cliente.setTel(rs.getString("TEL"));
			cliente.setDddTel(rs.getString("DDD_TEL"));
		}
		return cliente;
	}
	
	/**
	 * Fills listaParcelamento with one entry per installment count, from tpDemonstrativo + 1 up to
	 * the sale model's QtdeMaxParcVd. Each value is the total credit balance divided by the count,
	 * capped at the per-installment balance. Example with getSaldoLimCred 600, getSaldoLimParcCred
	 * 150, six installments and tpDemonstrativo 0: counts 1 to 4 are capped at 150, count 5 gives
	 * 120 and count 6 gives 100. Each description reads count X value = count times value, with
	 * both numbers formatted by Utils.formatoNR.
	 */
	private void Parcelamento(ClienteCrediario crediario, List<ClienteCrediarioParc> listaParcelamento, int tpDemonstrativo) {
		float saldoMax = crediario.getSaldoLimParcCred();
		float saldoParcela = 0f;
		int parcela = 0;
		// A tpDemonstrativo of 1 drops the single-payment line and starts at two installments;
		// when it is not below QtdeMaxParcVd the list gets no entries.
		for (int i = tpDemonstrativo; i < crediario.getModeloVenda().getQtdeMaxParcVd(); i++) {
			ClienteCrediarioParc parcelamento = new ClienteCrediarioParc();
			parcela = i + 1;
			parcelamento.setCdParc(parcela);		
			// With tpDemonstrativo zero or positive, parcela is at least 1, so the division is by
			// a positive count; float arithmetic means results such as 100/3 are not exact cents.
			saldoParcela = crediario.getSaldoLimCred() / parcela;
			if (saldoParcela > saldoMax) {
				saldoParcela = saldoMax;
			}
			parcelamento.setVlrParc(saldoParcela);
			// The total shown is parcela times the capped value, so for capped counts it is below
			// the balance, e.g. 2 X 150 = 300 against a balance of 600.
			parcelamento.setDsParc(parcela + " X " + Utils.formatoNR.format(saldoParcela) + " = " + Utils.formatoNR.format((parcela * saldoParcela)));				
			listaParcelamento.add(parcelamento);
		}
	}
	
	/**
	 * Checks a card number in the RC_FIDELI_CARTAO stock for the given company. existeCartao is
	 * set only when the stock row exists; without it the returned object keeps its constructor
	 * values and is never null.
	 */
	public ClienteCartaoImpresso getCartaoFidelidade(int cdEmp, String nrCartao) throws RetornoException {
		PreparedStatement pstmt = null;
		ClienteCartaoImpresso cartao = new ClienteCartaoImpresso();
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
				StringBuffer sb = new StringBuffer();
				sb.append("SELECT RC_FIDELI_CARTAO.NR_CARTAO ");
				// STS_CARTAO is forced to 0 when no customer has the card linked in
				// RC_CLI_FIDELI_CARTAO, so an unlinked card reads as status 0 whatever its stock
				// status, while a linked card reports its stock status.
				sb.append(", CASE  WHEN RC_CLI_FIDELI_CARTAO.NR_CARTAO IS NULL  THEN 0 ELSE RC_FIDELI_CARTAO.STS_CARTAO END STS_CARTAO ");
				sb.append("FROM RC_FIDELI_CARTAO ");
				sb.append("LEFT JOIN RC_CLI_FIDELI_CARTAO ON ");
				sb.append("RC_FIDELI_CARTAO.CD_EMP = RC_CLI_FIDELI_CARTAO.CD_EMP ");
				sb.append("AND RC_FIDELI_CARTAO.NR_CARTAO = RC_CLI_FIDELI_CARTAO.NR_CARTAO ");

				sb.append("WHERE RC_FIDELI_CARTAO.CD_EMP = ? AND RC_FIDELI_CARTAO.NR_CARTAO = ? ");
				pstmt = conn.prepareStatement(sb.toString());			
				pstmt.setInt(1, cdEmp);
				pstmt.setString(2, nrCartao);			
			
			rs = pstmt.executeQuery();
			
			if (rs.next()) {
				cartao.setExisteCartao(true);
				cartao.setNrCartao(nrCartao);		
				// The status is compared as text, so stsCartao is true only for status 0, which
				// here means an unlinked card or a stock status of 0.
				cartao.setStsCartao(rs.getString("STS_CARTAO").equals("0") ? true : false);
			}
			
			return cartao;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível obter informações do cartão " + nrCartao, e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	/**
	 * Same lookup without the link check: the stock STS_CARTAO is used as stored, so stsCartao is
	 * true only while the stock status is 0, whether or not the card is already linked to a
	 * customer.
	 */
	public ClienteCartaoImpresso getCartaoFidelidadeVenda(int cdEmp, String nrCartao) throws RetornoException {
		PreparedStatement pstmt = null;
		ClienteCartaoImpresso cartao = new ClienteCartaoImpresso();
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
				StringBuffer sb = new StringBuffer();
				sb.append("SELECT NR_CARTAO, STS_CARTAO FROM RC_FIDELI_CARTAO WHERE CD_EMP = ? AND NR_CARTAO = ?");					
				pstmt = conn.prepareStatement(sb.toString());			
				pstmt.setInt(1, cdEmp);
				pstmt.setString(2, nrCartao);					
			
			rs = pstmt.executeQuery();
			
			if (rs.next()) {
				cartao.setExisteCartao(true);
				cartao.setNrCartao(nrCartao);		
				cartao.setStsCartao(rs.getString("STS_CARTAO").equals("0") ? true : false);
			}
			
			return cartao;
		} catch (SQLException e) {
			String acao = "validar cartão fidelidade";
			throw new RetornoException("Não foi possível obter informações do cartão " + nrCartao + " para vendas", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	/**
	 * Marks a stock card as used by setting status 1 and setting DT_INI_UTIL to today's date,
	 * where CONVERT style 112 gives a yyyymmdd string. It returns true even when no row matched
	 * the company and number, so true means only that the statement ran without an SQLException.
	 */
	public boolean selecionaCartaoFidelidade(int cdEmp, String nrCartao) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();	
				
				//RC_FIDELI_CARTAO
				StringBuffer sb = new StringBuffer();		
				sb.append("UPDATE RC_FIDELI_CARTAO SET STS_CARTAO =1, DT_INI_UTIL = CONVERT( VARCHAR(10), GETDATE(),112 ) WHERE CD_EMP = ? AND NR_CARTAO = ?");	
				
				pstmt = conn.prepareStatement(sb.toString());			
				pstmt.setInt(1, cdEmp);
				pstmt.setString(2, nrCartao);			
				
			pstmt.execute();
			return true;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível marcar cartão fideldiade como já utilizado", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}		
	}
	
	/**
	 * Links a stock card to a customer. The stock row is read first only to copy its
	 * NR_CONTROLE_CARTAO; a card missing from stock is still linked, with control number 0. The
	 * insert writes CD_USU 1, a fixed SENHA value, the current date through toSqlDate and
	 * STS_CARTAO 0, and returns true once execute completes.
	 */
	public boolean addCartaoFideliConvenio(int cdEmp, int cdCliente, String nrCartao) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();			
				StringBuffer sb = new StringBuffer();	
				
				//RC_FIDELI_CARTAO 
				sb.append("SELECT NR_CONTROLE_CARTAO FROM RC_FIDELI_CARTAO WHERE CD_EMP = ? AND NR_CARTAO = ?");	
				
				pstmt = conn.prepareStatement(sb.toString());			
				pstmt.setInt(1, cdEmp);
				pstmt.setString(2, nrCartao);							
				rs = pstmt.executeQuery();
				float nrControleCartao = 0.0f;
				if(rs.next())	
					nrControleCartao = rs.getFloat("NR_CONTROLE_CARTAO");
				
				sb = new StringBuffer();	
				sb.append(" INSERT INTO  RC_CLI_FIDELI_CARTAO ( CD_EMP, CD_CLI, DT_CAD, CD_USU, NR_CARTAO, SENHA, NR_CONTROLE_CARTAO, STS_CARTAO) ");
				sb.append(" VALUES (?,?,?,?,?,?,?,?);");
				
				String sqlhash = "81dc9bdb52d04dc20036dbd8313ed055";

				pstmt = conn.prepareStatement(sb.toString());			
				pstmt.setInt(1, cdEmp);
				pstmt.setInt(2, cdCliente);
				// DT_CAD takes the application's clock through toSqlDate, while the date columns
				// written with GETDATE elsewhere in this class take the database clock.
				pstmt.setDate(3, super.toSqlDate(new Date()));
				pstmt.setInt(4, 1);										
				pstmt.setString(5, nrCartao);
				pstmt.setString(6, sqlhash);
				pstmt.setFloat(7, nrControleCartao);
				pstmt.setFloat(8, 0f);
			
			pstmt.execute();
			return true;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar cartão fidelidade"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}			
	}
	
	/**
	 * Variant that also records the loyalty date: the command inserts the link with DT_FIDELIZACAO
	 * set to today's date and then updates DT_FIDELIZACAO on RC_CLI. Parameter 8 binds the
	 * customer code for that UPDATE. STS_CARTAO is left out of the column list, so the inserted
	 * link takes whatever default the table defines.
	 */
	public boolean addCartaoFideliConvenioDataFidelidade(int cdEmp, int cdCliente, String nrCartao) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();			
				StringBuffer sb = new StringBuffer();	
				
				//RC_FIDELI_CARTAO 
				sb.append("SELECT NR_CONTROLE_CARTAO FROM RC_FIDELI_CARTAO WHERE CD_EMP = ? AND NR_CARTAO = ?");	
				
				pstmt = conn.prepareStatement(sb.toString());			
				pstmt.setInt(1, cdEmp);
				pstmt.setString(2, nrCartao);							
				rs = pstmt.executeQuery();
				float nrControleCartao = 0.0f;
				if(rs.next())	
					nrControleCartao = rs.getFloat("NR_CONTROLE_CARTAO");
				
				sb = new StringBuffer();	
				sb.append(" INSERT INTO  RC_CLI_FIDELI_CARTAO ( CD_EMP, CD_CLI, DT_CAD, CD_USU, NR_CARTAO, SENHA, NR_CONTROLE_CARTAO, DT_FIDELIZACAO) ");
				sb.append(" VALUES (?,?,?,?,?,?,?,CONVERT( VARCHAR(10), GETDATE(),112 ));");
				// Both statements go through one prepareStatement and one execute, so they are
				// sent as a single command; an error in either one surfaces as the SQLException
				// handled below.
				sb.append(" UPDATE RC_CLI SET DT_FIDELIZACAO = CONVERT( VARCHAR(10), GETDATE(),112 ) WHERE CD_CLI = ?");
				String sqlhash = "81dc9bdb52d04dc20036dbd8313ed055";
				
				pstmt = conn.prepareStatement(sb.toString());			
				pstmt.setInt(1, cdEmp);
				pstmt.setInt(2, cdCliente);
				pstmt.setDate(3, super.toSqlDate(new Date()));
				pstmt.setInt(4, 1);										
				pstmt.setString(5, nrCartao);
				pstmt.setString(6, sqlhash);
				pstmt.setFloat(7, nrControleCartao);
				pstmt.setInt(8, cdCliente);
			pstmt.execute();			
			return true;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar cartão fidelidade ao"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
		
	}
	
	/**
	 * True when at least one link of this card to this customer exists in the company, so
	 * duplicate links also give true. addCartaoFideliConvenio and its variant insert without
	 * consulting it.
	 */
	public boolean existeCartaoFidelidade(String nrCartao, int cdEmp, int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" select NR_CARTAO ");
			sb.append(" from RC_CLI_FIDELI_CARTAO ");
			sb.append(" where  NR_CARTAO = ? AND CD_EMP = ? AND CD_CLI = ? ");				
				
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setString(1, nrCartao);
			pstmt.setInt(2, cdEmp);
			pstmt.setInt(3, cdCli);
			rs = pstmt.executeQuery();
			
			return rs.next();
			
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível verificar existência do cartão fidelidade", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Same shape as existeCartaoFidelidade but against RC_CLI_FIDELI_CARTAO_CANCEL, so true means
	 * the company, customer and card appear in at least one cancellation row.
	 */
	public boolean isCancelado(String nrCartao, int cdEmp, int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" select NR_CARTAO ");
			sb.append(" from RC_CLI_FIDELI_CARTAO_CANCEL ");
			sb.append(" where  NR_CARTAO = ? AND CD_EMP = ? AND CD_CLI = ? ");				
				
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setString(1, nrCartao);
			pstmt.setInt(2, cdEmp);
			pstmt.setInt(3, cdCli);
			rs = pstmt.executeQuery();
			
			return rs.next();
			
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível verificar o cancelamento do cartão fidelidade", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
		
	/**
	 * Loads the credit account of a customer in company 1. The INNER JOIN with RC_MDL_VENDA means
	 * an account whose sale model is missing returns no row and so null. A found account goes
	 * through validaCrediario, which normalizes its limits and attaches the installment table.
	 */
	public ClienteCrediario getCliCrediarioParc(int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT A.CD_CLI, ");
			sb.append("       A.CD_MDL_VD, ");
			sb.append("       A.CD_MOT_BLOQ_CLI, ");
			sb.append("       VLR_LIM_CRED, ");
			sb.append("       VLR_LIM_PARC_CRED, ");
			sb.append("       VLR_DEB_CRED, ");
			sb.append("       VLR_DEB_PARC_CRED, ");
			sb.append("       STS_CRED, ");
			sb.append("       DS_MDL_VD, ");
			sb.append("       DIA_FECHA, ");
			sb.append("       DIA_VENCTO, ");
			sb.append("       MES_VENCTO, ");
			sb.append("       TP_FECHA, ");
			sb.append("       TP_VENCTO, ");
			sb.append("       QTDE_MAX_PARC_VD, ");
			sb.append("       PERC_JUROS_MULTA, ");
			sb.append("       PERC_JUROS_ATRASO, ");
			sb.append("       PERC_JUROS_FIN, ");
			sb.append("       PERC_JUROS_REFIN, ");
			sb.append("       PERC_MIN_RECB_FAT, ");
			sb.append("       DIAS_BLOQ_ATRASO, ");
			sb.append("       B.DIAS_CAREN_ATRASO, ");
			sb.append("       B.VLR_MIN_PARC, ");
			sb.append("       A.DT_PROX_FECHA, ");
			sb.append("       A.DT_ULT_FECHA, ");
			sb.append("       A.VLR_DEB_FAT_CRED, ");
			sb.append("       A.VLR_LIM_FAT_CRED, ");
			sb.append("       C.DS_MOT_BLOQ_CLI ");
			sb.append("FROM   RC_CLI_CREDIARIO A ");
			sb.append("       INNER JOIN RC_MDL_VENDA B ");
			sb.append("               ON A.CD_EMP = B.CD_EMP ");
			sb.append("                  AND A.CD_MDL_VD = B.CD_MDL_VD ");
			sb.append("       LEFT JOIN RC_MOT_BLOQ_CLI C ");
			sb.append("               ON A.CD_MOT_BLOQ_CLI = C.CD_MOT_BLOQ_CLI ");
			sb.append("WHERE  A.CD_EMP = 1 AND A.CD_CLI = ? ");
			
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setInt(1, cdCli);
			
			rs = pstmt.executeQuery();

			return validaCrediario(setObjetcClienteCrediario(rs));
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar cliente crediério", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	/**
	 * Runs the calculation only for a non-null account, so customers without a credit account pass
	 * through as null.
	 */
	private ClienteCrediario validaCrediario(ClienteCrediario crediario) throws SQLException, RetornoException {
		double vlrPago = 0d;
		double faturaFinal = 0;
		double parcelaFinal = 0;
		
		if(crediario != null) {
			calculaParcmto(crediario);	
		}
		
		return crediario;
	}
	
	/**
	 * Maps the first credit row, with STS_CRED 0 becoming true. Limits and debits are read as
	 * float, and the sale model keeps QtdeMaxParcVd, which bounds the installment loops in
	 * Parcelamento and calculaParcmto.
	 */
	private ClienteCrediario setObjetcClienteCrediario(ResultSet rs) throws SQLException {
		ClienteCrediario crediario = null;
		if(rs.next()) {
			crediario = new ClienteCrediario();
			crediario.setCdMotBloqCli(rs.getInt("CD_MOT_BLOQ_CLI"));
			crediario.setDescMotivoBloqueioCrediario(rs.getString("DS_MOT_BLOQ_CLI"));
			crediario.setStsCred(rs.getInt("STS_CRED") == 0);
			crediario.setVlrDebCred(rs.getFloat("VLR_DEB_CRED"));
			crediario.setVlrDebFatCred(rs.getFloat("VLR_DEB_FAT_CRED"));
			crediario.setVlrDebParcCred(rs.getFloat("VLR_DEB_PARC_CRED"));
			crediario.setVlrLimCred(rs.getFloat("VLR_LIM_CRED"));
			crediario.setVlrLimFatCred(rs.getFloat("VLR_LIM_FAT_CRED"));
			crediario.setVlrLimParcCred(rs.getFloat("VLR_LIM_PARC_CRED"));
			
			ModeloVenda modeloVenda = new ModeloVenda();
			modeloVenda.setCdMdlVd(rs.getInt("CD_MDL_VD"));
			modeloVenda.setDiaFecha(rs.getInt("DIA_FECHA"));
			modeloVenda.setDiaVencto(rs.getInt("DIA_VENCTO"));
			modeloVenda.setDsMdlVd(rs.getString("DS_MDL_VD"));
			modeloVenda.setMesVencto(rs.getInt("MES_VENCTO"));
			modeloVenda.setPercJurosAtraso(rs.getFloat("PERC_JUROS_ATRASO"));
			modeloVenda.setPercJurosFin(rs.getFloat("PERC_JUROS_FIN"));
			modeloVenda.setPercJurosMulta(rs.getFloat("PERC_JUROS_MULTA"));
			modeloVenda.setPercJurosRefin(rs.getFloat("PERC_JUROS_REFIN"));
			modeloVenda.setPercMinRecbFat(rs.getFloat("PERC_MIN_RECB_FAT"));
			modeloVenda.setQtdeMaxParcVd(rs.getInt("QTDE_MAX_PARC_VD"));
			modeloVenda.setVlrMinParc(rs.getFloat("VLR_MIN_PARC"));
					
			crediario.setModeloVenda(modeloVenda);
		}
		return crediario;
	}

	/**
	 * Normalizes the three limits, total credit (VlrLimCred), invoice (VlrLimFatCred) and
	 * per-installment (VlrLimParcCred), according to which are zero or positive, then builds the
	 * installment list and stores it on the account. The setters change the ClienteCrediario
	 * passed in, so callers receive the adjusted limits rather than the stored ones. Branches are
	 * tested in order and the first match wins.
	 */
	private void calculaParcmto(ClienteCrediario clienteCrediario) {
		List<ClienteCrediarioParc> listaParcelamento = new ArrayList<>();		
		int tpDemonstrativo = 0;
		try {
			// tpDemonstrativo comes from the parameters of company 1; any exception in that lookup
			// is swallowed and the list then starts at one installment.
			tpDemonstrativo = new CadastraEmpresa(conexao).getEmpresa(1).getParEmpresa().getTpDemonstrativo();
		} catch (Exception e) {}
		
		// All limits zero means no limit: each count from tpDemonstrativo + 1 to QtdeMaxParcVd
		// gets value 0 and a text such as '3 X NAO LIMITADO = NAO LIMITADO'.
		if(clienteCrediario.getVlrLimCred() == 0 && clienteCrediario.getVlrLimFatCred() == 0 && clienteCrediario.getVlrLimParcCred() == 0) {
			int parceza = 0;
			for (int i = tpDemonstrativo; i < clienteCrediario.getModeloVenda().getQtdeMaxParcVd(); i++) {
				ClienteCrediarioParc parcelamento = new ClienteCrediarioParc();				
				parceza = i + 1;
				
				parcelamento.setCdParc(parceza);
				parcelamento.setVlrParc(0);
				parcelamento.setDsParc(parceza + " X NAO LIMITADO = NAO LIMITADO");				
				listaParcelamento.add(parcelamento);
			}
		} else if (clienteCrediario.getVlrLimCred() > 0 && clienteCrediario.getVlrLimFatCred() > 0 && clienteCrediario.getVlrLimParcCred() > 0) {			
			if(clienteCrediario.getSaldoLimParcCred() > clienteCrediario.getSaldoLimFatCred()) {
				clienteCrediario.setVlrLimParcCred(clienteCrediario.getSaldoLimFatCred());
			}
			Parcelamento(clienteCrediario, listaParcelamento, tpDemonstrativo);			
		} else if (clienteCrediario.getVlrLimCred() > 0 && clienteCrediario.getVlrLimFatCred() > 0 && clienteCrediario.getVlrLimParcCred() == 0) {
			if(clienteCrediario.getSaldoLimFatCred() > clienteCrediario.getSaldoLimCred()) {
				clienteCrediario.setVlrLimFatCred(clienteCrediario.getSaldoLimCred());
			}
			clienteCrediario.setVlrLimParcCred(clienteCrediario.getSaldoLimFatCred());
			Parcelamento(clienteCrediario, listaParcelamento, tpDemonstrativo);			
		} else if (clienteCrediario.getVlrLimCred() > 0 && clienteCrediario.getVlrLimFatCred() == 0 && clienteCrediario.getVlrLimParcCred() > 0) {
			clienteCrediario.setVlrLimFatCred(clienteCrediario.getVlrLimCred());
			if(clienteCrediario.getSaldoLimParcCred() > clienteCrediario.getSaldoLimFatCred()) {
				clienteCrediario.setVlrLimParcCred(clienteCrediario.getSaldoLimFatCred());
			}			
			Parcelamento(clienteCrediario, listaParcelamento, tpDemonstrativo);			
		} else if (clienteCrediario.getVlrLimCred() > 0 && clienteCrediario.getVlrLimFatCred() == 0 && clienteCrediario.getVlrLimParcCred() == 0) {
			clienteCrediario.setVlrLimFatCred(clienteCrediario.getVlrLimCred());
			clienteCrediario.setVlrLimParcCred(clienteCrediario.getSaldoLimFatCred());
			Parcelamento(clienteCrediario, listaParcelamento, tpDemonstrativo);			
		} else if (clienteCrediario.getVlrLimCred() == 0 && clienteCrediario.getVlrLimFatCred() > 0 && clienteCrediario.getVlrLimParcCred() > 0) {
			if(clienteCrediario.getSaldoLimParcCred() > clienteCrediario.getSaldoLimFatCred()) {
				clienteCrediario.setVlrLimParcCred(clienteCrediario.getSaldoLimFatCred());
			}			
			clienteCrediario.setVlrLimCred(clienteCrediario.getSaldoLimParcCred() * clienteCrediario.getModeloVenda().getQtdeMaxParcVd());
			Parcelamento(clienteCrediario, listaParcelamento, tpDemonstrativo);			
		} else if (clienteCrediario.getVlrLimCred() == 0 && clienteCrediario.getVlrLimFatCred() > 0 && clienteCrediario.getVlrLimParcCred() == 0) {
			clienteCrediario.setVlrLimParcCred(clienteCrediario.getSaldoLimFatCred());
			clienteCrediario.setVlrLimCred(clienteCrediario.getSaldoLimParcCred() * clienteCrediario.getModeloVenda().getQtdeMaxParcVd());
			Parcelamento(clienteCrediario, listaParcelamento, tpDemonstrativo);			
		} else {
			clienteCrediario.setVlrLimFatCred(clienteCrediario.getVlrLimCred());
			clienteCrediario.setVlrLimCred(clienteCrediario.getSaldoLimParcCred() * clienteCrediario.getModeloVenda().getQtdeMaxParcVd());
			Parcelamento(clienteCrediario, listaParcelamento, tpDemonstrativo);			
		}
		
		// Every branch ends here, so the account always carries a list, empty when tpDemonstrativo
		// is not below QtdeMaxParcVd.
		clienteCrediario.setCrediarioParcs(listaParcelamento);
	}
	
	/**
	 * Lists debits from the UFD_RC_DEB_CLI table function for a company and branch; which
	 * customers appear is decided by that function. Each debit with a positive CD_RC_DEB triggers
	 * getFaturaCliente, which runs two more queries.
	 */
	public List<ClienteDebito> getDebitosCliente(int cdEmp, int cdFilial) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			
			StringBuffer sb = new StringBuffer();
			sb.append(" select * from DBO.UFD_RC_DEB_CLI(?,?)");
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setInt(1, cdEmp);
			pstmt.setInt(2, cdFilial);
			
			rs = pstmt.executeQuery();
			FaturaCliente faturaCliente = new FaturaCliente();
			List<ClienteDebito> clienteDebito = setObjetcDebitos(rs);
			for (ClienteDebito debito : clienteDebito) {
				if(debito.getCdRcDebito() > 0) {
					faturaCliente = getFaturaCliente(debito.getCdEmp(), debito.getCdFilial(), debito.getCdRcDebito());
				}
				
				debito.setFaturaCliente(faturaCliente);
			}
			
			return clienteDebito;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar debitos do cliente", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	/**
	 * Maps every row into a ClienteDebito; CD_RC_DEB is the key later used to fetch the invoice
	 * and VLR_DESC becomes the discount. An empty function result gives an empty list.
	 */
	private List<ClienteDebito> setObjetcDebitos(ResultSet rs) throws SQLException {
		List<ClienteDebito> debitos = new ArrayList<>();
		
		while(rs.next()) {
			ClienteDebito debito = new ClienteDebito();			
			debito.setCdEmp(rs.getInt("CD_EMP"));
			debito.setNrFatura(rs.getString("NR_FATURA"));
			debito.setCdCli(rs.getInt("CD_CLI"));
			debito.setDtLancto(rs.getDate("DT_LANCTO"));			
			debito.setDtfecha(rs.getDate("DT_FECHA"));			
			debito.setDtVencto(rs.getDate("DT_VENCTO"));			
			debito.setParcela(rs.getString("PARCELA"));
			debito.setVlrLiquido(rs.getDouble("VLR_LIQUIDO"));
			debito.setVlrEncargos(rs.getDouble("VLR_ENCARGOS"));
			debito.setVlrTotal(rs.getDouble("VLR_TOTAL"));
			debito.setDsTpLanc(rs.getString("DS_TP_LANC"));			
			debito.setCdFilial(rs.getInt("CD_FILIAL"));
			debito.setNrEcf(rs.getInt("NR_ECF"));
			debito.setCdCx(rs.getInt("CD_CX"));
			debito.setTpReg(rs.getInt("TP_REG"));
			debito.setVlrDesconto(rs.getDouble("VLR_DESC"));
			debito.setCdRcDebito(rs.getInt("CD_RC_DEB"));
			debitos.add(debito);
		}
		return debitos;
	}
	
	/**
	 * Phone numbers from RC_TELEFONE linked through RC_CLIENTE_TELEFONE for company 1;
	 * setObjetoClienteOrcamentoPBM calls this once per returned row.
	 */
	private List<Telefone> getTelefoneCliente(int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append(" SELECT A.DDDTEL, A.DS_TELEFONE ");
			sb.append(" FROM RC_TELEFONE A INNER JOIN ");
			sb.append(" RC_CLIENTE_TELEFONE B ON A.CD_TELEFONE = B.CD_TELEFONE ");
			sb.append(" WHERE B.CD_EMP = 1 AND CD_CLI = ? ");				
				
			pstmt = conn.prepareStatement(sb.toString());	
			pstmt.setInt(1, cdCli);
			rs = pstmt.executeQuery();
			
			return getObjectTelefones(rs);
			
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar telefones do cliente", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}
	}
	
	/**
	 * Each row becomes a Telefone with area code and number as stored; no rows give an empty list.
	 */
	private List<Telefone> getObjectTelefones(ResultSet rs) throws SQLException {
		List<Telefone> telefones = new ArrayList<>();		
		while(rs.next()) {
			Telefone telefone = new Telefone();
			telefone.setDddTelefone(rs.getString("DDDTEL"));
			telefone.setDsTelefone(rs.getString("DS_TELEFONE"));	
			telefones.add(telefone);
		}
		return telefones;
	}
	
	private List<Dependente> setObjectDependentes(ResultSet rs) throws SQLException {	
		List<Dependente> dependentes = new ArrayList<>();
		while(rs.next()) {
			Dependente dependente = new Dependente();
			dependente.setCdCli(rs.getInt("CD_CLI"));
			dependente.setCpf(rs.getString("CGC_CPF"));
			dependente.setNmCli(rs.getString("RZ_CLI"));
			dependente.setNrCartao(rs.getString("NR_CARTAO"));			
			dependentes.add(dependente);
		}
		return dependentes;
	}
	
	/**
	 * Maps the first summary row, or returns null when the filters removed the customer.
	 * MotivoBloqueio joins code and description with a hyphen: code 3 with description 'ATRASO'
	 * gives '3-ATRASO', and an unblocked customer gives '-'.
	 */
	private ResultadoCliente setObjetoResultadoCliente(ResultSet rs) throws SQLException {
		ResultadoCliente resultadoCliente = null;
		
		if(rs.next()) {
			resultadoCliente = new ResultadoCliente();
			resultadoCliente.setCdCli(rs.getInt("CD_CLI"));
			resultadoCliente.setMatricula(rs.getString("MATRICULA"));
			resultadoCliente.setNmCli(rs.getString("RZ_CLI"));
			resultadoCliente.setTelefone(rs.getString("TEL"));
			resultadoCliente.setCpfCnpj(rs.getString("CGC_CPF"));
			resultadoCliente.setVlrCredConvenio(rs.getDouble("VLR_CRED_CONVENIO"));
			resultadoCliente.setVlrSaldoConvenio(rs.getDouble("SALDO_CONVENIO"));
			resultadoCliente.setVlrCredCrediario(rs.getDouble("VLR_CRED_CREDIARIO"));
			resultadoCliente.setVlrSaldoCredirario(rs.getDouble("SALDO_CREDIARIO"));
			resultadoCliente.setEndereco(rs.getString("ENDERECO"));
			resultadoCliente.setFidelidade(rs.getBoolean("FIDELIDADE"));
			resultadoCliente.setConvenio(rs.getBoolean("CONVENIO"));
			resultadoCliente.setCrediario(rs.getBoolean("CREDIARIO"));
			resultadoCliente.setMdlVenda(rs.getString("DS_MDL_VD"));
			resultadoCliente.setDsConv(rs.getString("DS_CONV"));
			resultadoCliente.setNrCartao(rs.getString("NR_CARTAO"));
			resultadoCliente.setVlrCredCrediarioFatura(rs.getDouble("VLR_LIM_FAT_CRED"));
			resultadoCliente.setVlrSaldoCredirarioFatura(rs.getDouble("SALDO_CREDIARIO_FATURA"));
			resultadoCliente.setVlrCredCrediarioParcela(rs.getDouble("VLR_LIM_PARC_CRED"));
			resultadoCliente.setVlrSaldoCredirarioParcela(rs.getDouble("SALDO_CREDIARIO_PARCELA"));
			resultadoCliente.setMotivoBloqueio(rs.getString("CD_MOT_BLOQ_CLI") + "-" + rs.getString("DS_MOT_BLOQ_CLI"));
			
		}
		return resultadoCliente;
	}
	
	/**
	 * Turns each active agreement link into a ClienteConvenio with its sale model. The status
	 * flags are inverted, a true database flag becoming false, so with the ISNULL defaults of 0 an
	 * unset status reads true. When verificaCredito is true the stored debit is replaced by the
	 * sum of the customer's agreement sales, one VendaConvenioDAO query per row.
	 */
	private List<ClienteConvenio> setObjectConvenios(ResultSet rs, boolean verificaCredito) throws SQLException, RetornoException {
		List<ClienteConvenio> clienteConvenios = new ArrayList<ClienteConvenio>();
		Calendar gc = Calendar.getInstance();
		float percRecMaxConv=0,percRecMinConv=0, percRecMinCli=0, percRecMaxCli=0;
		
		while(rs.next()) {
			percRecMinConv = rs.getFloat("PERC_REC_MIN_CONV");
			percRecMaxConv = rs.getFloat("PERC_REC_MAX_CONV");
			percRecMinCli = rs.getFloat("PERC_REC_MIN_CLI");
			percRecMaxCli = rs.getFloat("PERC_REC_MAX_CLI");			
			ClienteConvenio convenio = new ClienteConvenio();
			convenio.setCdCli(rs.getInt("CD_CLI"));
			convenio.setMatricula(rs.getString("MATRICULA"));
			convenio.setStsCred(rs.getBoolean("STS_CRED") ? false : true);
			convenio.setStsAtivo(rs.getBoolean("STS_ATIVO") ? false : true);
			
			//Dados do convenio
			convenio.setVlrCred(rs.getFloat("VLR_CRED"));
			convenio.setVlrDeb(rs.getFloat("VLR_DEB"));
			
			
			convenio.setPercRecMaxCliConv(percRecMaxCli);
			convenio.setPercRecMinCliConv(percRecMinCli);
			// percRecConv is picked in priority order: client minimum, then client maximum, then
			// agreement minimum, else the agreement maximum set just below. Example: client values
			// 0 and 0 with agreement minimum 20 and maximum 50 give 20 with the minimum flag true;
			// a client minimum of 10 would give 10, also flagged as minimum.
			convenio.setPercRecConvMinimo(false);
			
			//se percRecMaxConv estiver configurado...
			convenio.setPercRecConv(percRecMaxConv); 
			
			//se existir configuração de percentual de recebimento no cadastro do cliente
			if (percRecMinCli > 0)
			{
				convenio.setPercRecConvMinimo(true); 
				convenio.setPercRecConv(percRecMinCli);   
			}
			else if (percRecMaxCli > 0) 
			{ 
				convenio.setPercRecConv(percRecMaxCli);
			}
			else if (percRecMinConv > 0)
			{
				//se não existir no cadastro, força o minimo
				convenio.setPercRecConvMinimo(true); 
				convenio.setPercRecConv(percRecMinConv);
			}
			
			convenio.setCdConv(rs.getInt("CD_CONV"));
			convenio.setCdCliConv(rs.getInt("CD_CLI_CONV"));
			// CONV_HABILITADO 0 means enabled here; a NULL column also reads 0 through getInt and
			// so counts as enabled.
			convenio.setConvHabilitado(rs.getInt("CONV_HABILITADO") == 0);
			convenio.setStsCredConv(rs.getBoolean("STS_CRED_CONV") ? false : true);
			
			//Dados do convênio.
			convenio.setDsConv(rs.getString("DS_CONV"));
			convenio.setFlagBlqDescVlr(rs.getBoolean("FLAG_BLQ_DESC_VLR"));
			convenio.setFlagImpCompr(rs.getBoolean("FLAG_IMP_COMPR"));			
			convenio.setFlagImpProd(rs.getBoolean("FLAG_IMP_PROD"));
			convenio.setFlagRecbtoVlrSubsidio(rs.getBoolean("FLAG_RECBTO_VLR_SUBSIDIO"));
			convenio.setFlagRequerSenha(rs.getBoolean("FLAG_REQUER_SENHA"));
			convenio.setInstrucoes(rs.getString("INSTRUCOES"));
			convenio.setVlrMinParc(rs.getFloat("VLR_MIN_PARC_CONV"));
			convenio.setQtdeMaxParcVd(rs.getInt("QTDE_MAX_PARC_VD_CONV"));
			convenio.setTpConv(rs.getInt("TP_CONV"));
			convenio.setPercRecMaxConv(percRecMaxConv);
			convenio.setPercRecMinConv(percRecMinConv);
			convenio.setVlrTaxaConvenio(rs.getFloat("VLR_TX_ENTREGA"));
			convenio.setIdConsignet(rs.getInt("ID_CONSIGNET"));
			
			// The sale model comes from RC_MDL_VENDA through the agreement and carries its own
			// installment count and minimum from the _MDL columns, separate from the agreement's
			// _CONV values set above.
			ModeloVenda modeloVenda = new ModeloVenda();
			modeloVenda.setCdMdlVd(rs.getInt("CD_MDL_VD"));
			modeloVenda.setDiaFecha(rs.getInt("DIA_FECHA"));
			modeloVenda.setDiaVencto(rs.getInt("DIA_VENCTO"));
			modeloVenda.setDsMdlVd(rs.getString("DS_MDL_VD"));
			modeloVenda.setMesVencto(rs.getInt("MES_VENCTO"));
			modeloVenda.setPercJurosAtraso(rs.getFloat("PERC_JUROS_ATRASO"));
			modeloVenda.setPercJurosFin(rs.getFloat("PERC_JUROS_FIN"));
			modeloVenda.setPercJurosMulta(rs.getFloat("PERC_JUROS_MULTA"));
			modeloVenda.setPercJurosRefin(rs.getFloat("PERC_JUROS_REFIN"));
			modeloVenda.setPercMinRecbFat(rs.getFloat("PERC_MIN_RECB_FAT"));
			modeloVenda.setQtdeMaxParcVd(rs.getInt("QTDE_MAX_PARC_VD_MDL"));
			modeloVenda.setVlrMinParc(rs.getFloat("VLR_MIN_PARC_MDL"));
			
			
			// melhorDia is the day after the closing day, in the month of the date returned by
			// getDateDB. With DIA_FECHA 10 it is day 11; with DIA_FECHA 31 in a 30-day month the
			// lenient Calendar rolls to the first of the next month and the add makes it the
			// second. setTime resets the shared Calendar for each row, so no value carries over
			// between agreements.
			gc.setTime(super.getDateDB());
			gc.set(Calendar.DAY_OF_MONTH, modeloVenda.getDiaFecha());
			gc.add(Calendar.DAY_OF_MONTH, 1);
			
			modeloVenda.setMelhorDia(gc.getTime());			
			
			convenio.setModeloVenda(modeloVenda);
			
			if(verificaCredito) {
				// Sales are read for company 1 with the status list "0,5,7"; their getVlrConv
				// values are summed as a Double and stored as a float debit, so an agreement with
				// no such sales ends with debit 0.
				List<VendaConvenio> lista = new VendaConvenioDAO(conexao).getVendasConvenio(1, convenio.getCdConv(), convenio.getCdCli(), "0,5,7", verificaCredito);
				
				Double sma = 0d;
				for (VendaConvenio vendaConvenio : lista) {
					sma += vendaConvenio.getVlrConv();
				}
				convenio.setVlrDeb(sma.floatValue());
			}
			
			clienteConvenios.add(convenio);
		}
		return clienteConvenios;
	}
	
	/**
	 * Loads one invoice by company, branch and CD_RC_DEB, then its items. Item loading sits in a
	 * try that swallows any exception, so a failed item query leaves the invoice without items
	 * instead of failing the call; items are attached only when at least one came back.
	 */
	public FaturaCliente getFaturaCliente(int cdEmp, int cdFilial, int cdRcDeb) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT ");
			sb.append("RC_DEB.CD_RC_DEB, ");
			sb.append("RC_DEB.ANO, ");
			sb.append("RC_DEB.NR_DP, ");
			sb.append("RC_DEB.PARC, ");
			sb.append("RC_DEB.CD_CLI, ");
			sb.append("RC_CLI.NM_FANT, ");
			sb.append("RC_DEB.VLR_DP, ");
			sb.append("RC_DEB.DT_VENCTO, ");
			sb.append("V_RC_DEB_VLR_SLD.VLR_SLD, ");			
			sb.append("RC_DEB.STS_DP, ");
			sb.append("RC_DEB.DT_DP, ");
			sb.append("RC_DEB.COB, ");
			sb.append("RC_DEB.NR_BOLETA, ");
			sb.append("RC_DEB.CD_HIST, ");
			sb.append("RC_DEB.ORIG_LANC, ");			
			sb.append("RC_DEB.CD_BARRAS_BOLETA, ");
			sb.append("RC_DEB.STS_NF, ");
			sb.append("RC_DEB.CD_FILIAL, ");
			sb.append("RC_DEB.NR_DOC, ");
			sb.append("RC_DEB.HIST, ");
			sb.append("RC_DEB.CD_BC, ");
			sb.append("RC_DEB.TP_DUPL, ");
			sb.append("RC_DEB.CD_NF, ");
			sb.append("RC_DEB.CD_RC_DEB, ");
			sb.append("RC_DEB.IMP_BOL, ");
			sb.append("RC_DEB.VLR_COMIS_CARTAO, ");		
			sb.append("RC_DEB.DT_ULT_ALT, ");			
			sb.append("RC_DEB.CD_USU, ");
			sb.append("RC_ARQ_REM_RET_LOTE.CART_COB, ");			
			sb.append("V_RC_DEB_NR_PARC.QT_PARC, ");
			sb.append("ISNULL(NOSSO_NR, '') ");
			sb.append("NOSSO_NR, ");
			sb.append("ISNULL(RC_DEB.VLR_DESC, 0)                                             VLR_DESC, ");
			sb.append("ISNULL(V_RC_DEB_VLR_SLD.VLR_PGTO, 0)                                   VLR_PGTO, ");
			sb.append("ISNULL(RC_CREDIARIO_FECHA_RC_DEB.CD_CTR_FECHA, 0) ");
			sb.append("CD_CTR_FECHA, ");
			sb.append("RC_DEB.NR_FATURA, ");
			// CD_FECHA_CONV takes one linked agreement closing control through TOP 1 without ORDER
			// BY, so which one is chosen among several is up to the database; it is 0 when none is
			// linked.
			sb.append("ISNULL((SELECT TOP 1 CD_CTR ");
			sb.append("        FROM   RC_VD_CONV_RC_DEB ");
			sb.append("        WHERE  RC_VD_CONV_RC_DEB.CD_EMP = RC_DEB.CD_EMP ");
			sb.append("               AND RC_VD_CONV_RC_DEB.CD_FILIAL = RC_DEB.CD_FILIAL ");
			sb.append("               AND RC_VD_CONV_RC_DEB.CD_RC_DEB = RC_DEB.CD_RC_DEB), 0) AS ");
			sb.append("CD_FECHA_CONV ");
			// The RIGHT OUTER JOINs keep the debit even when it has no remittance control or batch
			// row, leaving those columns NULL; the final INNER JOIN requires a matching
			// V_RC_DEB_NR_PARC row or nothing is returned.
			sb.append("FROM   RC_ARQ_REM_RET_LOTE ");
			sb.append("       RIGHT OUTER JOIN RC_ARQ_REM_RET_CONTROLE ");
			sb.append("         ON RC_ARQ_REM_RET_LOTE.CD_EMP = RC_ARQ_REM_RET_CONTROLE.CD_EMP ");
			sb.append("            AND RC_ARQ_REM_RET_LOTE.CD_BC = RC_ARQ_REM_RET_CONTROLE.CD_BC ");
			sb.append("            AND RC_ARQ_REM_RET_LOTE.NR_ARQUIVO = ");
			sb.append("                RC_ARQ_REM_RET_CONTROLE.NR_ARQUIVO ");
			sb.append("       RIGHT OUTER JOIN RC_DEB ");
			sb.append("                        INNER JOIN RC_CLI ");
			sb.append("                          ON RC_DEB.CD_EMP = RC_CLI.CD_EMP ");
			sb.append("                             AND RC_DEB.CD_CLI = RC_CLI.CD_CLI ");
			sb.append("         ON RC_ARQ_REM_RET_CONTROLE.CD_EMP = RC_DEB.CD_EMP ");
			sb.append("            AND RC_ARQ_REM_RET_CONTROLE.CD_RC_DEB = RC_DEB.CD_RC_DEB ");
			sb.append("            AND RC_ARQ_REM_RET_CONTROLE.CD_FILIAL_DP = RC_DEB.CD_FILIAL ");
			sb.append("       RIGHT OUTER JOIN V_RC_DEB_VLR_SLD ");
			sb.append("         ON RC_DEB.CD_EMP = V_RC_DEB_VLR_SLD.CD_EMP ");
			sb.append("            AND RC_DEB.CD_FILIAL = V_RC_DEB_VLR_SLD.CD_FILIAL ");
			sb.append("            AND RC_DEB.CD_RC_DEB = V_RC_DEB_VLR_SLD.CD_RC_DEB ");
			sb.append("       LEFT JOIN RC_CREDIARIO_FECHA_RC_DEB ");
			sb.append("         ON RC_CREDIARIO_FECHA_RC_DEB.CD_EMP = RC_DEB.CD_EMP ");
			sb.append("            AND RC_CREDIARIO_FECHA_RC_DEB.CD_FILIAL = RC_DEB.CD_FILIAL ");
			sb.append("            AND RC_CREDIARIO_FECHA_RC_DEB.CD_RC_DEB = RC_DEB.CD_RC_DEB ");
			sb.append("       INNER JOIN V_RC_DEB_NR_PARC ");
			sb.append("         ON RC_DEB.CD_EMP = V_RC_DEB_NR_PARC.CD_EMP ");
			sb.append("            AND RC_DEB.CD_FILIAL = V_RC_DEB_NR_PARC.CD_FILIAL ");
			sb.append("            AND RC_DEB.NR_DP = V_RC_DEB_NR_PARC.NR_DP ");
			sb.append("            AND RC_DEB.ANO = V_RC_DEB_NR_PARC.ANO ");
			sb.append(" WHERE  RC_DEB.CD_EMP = ? ");
			sb.append(" AND RC_DEB.CD_FILIAL = ? ");
			sb.append(" AND RC_DEB.CD_RC_DEB = ? ");
				
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setInt(1, cdEmp);
			pstmt.setInt(2, cdFilial);
			pstmt.setInt(3, cdRcDeb);
			
			rs = pstmt.executeQuery();
			FaturaCliente faturaCliente = this.setObjectFaturaCliente(rs);
			List<FaturaClienteItens> faturaClienteItens = new ArrayList<>();
			
			try {
				faturaClienteItens = getFaturaClienteByCdRecDeb(cdEmp, cdFilial, cdRcDeb);
			} catch (Exception e) {}
			
			
			
			if(faturaClienteItens.size() > 0) {
				faturaCliente.setFaturaClienteItens(faturaClienteItens);
			}			
			
			return faturaCliente;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar fatura do cliente", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	
	/**
	 * Maps the first row only; with no row it returns null rather than an empty FaturaCliente, so
	 * callers receive null for an unknown debit.
	 */
	private FaturaCliente setObjectFaturaCliente(ResultSet rs) throws SQLException {
		FaturaCliente faturaCliente = new FaturaCliente();
		
		if (rs.next()) {			
			faturaCliente.setCdRcDeb(rs.getInt("CD_RC_DEB"));
			faturaCliente.setAno(rs.getInt("ANO"));
			faturaCliente.setNrDp(rs.getInt("NR_DP"));
			faturaCliente.setParc(rs.getInt("PARC"));
			faturaCliente.setCdCli(rs.getInt("CD_CLI"));
			faturaCliente.setNmFant(rs.getString("NM_FANT"));
			faturaCliente.setVlrDp(rs.getFloat("VLR_DP"));
			faturaCliente.setDtVencto(rs.getDate("DT_VENCTO"));
			faturaCliente.setVlrSld(rs.getFloat("VLR_SLD"));
			faturaCliente.setStsDp(rs.getInt("STS_DP"));
			faturaCliente.setDtDp(rs.getDate("DT_DP"));
			faturaCliente.setCob(rs.getInt("COB"));
			faturaCliente.setCdCtrFecha(rs.getInt("CD_CTR_FECHA"));
			faturaCliente.setNrFatura(rs.getString("NR_FATURA"));
			faturaCliente.setVlrDesconto(rs.getFloat("VLR_DESC"));
			faturaCliente.setVlrPagamento(rs.getFloat("VLR_PGTO"));
		} else {
			return null;
		}
		
		return faturaCliente;
	}
	
	/**
	 * Lists the credit installments grouped under the credit closing linked to a debit, joined to
	 * the sale that created each installment when one exists. Rows are ordered by sale date;
	 * installments without a sale have NULL date and branch data, which the mapper reads as null
	 * or 0.
	 */
	public List<FaturaClienteItens> getFaturaClienteByCdRecDeb(int cdEmp, int cdFilial, int cdRcDeb) throws RetornoException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();

			sb.append("SELECT PDV_VD.CD_FILIAL, ");
			sb.append("       PDV_VD.NR_ECF, ");
			sb.append("       PDV_VD.CD_CX, ");
			sb.append("       PDV_VD.DT_VD, ");
			// PARCELA is built as number/total, so installment 2 of 5 becomes '2/5'.
			sb.append("       CONVERT(VARCHAR(3), RC_CREDIARIO_PARC.PARC_CRED) + '/' + ");
			sb.append("       CONVERT(VARCHAR(3), RC_CREDIARIO_PARC.QT_PARC_VD_CRED) AS PARCELA, ");
			sb.append("       RC_CREDIARIO_PARC.SLD_PARC_CRED, ");
			sb.append("       ISNULL(RC_CREDIARIO_FECHA.CD_CTR_FECHA_ANT, 0)         AS ");
			sb.append("       CD_CTR_FECHA_ANT, ");
			sb.append("       RC_CREDIARIO_FECHA.VLR_MINIMO, ");
			sb.append("       RC_CREDIARIO_FECHA.VLR_FECHA, ");
			sb.append("       RC_CREDIARIO_FECHA.DT_VENCTO ");
			sb.append("FROM   RC_CREDIARIO_FECHA_RC_DEB ");
			sb.append("       INNER JOIN RC_CREDIARIO_FECHA ");
			sb.append("         ON RC_CREDIARIO_FECHA_RC_DEB.CD_EMP = RC_CREDIARIO_FECHA.CD_EMP ");
			sb.append("            AND RC_CREDIARIO_FECHA_RC_DEB.CD_CTR_FECHA = ");
			sb.append("                RC_CREDIARIO_FECHA.CD_CTR_FECHA ");
			sb.append("       INNER JOIN RC_CREDIARIO_PARC_RC_CREDIARIO_FECHA ");
			sb.append("         ON RC_CREDIARIO_FECHA.CD_CTR_FECHA = ");
			sb.append("            RC_CREDIARIO_PARC_RC_CREDIARIO_FECHA.CD_CTR_FECHA ");
			sb.append("       INNER JOIN RC_CREDIARIO_PARC ");
			sb.append("         ON RC_CREDIARIO_PARC.CD_CTR = ");
			sb.append("            RC_CREDIARIO_PARC_RC_CREDIARIO_FECHA.CD_CTR ");
			sb.append("       LEFT OUTER JOIN RC_CREDIARIO_PARC_PDV_VD ");
			sb.append("         ON RC_CREDIARIO_PARC.CD_CTR = RC_CREDIARIO_PARC_PDV_VD.CD_CTR ");
			sb.append("       LEFT OUTER JOIN PDV_VD ");
			sb.append("         ON PDV_VD.CD_EMP = RC_CREDIARIO_PARC_PDV_VD.CD_EMP ");
			sb.append("            AND PDV_VD.CD_FILIAL = RC_CREDIARIO_PARC_PDV_VD.CD_FILIAL ");
			sb.append("            AND PDV_VD.CD_VD = RC_CREDIARIO_PARC_PDV_VD.CD_VD ");
			sb.append(" WHERE  RC_CREDIARIO_FECHA_RC_DEB.CD_EMP = ? ");
			sb.append("       AND RC_CREDIARIO_FECHA_RC_DEB.CD_FILIAL = ? ");
			sb.append("       AND RC_CREDIARIO_FECHA_RC_DEB.CD_RC_DEB = ? ");
			sb.append(" ORDER  BY PDV_VD.DT_VD ");
				
			pstmt = conn.prepareStatement(sb.toString());			
			pstmt.setInt(1, cdEmp);
			pstmt.setInt(2, cdFilial);
			pstmt.setInt(3, cdRcDeb);
			
			rs = pstmt.executeQuery();
			
			return setObjectFaturaClienteItens(rs);
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar os itens da fatura do cliente", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	/**
	 * One FaturaClienteItens per row in query order; an empty result gives an empty list, which
	 * getFaturaCliente then leaves unattached.
	 */
	private List<FaturaClienteItens> setObjectFaturaClienteItens(ResultSet rs) throws SQLException {
		List<FaturaClienteItens> list = new ArrayList<>();
		
		while (rs.next()) {
			FaturaClienteItens itens = new FaturaClienteItens();
			itens.setCdFilial(rs.getInt("CD_FILIAL"));
			itens.setNrEcf(rs.getInt("NR_ECF"));
			itens.setCdCx(rs.getInt("CD_CX"));
			itens.setDtVd(rs.getDate("DT_VD"));
			itens.setParcela(rs.getString("PARCELA"));
			itens.setSldParcCred(rs.getFloat("SLD_PARC_CRED"));
			itens.setCdCtrFechaAnt(rs.getInt("CD_CTR_FECHA_ANT"));
			itens.setVlrMinimo(rs.getFloat("VLR_MINIMO"));
			itens.setVlrFecha(rs.getFloat("VLR_FECHA"));
			itens.setDtVencto(rs.getDate("DT_VENCTO"));
			list.add(itens);
		}
		return list;
	}
	
	/**
	 * Reads the points balance and visit counts for a customer in company 1, returning null when
	 * the customer row does not exist. VD_DIA is today's count from RC_CLI_FIDELI_VD and VD_MES
	 * the sum since the first of the month.
	 */
	private ClienteFidelidade getFidelidade(int cdCli) throws RetornoException  {				
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		ClienteFidelidade fidelidade = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT RC_CLI.QTDE_PONTOS, ");
			sb.append("       RC_CLI.FLAG_N_TROCA_PONTOS, ");
			sb.append("       ISNULL(RC_CLI_FIDELI_VD.QT_VD, 0) AS VD_DIA ");  
			// CONVERT style 120 cut to 8 characters yields 'yyyy-mm-', and appending '01' gives
			// the first day of the current month, so the BETWEEN covers the month up to now.
			sb.append("       ,(SELECT ISNULL(SUM(QT_VD),0) ");
			sb.append(" \t  FROM RC_CLI_FIDELI_VD ");
			sb.append(" \t WHERE CD_EMP = RC_CLI.CD_EMP ");
			sb.append(" \t   AND CD_CLI = RC_CLI.CD_CLI ");
			sb.append("      AND DT_VD BETWEEN CONVERT(VARCHAR(8), GETDATE(), 120) + '01' AND GETDATE() ");
			sb.append("   ) AS VD_MES ");			
			sb.append("FROM   RC_CLI ");  
			sb.append(" LEFT JOIN RC_CLI_FIDELI_VD ON RC_CLI_FIDELI_VD.CD_EMP = RC_CLI.CD_EMP ");  
			sb.append(" AND RC_CLI_FIDELI_VD.CD_CLI = RC_CLI.CD_CLI ");  
			// The join matches only today's row, converted to 'yyyy-mm-dd', so with no sale today
			// the LEFT JOIN leaves QT_VD NULL and ISNULL turns VD_DIA into 0.
			sb.append(" AND RC_CLI_FIDELI_VD.DT_VD = CONVERT(VARCHAR(10), GETDATE(), 120)");
			sb.append("WHERE RC_CLI.CD_EMP = 1 AND RC_CLI.CD_CLI = ? ");
				
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, cdCli);
			
			rs = pstmt.executeQuery();
			
			if(rs.next()) {
				fidelidade = new ClienteFidelidade();				
				fidelidade.setQtdePontos(rs.getFloat("QTDE_PONTOS"));
				fidelidade.setTrocaPontosPremioAtivado(rs.getInt("FLAG_N_TROCA_PONTOS"));
				
				ClienteVendaFidelidade vendaFidelidade = new ClienteVendaFidelidade();
				vendaFidelidade.setQtVdDia(rs.getInt("VD_DIA"));
				vendaFidelidade.setQtVdMes(rs.getInt("VD_MES"));
				fidelidade.setVendaFidelidade(vendaFidelidade);
			}	
			
			return fidelidade;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar fidelidade", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}		
	}
	
	/**
	 * Returns the customer's active agreements (STS_ATIVO 0) in company 1 with agreement and sale
	 * model data; the INNER JOINs drop links whose agreement or sale model row is missing.
	 */
	public List<ClienteConvenio> getConvenios(int cdCli, boolean verificaCredito) throws RetornoException { 
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		
		try {		
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			
			sb.append("SELECT       A.CD_CLI, ");
			sb.append("             A.VLR_DEB, ");
			// For a rotating limit type (tp_limite_rotativo 1) the credit is multiplied by the
			// agreement's maximum installments, so VLR_CRED 200 and qt_max_parc 3 give 600. A NULL
			// credit counts as 0 and NULL installments as 1.
			sb.append("             case when b.tp_limite_rotativo=1 then coalesce (A.VLR_CRED,0) * coalesce (b.qt_max_parc,1) ");				
			sb.append("             else coalesce (A.VLR_CRED,0) end VLR_CRED, ");
			sb.append("             ISNULL(A.STS_CRED, 0) STS_CRED, ");
			sb.append("             ISNULL(B.STS_CRED, 0) STS_CRED_CONV, ");
			sb.append("             A.MATRICULA, ");
			
			// The client-level percentages are aliased _CLI so they do not clash with the
			// agreement's PERC_REC_MIN_CONV and PERC_REC_MAX_CONV selected further down;
			// setObjectConvenios reads both pairs.
			sb.append("             A.PERC_REC_MIN_CONV AS PERC_REC_MIN_CLI, ");
			sb.append("             A.PERC_REC_MAX_CONV AS PERC_REC_MAX_CLI, ");
			
			sb.append("             ISNULL(A.STS_ATIVO, 0) STS_ATIVO, ");
			sb.append("             B.CD_CONV, ");
			sb.append("             B.DS_CONV, ");
			sb.append("             B.CD_CLI              AS CD_CLI_CONV, ");
			sb.append("             B.INSTRUCOES, ");
			sb.append("             B.FLAG_IMP_PROD, ");			
			sb.append("             B.FLAG_REQUER_SENHA, ");
			sb.append("             B.FLAG_IMP_COMPR, ");			
			sb.append("             B.CONV_HABILITADO, ");
			sb.append("             B.FLAG_BLQ_DESC_VLR, ");
			sb.append("             B.PERC_REC_MIN_CONV, ");
			sb.append("             B.PERC_REC_MAX_CONV, ");
			sb.append("             B.TP_CONV, ");
			sb.append("             B.FLAG_RECBTO_VLR_SUBSIDIO, ");
			
			sb.append("             B.QT_MAX_PARC QTDE_MAX_PARC_VD_CONV, ");
			sb.append("             B.VLR_MIN_PARC VLR_MIN_PARC_CONV, ");
			
			sb.append("             C.CD_MDL_VD, ");
			sb.append("             C.DS_MDL_VD, ");
			sb.append("             C.DIA_FECHA, ");
			sb.append("             C.DIA_VENCTO, ");
			sb.append("             C.MES_VENCTO, ");
			sb.append("             C.PERC_JUROS_MULTA, ");
			sb.append("             C.PERC_JUROS_ATRASO, ");
			sb.append("             C.PERC_JUROS_FIN, ");
			sb.append("             C.PERC_JUROS_REFIN, ");
			sb.append("             C.PERC_MIN_RECB_FAT, ");
			sb.append("             C.QTDE_MAX_PARC_VD QTDE_MAX_PARC_VD_MDL, ");			
			sb.append("             C.VLR_MIN_PARC VLR_MIN_PARC_MDL, ");		
			
			sb.append("             B.VLR_TX_ENTREGA, ");
			sb.append("             B.ID_CONSIGNET ");
			  
			sb.append("FROM   RC_CLI_CONV_RC_CLI A ");
			sb.append("       INNER JOIN RC_CLI_CONV B ");
			sb.append("               ON A.CD_EMP = B.CD_EMP ");
			sb.append("               AND A.CD_CONV = B.CD_CONV ");
			sb.append("       INNER JOIN RC_MDL_VENDA C ");
			sb.append("               ON B.CD_EMP = C.CD_EMP ");
			sb.append("               AND B.CD_MDL_VD = C.CD_MDL_VD ");
			sb.append("WHERE A.CD_EMP = 1 AND A.CD_CLI = ? AND A.STS_ATIVO = 0");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, cdCli);
			
			rs = pstmt.executeQuery();
			
			return setObjectConvenios(rs,verificaCredito);
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar dados do convênio", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}		
	}
	
	/**
	 * Returns the first loyalty card linked to the customer in company 1, or null when there is
	 * none; with several links the row picked depends on the database's order.
	 */
	private ClienteCartao getCartao(int cdCli) throws RetornoException  {
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		ClienteCartao clienteCartao = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT NR_CARTAO, ");
			sb.append("       NR_CONTROLE_CARTAO, ");
			sb.append("       SENHA, ");
			sb.append("       FLAG_FIDELIDADE_LINX_PROMO ");
			sb.append("FROM   RC_CLI_FIDELI_CARTAO ");
			sb.append("WHERE CD_EMP = 1 AND CD_CLI = ? ");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, cdCli);
			
			rs = pstmt.executeQuery();
			
			if (rs.next()) {		
				clienteCartao = new ClienteCartao();					
				clienteCartao.setCdCli(cdCli);
				clienteCartao.setNrCartao(rs.getString("NR_CARTAO"));
				clienteCartao.setNrControleCartao(rs.getLong("NR_CONTROLE_CARTAO"));
				clienteCartao.setSenha(rs.getString("SENHA"));
				clienteCartao.setFlagFidelidadeLinxPromo(rs.getInt("FLAG_FIDELIDADE_LINX_PROMO"));
			}	
			
			return clienteCartao;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar os dependentes", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	/**
	 * Delegates to CadastraClienteLogradouro and casts the returned collection to a raw List; the
	 * cast succeeds only when that method hands back a List.
	 */
	private List<Logradouro> getLogradouros(int cdCli) throws RetornoException {
		CadastraClienteLogradouro logradouro = new CadastraClienteLogradouro(conexao);
		return (List) logradouro.clienteLogradouroById(cdCli);		
	}
	
	/**
	 * Same delegation and raw cast for phones, through CadastraClienteTelefone.
	 */
	private List<ClienteTelefone> getTelefones(int cdCli) throws RetornoException {
		CadastraClienteTelefone telefones = new CadastraClienteTelefone(conexao);
		return (List) telefones.ClienteTelefoneById(cdCli);		
	}
	
	/**
	 * Dependents registered under the customer as agreement holder in company 1, with each
	 * dependent's name, CPF/CNPJ and card. The LEFT JOIN gives a null card when none exists and
	 * repeats a dependent once per linked card.
	 */
	private List<Dependente> getDependentesConvenio(int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT A.CD_CLI_DEPEND, ");
			sb.append("       B.RZ_CLI, ");
			sb.append("       B.CGC_CPF, ");
			sb.append("       C.NR_CARTAO ");
			sb.append("FROM   RC_CLI_CONV_DEPENDENTE A ");
			sb.append("       INNER JOIN RC_CLI B ");
			sb.append("               ON A.CD_EMP = B.CD_EMP ");
			sb.append("               AND A.CD_CLI_DEPEND = B.CD_CLI ");
			sb.append("       LEFT JOIN RC_CLI_FIDELI_CARTAO C ");
			sb.append("               ON A.CD_EMP = C.CD_EMP ");
			sb.append("               AND A.CD_CLI_DEPEND = C.CD_CLI ");
			sb.append("WHERE A.CD_EMP = 1 AND A.CD_CLI_TITULAR = ? ");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, cdCli);			
			rs = pstmt.executeQuery();
			
			return setObjectDependete(rs);
			
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar os dependentes", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	/**
	 * Same as getDependentesConvenio, but reads the credit dependents table
	 * RC_CLI_CREDIARIO_DEPENDENTE.
	 */
	private List<Dependente> getDependentesCrediario(int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT A.CD_CLI_DEPEND, ");
			sb.append("       B.RZ_CLI, ");
			sb.append("       B.CGC_CPF, ");
			sb.append("       C.NR_CARTAO ");
			sb.append("FROM   RC_CLI_CREDIARIO_DEPENDENTE A ");
			sb.append("       INNER JOIN RC_CLI B ");
			sb.append("               ON A.CD_EMP = B.CD_EMP ");
			sb.append("               AND A.CD_CLI_DEPEND = B.CD_CLI ");
			sb.append("       LEFT JOIN RC_CLI_FIDELI_CARTAO C ");
			sb.append("               ON A.CD_EMP = C.CD_EMP ");
			sb.append("               AND A.CD_CLI_DEPEND = C.CD_CLI ");
			sb.append("WHERE A.CD_EMP = 1 AND A.CD_CLI_TITULAR = ? ");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, cdCli);			
			rs = pstmt.executeQuery();
			
			return setObjectDependete(rs);
			
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar os dependentes", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	/**
	 * Maps CD_CLI_DEPEND as the dependent's code; both dependent queries share this mapper and an
	 * empty result gives an empty list.
	 */
	private List<Dependente> setObjectDependete(ResultSet rs) throws SQLException {
		List<Dependente> cliDependentes = new ArrayList<>();
		
		while(rs.next()) {
			Dependente dependente = new Dependente();
			dependente.setCdCli(rs.getInt("CD_CLI_DEPEND"));
			dependente.setCpf(rs.getString("CGC_CPF"));
			dependente.setNmCli(rs.getString("RZ_CLI"));
			dependente.setNrCartao(rs.getString("NR_CARTAO"));
			cliDependentes.add(dependente);
		}
		return cliDependentes;
	}
	
	/*Retorna a matricula do titular consignet*/
	public ClienteConsignet getTitularConsignet(int cdEmp, int cdDepend) throws RetornoException {
		// Finds the holder behind an agreement dependent: the holder's CPF/CNPJ and matricula plus
		// the ID of the holder (ORIGEM) and of the agreement (CONVENIO). Returns null when no row
		// joins, and only the first row is used when the dependent belongs to several agreements.
		ClienteConsignet clienteConsignet = null;
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();
			sb.append("SELECT A.CD_CLI_TITULAR, ");
			sb.append("       A.CD_CONV, ");
			sb.append("       B.MATRICULA, ");
			sb.append("       C.CGC_CPF, ");
			sb.append("       C.ID_CONSIGNET as ORIGEM, ");
			sb.append("       D.ID_CONSIGNET as CONVENIO ");
			sb.append("FROM   RC_CLI_CONV_DEPENDENTE A ");
			sb.append("       INNER JOIN RC_CLI_CONV_RC_CLI B ");
			sb.append("               ON A.CD_EMP = B.CD_EMP ");
			sb.append("               AND A.CD_CONV = B.CD_CONV ");
			sb.append("               AND A.CD_CLI_TITULAR = B.CD_CLI ");
			sb.append("       INNER JOIN RC_CLI C  ");
			sb.append("               ON A.CD_EMP = C.CD_EMP ");
			sb.append("               AND A.CD_CLI_TITULAR = C.CD_CLI ");
			sb.append("       INNER JOIN RC_CLI_CONV D ");
			sb.append("               ON A.CD_EMP = D.CD_EMP ");
			sb.append("               AND A.CD_CONV = D.CD_CONV ");
			sb.append("WHERE A.CD_EMP = ? AND A.CD_CLI_DEPEND = ? ");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, cdEmp);
			pstmt.setInt(2, cdDepend);
			rs = pstmt.executeQuery();
			
			if(rs.next()) {
				clienteConsignet = new ClienteConsignet();
				clienteConsignet.setCpf(rs.getString("CGC_CPF"));
				clienteConsignet.setMatricula(rs.getString("MATRICULA"));	
				clienteConsignet.setConvenio(rs.getInt("CONVENIO"));
				clienteConsignet.setOrigem(rs.getInt("ORIGEM"));
			}
			
			return clienteConsignet;
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar os dependentes", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}
	
	
	/**
	 * Reads OBS and the two ADICIONAL fields filtered by CD_CLI only and maps the first row.
	 */
	public ClienteObservacao getObservacoes(int cdCli) throws RetornoException {
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();			
			sb.append("SELECT A.CD_EMP, ");
			sb.append("       A.CD_CLI, ");
			sb.append("       A.OBS, ");
			sb.append("       A.ADICIONAL1, ");
			sb.append("       A.ADICIONAL2 ");
			sb.append("FROM   RC_CLI A  ");
			sb.append("WHERE  A.CD_CLI = ? ");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, cdCli);		
			
			rs = pstmt.executeQuery();
			
			return setObjectObservacoes(rs);
			
		} catch (SQLException e) {
			throw new RetornoException("Não foi possível consultar as observações", e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}	
	}	
	
	/**
	 * Besides the text fields, attaches the CRM messages through getMsgCrm using the row's CD_EMP
	 * and CD_CLI, which increments each message's display count; returns null when the customer is
	 * not found.
	 */
	private ClienteObservacao setObjectObservacoes(ResultSet rs) throws SQLException, RetornoException  {
		ClienteObservacao observacao = null;
		if (rs.next()) {
			observacao = new ClienteObservacao();
			observacao.setObservacao(rs.getString("OBS"));
			observacao.setAdicional1(rs.getString("ADICIONAL1"));
			observacao.setAdicional2(rs.getString("ADICIONAL2"));
			observacao.setListMsgCrm(getMsgCrm(rs.getInt("CD_EMP"), rs.getInt("CD_CLI")));
		}
		return observacao;
	}

	/**
	 * Looks up the recipient of an order by its televendas code in two integration order tables.
	 * The first branch returns name and CPF; the second only shows that the order exists,
	 * returning NULLs.
	 */
	public DestinatarioEntrega getDestinatarioEntrega(int codigo) throws RetornoException {
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		
		try {
			Connection conn = conexao.getConexaoPrincipal();
			StringBuffer sb = new StringBuffer();			
			sb.append("select iv.nome_cliente, iv.cpf from INTEGRADOR_VTEX_CONTROLE_PEDIDO as iv where iv.codigo_televendas = ? ");
			sb.append(" union ");
			sb.append("select null as nome_cliente, null as cpf from INTEGRADOR_LINX_ECOMMERCE_PEDIDO as il where il.codigo_televendas = ? ");
			
			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, codigo);
			pstmt.setInt(2, codigo);
			
			rs = pstmt.executeQuery();
			
			// UNION removes duplicate rows, and without ORDER BY the first row is not fixed. When
			// only the second table matches, the result is a DestinatarioEntrega with null name
			// and CPF; when neither matches it is null.
			return setObjetoDestinatarioEntrega(rs);
			
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}						
	}
	
	public DestinatarioEntrega setObjetoDestinatarioEntrega(ResultSet rs) throws RetornoException, SQLException {
		DestinatarioEntrega  destinatarioEntrega = null;
		if (rs.next()) {
			destinatarioEntrega = new DestinatarioEntrega();
			destinatarioEntrega.setNome(rs.getString("nome_cliente"));
			destinatarioEntrega.setCpfCnpj(rs.getString("cpf"));
		}
		return destinatarioEntrega;
	}
	
	/**
	 * Finds customers for quotes in company cdEmp by one of three keys, chosen from isMatricula
	 * and the length of codCliente, and returns every matching row. Company parameters are always
	 * read from company 1. The LEFT JOINs can yield several rows per customer, for example one per
	 * linked loyalty card.
	 */
	public Collection<ClienteOrcamento> getClienteById(int cdEmp, String codCliente, boolean isMatricula) throws RetornoException {
		PreparedStatement pstmt = null;		
		ResultSet rs = null;
		boolean flagUtilCpfCartao = false;
		try {			
			Connection conn = conexao.getConexaoPrincipal();
			CadastraEmpresa cadEmp = new CadastraEmpresa(conexao);
			// flagUtilCpfCartao in these parameters enables the CPF/CNPJ search when codCliente
			// has 11 or 14 characters.
			ParEmpresa parEmp = cadEmp.getParEmpresa(1);
			StringBuffer sb = new StringBuffer();						
			sb.append(" SELECT      RC_CLI.CD_EMP, RC_CLI.CD_CLI,RC_CLI.RZ_CLI,RC_CLI.DT_ULT_ALT,RC_CLI.CGC_CPF,END_CLI ");
			sb.append("            ,COALESCE(RC_CLI.CD_CID,0) AS CD_CID,COALESCE(RC_CLI.CD_CID_LOGRA,0) AS CD_CID_LOGRA,DS_CID,UF,RC_CLI.CEP,CARTAO.NR_CARTAO, ");
			sb.append("            (COALESCE(RC_CLI_CONV_RC_CLI.VLR_CRED,0) - COALESCE(RC_CLI_CONV_RC_CLI.VLR_DEB,0)) AS VLR_SALDO ");
			sb.append("            ,RC_CLI_CONV.DS_CONV, COALESCE( RC_CLI_CONV_RC_CLI.STS_CRED,0) AS STS_CRED, RC_CLI_CONV.CD_CONV ");
			sb.append("            ,COALESCE(RC_CLI_CONV.CONV_HABILITADO,0) AS CONV_HABILITADO ");
			sb.append("            ,COALESCE(RC_CLI.STS_CLI, 0) AS STS_CLI,RC_CLI.OBS, RC_CLI_CONV.INSTRUCOES ");
			sb.append("            ,COALESCE(RC_CLI_CONV.FLAG_BLQ_DESC_VLR,0) AS FLAG_BLQ_DESC_VLR ");
			sb.append("            ,COALESCE(RC_CLI_CONV.FLAG_REQUER_SENHA,0) AS FLAG_REQUER_SENHA,RC_CLI.SENHA, RC_CLI.EXIGE_SENHA_COMPRA ");
			// Several columns are constants (FLAG_N_TROCA_PONTOS, STS_END,
			// FLAG_NAO_COBRAR_TAXA_ENTREGA, VD_DIA, VD_MES, TEL_COB), so the mapper can read them
			// like real fields; their values are always 0 or empty.
			sb.append("            ,0 AS FLAG_N_TROCA_PONTOS, COALESCE(RC_CLI_CONV.QT_MAX_PARC,0) AS QT_MAX_PARC ");
			sb.append("            ,COALESCE(RC_CLI_CONV.TP_CONV,0) AS TP_CONV, COALESCE(RC_CLI_CONV.FLAG_IMP_PROD, 0) AS FLAG_IMP_PROD ");
			sb.append("            ,COALESCE(FLAG_IMP_COMPR, 0) AS FLAG_IMP_COMPR, QTDE_PONTOS ");
			sb.append("            ,COALESCE(RC_CLI.FLAG_CLIENTE_CREDIARIO, 1) AS CLI_CREDIARIO ");
			sb.append("            ,0 AS STS_END ");
			sb.append("            ,COALESCE(RC_CLI_CONV.FLAG_SOMENTE_ITEM_CONV, 0) AS FLAG_SOMENTE_ITEM_CONV ");
			sb.append("            ,COALESCE(RC_CLI_CREDIARIO.STS_CRED, 0) AS STS_CRED_CREDIARIO ");
			sb.append("            ,COALESCE(RC_CLI_CREDIARIO.CD_CLI, 0) AS CD_CLI_CREDIARIO ");
			sb.append("            ,0 AS FLAG_NAO_COBRAR_TAXA_ENTREGA ");
			sb.append("            ,0 AS VD_DIA, COALESCE(QTDE_PONTOS, 0) AS QTDE_PONTOS ");
			sb.append("            ,0 AS VD_MES,'' AS TEL_COB, RC_CLI.PONTO_REF, RC_CLI.COMPLEMENTO_RESIDENCIAL, RC_CLI.DDD_TEL, RC_CLI.TEL, RC_CLI.BAIRRO, RC_CLI.NUMERO ");			
			sb.append("            , (COALESCE(RC_CLI_CREDIARIO.VLR_LIM_FAT_CRED,0) - COALESCE(RC_CLI_CREDIARIO.VLR_DEB_FAT_CRED,0)) AS SALDO_CREDIARIO, RC_CLI_CREDIARIO.CD_MOT_BLOQ_CLI , COALESCE(RC_MOT_BLOQ_CLI.DS_MOT_BLOQ_CLI, '') DS_MOT_BLOQ_CLI ");
			sb.append("            , COALESCE(RC_CLI_CONV_RC_CLI.PERC_REC_MAX_CONV,0) AS PERC_REC_MAX_CONV , RC_CLI_CONV.DIA_FAT ");
			sb.append("            , COALESCE(RC_CLI_CONV_RC_CLI.PERC_REC_MIN_CONV,0) AS PERC_REC_MIN_CONV ");
			sb.append("            , RC_CLI_CONV.FLAG_RECBTO_VLR_SUBSIDIO AS FLAG_RECBTO_VLR_SUBSIDIO, RC_MDL_VENDA.DS_MDL_VD,RC_CLI_CONV.FLAG_DIF_VD_TIT_DEPENDENTE AS FLAG_DIF_VD_TIT_DEPENDENTE ");
			sb.append("            , RC_CLI.CD_FILIAL, RC_CLI.CONS_FINAL, RC_CLI.NM_FANT, RC_CLI.TP_CAD, RC_CLI.TP_CONS_FINAL, RC_CLI.CD_REDE_PBM_SCOPE ");
			sb.append("            , RC_CLI.VLR_DEB, COALESCE(RC_CLI_CONV_RC_CLI.VLR_CRED,0) AS VLR_CRED, RC_CLI.MATRICULA, RC_CLI.SEXO_CLI, RC_CLI.ESP_CLI, RC_CLI.RG, RC_CLI.ROT_CONV_EXT, RC_CLI.PESSOA ");
			sb.append("            , RC_CLI.CD_PLANO_VENDA, RC_CLI.CD_EMP, RC_CLI_CONV.VLR_MIN_PARC, RC_CLI.FLAG_CLI_FIDEL,RC_CLI.NM_MAE,RC_CLI.NM_PAI, RC_CLI.CD_REGI, coalesce(RC_CLI.CD_COND_PGTO, 0) AS CD_COND_PGTO ");
			sb.append("            , RC_CLI.INSC_EST, RC_CLI.INSC_MUNI, RC_CLI.EMAIL, RC_CLI.DT_NASC ");
			sb.append(" FROM\tRC_CLI "); 
			sb.append(" LEFT JOIN GLB_CID ");
			sb.append(" ON RC_CLI.CD_CID = GLB_CID.CD_CID ");			
			sb.append(" LEFT JOIN RC_CLI_CONV_RC_CLI ");
			sb.append(" oN RC_CLI.CD_EMP = RC_CLI_CONV_RC_CLI.CD_EMP ");
			sb.append(" AND  RC_CLI.CD_CLI = RC_CLI_CONV_RC_CLI.CD_CLI ");
			// Only active agreement links (STS_ATIVO 0) join, so an inactive link leaves the
			// agreement columns NULL and their COALESCE defaults apply.
			sb.append(" AND  0 = RC_CLI_CONV_RC_CLI.STS_ATIVO ");
			sb.append(" LEFT JOIN RC_CLI_CONV ON ");
			sb.append(" RC_CLI_CONV_RC_CLI.CD_EMP = RC_CLI_CONV.CD_EMP ");
			sb.append(" AND RC_CLI_CONV_RC_CLI.CD_CONV = RC_CLI_CONV.CD_CONV ");
			sb.append(" LEFT JOIN RC_CLI_CREDIARIO RC_CLI_CREDIARIO ON RC_CLI.CD_CLI = RC_CLI_CREDIARIO.CD_CLI ");
			sb.append(" LEFT  JOIN RC_MOT_BLOQ_CLI ");
			sb.append(" ON  RC_CLI_CREDIARIO.CD_MOT_BLOQ_CLI = RC_MOT_BLOQ_CLI.CD_MOT_BLOQ_CLI ");
			sb.append(" LEFT JOIN RC_MDL_VENDA RC_MDL_VENDA ON RC_MDL_VENDA.CD_EMP = RC_CLI_CREDIARIO.CD_EMP AND RC_MDL_VENDA.CD_MDL_VD = RC_CLI_CREDIARIO.CD_MDL_VD");
			sb.append(" LEFT JOIN rc_cli_fideli_cartao CARTAO ");
			sb.append(" ON   RC_CLI.CD_EMP = CARTAO.CD_EMP ");
			sb.append(" AND  RC_CLI.CD_CLI = CARTAO.CD_CLI ");		
			sb.append(" WHERE RC_CLI.CD_EMP = ? AND ");
			// The WHERE tail depends on the mode: with isMatricula false it matches CD_CLI; with
			// the CPF/CNPJ rule on and 11 or 14 characters it matches CGC_CPF; otherwise it
			// matches the current or old card number. For example a 14-character code with the
			// flag on is treated as a CNPJ, while a 13-character code is treated as a card.
			if(!isMatricula)
				sb.append("RC_CLI.CD_CLI = ?");
			else if(parEmp.isFlagUtilCpfCartao() && (codCliente.length() == 11 || codCliente.length() == 14))
				sb.append("RC_CLI.CGC_CPF = ?");
			else
				sb.append("CARTAO.NR_CARTAO = ? OR RC_CLI.NR_CARTAO_ANTIGO = ?");

			pstmt = conn.prepareStatement(sb.toString());
			pstmt.setInt(1, cdEmp);
			
			// Bindings mirror the WHERE choice: the card branch has two placeholders, both bound
			// to the same code, while the CPF branch has one. In the CD_CLI branch codCliente must
			// parse as an int, or Integer.parseInt throws NumberFormatException, which this method
			// does not catch.
			if(isMatricula){
				pstmt.setString(2, codCliente);	
				// A consulta por cartão usa dois parâmetros
				if(!(parEmp.isFlagUtilCpfCartao() && (codCliente.length() == 11 || codCliente.length() == 14))){
					pstmt.setString(3, codCliente);
				}
			}else
				pstmt.setInt(2, Integer.parseInt(codCliente));

			rs = pstmt.executeQuery();					
			return setObjetoClienteOrcamentoPBM(rs);
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter cliente"), e);
		} finally {
			super.fecharCursores(rs, pstmt);
		}											
	}
	
	/**
	 * Turns every row into a ClienteOrcamento and issues extra queries per row: phones, CRM
	 * messages (bumping their counts), the credit account when the customer is flagged and has
	 * one, and the agreement lookup when cdConv is positive. A result of n rows therefore runs at
	 * least 2n further queries.
	 */
	public Collection<ClienteOrcamento> setObjetoClienteOrcamentoPBM(ResultSet rs) throws RetornoException, SQLException {
		ClienteOrcamento clienteOrcamento;
		Collection<ClienteOrcamento> list = new ArrayList<ClienteOrcamento>();
		
		while (rs.next()) {
			clienteOrcamento = new ClienteOrcamento();			
			clienteOrcamento.setCdCli(rs.getString("cd_cli"));
			clienteOrcamento.setRzCli(rs.getString("rz_cli"));
			clienteOrcamento.setCgcCpf(rs.getString("cgc_cpf"));
			clienteOrcamento.setDddTel(rs.getString("ddd_tel"));
			clienteOrcamento.setTel(rs.getString("tel"));
			// cd_cli is read as a string and parsed back to an int for the phone lookup.
			clienteOrcamento.setTelefones(getTelefoneCliente(Integer.parseInt(rs.getString("cd_cli"))));
			clienteOrcamento.setCdCondPgto(rs.getInt("CD_COND_PGTO"));			
			clienteOrcamento.setDtUltAlt(rs.getDate("DT_ULT_ALT"));
			clienteOrcamento.setTelCob(rs.getString("tel_cob"));
			clienteOrcamento.setEndCli(rs.getString("end_cli"));
			clienteOrcamento.setBairro(rs.getString("bairro"));
			clienteOrcamento.setCdCid(rs.getString("cd_cid"));
			clienteOrcamento.setCdCidLogra(rs.getString("cd_cid_logra"));
			clienteOrcamento.setDsCid(rs.getString("ds_cid"));
			clienteOrcamento.setUf(rs.getString("uf"));
			clienteOrcamento.setCep(rs.getString("cep"));
			clienteOrcamento.setPontoRef(rs.getString("ponto_ref"));
			clienteOrcamento.setNrCartao(rs.getString("nr_cartao"));
			clienteOrcamento.setVlrSaldo(rs.getBigDecimal("vlr_saldo"));
			clienteOrcamento.setDsConv(rs.getString("ds_conv"));
			clienteOrcamento.setStsCred(rs.getString("sts_cred"));
			clienteOrcamento.setCdConv(rs.getInt("cd_conv"));
			clienteOrcamento.setComplemento(rs.getString("COMPLEMENTO_RESIDENCIAL"));
			clienteOrcamento.setEmail(rs.getString("EMAIL"));
			// DT_NASC is copied only when not null, so an unknown birth date leaves whatever
			// ClienteOrcamento was constructed with.
			if(rs.getDate("DT_NASC")!=null) {
				clienteOrcamento.setDtNasc(rs.getDate("DT_NASC"));
			}
			clienteOrcamento.setConvHabilitado(rs.getInt("conv_habilitado"));
			// conveniado derives from cd_conv, which getInt reads as 0 when no active agreement
			// joined.
			clienteOrcamento.setConveniado(clienteOrcamento.getCdConv() > 0);
			// Credit needs both FLAG_CLIENTE_CREDIARIO 0, with NULL coalesced to 1 in this query,
			// and an existing RC_CLI_CREDIARIO row; flag 0 with no credit row gives false.
			clienteOrcamento.setCrediario(rs.getInt("cli_crediario") == 0 && rs.getInt("CD_CLI_CREDIARIO") > 0);
			clienteOrcamento.setStsCreCrediario(rs.getInt("sts_cred_crediario") == 0);
			clienteOrcamento.setStsCli(rs.getInt("sts_cli"));
			clienteOrcamento.setObs(rs.getString("obs"));
			clienteOrcamento.setInstrucoes(rs.getString("instrucoes"));
			// Messages are always read for company 1, whatever cdEmp was, and each call bumps the
			// display count of the messages it returns.
			clienteOrcamento.setListMsgCrm(getMsgCrm(1, rs.getInt("cd_cli")));
			clienteOrcamento.setInscEst(rs.getString("INSC_EST"));
			clienteOrcamento.setInscMuni(rs.getString("INSC_MUNI"));
			clienteOrcamento.setDescontoValorVendaAtivado(rs.getInt("flag_blq_desc_vlr"));
			clienteOrcamento.setTrocaPontosPremioAtivado(rs.getInt("flag_n_troca_pontos"));
			clienteOrcamento.setRequerSenhaAtivado(rs.getInt("flag_requer_senha"));
			clienteOrcamento.setSenha(rs.getString("senha"));
			clienteOrcamento.setExigeSenhaCompra(rs.getBoolean("exige_senha_compra"));
			clienteOrcamento.setTpConv(rs.getInt("tp_conv"));
			clienteOrcamento.setFlagImpProd(rs.getInt("flag_imp_prod"));
			clienteOrcamento.setStsEnd(rs.getInt("sts_end"));
			clienteOrcamento.setVlrMinParcela(rs.getBigDecimal("vlr_min_parc"));
			clienteOrcamento.setFlagImpCompr(rs.getInt("flag_imp_compr"));
			clienteOrcamento.setNaoCobrarEntrega(rs.getInt("flag_nao_cobrar_taxa_entrega"));
			clienteOrcamento.setQtdePontos(rs.getBigDecimal("qtde_pontos"));
			// Daily and monthly visit counts are set to 0 here instead of being queried, matching
			// the constant VD_DIA and VD_MES columns.
			clienteOrcamento.setVendaFidelidade(new ClienteVendaFidelidade());
			clienteOrcamento.getVendaFidelidade().setQtVdDia(0);
			clienteOrcamento.getVendaFidelidade().setQtVdMes(0);
			clienteOrcamento.setNmMae(rs.getString("nm_mae"));
			clienteOrcamento.setNmPai(rs.getString("nm_pai"));
			clienteOrcamento.setSaldoCrediario(rs.getBigDecimal("saldo_crediario"));
			clienteOrcamento.setModalidadeVenda(rs.getString("ds_mdl_vd"));		
			clienteOrcamento.setCliePercRecMaxConv(rs.getBigDecimal("perc_rec_max_conv"));
			clienteOrcamento.setCliePercRecMinConv(rs.getBigDecimal("perc_rec_min_conv"));
			clienteOrcamento.setRecebtoVlrSubsidio(rs.getBoolean("flag_recbto_vlr_subsidio"));
			clienteOrcamento.setMotivoBloqueioCrediario(rs.getInt("cd_mot_bloq_cli"));
			clienteOrcamento.setDescMotivoBloqueioCrediario(rs.getString("ds_mot_bloq_cli"));
			clienteOrcamento.setConvenioQtMaxParc(rs.getInt("qt_max_parc"));
			clienteOrcamento.setNumero(rs.getString("numero"));
			clienteOrcamento.setDiaFechamento(rs.getInt("dia_fat"));
			clienteOrcamento.setCdFilial(rs.getInt("cd_filial"));
			clienteOrcamento.setConsFinal(rs.getInt("cons_final"));
			clienteOrcamento.setNmFant(rs.getString("nm_fant"));
			clienteOrcamento.setTpCad(rs.getInt("tp_cad"));
			clienteOrcamento.setTpConsFinal(rs.getInt("tp_cons_final"));
			clienteOrcamento.setCdRedePbmScope(rs.getInt("cd_rede_pbm_scope"));
			clienteOrcamento.setVlrDeb(rs.getBigDecimal("vlr_deb"));
			clienteOrcamento.setVlrCred(rs.getBigDecimal("vlr_cred"));
			clienteOrcamento.setMatricula(rs.getString("matricula"));
			clienteOrcamento.setSexo(rs.getInt("sexo_cli"));
			clienteOrcamento.setEspCli(rs.getInt("esp_cli"));
			clienteOrcamento.setRg(rs.getString("rg"));
			clienteOrcamento.setRotConvExt(rs.getInt("rot_conv_ext"));
			clienteOrcamento.setCdRedePbmScope(rs.getInt("cd_rede_pbm_scope"));
			clienteOrcamento.setPessoa(rs.getInt("pessoa"));
			clienteOrcamento.setCdPlanoVenda(rs.getInt("cd_plano_venda"));
			clienteOrcamento.setCdEmp(rs.getInt("CD_EMP"));			
			clienteOrcamento.setFlagCliFidel(rs.getInt("FLAG_CLI_FIDEL"));
			// fidelizado is set only for a flag of exactly 1; any other value leaves it as the
			// constructor left it.
			if(clienteOrcamento.getFlagCliFidel() == 1) {
				clienteOrcamento.setFidelizado(true);
			}
			
			if (clienteOrcamento.isCrediario()) {
				clienteOrcamento.setClienteCrediario(getCliCrediarioParc(rs.getInt("CD_CLI")));
			}
			
			if (clienteOrcamento.isConveniado()) {
				clienteOrcamento.setConvenio(getConvenioById(clienteOrcamento.getCdEmp(), clienteOrcamento.getCdConv()));
			}
				
			list.add(clienteOrcamento);											
		}				
		return list;		
	}	
	
}
