/*
 * Reads, writes, cancels and merges quotes (orcamentos) in EST_ORC and its dependent tables, and
 * reads a client's past PDV sales with their cheque and card details. The televendas insert path
 * splits freight off the items, draws a new quote number from a database sequence, deletes earlier
 * rows for the same televendas order and writes the 64-column header built by getSql. It then
 * passes items, PBM items, authorizations, payments, LinxPromo and CrmBonus data to helpers that
 * use the same IConexao. Loyalty points are checked against the client's balance and debited per
 * item, with a control row that links each debit to the quote. Database methods take their
 * connection from conexao.getConexaoPrincipal() and turn SQLException into RetornoException, most
 * of them using the msg template.
 */
package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.enums.TipoDescontoAtivoEnum;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.ConnectViaServer;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ClienteFidelidade;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoAutorizacao;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.entidades.OrcamentoItensPbm;
import br.zenrotec.entidades.OrcamentoLinxPromo;
import br.zenrotec.entidades.OrcamentoPBM;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.Receita;
import br.zenrotec.gestao.persistencia.crmbonus.CrmBonusDAO;
import br.zenrotec.orcamento.entidade.ClienteCartaoImpresso;
import br.zenrotec.orcamento.entidade.ClienteCompraCartao;
import br.zenrotec.orcamento.entidade.ClienteCompraCheque;
import br.zenrotec.orcamento.entidade.ClienteCompraItens;
import br.zenrotec.orcamento.entidade.ClienteCompras;
import br.zenrotec.orcamento.entidade.OrcCancelar;
import br.zenrotec.orcamento.entidade.ProdutoReceita;
import br.zenrotec.orcamento.entidade.Telefone;
import br.zenrotec.orcamento.entidade.novoconcentrador.pbm.ETipoPBM;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCartao;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCheque;
import br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata;
import br.zenrotec.orcamento.entidade.televendas.OrcPagPix;
import br.zenrotec.pbm.dermaclub.TeleOrcPbm;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CadastraOrcamento extends ObjetoDAO{

	/**
	 * Error-message template. Each catch block replaces {acao} with the action that failed, so a
	 * failure in getOrcamentoById reports "Não foi possível obter orçamento". validaTrocaPontos,
	 * vincularCartao and processaFrete each declare a local msg that hides this field inside those
	 * methods.
	 */
	String msg = "Não foi possível {acao}";
	/**
	 * Keeps the connection holder in the ObjetoDAO base class. The methods below read it as
	 * conexao and pass that same IConexao to each helper DAO they create.
	 */
	public CadastraOrcamento(IConexao vConexao) throws RetornoException{
		super(vConexao);
	}

	/**
	 * Loads one quote with its items by company, branch and quote code. The inner joins on
	 * EST_ORC_CPL, EST_PROD and RC_CLI produce one row per item, so a quote with no items, or with
	 * no matching client or product row, produces no rows at all. The left joins add competitor,
	 * city, doctor and release data when it exists. setObjetoOrcamento folds the rows into one
	 * Orcamento and returns null for an empty result, and getExisteOrcamento relies on that null.
	 */
	public Orcamento getOrcamentoById(final int cdEmp, final int cdFilial, final int cdOrc) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try {
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append(" SELECT EST_ORC.CD_EMP,EST_ORC.CD_FILIAL,EST_ORC.CD_ORC,EST_ORC.CD_CLI, ");
			sbSQL.append(" RC_CLI.RZ_CLI, RC_CLI.QTDE_PONTOS, EST_ORC.DT_EMI,EST_ORC.NR_CARTAO_FIDELIDADE,EST_ORC.ENDER_ENTG, ");
			sbSQL.append(" EST_ORC.BAIRRO_ENTG,EST_ORC.CD_CID_ENTG,EST_ORC.CEP_ENTG,DDD_TEL,TEL,  ");
			sbSQL.append(" DD1 + TELEFONE1 AS TEL1, DD2 + TELEFONE2 AS TEL2, DD3 + TELEFONE3 AS TEL3 , ");
			sbSQL.append(" EST_PROD.DS_PROD,EST_ORC_CPL.QT,EST_ORC_CPL.VLR_IT,EST_ORC_CPL.PERC_DESC, ");
			sbSQL.append(" EST_ORC_CPL.VLR_DESC VLR_DESC_ITEM,EST_ORC_CPL.VLR_TOT_IT, ");
			sbSQL.append(" EST_ORC_CPL.CD_VEND_LIB, EST_ORC_CPL.CD_VEND AS CD_VEND_ITEM,EST_ORC_CPL.PR_TAB,EST_ORC_CPL.OFERTA, ");
			sbSQL.append(" EST_ORC_CPL.PERC_DESC_CAD,EST_ORC_CPL.QTDE_PONTO_FIDEL,EST_ORC.VLR_TOT, ");
			sbSQL.append(" EST_ORC.VLR_DESC,EST_ORC.VLR_DESC_GERAL,EST_ORC.VLR_PROD,EST_ORC.HORA_ENTR, ");
			sbSQL.append(" EST_ORC.OBS,EST_ORC_CPL.CD_PROD,EST_ORC.COND_PGTO,RC_CLI.TEL,RC_CLI.TEL_COB, ");
			sbSQL.append(" EST_ORC.PONTO_REF_ENTG,EST_ORC_CPL.CD_MEDICO_REC, EST_ORC.CD_FRM_PGTO, ");
			sbSQL.append(" EST_ORC_CPL.PERC_DESC_FIX,EST_ORC_CPL.VLR_DESC_FIX,EST_ORC_CPL.TIPO_DESCONTO, ");
			sbSQL.append(" EST_ORC_CPL.VLR_ECONOMIA,DS_CID+'-'+UF DS_CID, ");
			sbSQL.append(" EST_ORC_CPL_CONCOR.VLR_CONCOR,EST_ORC_CPL_CONCOR.PERC_DESC,EST_ORC_CPL_CONCOR.CD_VEND AS CD_VEND_CONCOR,EST_ORC_CPL_CONCOR.CD_CONCOR, ");
			sbSQL.append(" EST_ORC_CPL_CONCOR.DT_CAD DT_CADCONCO,RC_CLI.CGC_CPF,NR_AUTR_PBM,VLR_DESC_VERBA,PERC_DESC_VERBA,CD_VEND_VERBA,CD_BARRA ,");
			sbSQL.append(" NR_CARTAO_PBM, EST_ORC.CD_VEND_LIB AS CD_VEND,CPF_CLI_PBM, EST_ORC.NM_CLI AS NM_CLI_ORC, TIPO_PBM, ");
			sbSQL.append(" GLB_MEDICOS.NR_DOC, LIBERA_VD_CONV, EST_ORC_GLB_PROCD_OUTR_LIB.CD_USU AS CD_USU_LIB_VD_FIDEL, EST_ORC.VD_TROCA_FIDEL,");
			sbSQL.append(" VLR_CUSTO_SEMAFORO, EST_ORC_CPL.CD_CAMPANHA, NM_COMPRADOR, DADOS_ADICIONAIS, ENTREGA_BALCAO");
			sbSQL.append(" FROM EST_ORC ");
			sbSQL.append(" INNER JOIN EST_ORC_CPL ON EST_ORC.CD_EMP=EST_ORC_CPL.CD_EMP AND EST_ORC.CD_FILIAL=EST_ORC_CPL.CD_FILIAL AND EST_ORC.CD_ORC=EST_ORC_CPL.CD_ORC ");
			sbSQL.append(" INNER JOIN EST_PROD ON EST_PROD.CD_EMP = EST_ORC_CPL.CD_EMP AND EST_PROD.CD_PROD=EST_ORC_CPL.CD_PROD  ");
			sbSQL.append(" INNER JOIN RC_CLI ON RC_CLI.CD_EMP = EST_ORC.CD_EMP AND RC_CLI.CD_CLI = EST_ORC.CD_CLI  ");
			sbSQL.append(" LEFT JOIN EST_ORC_CPL_CONCOR ON EST_ORC.CD_EMP=EST_ORC_CPL_CONCOR.CD_EMP AND EST_ORC.CD_FILIAL=EST_ORC_CPL_CONCOR.CD_FILIAL AND EST_ORC.CD_ORC=EST_ORC_CPL_CONCOR.NR_ORC ");
			sbSQL.append(" LEFT JOIN GLB_CID ON RC_CLI.CD_CID=GLB_CID.CD_CID ");
			sbSQL.append(" LEFT JOIN GLB_MEDICOS ON GLB_MEDICOS.CD_CTR=EST_ORC_CPL.CD_MEDICO_REC ");
			sbSQL.append(" LEFT JOIN EST_ORC_GLB_PROCD_OUTR_LIB ON EST_ORC_GLB_PROCD_OUTR_LIB.CD_ORC = EST_ORC.CD_ORC ");
		    sbSQL.append(" WHERE EST_ORC.CD_EMP= ? ");
		    sbSQL.append(" AND EST_ORC.CD_FILIAL= ?");    
		    sbSQL.append(" AND EST_ORC.CD_ORC= ? ");
			
			psOrc = cn.prepareStatement(sbSQL.toString());
			psOrc.setInt(1, cdEmp);
			psOrc.setInt(2, cdFilial);
			psOrc.setInt(3, cdOrc);

			rs = psOrc.executeQuery();

			// setObjetoOrcamento reads the whole cursor before the finally block closes the result
			// set and the statement.
			return setObjetoOrcamento(rs);

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter orçamento"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
		
	}
	
	/**
	 * Takes the next value of the est_orc_seq sequence. cdEmp and cdFilial are not used in the
	 * query, so one sequence supplies numbers for every company and branch, and a number that has
	 * been drawn is not handed out again. The '::regclass' cast is PostgreSQL syntax. The method
	 * returns 0 if the query gives no row.
	 */
	public int getNextOrcamento( final int cdEmp,final int cdFilial) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try {
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("select nextval from nextval('est_orc_seq'::regclass)");

			psOrc = cn.prepareStatement(sbSQL.toString());
			rs = psOrc.executeQuery();
			int max = 0;
			if(rs.next()){
				max = rs.getInt("nextval");
			}
			return max;

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo código orçamento"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}

	}
	
	/**
	 * Returns the highest CD_ORC already stored for the company and branch, or 0 when the branch
	 * has none, because ISNULL turns an empty MAX into 0. Unlike getNextOrcamento, it neither adds
	 * one nor reserves anything, so two callers that read at the same moment get the same value.
	 */
	public long getUltimoOrcamentoSQL(int cdEmp,int cdFilial) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try {
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("SELECT ISNULL(MAX(CD_ORC),0) FROM EST_ORC WHERE CD_EMP=? AND CD_FILIAL=?");

			psOrc = cn.prepareStatement(sbSQL.toString());
			psOrc.setInt(1, cdEmp);
			psOrc.setInt(2, cdFilial);
			rs = psOrc.executeQuery();
			long max = 0;
			if(rs.next()){
				max = rs.getLong(1);
			}
			return max;

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo código orçamento SQL SERVER"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	
	}
	
	/**
	 * A quote counts as existing only when getOrcamentoById built an object with a non-zero code.
	 * It returns null when the joined query found no rows, and a code of 0 means CD_ORC was read
	 * as 0. A SQL failure is not turned into false; it reaches the caller as RetornoException.
	 */
	public boolean getExisteOrcamento(int cdEmp,int cdFilial,int cdOrc) throws RetornoException{
		Orcamento orcamento = getOrcamentoById(cdEmp,cdFilial,cdOrc);
		
		if(orcamento==null){
			return false;
		}else if(orcamento.getCdOrc()==0){
			return false;
		}else{
			return true;
		}
		
	}

	/**
	 * Public entry point for the televendas insert. It passes validaPontos true, which
	 * inserirOrcamento forwards to CadastraOrcamentoItens.inserirOrcItens and which also decides
	 * the follow-up steps after the header insert. The return value is the new code drawn from the
	 * sequence, not the code the caller set on the object.
	 */
	public int incluir(final Orcamento orcamento) throws RetornoException{
		return inserirOrcamento(orcamento, true);
	}

	/**
	 * Writes a televendas quote and all its dependent rows. The caller's cdOrc becomes the
	 * televendas order number, and company and branch are taken from the televendas branch.
	 * Freight is split off, a new cdOrc is drawn and earlier rows with the same televendas number
	 * are deleted. The header is then inserted through getSql, followed by items, PBM items,
	 * authorizations, payments, LinxPromo and CrmBonus data. The Orcamento passed in is changed
	 * along the way and holds the new code on success. getOrcamentoTelevendas must not be null,
	 * because orcTele is used without a check.
	 */
	private int inserirOrcamento(final Orcamento orcamento, boolean validaPontos) throws RetornoException{
		final OrcamentoTelevendas orcTele = orcamento.getOrcamentoTelevendas();
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try {

			// Only the first LinxPromo entry is used: its loyalty card number and fidelity type
			// overwrite the ones on the quote, and break ends the loop after one pass. With a null
			// or empty list the quote keeps its own card. These values are later bound to
			// NR_CARTAO_FIDELIDADE (21) and CD_CTR_GLB_TP_FIDEL_LINXPROMO (64).
			if(orcamento.getOrcamentoTelevendas()!=null){
				if(orcamento.getOrcamentoTelevendas().getTeleOrcLinxPromoList()!=null){
					for(Iterator<OrcamentoLinxPromo> iOrcLinxPromo = orcamento.getOrcamentoTelevendas().getTeleOrcLinxPromoList().iterator();iOrcLinxPromo.hasNext();){
						OrcamentoLinxPromo orcamentoLinxPromo = iOrcLinxPromo.next();
						orcamento.setNrCartaoFidelidade(orcamentoLinxPromo.getNrCartaoFidelidade());
						orcamento.setCdCtrGlbTpFidelLinxpromo(orcamentoLinxPromo.getCdCtrGlbTpFidelLinxpromo());
						break;
					}
				}
			}
			
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = getSql();
		
			// Saves the incoming code as the televendas order number before getNextOrcamento
			// replaces cdOrc below. This value feeds NR_PED_TELEVD, the delete of earlier copies,
			// the cheque and duplicata payment rows, and the catch block that puts the original
			// code back after a failure. Example: televendas order 5120 keeps nrPedTelevd 5120
			// while cdOrc becomes a new number such as 88341.
			orcamento.setNrPedTelevd(orcamento.getCdOrc());
			// The header is stored under the televendas branch's company and branch, not the ones
			// the caller set. processaFrete and getNextOrcamento read these new values, so this
			// assignment has to come first.
			orcamento.setCdEmp(
					orcTele.getFilialTelevenda().getCdEmp());
			orcamento.setCdFilial(
					orcTele.getFilialTelevenda().getCdFilial());
			
			// Runs before the insert because it can remove the delivery-fee item from the list and
			// set vlrFreteTot and each item's vlrFreteRat. vlrFreteTot is bound to VLR_FRETE_TOT,
			// and the shortened item list is the one passed to CadastraOrcamentoItens.
			processaFrete(orcamento);
			
			orcamento.setCdOrc(getNextOrcamento(
					orcamento.getCdEmp(), 
					orcamento.getCdFilial()));
			
			
			// The agreement code is filled only when the caller left it at 0. A conveniado client
			// then supplies the first agreement in its list, and only if that agreement has credit
			// status and is enabled; otherwise 0 is stored. A non-zero cdConv set by the caller is
			// kept.
			if(orcamento.getCdConv()==0){
				orcamento.setCdConv(0);// Ajuste para inserir em branco
				if(orcamento.getCliente().isConveniado()){
					 ClienteConvenio convenio = orcamento.getCliente().getConvenios().get(0);
                     if(convenio.isStsCred() && convenio.isConvHabilitado()){
                         orcamento.setCdConv(convenio.getCdConv());
                     }
				}
			}
			
			// Deletes every EST_ORC row already tagged with this televendas number, so sending the
			// same order again replaces the earlier header instead of adding a second one. It must
			// run after nrPedTelevd is set above; otherwise it would match on an outdated value.
			deletaOrcOrigTelevendas(orcamento);
			
		    psOrc = cn.prepareStatement(sbSQL.toString());

		    final Cliente cliente = orcamento.getCliente();
			// Incluindo orçamento
			psOrc.setInt(1, orcTele.getFilialTelevenda().getCdEmp());
		    psOrc.setInt(2, orcTele.getFilialTelevenda().getCdFilial());
		    psOrc.setInt(3, orcamento.getCdOrc());
		    psOrc.setInt(4, orcamento.getCdConv());
		    psOrc.setInt(5, cliente.getCdCli());
		    // A missing emission date is filled with the database date and written back to the
		    // object, so later steps and the caller see the same date that went into DT_EMI.
		    if(orcamento.getDtEmi()==null){
		    	orcamento.setDtEmi(super.getDateDB());
		    }
		    psOrc.setDate(6,  super.toSqlDate(orcamento.getDtEmi()));
		    psOrc.setDouble(7, orcamento.getVlrTot());
		    psOrc.setDouble(8, orcamento.getVlrProd());
		    psOrc.setDouble(9, orcamento.getVlrDesc()); // VLR_DESC
		    psOrc.setDouble(10, orcamento.getVlrDesc());   // VLR_DESC_GERAL
		    psOrc.setString(11, orcamento.getObs());
		    // status 
		    psOrc.setString(12, orcamento.getStsOrc());
		    // CD_NT_MOV and CD_VEND_LIB are held as strings on the quote and parsed here. A null
		    // or non-numeric value makes Integer.parseInt throw NumberFormatException. That is not
		    // a SQLException, so it passes the catch below unchanged.
		    psOrc.setInt(13, Integer.parseInt(orcamento.getCdNtMov()));
		    psOrc.setInt(14, Integer.parseInt(orcamento.getCdVendLib()));
			// The delivery address columns (15 to 18 and 20) come from the televendas Logradouro.
			// COND_PGTO (19) is written as SQL NULL on this path.
			psOrc.setString(15, orcTele.getLogradouro().toEndereco());
			psOrc.setString(16, orcTele.getLogradouro().getBairro());
			psOrc.setString(17, orcTele.getLogradouro().getCep());
			psOrc.setInt(18, orcTele.getLogradouro().getCdCid());
			psOrc.setNull(19, Types.INTEGER);
			psOrc.setString(20, orcTele.getLogradouro().getPontoReferencia());
			psOrc.setString(21,orcamento.getNrCartaoFidelidade());
            //Inserindo dados do cliente
		    psOrc.setString(22, orcamento.getCliente().getNmFant());
		    // A quote with no PBM data gets a new OrcamentoPBM so the PBM columns can still be
		    // bound. An empty authorization number or PBM card number is replaced by "0" in
		    // columns 23 and 32, while a value such as "A123" is stored as given.
		    OrcamentoPBM orcPBM = orcamento.getOrcamentoPBM()==null?new OrcamentoPBM():orcamento.getOrcamentoPBM();
		    psOrc.setString(23, orcPBM.getNrAutrPbm().equalsIgnoreCase("")?"0":orcPBM.getNrAutrPbm());
		    psOrc.setInt(24, orcPBM.getTipoPbm());		    
		    psOrc.setString(25, orcPBM.getCpfCliPbm());
		    psOrc.setDate(26, super.toSqlDate(orcPBM.getDtReceitaPbm()));
		    // The first registered phone's toString goes to both TEL_CLIENTE (27) and FONE_CLI
		    // (49). A null or empty phone list writes an empty string to both.
		    List<ClienteTelefone> listaTelefones = orcamento.getCliente().getTelefones();
		    if(listaTelefones==null || listaTelefones.isEmpty()){
		    	psOrc.setString(27, "");
		    	psOrc.setString(49,"");
		    }else{
		    	psOrc.setString(27, listaTelefones.get(0).toString());
		    	psOrc.setString(49, listaTelefones.get(0).toString());
		    }
		    // VLR_TROCO_ENTREGA starts at 0 and is overwritten by the change of a cash payment
		    // whose absolute change is above 0.0001. Payments with no currency are skipped, and
		    // when several cash payments qualify, the last one in the list wins. Example: change
		    // of 5.50 gives 5.5; change of 0.00005 leaves 0.
		    psOrc.setFloat(28,0.0f );
		    
		    for(OrcPag orcPag:orcamento.getOrcPagamentos()) {
		    	if(orcPag.getTipoPag().getMoeda()!=null) {
			    	if(orcPag.getTipoPag().getMoeda().equals(EMoeda.DINHEIRO)) {
			    		if(Math.abs(orcPag.getVlrTroco())>0.0001) {
			    			psOrc.setFloat(28,orcPag.getVlrTroco() );
			    		}
			    	}
		    	}
		    }
		    
		    // VD_TROCA_FIDEL holds the same flag that atualizarPontuacaoFidelidade tests for 1
		    // before it checks and debits points.
		    psOrc.setInt(29, orcamento.getTrocaFidelidade());

		    psOrc.setInt(30, orcamento.getPagamentoAVista());
		    psOrc.setInt(31, 1);// Neste caso OBRIGATORIAMENTE ser televendas nao pode vir em branco ou outro valor
		    
		    psOrc.setString(32, orcPBM.getNumeroCartaoPBM().equalsIgnoreCase("")?"0":orcPBM.getNumeroCartaoPBM());
			psOrc.setString(33, orcPBM.getCodigoProjetoPBM());
			psOrc.setString(34, orcPBM.getCodigoDependentePbm());
			psOrc.setString(35, orcPBM.getNumeroRgDependentePbm());
			psOrc.setString(36, orcPBM.getModalidadePbm());
			// The doctor registration columns ID_CRM_CRO, CRM_CRO and UF_CRM_CRO are written as 0,
			// 0 and an empty string on this path.
			psOrc.setInt(37, 0);
			psOrc.setInt(38, 0);
			psOrc.setString(39, "");
			psOrc.setInt(40, 1);// Neste caso OBRIGATORIAMENTE ser televendas nao pode vir em branco ou outro valor
			psOrc.setInt(41, orcamento.getCdFrmPgto());
			psOrc.setInt(42, orcamento.getTpPercRecConv());
			psOrc.setDouble(43, orcamento.getPercRecConv());
			psOrc.setString(44, orcamento.getNmComprador());
			psOrc.setString(45, orcamento.getDadosAdicionais());
			psOrc.setInt(46, orcamento.getNrPedTelevd());
			psOrc.setInt(47, orcamento.getQtParcConv());
			psOrc.setBoolean(48, orcTele.isEntregaBalcao());
			// CGC_CPF defaults to "0" when the client, its document or the document text is
			// missing, so this insert never leaves the column null.
			String cpfCgc = "0";
			if(orcamento.getCliente()!=null) {
				if(orcamento.getCliente().getCgcCpf()!=null) {
					cpfCgc = orcamento.getCliente().getCgcCpf().equalsIgnoreCase("")?"0":orcamento.getCliente().getCgcCpf();
				}
			}
			psOrc.setString(50, cpfCgc);
			// END_CLI, BAIRRO, CEP and CD_CID (51 to 54) repeat the televendas delivery address,
			// so both address groups on the inserted row hold the same values.
			psOrc.setString(51, orcTele.getLogradouro().toEndereco());
			psOrc.setString(52, orcTele.getLogradouro().getBairro());
			psOrc.setString(53, orcTele.getLogradouro().getCep());
			psOrc.setInt(54, orcTele.getLogradouro().getCdCid());
			// A missing emission time is taken from the database clock for the quote's branch and
			// written back to the object.
			if(orcamento.getHrEmi()==null){
				orcamento.setHrEmi(super.getDateDBTIME(orcamento.getCdFilial().intValue()));
		    }
		    psOrc.setTimestamp(55,super.toTimestamp(orcamento.getDtEmi()));
		    psOrc.setDouble(56, 0);
		    psOrc.setDouble(57, 0);
		    psOrc.setString(58, orcTele.getLogradouro().getComplemento());
		    psOrc.setString(59, orcamento.getVersaoTele());
		    psOrc.setFloat(60, orcamento.getVlrFreteTot());
		    // PROTOCOLO_MERCK and VALIDADE_MERCK are sent as SQL NULL when the quote has no value
		    // for them.
		    if(orcamento.getProtocoloMerck()==null){
		    	psOrc.setNull(61, Types.NULL);
		    }else{
		    	psOrc.setString(61, orcamento.getProtocoloMerck());
		    }
		    if(orcamento.getValidadeMerck()==null){
		    	psOrc.setNull(62, Types.NULL);
		    }else{
		    	psOrc.setDate(62, super.toSqlDate(orcamento.getValidadeMerck()));
		    }
		    
		    // A missing LinxPromo discount mode defaults to PROMO_ATIVAS and is saved back on the
		    // object. Column 63 receives the enum's getNum value.
		    if(orcamento.getTipoDescontoAtivoPromo()==null){
		    	orcamento.setTipoDescontoAtivoPromo(TipoDescontoAtivoEnum.PROMO_ATIVAS);
		    }
		    psOrc.setInt(63, orcamento.getTipoDescontoAtivoPromo().getNum());
		    
		    // CD_CTR_GLB_TP_FIDEL_LINXPROMO is null unless a value was set, for example the one
		    // copied from the first LinxPromo entry at the start of this method.
		    if(orcamento.getCdCtrGlbTpFidelLinxpromo()!=null){
		    	psOrc.setInt(64, orcamento.getCdCtrGlbTpFidelLinxpromo());
		    }else{
		    	psOrc.setNull(64, Types.NULL);
		    }
		    
			// The header row is written first, and each later step writes rows keyed by the same
			// cdEmp, cdFilial and new cdOrc. This method issues no commit or rollback, so if a
			// step fails midway, whether the header and earlier dependent rows stay depends on how
			// the connection handles transactions.
			psOrc.execute();
			
			new CadastraOrcamentoItens(this.conexao).inserirOrcItens(orcamento, validaPontos);
			
			// incluirOrc Informações PBM Itens
			incluirOrcamentoItensPbm(orcamento);
			
			if(!validaPontos){
				vincularCartao(orcamento);
				if(!new CadastraEmpresa(this.conexao).getEmpresa(orcamento.getCdEmp()).getParEmpresa().isConfirmaTrocaPontosPdv()){
					atualizarPontuacaoFidelidade(orcamento);
				}
				incluirDadosConcorrencia(orcamento);
				inserirPrimeiraCompra(orcamento);
				inserirOrcamento(orcamento,true);
			}else if(this.conexao instanceof ConnectViaServer){
				atualizarDadosClientePDV(orcamento);
			}
			atualizarDadosClientePDV(orcamento);
			// Authorization rows are written only when the quote has at least one, and they use
			// the same connection cn as the header.
			if(!orcamento.getOrcamentoAutorizacaos().isEmpty()) {
				inserirAutVenda(orcamento,cn);
			}	
			
			// Payments go through the same connection as the header. Each payment first gets a
			// generic est_orc_pag row, then detail rows are written for credit-account, agreement,
			// card, Pix, cheque and duplicata payments, in that order.
			doIncluirPagamento(orcamento, cn);
			
			incluirOrcamentoLinxPromo(orcamento);
			new CrmBonusDAO(conexao).incluirOrcamentoCrmBonus(orcamento);
			
	        return orcamento.getCdOrc();
		}catch(SQLException e) {
			// On a SQL failure the televendas code is put back into cdOrc, so the caller's object
			// shows the number it sent rather than the sequence value drawn above.
			orcamento.setCdOrc(orcamento.getNrPedTelevd());
            throw new RetornoException(msg.replace("{acao}", "cadastrar orçamento"),e);			
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	/**
	 * Inserts a quote coming back from the PDV under the codes already on the object: no sequence
	 * number is drawn, no earlier copies are deleted and freight is not processed. VLR_DESC and
	 * VLR_DESC_GERAL both take vlrDescGeral, and the PBM and televendas objects must not be null.
	 * After the header, items are written with validaPontos false. Then come the loyalty card
	 * link, the points debit unless the company confirms point exchange at the PDV, competitor and
	 * doctor data, the first-purchase date and authorizations. Returns true when no exception was
	 * raised.
	 */
	public boolean inserirOrcamentoPosPDV(final Orcamento orcamento, boolean validaPontos) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try{
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = getSql();
			
			// Unlike inserirOrcamento, any cdConv already on the quote is discarded. It is reset
			// to 0 and refilled from the client's first agreement only when that agreement has
			// credit status and is enabled.
			orcamento.setCdConv(0);// Ajuste para inserir em branco
			if(orcamento.getCliente().isConveniado()){
				 ClienteConvenio convenio = orcamento.getCliente().getConvenios().get(0);
                 if( convenio.isStsCred() && convenio.isConvHabilitado()){
                     orcamento.setCdConv(convenio.getCdConv());
                 }
			}
			
			psOrc = cn.prepareStatement(sbSQL.toString());
			// Incluindo orçamento
			psOrc.setInt(1, orcamento.getCdEmp());
		    psOrc.setInt(2, orcamento.getCdFilial());
		    psOrc.setInt(3, orcamento.getCdOrc());
		    psOrc.setInt(4, orcamento.getCdConv());
		    psOrc.setInt(5, orcamento.getCdCli());
		    if(orcamento.getDtEmi()==null){
		    	orcamento.setDtEmi(super.getDateDB());
		    }
		    psOrc.setDate(6,super.toSqlDate(orcamento.getDtEmi()));
		    psOrc.setDouble(7, orcamento.getVlrTot());
		    psOrc.setDouble(8, orcamento.getVlrProd());
		    psOrc.setDouble(9, orcamento.getVlrDescGeral()); // VLR_DESC
		    psOrc.setDouble(10, orcamento.getVlrDescGeral());   // VLR_DESC_GERAL
		    psOrc.setString(11, orcamento.getObs());
		    // status 
		    psOrc.setString(12, orcamento.getStsOrc());
		    psOrc.setInt(13, Integer.parseInt(orcamento.getCdNtMov()));
		    psOrc.setInt(14, Integer.parseInt(orcamento.getCdVendLib()));
		    Logradouro logEntrega = orcamento.getOrcamentoTelevendas().getLogradouro();
			psOrc.setString(15, logEntrega.toEndereco());
			psOrc.setString(16, logEntrega.getBairro());
			psOrc.setString(17, logEntrega.getCep());
			psOrc.setInt(18, logEntrega.getCdCid());
			psOrc.setNull(19, Types.INTEGER);
			psOrc.setString(20, logEntrega.getPontoReferencia());
			psOrc.setString(21,orcamento.getNrCartaoFidelidade());
            //Inserindo dados do cliente
		    psOrc.setString(22, orcamento.getCliente().getNmFant());
		    OrcamentoPBM orcPBM = orcamento.getOrcamentoPBM();
		    OrcamentoTelevendas orcTele = orcamento.getOrcamentoTelevendas();
		    psOrc.setString(23, orcPBM.getNrAutrPbm());
		    psOrc.setInt(24, orcPBM.getTipoPbm());		    
		    psOrc.setString(25, orcPBM.getCpfCliPbm());
		    psOrc.setDate(26, super.toSqlDate(orcPBM.getDtReceitaPbm()));
		    
		    psOrc.setInt(29, orcamento.getTrocaFidelidade());

		    psOrc.setInt(30, orcamento.getPagamentoAVista());
		    
		    psOrc.setString(32, orcPBM.getNumeroCartaoPBM());
			psOrc.setString(33, orcPBM.getCodigoProjetoPBM());
			psOrc.setString(34, orcPBM.getCodigoDependentePbm());
			psOrc.setString(35, orcPBM.getNumeroRgDependentePbm());
			psOrc.setString(36, orcPBM.getModalidadePbm());
			
			// ORIG_ORC comes from the quote's origOrc string here, while inserirOrcamento writes
			// 1. A null or non-numeric origin raises NumberFormatException.
			psOrc.setInt(40, Integer.parseInt(orcamento.getOrigOrc()));
			psOrc.setInt(41, orcamento.getCdFrmPgto());
			psOrc.setInt(42, orcamento.getTpPercRecConv());
			psOrc.setDouble(43, orcamento.getPercRecConv());
			psOrc.setString(44, orcamento.getNmComprador());
			psOrc.setString(45, orcamento.getDadosAdicionais());
			psOrc.setInt(46, orcamento.getNrPedTelevd());
			psOrc.setInt(47, orcamento.getQtParcConv());
			psOrc.setBoolean(48, orcTele.isEntregaBalcao());
			
			psOrc.setString(50, orcamento.getCliente()==null?"0":orcamento.getCliente().getCgcCpf().equalsIgnoreCase("")?"0":orcamento.getCliente().getCgcCpf());			
			psOrc.setString(51, logEntrega.toEndereco());
			psOrc.setString(52, logEntrega.getBairro());
			psOrc.setString(53, logEntrega.getCep());
			psOrc.setInt(54, logEntrega.getCdCid());
			if(orcamento.getHrEmi()==null){
				orcamento.setHrEmi(super.getDateDBTIME(orcamento.getCdFilial().intValue()));
		    }
		    psOrc.setTimestamp(55,super.toTimestamp(orcamento.getDtEmi()));
			
			psOrc.execute();
			//Inserindo itens do orçamento!
			
			
			new CadastraOrcamentoItens(this.conexao).inserirOrcItens(orcamento, false);
			
			vincularCartao(orcamento);
			
			// The points debit runs only when the company parameters do not require point-exchange
			// confirmation at the PDV. CadastraEmpresa loads the company again on every call to
			// make this check.
			if(!new CadastraEmpresa(this.conexao).getEmpresa(orcamento.getCdEmp()).getParEmpresa().isConfirmaTrocaPontosPdv()){
				atualizarPontuacaoFidelidade(orcamento);
			}
			
			incluirDadosConcorrencia(orcamento);
			incluirDadosItemMedico(orcamento);
			inserirPrimeiraCompra(orcamento);
			
			 // Authorizations are inserted only when the list exists and has at least one entry.
			 if(orcamento.getOrcamentoAutorizacaos()!=null && orcamento.getOrcamentoAutorizacaos().size() > 0) {
					inserirAutVenda(orcamento,cn);
			 }

	        return true;
	        
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "cadastrar orçamento PDV"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	/**
	 * Builds the INSERT used by both inserirOrcamento and inserirOrcamentoPosPDV: 64 columns
	 * matched by 64 placeholders, grouped ten per block in VALUES. The parameter numbers in both
	 * callers follow this column order, so adding or moving a column means renumbering every later
	 * setX call in both methods.
	 */
	private StringBuffer getSql(){
		StringBuffer sbSQL = new StringBuffer();
		sbSQL.append(" INSERT INTO EST_ORC(CD_EMP,CD_FILIAL,CD_ORC,CD_CONV,CD_CLI,DT_EMI,");
	    sbSQL.append(" VLR_TOT,VLR_PROD,VLR_DESC,VLR_DESC_GERAL,OBS,STS_ORC,CD_NT_MOV,");
	    sbSQL.append(" CD_VEND_LIB,ENDER_ENTG,BAIRRO_ENTG,CEP_ENTG,CD_CID_ENTG,");
	    sbSQL.append(" COND_PGTO,PONTO_REF_ENTG,NR_CARTAO_FIDELIDADE,NM_CLI,");
	    sbSQL.append(" NR_AUTR_PBM,TIPO_PBM,CPF_CLI_PBM,DT_RECEITA_PBM,TEL_CLIENTE,VLR_TROCO_ENTREGA,");
	    sbSQL.append(" VD_TROCA_FIDEL,TIPO_PRAZO_PGTO,TP_ORC_ENTG,NR_CARTAO_PBM,CD_PROJETO_PBM,");
	    sbSQL.append(" CD_DEPENDENTE_PBM,NR_RG_DEPENDENTE_PBM, MODALIDADE_PBM, ID_CRM_CRO, CRM_CRO,");
	    sbSQL.append(" UF_CRM_CRO, ORIG_ORC, CD_FRM_PGTO, TP_PERC_REC_CONV, PERC_REC_CONV,");
	    sbSQL.append(" NM_COMPRADOR, DADOS_ADICIONAIS, NR_PED_TELEVD, QT_PARC_CONV, ENTREGA_BALCAO, ");
	    sbSQL.append(" FONE_CLI, CGC_CPF, END_CLI, BAIRRO, CEP, CD_CID, HR_EMI, VLR_CARTAO, VLR_CHEQUE, ");
	    sbSQL.append(" COMPLEMENTO_ENTG, VERSAO, VLR_FRETE_TOT, PROTOCOLO_MERCK, VALIDADE_MERCK,");
	    sbSQL.append(" TIPO_DESCONTO_LINX_PROMO, CD_CTR_GLB_TP_FIDEL_LINXPROMO)");
	    sbSQL.append(" VALUES( ?,?,?,?,?,?,?,?,?,?,  ?,?,?,?,?,?,?,?,?,?,  ?,?,?,?,?,?,?,?,?,?,  ?,?,?,?,?,?,?,?,?,?,  ?,?,?,?,?,?,?,?,?,?,  ?,?,?,?,?,?,?,?,?,?,  ?,?,?,?)");
		
		return sbSQL;
	}
	
	/**
	 * Public update entry point. It passes validaPontos false, which makes the private overload
	 * run its follow-up steps and then call itself once more with true.
	 */
	public boolean alterar(final Orcamento orcamento) throws RetornoException{
		return alterar(orcamento,false);
	}

	/**
	 * Updates the header of an existing quote by company, branch and code, then its items through
	 * CadastraOrcamentoItens. With validaPontos false it also updates competitor and doctor data
	 * and then calls itself with true. That second pass writes the header and items again and ends
	 * by refreshing the client's agreement data on the PDV. The televendas logradouro fills both
	 * the delivery columns and END_CLI, BAIRRO, CEP and CD_CID.
	 */
	private boolean alterar(final Orcamento orcamento,boolean validaPontos) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try{
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL =  new StringBuffer();			
			sbSQL.append(" UPDATE EST_ORC SET ");
			sbSQL.append(" CD_CONV = ?, ");
			sbSQL.append(" CD_CLI = ?, ");			
			sbSQL.append(" VLR_TOT = ?, ");
			sbSQL.append(" VLR_PROD = ?, ");
			sbSQL.append(" VLR_DESC = ?, ");
			sbSQL.append(" VLR_DESC_GERAL = ?, ");			
			sbSQL.append(" OBS = ?, ");
			sbSQL.append(" CD_NT_MOV = ?, ");
			sbSQL.append(" CD_VEND_LIB = ?, ");
			sbSQL.append(" ENDER_ENTG = ?, ");
			sbSQL.append(" BAIRRO_ENTG = ?, ");
			sbSQL.append(" CEP_ENTG = ?, ");
			sbSQL.append(" CD_CID_ENTG = ?, ");
			sbSQL.append(" COND_PGTO = ?, ");
			sbSQL.append(" PONTO_REF_ENTG = ?, ");
			sbSQL.append(" NR_CARTAO_FIDELIDADE = ?, ");			
			sbSQL.append(" NM_CLI = ? ,");
			sbSQL.append(" NR_AUTR_PBM = ? ,");
			sbSQL.append(" TIPO_PBM = ? ,");
			sbSQL.append(" CPF_CLI_PBM = ? ,");
			sbSQL.append(" DT_RECEITA_PBM = ?, ");
			sbSQL.append(" TEL_CLIENTE = ?, ");
			sbSQL.append(" VLR_TROCO_ENTREGA = ?, ");
			sbSQL.append(" CD_FRM_PGTO = ?, ");
			sbSQL.append(" NM_COMPRADOR = ?, ");
			sbSQL.append(" DADOS_ADICIONAIS = ?, ");
			sbSQL.append(" ENTREGA_BALCAO = ?, ");
			sbSQL.append(" FONE_CLI = ?, ");
			sbSQL.append(" CGC_CPF = ?, ");
			sbSQL.append(" END_CLI = ?, ");
			sbSQL.append(" BAIRRO = ?, ");
			sbSQL.append(" CEP = ?, ");			
			sbSQL.append(" CD_CID = ? ");
			sbSQL.append(" WHERE CD_EMP = ? ");
			sbSQL.append(" AND CD_FILIAL = ? ");
			sbSQL.append(" AND CD_ORC = ? ");			

			psOrc = cn.prepareStatement(sbSQL.toString());
			
			psOrc.setInt(1, orcamento.getCdConv());
			psOrc.setInt(2, orcamento.getCdCli());
			psOrc.setDouble(3, orcamento.getVlrTot());
			psOrc.setDouble(4, orcamento.getVlrProd());
			psOrc.setDouble(5, orcamento.getVlrDescGeral());
			psOrc.setDouble(6, orcamento.getVlrDescGeral());
			psOrc.setString(7, orcamento.getObs());
			psOrc.setInt(8, Integer.parseInt(orcamento.getCdNtMov()));
			psOrc.setInt(9, Integer.parseInt(orcamento.getCdVendLib()));
			Logradouro logCliOrc = orcamento.getOrcamentoTelevendas().getLogradouro();
			psOrc.setString(10, logCliOrc.toEndereco());
			psOrc.setString(11, logCliOrc.getBairro());
			psOrc.setString(12, logCliOrc.getCep());
			psOrc.setInt(13, logCliOrc.getCdCid());
			psOrc.setNull(14, Types.INTEGER);
			psOrc.setString(15, logCliOrc.getPontoReferencia());
			psOrc.setString(16,orcamento.getNrCartaoFidelidade());
			
			psOrc.setString(17, orcamento.getCliente().getNmFant());
			
			   OrcamentoPBM orcPBM = orcamento.getOrcamentoPBM();
			    
			    psOrc.setString(18, orcPBM.getNrAutrPbm());
			    psOrc.setInt(19, orcPBM.getTipoPbm());		    
			    psOrc.setString(20, orcPBM.getCpfCliPbm());
			    psOrc.setDate(21, super.toSqlDate(orcPBM.getDtReceitaPbm()));
			    psOrc.setDouble(23, orcamento.getVlrTroco());
			    psOrc.setInt(24, orcamento.getCdFrmPgto());
			    
				psOrc.setString(25, orcamento.getNmComprador());
				psOrc.setString(26, orcamento.getDadosAdicionais());
				psOrc.setBoolean(27, orcamento.getOrcamentoTelevendas().isEntregaBalcao());
				
				// CGC_CPF becomes "0" when there is no client or the client's document is an empty
				// string.
				psOrc.setString(29, orcamento.getCliente()==null?"0":orcamento.getCliente().getCgcCpf().equalsIgnoreCase("")?"0":orcamento.getCliente().getCgcCpf());			
				psOrc.setString(30, logCliOrc.toEndereco());
				psOrc.setString(31, logCliOrc.getBairro());
				psOrc.setString(32, logCliOrc.getCep());
				psOrc.setInt(33, logCliOrc.getCdCid());				
				
				// The last three parameters form the WHERE key. A key that matches no row updates
				// nothing, raises no error, and the method still goes on to the items and returns
				// true.
				psOrc.setInt(34, orcamento.getCdEmp());
				psOrc.setInt(35, orcamento.getCdFilial());
				psOrc .setInt(36, orcamento.getCdOrc());
				
			psOrc.execute();
			
			// Items are updated with the same flag this pass received, so the first pass sends
			// false and the second sends true.
			new CadastraOrcamentoItens(this.conexao).alterarItensOrcamento(orcamento, validaPontos);
			if (!validaPontos){
				alterarDadosConcorrencia(orcamento);
				alterarDadosItemMedico(orcamento);
				alterar(orcamento,true);
			}else{
				atualizarDadosClientePDV(orcamento);
			}

	        return true;
	        
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "alterar orçamento"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}

	/**
	 * Same header update as alterar, for a quote coming back from the PDV. It is followed by an
	 * item update with validaPontos false and by the competitor and doctor updates. It neither
	 * calls itself again nor refreshes the client's PDV data.
	 */
	public boolean alterarPosPDV(final Orcamento orcamento) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try{
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL =  new StringBuffer();			
			sbSQL.append(" UPDATE EST_ORC SET ");
			sbSQL.append(" CD_CONV = ?, ");
			sbSQL.append(" CD_CLI = ?, ");			
			sbSQL.append(" VLR_TOT = ?, ");
			sbSQL.append(" VLR_PROD = ?, ");
			sbSQL.append(" VLR_DESC = ?, ");
			sbSQL.append(" VLR_DESC_GERAL = ?, ");			
			sbSQL.append(" OBS = ?, ");
			sbSQL.append(" CD_NT_MOV = ?, ");
			sbSQL.append(" CD_VEND_LIB = ?, ");
			sbSQL.append(" ENDER_ENTG = ?, ");
			sbSQL.append(" BAIRRO_ENTG = ?, ");
			sbSQL.append(" CEP_ENTG = ?, ");
			sbSQL.append(" CD_CID_ENTG = ?, ");
			sbSQL.append(" COND_PGTO = ?, ");
			sbSQL.append(" PONTO_REF_ENTG = ?, ");
			sbSQL.append(" NR_CARTAO_FIDELIDADE = ?, ");			
			sbSQL.append(" NM_CLI = ? ,");
			sbSQL.append(" NR_AUTR_PBM = ? ,");
			sbSQL.append(" TIPO_PBM = ? ,");
			sbSQL.append(" CPF_CLI_PBM = ? ,");
			sbSQL.append(" DT_RECEITA_PBM = ?, ");
			sbSQL.append(" TEL_CLIENTE = ?, ");
			sbSQL.append(" VLR_TROCO_ENTREGA = ?, ");
			sbSQL.append(" CD_FRM_PGTO = ?, ");
			sbSQL.append(" NM_COMPRADOR = ?, ");
			sbSQL.append(" DADOS_ADICIONAIS = ?, ");
			sbSQL.append(" ENTREGA_BALCAO = ?, ");
			sbSQL.append(" FONE_CLI = ?, ");
			sbSQL.append(" CGC_CPF = ?, ");
			sbSQL.append(" END_CLI = ?, ");
			sbSQL.append(" BAIRRO = ?, ");
			sbSQL.append(" CEP = ?, ");			
			sbSQL.append(" CD_CID = ?, ");
			sbSQL.append(" WHERE CD_EMP = ? ");
			sbSQL.append(" AND CD_FILIAL = ? ");
			sbSQL.append(" AND CD_ORC = ? ");			

			psOrc = cn.prepareStatement(sbSQL.toString());
			
			psOrc.setInt(1, orcamento.getCdConv());
			psOrc.setInt(2, orcamento.getCdCli());
			psOrc.setDouble(3, orcamento.getVlrTot());
			psOrc.setDouble(4, orcamento.getVlrProd());
			psOrc.setDouble(5, orcamento.getVlrDescGeral());
			psOrc.setDouble(6, orcamento.getVlrDescGeral());
			psOrc.setString(7, orcamento.getObs());
			psOrc.setInt(8, Integer.parseInt(orcamento.getCdNtMov()));
			psOrc.setInt(9, Integer.parseInt(orcamento.getCdVendLib()));
			Logradouro logCliOrc = orcamento.getOrcamentoTelevendas().getLogradouro();
			psOrc.setString(10, logCliOrc.toEndereco());
			psOrc.setString(11, logCliOrc.getBairro());
			psOrc.setString(12, logCliOrc.getCep());
			psOrc.setInt(13, logCliOrc.getCdCid());
			psOrc.setNull(14, Types.INTEGER);
			psOrc.setString(15, logCliOrc.getPontoReferencia());
			psOrc.setString(16,orcamento.getNrCartaoFidelidade());
			
			psOrc.setString(17, orcamento.getCliente().getNmFant());
			
			   OrcamentoPBM orcPBM = orcamento.getOrcamentoPBM();
			    
			    psOrc.setString(18, orcPBM.getNrAutrPbm());
			    psOrc.setInt(19, orcPBM.getTipoPbm());		    
			    psOrc.setString(20, orcPBM.getCpfCliPbm());
			    psOrc.setDate(21, super.toSqlDate(orcPBM.getDtReceitaPbm()));
			    psOrc.setInt(24, orcamento.getCdFrmPgto());
			    
				psOrc.setString(25, orcamento.getNmComprador());
				psOrc.setString(26, orcamento.getDadosAdicionais());
				psOrc.setBoolean(27, orcamento.getOrcamentoTelevendas().isEntregaBalcao());
				
				psOrc.setString(29, orcamento.getCliente()==null?"0":orcamento.getCliente().getCgcCpf().equalsIgnoreCase("")?"0":orcamento.getCliente().getCgcCpf());			
				psOrc.setString(30, logCliOrc.toEndereco());
				psOrc.setString(31, logCliOrc.getBairro());
				psOrc.setString(32, logCliOrc.getCep());
				psOrc.setInt(33, logCliOrc.getCdCid());				
				
				psOrc.setInt(34, orcamento.getCdEmp());
				psOrc.setInt(35, orcamento.getCdFilial());
				psOrc .setInt(36, orcamento.getCdOrc());
				
			psOrc.execute();
			
			new CadastraOrcamentoItens(this.conexao).alterarItensOrcamento(orcamento, false);
			alterarDadosConcorrencia(orcamento);
			alterarDadosItemMedico(orcamento);

	        return true;
	        
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "alterar orçamento PDV"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	/**
	 * Grava a data de início de uso do cartão fidelidade do orçamento
	 * @param orcamento
	 * @throws RetornoException
	 */
	private void inserirPrimeiraCompra(Orcamento orcamento) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try{
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append(" SELECT DT_INI_UTIL FROM RC_FIDELI_CARTAO WHERE NR_CARTAO = ?");
			
			psOrc = cn.prepareStatement(sbSQL.toString());
			psOrc.setString(1, orcamento.getNrCartaoFidelidade());
			
			rs = psOrc.executeQuery();
			
			if(!rs.next()){
				StringBuffer sbSQLUpdate = new StringBuffer();
				sbSQLUpdate.append(" UPDATE RC_FIDELI_CARTAO SET DT_INI_UTIL = GETDATE() WHERE NR_CARTAO = ?");
				 
				psOrc = cn.prepareStatement(sbSQLUpdate.toString());
				psOrc.setString(1, orcamento.getNrCartaoFidelidade());
				psOrc.execute();
			}
		
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "inserir data primeira compra para cartão fidelidade"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	/**
	 * Folds the per-item rows from getOrcamentoById into one Orcamento. The first row creates the
	 * header, client, delivery logradouro, PBM and televendas objects, and every row, including
	 * the first, adds one item through CadastraOrcamentoItens.setObjetoOrcItens. Rows whose
	 * CD_CONCOR is non-zero are mapped to competitor entries; because of the left join, a missing
	 * competitor reads as 0 through getInt. An empty result leaves iOrc null, and null is
	 * returned.
	 */
	private Orcamento setObjetoOrcamento(final ResultSet resultSet) throws SQLException,RetornoException {
		Orcamento iOrc = null;
		List<OrcamentoItem> itensOrc =null;
		List<Object> concorrencias = null;
		CadastraOrcamentoItens iItensOrc = new CadastraOrcamentoItens(conexao);
		CadastraOrcamentoConcorrencia iOrcConcorrencia = new CadastraOrcamentoConcorrencia(conexao);
		CadastraClienteOrcamento iRootOrcamento = new CadastraClienteOrcamento(conexao);
		while(resultSet.next()){
			if(iOrc==null){
				iOrc = new Orcamento();
				itensOrc = new ArrayList<OrcamentoItem>();
				concorrencias = new ArrayList<Object>();
				Cliente cliente = new Cliente();
				cliente.setRzCli(resultSet.getString("RZ_CLI"));
				cliente.setNmFant(resultSet.getString("NM_CLI_ORC"));
				Telefone telefone = new Telefone();
				telefone.setDddTelefone(resultSet.getString("DDD_TEL"));
				Logradouro log = new Logradouro();
				log.setDsCid(resultSet.getString("DS_CID"));
				iOrc.setCdEmp(resultSet.getInt("CD_EMP"));
				iOrc.setCdFilial(resultSet.getInt("CD_FILIAL"));
				iOrc.setCdOrc(resultSet.getInt("CD_ORC"));
				iOrc.setCdCli(resultSet.getInt("CD_CLI"));
				iOrc.setDtEmi(resultSet.getDate("DT_EMI"));
				iOrc.setObs(resultSet.getString("OBS"));
				OrcamentoTelevendas oT = new OrcamentoTelevendas();
				log.setBairro(resultSet.getString("BAIRRO_ENTG"));
				log.setCep(resultSet.getString("CEP_ENTG"));
				log.setPontoReferencia(resultSet.getString("PONTO_REF_ENTG"));
				log.setDestCpfCnpjEntrega(resultSet.getString("DEST_CPF_CNPJ_ENTREGA"));
				iOrc.setNrCartaoFidelidade(resultSet.getString("NR_CARTAO_FIDELIDADE"));
				
				OrcamentoPBM orcamentoPBM = new OrcamentoPBM();
				orcamentoPBM.setNrAutrPbm(resultSet.getString("NR_AUTR_PBM"));
				orcamentoPBM.setTipoPbm(resultSet.getInt("TIPO_PBM"));
				orcamentoPBM.setNumeroCartaoPBM(resultSet.getString("NR_CARTAO_PBM"));
				
				iOrc.setCdVendLib(resultSet.getString("CD_VEND"));
				orcamentoPBM.setCpfCliPbm(resultSet.getString("CPF_CLI_PBM"));
				iOrc.setCdUsuLibVdFidel(resultSet.getInt("CD_USU_LIB_VD_FIDEL"));
				iOrc.setTrocaFidelidade(resultSet.getInt("VD_TROCA_FIDEL"));
				iOrc.setCdFrmPgto(resultSet.getInt("CD_FRM_PGTO"));
				iOrc.setNmComprador(resultSet.getString("NM_COMPRADOR"));
				iOrc.setDadosAdicionais(resultSet.getString("DADOS_ADICIONAIS"));
				oT.setEntregaBalcao(resultSet.getBoolean("ENTREGA_BALCAO"));
				
				iOrc.setCliente(
						iRootOrcamento.getClienteById(iOrc.getCdEmp(), 
								String.valueOf(iOrc.getCdCli()), 
								null));
				iOrc.getOrcamentoTelevendas().setLogradouro(log);
				iOrc.setOrcamentoTelevendas(oT);
				iOrc.setCliente(cliente);
			}
			itensOrc.add(iItensOrc.setObjetoOrcItens(resultSet));
			// Concorrência
			if(resultSet.getInt("CD_CONCOR")!=0){
				concorrencias.add(iOrcConcorrencia.setObjetoOrcConcorrencia(resultSet));
			}
 
		}
		
		// itensOrc is null only when no row was read, and iOrc is then null as well, so the caller
		// receives null.
		if(itensOrc!=null){
			iOrc.setOrcamentoItems(itensOrc);	
		}
		
		return iOrc;
	}
	
	/**
	 * Sets STS_ORC to 2 for one quote, the same value cancelOrcs writes. It returns true even when
	 * no row matches the key, because the row count is not checked.
	 */
	public boolean cancelOrc(int cdEmp,int cdFilial,int cdOrc) throws Exception{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try{
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append(" UPDATE EST_ORC ");
			sbSQL.append(" SET STS_ORC = ? ");
			sbSQL.append(" WHERE CD_EMP = ? ");
			sbSQL.append(" AND CD_FILIAL = ? ");
			sbSQL.append(" AND CD_ORC = ? ");
			
			psOrc = cn.prepareStatement(sbSQL.toString());
			psOrc.setInt(1, 2);

			psOrc.setInt(2, cdEmp);
			psOrc.setInt(3, cdFilial);
			psOrc.setInt(4, cdOrc);
			
			psOrc.execute();
			
			return true;
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "cancelar orçamento"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	/**
	 * Cancels several quotes of one company and branch in one UPDATE that also records the
	 * cancelling user and the current date. The IN list gets one placeholder per parsed code, and
	 * the codes are bound from parameter 5 onward, after status, user, company and branch.
	 * Example: "10, 12,15" gives codes [10, 12, 15], the clause IN (?,?,?) and parameters 5, 6 and
	 * 7.
	 */
	public boolean cancelOrcs(OrcCancelar orcCancelar) throws Exception{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try{
			Connection cn = conexao.getConexaoPrincipal();
			
			List<Integer> cdOrcs = getCodigosOrcamento(orcCancelar.getCdOrcs());
			StringBuilder sbParametros = new StringBuilder();
			for (int i = 0; i < cdOrcs.size(); i++) {
				sbParametros.append(i == 0 ? "?" : ",?");
			}
			
			StringBuffer sbSqlCancelarSemFatura = new StringBuffer();
			sbSqlCancelarSemFatura.append(" UPDATE EST_ORC ");
			sbSqlCancelarSemFatura.append(" SET STS_ORC = ? ");
			sbSqlCancelarSemFatura.append(" WHERE CD_EMP = ? ");
			sbSqlCancelarSemFatura.append(" AND CD_FILIAL = ? ");
			sbSqlCancelarSemFatura.append(" AND CD_ORC IN (");
			sbSqlCancelarSemFatura.append(sbParametros);
			sbSqlCancelarSemFatura.append(") ");
			
			StringBuffer sbSqlCompleto = new StringBuffer();			
			sbSqlCompleto.append(" UPDATE EST_ORC ");
			sbSqlCompleto.append(" SET STS_ORC = ?, ");
			sbSqlCompleto.append(" CD_USU_CANCEL = ?, ");
			// CONVERT with style 112 renders GETDATE() as yyyymmdd text, so DT_CANCEL receives the
			// date with no time part.
			sbSqlCompleto.append(" DT_CANCEL = CONVERT(CHAR, GETDATE(), 112) ");
			sbSqlCompleto.append(" WHERE CD_EMP = ? ");
			sbSqlCompleto.append(" AND CD_FILIAL = ? ");
			sbSqlCompleto.append(" AND CD_ORC IN (");
			sbSqlCompleto.append(sbParametros);
			sbSqlCompleto.append(") ");
			
			psOrc = cn.prepareStatement(sbSqlCompleto.toString());
			psOrc.setInt(1, 2);
			psOrc.setInt(2, orcCancelar.getCdUsu());
			
			psOrc.setInt(3, orcCancelar.getCdEmp());
			psOrc.setInt(4, orcCancelar.getCdFilial());
			int parametro = 5;
			for (Integer cdOrc : cdOrcs) {
				psOrc.setInt(parametro++, cdOrc);
			}
			
			psOrc.execute();
			
			return true;
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "cancelar orçamentos"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	/**
	 * Turns a comma-separated value into integer codes. String.valueOf is applied to the object,
	 * each piece is trimmed and blank pieces are skipped; for example " 3, ,7" gives [3, 7]. A
	 * non-numeric piece, such as the text "null" produced for a null argument, makes
	 * Integer.parseInt throw NumberFormatException. That exception is not a SQLException, so the
	 * catch in cancelOrcs does not handle it.
	 */
	private List<Integer> getCodigosOrcamento(Object cdOrcs) {
		List<Integer> codigos = new ArrayList<Integer>();
		for (String codigo : String.valueOf(cdOrcs).split(",")) {
			String valor = codigo.trim();
			if (!valor.isEmpty()) {
				codigos.add(Integer.parseInt(valor));
			}
		}
		return codigos;
	}
	
	/**
	 * Adds up the points the exchange needs as quantity times points per unit, counting only items
	 * with positive points, and compares the total with the client's balance. Example: 2 units at
	 * 150 points and 1 unit at 100 need 400; a balance of 400 passes, while 350 raises
	 * RetornoException with both figures in the message. A client that is not fidelizado is
	 * rejected whatever the total.
	 */
	private void validaTrocaPontos(Orcamento orcamento) throws RetornoException{
		float nrPontosCalculado = 0;
		for(OrcamentoItem orcamentoItem:orcamento.getOrcamentoItems()){
			if(orcamentoItem.getOrcamentoProduto().getQtdePontoFidel()>0){
				BigDecimal valor = new BigDecimal(orcamentoItem.getQtdeItem()*orcamentoItem.getOrcamentoProduto().getQtdePontoFidel());
				valor.setScale(2, RoundingMode.HALF_UP);
				nrPontosCalculado = nrPontosCalculado + valor.floatValue();
			}
		}
		final Cliente iCliente = orcamento.getCliente();
		if(iCliente.isFidelizado()){
			final ClienteFidelidade iCliFidel = iCliente.getFidelidade();
			if(iCliFidel.getQtdePontos()>=nrPontosCalculado){
				// Ok!
			}else{
				 StringBuilder msg =new StringBuilder("validar troca de pontos\n");
				   msg.append("Cliente sem saldo suficiente para esta troca de pontos\n");
				   msg.append("Saldo de pontos do cliente ")
				      .append(iCliFidel.getQtdePontos())
				      .append(",")
				      .append("\n")
				      .append("Desejado para troca ")
				      .append(nrPontosCalculado);
				throw new RetornoException(msg.toString());
			}
		}else{ 
			throw new RetornoException("Cliente não é fidelizado");
		}		
		
	}
	
	/**
	 * Links the quote's loyalty card to its client when the card exists and is active. If
	 * selecionaCartaoFidelidade then returns false, the call fails with a message naming the card.
	 * Otherwise the card is added for the client, unless that client is the company's default
	 * client from the company parameters. A card that does not exist or is inactive is left alone
	 * and no error is raised.
	 */
	public void vincularCartao(Orcamento orcamento) throws RetornoException{
		CadastraClienteOrcamento clienteOrcamento = new CadastraClienteOrcamento(conexao);
		ClienteCartaoImpresso cartaoFidelidade = clienteOrcamento.getCartaoFidelidade(orcamento.getCdEmp(),orcamento.getNrCartaoFidelidade());
		// pesquisa se o Cartão está ativo!!!
		if(cartaoFidelidade.isExisteCartao() && cartaoFidelidade.isStsCartao()){
			if(!clienteOrcamento.selecionaCartaoFidelidade(orcamento.getCdEmp(),orcamento.getNrCartaoFidelidade())){
		       StringBuilder msg =new StringBuilder("vincular cliente ao cartão\n");
		      
		       msg.append("Cartão não cadastrado ou status não corresponde a 1\n");
		       
		       msg.append("Nr. cartão = ".concat(orcamento.getNrCartaoFidelidade()));
			   throw new RetornoException(msg.toString());
			}else{
			    	if(new CadastraEmpresa(this.conexao).getEmpresa(orcamento.getCdEmp()).getParEmpresa().getCdCliPadrao()!=orcamento.getCdCli()){
						clienteOrcamento.addCartaoFideliConvenio(orcamento.getCdEmp(), orcamento.getCdCli(), orcamento.getNrCartaoFidelidade());
					}
			}
		}
	}
	
	/**
	 * Does nothing unless trocaFidelidade is 1. In that case validaTrocaPontos must pass before
	 * any debit row is written, so a balance that is too low leaves no debit behind.
	 */
	public void atualizarPontuacaoFidelidade(final Orcamento orcamento) throws RetornoException{
		
		if(orcamento.getTrocaFidelidade()==1){
			validaTrocaPontos(orcamento);
			inserirDebitoPontos(orcamento);
		}
		
	}
	
	/**
	 * Returns the client's current highest CD_CTR_PONTOS among debit rows, or 0 when there are
	 * none; it does not add one. inserirCrontroleDebitoPontos calls it right after
	 * inserirDebitoPontos has inserted the item's debit, so the order of those two calls decides
	 * which debit row the control row points to.
	 */
	private int getProximoRegistroDebitoPontos(Orcamento orcamento) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		
		try{
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("SELECT ISNULL(MAX(CD_CTR_PONTOS),0) AS CD_CTR_PONTOS FROM RC_CLI_FIDELI_PONTOS_DEBITO WHERE CD_EMP = ? AND CD_CLI = ?");

			psOrc = cn.prepareStatement(sbSQL.toString());
			psOrc.setInt(1, orcamento.getCdEmp());
			psOrc.setInt(2, orcamento.getCdCli());
			
			rs = psOrc.executeQuery();
			
			int maxCodigo = 0;
			if(rs.next()){
				maxCodigo = rs.getInt(1);
			}
		
			return maxCodigo;
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "obter último registro de pontos fidelidade de débitos"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	/**
	 * Writes one debit row per item, using quantity times points per unit as QTDE_PONTOS, the
	 * database time as DT_CAD, user 1 and the configured exchange reason. Each debit row is
	 * followed by a control row that links it to the quote and product. The reason is read once
	 * before the loop, so a missing configuration raises an error before any row is written.
	 * Unlike validaTrocaPontos, items are not filtered by positive points, so a 0-point item gets
	 * a row with 0 points.
	 */
	private void inserirDebitoPontos(Orcamento orcamento) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
	    
		try {
		Connection cn = conexao.getConexaoPrincipal();
		StringBuffer sbSQL = new StringBuffer();
		sbSQL.append(" INSERT INTO RC_CLI_FIDELI_PONTOS_DEBITO(CD_EMP,CD_CLI,QTDE_PONTOS,DT_CAD,CD_USU,CD_MT_PONTO)");
		sbSQL.append(" VALUES(?,?,?,?,?,?)");
		psOrc = cn.prepareStatement(sbSQL.toString());
		int motivoTrocaProduto = getMotivoTrProduto();
		for(OrcamentoItem orcamentoItem:orcamento.getOrcamentoItems()){
			double nrPontosCalculado = orcamentoItem.getQtdeItem()*orcamentoItem.getOrcamentoProduto().getQtdePontoFidel();
			psOrc.setInt(1, orcamento.getCdEmp());
			psOrc.setInt(2, orcamento.getCdCli());	
			psOrc.setDouble(3, nrPontosCalculado);	
			psOrc.setDate(4, super.toSqlDate(super.getDateDBTIME()));
			psOrc.setInt(5, 1);
			psOrc.setInt(6, motivoTrocaProduto);
			psOrc.execute();
			
			// The control row is written right after each item's debit, inside the same loop, so
			// every debit has its control row before the next item is handled.
			inserirCrontroleDebitoPontos(orcamento, orcamentoItem);
		}
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "inserir debito de pontos fidelidade"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	/**
	 * Reads CD_MOTIVO_TR_PRODUTO from PRC_EMP_CONFIG. COALESCE turns a null VALOR into -1, and
	 * both that marker and a missing row end in RetornoException, so callers never receive -1.
	 */
	private int getMotivoTrProduto() throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		
		try {
		Connection cn = conexao.getConexaoPrincipal();
		StringBuffer sbSQL = new StringBuffer();
		sbSQL.append(" SELECT COALESCE(VALOR, -1) VALOR FROM PRC_EMP_CONFIG WHERE CD_CHAVE = 'CD_MOTIVO_TR_PRODUTO'");
		psOrc = cn.prepareStatement(sbSQL.toString());
		rs = psOrc.executeQuery();
		
		if(rs.next()) {
			int valor = rs.getInt("VALOR");
			if(valor != -1) {
				return valor;
			}
		}
		
		throw new RetornoException("Parâmetro CD_MOTIVO_TR_PRODUTO não esta definido");
		
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "obter motivo troca de pontos fidelidade"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	/**
	 * Inserts one control row for a quote item. The CD_CTR_PONTOS it stores is the maximum that
	 * getProximoRegistroDebitoPontos reads for the quote's company and client at the moment of the
	 * call.
	 */
	private void inserirCrontroleDebitoPontos(Orcamento orcamento,OrcamentoItem orcamentoItem) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		
		try {
		Connection cn = conexao.getConexaoPrincipal();
		StringBuffer sbSQL = new StringBuffer();
		sbSQL.append(" INSERT INTO EST_ORC_CPL_RC_CLI_FIDELI_PONTOS_DEBITO (CD_EMP,CD_FILIAL,CD_ORC,CD_PROD,CD_CTR_PONTOS)");
		sbSQL.append(" VALUES(?,?,?,?,?)");
		psOrc = cn.prepareStatement(sbSQL.toString());
			int nrRegistro = getProximoRegistroDebitoPontos(orcamento);
			
			psOrc.setInt(1, orcamento.getCdEmp());
			psOrc.setInt(2, orcamento.getCdFilial());
			psOrc.setInt(3, orcamento.getCdOrc());
			psOrc.setInt(4, orcamentoItem.getOrcamentoProduto().getCdProd());
			psOrc.setInt(5, nrRegistro);
			
			psOrc.execute();
		
		}catch(SQLException e){
			 throw new RetornoException(msg.replace("{acao}", "inserir controle débito pontos fidelidade"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	private void incluirOrcamentoLinxPromo(final Orcamento orcamento) throws RetornoException{
		new CadastroOrcamentoLinxPromo(this.conexao).inserirOrcamentoLinxPromo(orcamento);
	}

	
	/**
	 * Atualiza no PDV o cadastro de convênio do cliente
	 * @param orcamento
	 * @throws RetornoException
	 */
	private void atualizarDadosClientePDV(Orcamento orcamento) throws RetornoException{
		new CadastraInfConvPDV(this.conexao).AlterarInfPDV(orcamento.getCliente());
	}
	
	private void incluirDadosItemMedico(final Orcamento orcamento) throws RetornoException{
		new CadastraOrcamentoItemMedico(this.conexao).valOrcItemMedico(orcamento);
	}
	
	private void alterarDadosItemMedico(final Orcamento orcamento) throws RetornoException{
		new CadastraOrcamentoItemMedico(this.conexao).alterarOrcamentoItensMedico(orcamento);
	}
	
	private void incluirDadosConcorrencia(final Orcamento orcamento) throws RetornoException{
		new CadastraOrcamentoConcorrencia(this.conexao).inserirOrcConcorrencia(orcamento);
	}
	
	private void alterarDadosConcorrencia(final Orcamento orcamento) throws RetornoException{
		new CadastraOrcamentoConcorrencia(this.conexao).alterarOrcamentoConcorrencia(orcamento);
	}
	
	/**
	 * Returns true only when the quote row exists and its sts_orc equals stsOrcValido. A missing
	 * quote gives false instead of an error. Example: a quote with status 0 checked against 0
	 * gives true; checked against 2 it gives false.
	 */
	public boolean validaStatusOrc(Orcamento orcamento,int stsOrcValido) throws RetornoException{
		ResultSet rs = null;
		PreparedStatement psOrc = null;
		try{
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append(" SELECT sts_orc FROM est_orc WHERE cd_emp = ? and cd_filial = ? and cd_orc = ?");
			psOrc = cn.prepareStatement(sbSQL.toString());
			psOrc.setInt(1, orcamento.getCdEmp());
			psOrc.setInt(2, orcamento.getCdFilial());
			psOrc.setInt(3, orcamento.getCdOrc());
		  	 rs = psOrc.executeQuery();
		  	 if(!rs.next()){
		  		 return false;
		  	}else{
		  		 if(rs.getInt(1)==stsOrcValido){
		  			 return true;
		  		 }else{
		  			 return false;
		  		 }
		  	}
				  	 
		}catch(SQLException e){
		   throw new RetornoException(msg.replace("{acao}", "validar status do orçamento"),e);
		}finally{
		   super.fecharCursores(rs, psOrc);
		}
	}

	/**
	 * The WHERE clause matches on NR_PED_TELEVD only; company and branch are not part of the
	 * condition.
	 */
	private void deletaOrcOrigTelevendas(final Orcamento orcamento)throws RetornoException{
		
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try{
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("delete from EST_ORC where NR_PED_TELEVD = ?");
			psOrc = cn.prepareStatement(sbSQL.toString());
			psOrc.setInt(1, orcamento.getNrPedTelevd());
			psOrc.executeUpdate();
		}catch(SQLException e){
		   throw new RetornoException(msg.replace("{acao}", "deletar orçamento de origem televendas"),e);
		}finally{
		   super.fecharCursores(rs, psOrc);
		}
		
	}
	
	
	/**
	 * Batches one EST_ORC_GLB_PROCD_OUTR_LIB row per authorization, holding its procedure code and
	 * authorizing user, on the connection the caller passes. The batch is sent with a single
	 * executeBatch call after the loop.
	 */
	private void inserirAutVenda(Orcamento orcamento,Connection cn)throws RetornoException{
		
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try{
			Connection conexaoLib = cn;
			
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append(" INSERT INTO EST_ORC_GLB_PROCD_OUTR_LIB");
			sbSQL.append(" (CD_EMP, CD_FILIAL, CD_ORC, CD_OUTR_PROCD, CD_USU)");
			sbSQL.append(" VALUES(?,?,?,?,?)");
			
			
		   List<OrcamentoAutorizacao> orcamentoAutorizacaos = orcamento.getOrcamentoAutorizacaos();
		   psOrc = conexaoLib.prepareStatement(sbSQL.toString());
		   for(OrcamentoAutorizacao orcamentoAutorizacao:orcamentoAutorizacaos){
			   psOrc.setInt(1, orcamento.getCdEmp());
			   psOrc.setInt(2, orcamento.getCdFilial());
		   	   psOrc.setInt(3, orcamento.getCdOrc());
		   	   psOrc.setInt(4, orcamentoAutorizacao.getCdProc());
		   	   psOrc.setInt(5, orcamentoAutorizacao.getCdUsu());   
		   	
		   	   psOrc.addBatch();
		   }
		   psOrc.executeBatch();
			
		}catch(SQLException e){
		   throw new RetornoException(msg.replace("{acao}", "incluir liberação para o orçamento"),e);
		}finally{
		   super.fecharCursores(rs, psOrc);
		}
		
	}

	
	/**
	 * Lists the codes of quotes with status '0' in one company and branch that belong to either of
	 * two client codes. Passing the same code twice matches that one client. The list is empty
	 * when nothing matches.
	 */
	public List<Integer> getOrcamentoByCliente(int cdEmp,int cdFilial,int cdCliNovo,int cdCliAntigo) throws RetornoException{
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		List<Integer> listaRetorno = new ArrayList<Integer>();
		try {
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append(" SELECT cd_orc ");
			sbSQL.append(" FROM est_orc ");
			sbSQL.append(" WHERE sts_orc = '0' ");
			sbSQL.append(" AND cd_emp = ? ");
			sbSQL.append(" AND cd_filial = ?");
			sbSQL.append(" AND cd_cli IN( ?, ? )");

			psOrc = cn.prepareStatement(sbSQL.toString());
			psOrc.setInt(1, cdEmp);
			psOrc.setInt(2, cdFilial);
			psOrc.setInt(3, cdCliNovo);
			psOrc.setInt(4, cdCliAntigo);

			rs = psOrc.executeQuery();

			while(rs.next()){
				 listaRetorno.add(rs.getInt("CD_ORC"));
			}
			return listaRetorno;

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter número de orçamento por cliente"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}

	}

	public boolean addMesclagem(int cdEmp,int cdFilial,int cdOrc,List<Integer> cdsOrcamento) throws RetornoException {
		return addMesclagem(cdEmp,cdFilial,cdOrc,cdsOrcamento,false);
	}
	
	/**
	 * Records a quote merge. For each affected code it batches one est_orc_mesclagem row with
	 * company, branch, target quote and affected quote, in the table's column order because no
	 * column list is given. It also batches an update that sets the affected quote's cd_orc_nv to
	 * the target. The merge rows are sent before the updates.
	 */
	public boolean addMesclagem(int cdEmp,int cdFilial,int cdOrc,List<Integer> cdsOrcamento,boolean atualizaOrcantigo) throws RetornoException {
		if(!atualizaOrcantigo) {
			addMesclagem(cdEmp, cdFilial, cdOrc, cdsOrcamento, true);
		}
		
		PreparedStatement psOrc = null;
		ResultSet rs = null;
		try {
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append(" INSERT INTO est_orc_mesclagem VALUES (?,?,?,?) ");

			psOrc = cn.prepareStatement(sbSQL.toString());
			// Vincula os orçamentos mesclados ao novo orçamento
			StringBuffer sbSQLsub = new StringBuffer();
			sbSQLsub.append("UPDATE est_orc SET cd_orc_nv = ? WHERE cd_emp = ? AND cd_filial = ? AND cd_orc = ? ");
			
			PreparedStatement psOrcsub = cn.prepareStatement(sbSQLsub.toString());
			for (int orcAfetado : cdsOrcamento) {
				psOrc.setInt(1, cdEmp);
				psOrc.setInt(2, cdFilial);
				psOrc.setInt(3, cdOrc);
				psOrc.setInt(4, orcAfetado);
				
				psOrc.addBatch();
				
				psOrcsub.setInt(1, cdOrc);
				psOrcsub.setInt(2, cdEmp);
				psOrcsub.setInt(3, cdFilial);
				psOrcsub.setInt(4, orcAfetado);
				
				psOrcsub.addBatch();
			}
			psOrc.executeBatch();
			
			psOrcsub.executeBatch();
			
			return true;
		}catch(SQLException e){
			throw new RetornoException(msg.replace("{acao}", "mesclar orçamentos"),e);
		}finally{
			super.fecharCursores(rs, psOrc);
		}
	}
	
	
	/**
	 * Lists a client's PDV sales in a date range, newest first. The list can be limited to sales
	 * that contain a given product and to sales with an item from a given salesperson; a value of
	 * 0 or less turns each filter off. Placeholders are numbered in the order the clauses are
	 * appended: with cdProd 0 and cdVend 7 the salesperson is parameter 4, and with cdProd 55 and
	 * cdVend 7 the product is 4 and the salesperson is 5.
	 */
	public List<ClienteCompras> getCompras(int cdCli,Date dtIni,Date dtFim,int cdVend,int cdProd) throws RetornoException{
		PreparedStatement psCompras = null;
		ResultSet rs = null;
		try {
			Connection cn = conexao.getConexaoPrincipal();
			Calendar dtDe = Calendar.getInstance();
		    dtDe.setTime(dtIni);
		       
		    Calendar dtAte = Calendar.getInstance();
		    dtAte.setTime(dtFim);
		    
		    dtDe.set(Calendar.HOUR, 0);
            dtDe.set(Calendar.MINUTE, 0);
            dtDe.set(Calendar.SECOND, 0);
             
            dtAte.set(Calendar.HOUR, 23);
            dtAte.set(Calendar.MINUTE, 59);
            dtAte.set(Calendar.SECOND, 59);
            
			StringBuffer sbSQL = new StringBuffer();
            sbSQL.append(" SELECT PDV.CD_VD, ");
            sbSQL.append(" CONVERT(VARCHAR(10), PDV.DT_VD, 20) + ' ' + CONVERT(VARCHAR(10), PDV.HR_VD, 108) AS DTHR_VD, ");
            sbSQL.append(" PDV.CD_FILIAL, ");
            sbSQL.append(" FILIAL.NM_FANT, ");
            sbSQL.append(" CD_CX, ");
            sbSQL.append(" NR_ECF, ");
            sbSQL.append(" VLR_VD, ");
            sbSQL.append(" VLR_DESC_ITENS, ");
            sbSQL.append(" NR_ORC, ");
            sbSQL.append(" PDV.DT_CONSD, ");
            sbSQL.append(" PDV.CD_USU_OPE, ");
            sbSQL.append(" FUNC.PRI_NM, ");
            sbSQL.append(" ST_VD, ");
            sbSQL.append(" VS_PDV, ");
            sbSQL.append(" VLR_LIQ_VD, ");
            sbSQL.append(" ORIG_ORC, ");
            sbSQL.append(" VLR_CHQS, ");
            sbSQL.append(" VLR_CARTAO, ");
            sbSQL.append(" VLR_CONV, ");
            sbSQL.append(" VLR_DINH, ");
            sbSQL.append(" VLR_NCC, ");
            sbSQL.append(" VLR_SAQUE_CARTAO, ");
            sbSQL.append(" VLR_TROCO_CHQ, ");
            sbSQL.append(" VLR_DESC, ");
            sbSQL.append(" VLR_DUP ");
            sbSQL.append(" FROM PDV_VD PDV ");
            sbSQL.append(" INNER JOIN FP_FUNC FUNC ");
            sbSQL.append(" ON PDV.CD_USU_OPE = FUNC.CD_FUN ");
            sbSQL.append(" INNER JOIN PRC_FILIAL FILIAL ");
            sbSQL.append(" ON PDV.CD_FILIAL = FILIAL.CD_FILIAL ");         
            
            // The item join is added only for a product filter, so a sale with several lines of
            // that product returns one row per matching line.
            if(cdProd > 0) {
                sbSQL.append(" INNER JOIN PDV_VD_IT IT ");
            	sbSQL.append(" ON IT.CD_VD = PDV.CD_VD AND PDV.CD_EMP = IT.CD_EMP AND PDV.CD_FILIAL = IT.CD_FILIAL ");
            }
            
            sbSQL.append(" WHERE  CD_CLI = ? ");
            sbSQL.append(" AND PDV.DT_VD BETWEEN ? AND ? ");
            
            if(cdProd > 0) {
            	sbSQL.append(" AND IT.CD_PROD = ? ");
            }
            
            // The salesperson filter uses EXISTS instead of a join, so it does not add rows when a
            // salesperson sold several lines of one sale.
            if(cdVend > 0) {
            	sbSQL.append(" AND EXISTS (SELECT IT.CD_VEND ");
            	sbSQL.append(" FROM PDV_VD_IT IT ");
            	sbSQL.append(" WHERE PDV.CD_EMP  = IT.CD_EMP AND ");
            	sbSQL.append(" PDV.CD_FILIAL = IT.CD_FILIAL AND ");
            	sbSQL.append(" PDV.CD_VD = IT.CD_VD ");
            	sbSQL.append(" AND IT.CD_VEND = ? ) ");
            }
            
            sbSQL.append(" ORDER  BY PDV.DT_VD DESC ");
			
            psCompras = cn.prepareStatement(sbSQL.toString());
            psCompras.setInt(1, cdCli);
            psCompras.setDate(2, super.toSqlDate(dtDe.getTime()));    
            psCompras.setDate(3, super.toSqlDate(dtAte.getTime()));    
            
            if(cdProd > 0) {
                psCompras.setInt(4, cdProd);
                
            	if(cdVend > 0) {
            		psCompras.setInt(5, cdVend);
            	}
            }else {
            	if(cdVend > 0) {
            		psCompras.setInt(4, cdVend);
            	}
            }
            
            rs = psCompras.executeQuery();
            
            List<ClienteCompras> compras =  getListaCompras(rs,cdCli);
                        
			return compras;			

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter lista de compras do cliente"),e);
		}finally{
			super.fecharCursores(rs, psCompras);
		}

	}
	
	/**
	 * Lists the lines of one PDV sale in CD_IT order, with product description and salesperson's
	 * first name. The inner join with FP_FUNC drops any line whose CD_VEND has no employee row.
	 */
	public List<ClienteCompraItens> getCompraItens(int cdFilial,int cdVd) throws RetornoException{
		PreparedStatement psCompras = null;
		ResultSet rs = null;
		try {
			Connection cn = conexao.getConexaoPrincipal();
			
			StringBuffer sbSQL = new StringBuffer();

			sbSQL.append(" SELECT A.CD_IT, ");
			sbSQL.append("       A.CD_PROD, ");
			sbSQL.append("       B.DS_PROD, ");
			sbSQL.append("       A.QT_IT, ");
			sbSQL.append("       A.VLR_IT, ");
			sbSQL.append("       A.TX_DESC, ");
			sbSQL.append("       FUNC.PRI_NM, ");
			sbSQL.append("       A.TOT_IT, ");
			sbSQL.append("       A.ST_IT   ");
			sbSQL.append(" FROM   PDV_VD_IT AS A ");
			sbSQL.append("       INNER JOIN EST_PROD AS B ");
			sbSQL.append("       ON A.CD_PROD = B.CD_PROD ");
			sbSQL.append(" INNER JOIN FP_FUNC FUNC ");
			sbSQL.append(" ON A.CD_VEND = FUNC.CD_FUN ");
			sbSQL.append(" WHERE  A.CD_FILIAL = ? ");
			sbSQL.append("       AND A.CD_VD = ? ");
			sbSQL.append(" ORDER  BY CD_IT ASC ");
			
            psCompras = cn.prepareStatement(sbSQL.toString());
            psCompras.setInt(1, cdFilial);
            psCompras.setInt(2, cdVd);
          
            rs = psCompras.executeQuery();
            
           List<ClienteCompraItens> compraItens = getListaCompraItens(rs);
                        
			return compraItens;			

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter lista itens de compras do cliente"),e);
		}finally{
			super.fecharCursores(rs, psCompras);
		}

	}
	
	/**
	 * Reads the cheques of one sale. Only cheques with a matching PDV_VD_CHQS_CHQ_LANC row are
	 * returned, and ISNULL turns a missing account number into '' and a missing compensation code
	 * into 0.
	 */
	private List<ClienteCompraCheque>  getClienteCompraCheque(int cdFilial,int cdVd) throws RetornoException{
		PreparedStatement psCompras = null;
		ResultSet rs = null;
		List<ClienteCompraCheque> retorno = new ArrayList<ClienteCompraCheque>();
		try {
			Connection cn = conexao.getConexaoPrincipal();
			
			StringBuffer sbSQL = new StringBuffer();
			
			sbSQL.append(" SELECT PDV_VD_CHQS.NR_ORD, ");
			sbSQL.append("       PDV_VD_CHQS.NR_CHQ, ");
			sbSQL.append("       PDV_VD_CHQS.SR_CHQ, ");
			sbSQL.append("       PDV_VD_CHQS.ANO_CHQ, ");
			sbSQL.append("       PDV_VD_CHQS.VL_CHQ, ");
			sbSQL.append("       ISNULL(PDV_VD_CHQS.NR_CNT_CHQ, '') NR_CNT_CHQ, ");
			sbSQL.append("       PDV_VD_CHQS.DT_EMI, ");
			sbSQL.append("       PDV_VD_CHQS.DT_VENCTO, ");
			sbSQL.append("       PDV_VD_CHQS.CD_BC_CHQ, ");
			sbSQL.append("       PDV_VD_CHQS.AG_CHQ, ");
			sbSQL.append("       PDV_VD_CHQS.CPF_CGC_EMI, ");
			sbSQL.append("       PDV_VD_CHQS.NM_EMI, ");
			sbSQL.append("       PDV_VD_CHQS.FONE_EMI, ");
			sbSQL.append("       ISNULL(PDV_VD_CHQS.COMP_CHQ, 0)    AS COMP_CHQ, ");
			sbSQL.append("       PDV_VD_CHQS_CHQ_LANC.CD_CHQ ");
			sbSQL.append(" FROM   PDV_VD_CHQS ");
			sbSQL.append("       INNER JOIN PDV_VD_CHQS_CHQ_LANC ");
			sbSQL.append("         ON PDV_VD_CHQS.CD_EMP = PDV_VD_CHQS_CHQ_LANC.CD_EMP ");
			sbSQL.append("            AND PDV_VD_CHQS.CD_FILIAL = PDV_VD_CHQS_CHQ_LANC.CD_FILIAL ");
			sbSQL.append("            AND PDV_VD_CHQS.CD_VD = PDV_VD_CHQS_CHQ_LANC.CD_VD ");
			sbSQL.append("            AND PDV_VD_CHQS.NR_ORD = PDV_VD_CHQS_CHQ_LANC.NR_ORD ");
			sbSQL.append(" WHERE PDV_VD_CHQS.CD_FILIAL = ? ");
			sbSQL.append("       AND PDV_VD_CHQS.CD_VD = ? ");
			
            psCompras = cn.prepareStatement(sbSQL.toString());
            psCompras.setInt(1, cdFilial);
            psCompras.setInt(2, cdVd);            
                         
            rs = psCompras.executeQuery();
            
           retorno = getCompraChequeCliente(rs);
                        
			return retorno;			

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter compras com cheque do cliente"),e);
		}finally{
			super.fecharCursores(rs, psCompras);
		}

	}
	
	/**
	 * Reads the card transactions of one sale whose administrator code is above 0, ordered by
	 * transaction code. A transaction with no RC_ADM_CARTAO row gets the placeholder operator
	 * name. An administrator of type 4 reports a card value of 0 instead of VL_CARTAO.
	 */
	private List<ClienteCompraCartao>  getClienteCompraCartao(int cdFilial,int cdVd) throws RetornoException{
		PreparedStatement psCompras = null;
		ResultSet rs = null;
		List<ClienteCompraCartao> retorno = new ArrayList<ClienteCompraCartao>();
		try {
			Connection cn = conexao.getConexaoPrincipal();
			
			StringBuffer sbSQL = new StringBuffer();

			sbSQL.append(" SELECT PDV_VD_TEF.CD_TRN_TEF, ");
			sbSQL.append("       PDV_VD_TEF.CD_ADM_CARTAO, ");
			sbSQL.append("       ISNULL(RC_ADM_CARTAO.NM_USUAL, '**** SEM ASSOCIAÇÃO COM OPERADORA ****') ");
			sbSQL.append("       AS ");
			sbSQL.append("       NM_USUAL, ");
			sbSQL.append("       PDV_VD_TEF.NR_AUTORIZACAO, ");
			sbSQL.append("       PDV_VD_TEF.COD_REDE, ");
			sbSQL.append("       PDV_VD_TEF.COD_MODALIDADE, ");
			sbSQL.append("       PDV_VD_TEF.COD_BANDEIRA, ");
			sbSQL.append("       CASE ");
			sbSQL.append("         WHEN RC_ADM_CARTAO.TP_ADM = 4 THEN 0 ");
			sbSQL.append("         ELSE PDV_VD_TEF.VL_CARTAO ");
			sbSQL.append("       END ");
			sbSQL.append("       VL_CARTAO, ");
			sbSQL.append("       PDV_VD_TEF.NSU_SITEF, ");
			sbSQL.append("       PDV_VD_TEF.VL_SAQUE_CARTAO, ");
			sbSQL.append("       PDV_VD_TEF.NR_ECF_ADM, ");
			sbSQL.append("       PDV_VD_TEF.CD_CX_ADM, ");
			sbSQL.append("       PDV_VD_TEF.DT_VD_ADM, ");
			sbSQL.append("       PDV_VD_TEF.CANCEL_TEF, ");
			sbSQL.append("       RC_ADM_CARTAO.TP_ADM ");
			sbSQL.append(" FROM   PDV_VD_TEF ");
			sbSQL.append("       INNER JOIN PDV_VD ");
			sbSQL.append("         ON PDV_VD_TEF.CD_VD = PDV_VD.CD_VD ");
			sbSQL.append("            AND PDV_VD_TEF.CD_FILIAL = PDV_VD.CD_FILIAL ");
			sbSQL.append("            AND PDV_VD_TEF.CD_EMP = PDV_VD.CD_EMP ");
			sbSQL.append("       LEFT OUTER JOIN RC_ADM_CARTAO ");
			sbSQL.append("         ON PDV_VD_TEF.CD_EMP = RC_ADM_CARTAO.CD_EMP ");
			sbSQL.append("            AND PDV_VD_TEF.CD_ADM_CARTAO = RC_ADM_CARTAO.CD_ADM_CARTAO ");
			sbSQL.append(" WHERE  ");
			sbSQL.append("       PDV_VD_TEF.CD_FILIAL = ? ");
			sbSQL.append("       AND PDV_VD_TEF.CD_VD = ? ");
			sbSQL.append("       AND PDV_VD_TEF.CD_ADM_CARTAO > 0 ");
			sbSQL.append(" ORDER  BY PDV_VD_TEF.CD_TRN_TEF ");
			
            psCompras = cn.prepareStatement(sbSQL.toString());
            psCompras.setInt(1, cdFilial);
            psCompras.setInt(2, cdVd);
                       
            rs = psCompras.executeQuery();
            
            retorno = getCompraCartaoCliente(rs);
                        
			return retorno;			

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter compras com cartão do cliente"),e);
		}finally{
			super.fecharCursores(rs, psCompras);
		}

	}
	
	/**
	 * Maps each sale row to a ClienteCompras. For each sale it loads cheque details only when the
	 * cheque total is above 0, and card details only when the card total is above 0. A
	 * RetornoException from either lookup is logged at SEVERE, and the sale is still added without
	 * that detail. Each lookup prepares its own statement on the connection while this result set
	 * is still open.
	 */
	private List<ClienteCompras> getListaCompras(final ResultSet rsCompras,int cdCli) throws SQLException,RetornoException{
		List<ClienteCompras> listaCompras =  new ArrayList<ClienteCompras>();
		while(rsCompras.next()){
			ClienteCompras cliCompras =  new ClienteCompras();
			cliCompras.setCdCx(rsCompras.getInt("CD_CX"));
			cliCompras.setCdFilial(rsCompras.getInt("CD_FILIAL"));
			cliCompras.setNmFantasiaFilial(rsCompras.getString("NM_FANT"));
			cliCompras.setCdVd(rsCompras.getInt("CD_VD"));
			cliCompras.setDthrVd(rsCompras.getTimestamp("DTHR_VD"));
			cliCompras.setNrEcf(rsCompras.getInt("NR_ECF"));
			cliCompras.setVlrDescItens(rsCompras.getFloat("VLR_DESC_ITENS"));
			cliCompras.setVlrLiqVd(rsCompras.getFloat("VLR_LIQ_VD"));
			cliCompras.setVlrVd(rsCompras.getFloat("VLR_VD"));
			cliCompras.setNrOrcamento(rsCompras.getInt("NR_ORC"));
			cliCompras.setDtConsolidador(rsCompras.getTimestamp("DT_CONSD"));
			cliCompras.setStatusVenda(rsCompras.getInt("ST_VD"));
			cliCompras.setVersaoPdv(rsCompras.getString("VS_PDV"));
			cliCompras.setCodUsuOperador(rsCompras.getInt("CD_USU_OPE"));
			cliCompras.setNomeUsuOperador(rsCompras.getString("PRI_NM"));
			cliCompras.setOrigemOrcamento(rsCompras.getInt("ORIG_ORC"));
			cliCompras.setVlrTotalCheque(rsCompras.getFloat("VLR_CHQS"));
			cliCompras.setVlrTotalCartao(rsCompras.getFloat("VLR_CARTAO"));
			cliCompras.setVlrConvenio(rsCompras.getFloat("VLR_CONV"));
			cliCompras.setVlrDinheiro(rsCompras.getFloat("VLR_DINH"));
			cliCompras.setVlrNcc(rsCompras.getFloat("VLR_NCC"));
			cliCompras.setVlrSaqueCartao(rsCompras.getFloat("VLR_SAQUE_CARTAO"));
			cliCompras.setVlrTrocoCheque(rsCompras.getFloat("VLR_TROCO_CHQ"));
			cliCompras.setVlrDesconto(rsCompras.getFloat("VLR_DESC"));
			cliCompras.setVlrDuplicata(rsCompras.getFloat("VLR_DUP"));			
			
			try {
				if(cliCompras.getVlrTotalCheque() > 0f) {
					cliCompras.setClienteCompraCheque(getClienteCompraCheque(cliCompras.getCdFilial(), cliCompras.getCdVd()));
				}
			} catch (RetornoException ex) {
				Logger.getLogger(CadastraOrcamento.class.getName()).log(Level.SEVERE, null, ex);
			}
			
			try {
				if(cliCompras.getVlrTotalCartao() > 0f) {
					cliCompras.setClienteCompraCartao(getClienteCompraCartao(cliCompras.getCdFilial(), cliCompras.getCdVd()));
				}
			} catch (RetornoException ex) {
				Logger.getLogger(CadastraOrcamento.class.getName()).log(Level.SEVERE, null, ex);
			}
			
			listaCompras.add(cliCompras);
		}
		return listaCompras;
	}
	
	/**
	 * Maps each sale line to a ClienteCompraItens. QT_IT is read as an int, and TX_DESC fills the
	 * item's discount value.
	 */
	private List<ClienteCompraItens> getListaCompraItens(final ResultSet rsCompraItens) throws SQLException{
		List<ClienteCompraItens> listaCompras =  new ArrayList<ClienteCompraItens>();
		while(rsCompraItens.next()){
			ClienteCompraItens cliCompraItens =  new ClienteCompraItens();
			cliCompraItens.setCdIt(rsCompraItens.getInt("CD_IT"));
			cliCompraItens.setCdProd(rsCompraItens.getInt("CD_PROD"));
			cliCompraItens.setDsProd(rsCompraItens.getString("DS_PROD"));
			cliCompraItens.setQtIt(rsCompraItens.getInt("QT_IT"));
			cliCompraItens.setVlrDescItem(rsCompraItens.getFloat("TX_DESC"));
			cliCompraItens.setVlrItem(rsCompraItens.getFloat("VLR_IT"));
			cliCompraItens.setVlrTotalItem(rsCompraItens.getFloat("TOT_IT"));
			cliCompraItens.setNmVendedor(rsCompraItens.getString("PRI_NM"));
			cliCompraItens.setStItem(rsCompraItens.getInt("ST_IT"));
			listaCompras.add(cliCompraItens);
		}
		return listaCompras;
	}

	private List<ClienteCompraCheque> getCompraChequeCliente(final ResultSet rsCompraCheque) throws SQLException{
		List<ClienteCompraCheque> listaCompraCheque =  new ArrayList<ClienteCompraCheque>();
		while(rsCompraCheque.next()){
			ClienteCompraCheque cliCompraCheque =  new ClienteCompraCheque();
                        cliCompraCheque.setNrOrdem(rsCompraCheque.getInt("NR_ORD"));
                        cliCompraCheque.setNrCheque(rsCompraCheque.getInt("NR_CHQ"));
                        cliCompraCheque.setSrCheque(rsCompraCheque.getInt("SR_CHQ"));
                        cliCompraCheque.setAnoCheque(rsCompraCheque.getInt("ANO_CHQ"));
                        cliCompraCheque.setValorCheque(rsCompraCheque.getDouble("VL_CHQ"));
                        cliCompraCheque.setNrCntCheque(rsCompraCheque.getInt("NR_CNT_CHQ"));
                        cliCompraCheque.setDataEmissao(rsCompraCheque.getTime("DT_EMI"));
                        cliCompraCheque.setDataVencimento(rsCompraCheque.getTime("DT_VENCTO"));
                        cliCompraCheque.setCdBanco(rsCompraCheque.getInt("CD_BC_CHQ"));
                        cliCompraCheque.setAgencia(rsCompraCheque.getInt("AG_CHQ"));
                        cliCompraCheque.setCpfEmissor(rsCompraCheque.getString("CPF_CGC_EMI"));
                        cliCompraCheque.setNomeEmissor(rsCompraCheque.getString("Nm_Emi"));
			listaCompraCheque.add(cliCompraCheque);
		}
		return listaCompraCheque;
	}
	
	private List<ClienteCompraCartao> getCompraCartaoCliente(final ResultSet rsCompraCartao) throws SQLException{
		List<ClienteCompraCartao> listaCompraCartao =  new ArrayList<ClienteCompraCartao>();
		while(rsCompraCartao.next()){
			ClienteCompraCartao cliCompraCartao =  new ClienteCompraCartao();
                        cliCompraCartao.setNrOrdem(rsCompraCartao.getInt("CD_TRN_TEF"));
                        cliCompraCartao.setCodigoAdm(rsCompraCartao.getInt("CD_ADM_CARTAO"));
                        cliCompraCartao.setNomeAdm(rsCompraCartao.getString("NM_USUAL"));
                        cliCompraCartao.setNrAutorizacao(rsCompraCartao.getInt("NR_AUTORIZACAO"));
                        cliCompraCartao.setCodigoRede(rsCompraCartao.getInt("COD_REDE"));
                        cliCompraCartao.setCodigoModalidade(rsCompraCartao.getInt("COD_MODALIDADE"));
                        cliCompraCartao.setCodigoBandeira(rsCompraCartao.getInt("COD_BANDEIRA"));
                        cliCompraCartao.setValorCartao(rsCompraCartao.getFloat("VL_CARTAO"));
                        cliCompraCartao.setNsuSitef(rsCompraCartao.getFloat("NSU_SITEF"));
                        cliCompraCartao.setValorSaque(rsCompraCartao.getFloat("VL_SAQUE_CARTAO"));
                        cliCompraCartao.setNrEcfAdm(rsCompraCartao.getInt("NR_ECF_ADM"));
                        cliCompraCartao.setCdCxAdm(rsCompraCartao.getInt("CD_CX_ADM"));
                        cliCompraCartao.setDataVdAdm(rsCompraCartao.getTime("DT_VD_ADM"));
                        cliCompraCartao.setCancelTef(rsCompraCartao.getInt("CANCEL_TEF"));
                        cliCompraCartao.setTipoAdm(rsCompraCartao.getInt("TP_ADM"));
			listaCompraCartao.add(cliCompraCartao);
		}
		return listaCompraCartao;
	}
	
	private String getInfDiversas(int cdCli) throws RetornoException{
		PreparedStatement psCompras = null;
		ResultSet rs = null;
		try {
			Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbSQL = new StringBuffer();
			sbSQL.append("SELECT rc_cli_conv_rc_cli.cd_conv, ");
	        sbSQL.append("       Isnull(vlr_min_parc, 0) AS vlr_min_parc, ");
	        sbSQL.append("       rc_cli_conv.ds_conv, ");
	        sbSQL.append("       rc_cli_conv_rc_cli.cd_cli, ");
	        sbSQL.append("       rc_cli_conv.tp_conv, ");
	        sbSQL.append("       Isnull(cd_mdl_vd, 0)    cd_mdl_vd, ");
	        sbSQL.append("       rc_cli_conv_rc_cli.vlr_deb, ");
	        sbSQL.append("       rc_cli_conv_rc_cli.vlr_cred ");
	        sbSQL.append("FROM   rc_cli_conv ");
	        sbSQL.append("       INNER JOIN rc_cli_conv_rc_cli ");
	        sbSQL.append("         ON rc_cli_conv.cd_emp = rc_cli_conv_rc_cli.cd_emp ");
	        sbSQL.append("            AND rc_cli_conv.cd_conv = rc_cli_conv_rc_cli.cd_conv ");
	        sbSQL.append("WHERE  rc_cli_conv_rc_cli.cd_emp = 1 ");
	        sbSQL.append("       AND rc_cli_conv_rc_cli.cd_cli = ? ");
       
			psCompras = cn.prepareStatement(sbSQL.toString());
			psCompras.setInt(1, cdCli);
			rs = psCompras.executeQuery();

			String lista = getInformacoes(rs);

			return lista;

		}catch(SQLException e){
			throw new RetornoException(msg.replace("{acao}", "obter informações sobre convênio do cliente"),e);
		}finally{
			super.fecharCursores(rs, psCompras);
		}
	}
    
    private String getInformacoes(final ResultSet rsCompras) throws SQLException{
        float valor1 = 0f;
        float valor2 = 0f;
        
        NumberFormat formatter = new DecimalFormat("#,##0.00");
        while(rsCompras.next()){
            valor1 = rsCompras.getFloat("VLR_CRED");
            valor2 = rsCompras.getFloat("VLR_DEB");
        }
        
        
        
        String retornoPrimario = "Cliente Conveniado \n\n";
        String retorno =    retornoPrimario+"Limite compra: R$ "       + formatter.format(valor1)+"\n"+
        					"Valor Compras: R$ "       + formatter.format(valor2);
        
        return retorno;
    }
    
    /**
     * Finds a client's sale by ECF number within one company and branch. It returns the most
     * recent by date, or null when nothing matches, because getListaCompra reads only the first
     * row.
     */
    public ClienteCompras getCompraByEcf(int cdEmp,int cdFilial,int cdCli,int ecf) throws RetornoException{
		PreparedStatement psCompras = null;
		ResultSet rs = null;
		try {
			Connection cn = conexao.getConexaoPrincipal();
			
			StringBuffer sbSQL = new StringBuffer();

			sbSQL.append(" SELECT PDV.CD_VD, ");
            sbSQL.append(" CONVERT(VARCHAR(10), PDV.DT_VD, 20) + ' ' + CONVERT(VARCHAR(10), PDV.HR_VD, 108) AS DTHR_VD, ");
            sbSQL.append(" PDV.CD_FILIAL, ");
            sbSQL.append(" FILIAL.NM_FANT, ");
            sbSQL.append(" CD_CX, ");
            sbSQL.append(" NR_ECF, ");
            sbSQL.append(" VLR_VD, ");
            sbSQL.append(" VLR_DESC_ITENS, ");
            sbSQL.append(" NR_ORC, ");
            sbSQL.append(" PDV.DT_CONSD, ");
            sbSQL.append(" PDV.CD_USU_OPE, ");
            sbSQL.append(" FUNC.PRI_NM, ");
            sbSQL.append(" ST_VD, ");
            sbSQL.append(" VS_PDV, ");
            sbSQL.append(" VLR_LIQ_VD, ");
            sbSQL.append(" ORIG_ORC, ");
            sbSQL.append(" VLR_CHQS, ");
            sbSQL.append(" VLR_CARTAO, ");
            sbSQL.append(" VLR_CONV, ");
            sbSQL.append(" VLR_DINH, ");
            sbSQL.append(" VLR_NCC, ");
            sbSQL.append(" VLR_SAQUE_CARTAO, ");
            sbSQL.append(" VLR_TROCO_CHQ, ");
            sbSQL.append(" VLR_DESC, ");
            sbSQL.append(" VLR_DUP ");
            sbSQL.append(" FROM PDV_VD PDV ");
            sbSQL.append(" INNER JOIN FP_FUNC FUNC ");
            sbSQL.append(" ON PDV.CD_USU_OPE = FUNC.CD_FUN ");
            sbSQL.append(" INNER JOIN PRC_FILIAL FILIAL ");
            sbSQL.append(" ON PDV.CD_FILIAL = FILIAL.CD_FILIAL ");
            sbSQL.append(" WHERE  CD_CLI = ? ");
            sbSQL.append(" AND NR_ECF = ? ");
            sbSQL.append(" AND PDV.CD_EMP = ? ");
            sbSQL.append(" AND PDV.CD_FILIAL = ? ");
            sbSQL.append(" ORDER  BY PDV.DT_VD DESC ");
			
            psCompras = cn.prepareStatement(sbSQL.toString());
            psCompras.setInt(1, cdCli);
            psCompras.setInt(2, ecf); 
            psCompras.setInt(3, cdEmp); 
            psCompras.setInt(4, cdFilial); 
            
            rs = psCompras.executeQuery();
            
            ClienteCompras cliCompras =  getListaCompra(rs);
                        
			return cliCompras;			

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter compra por ecf do cliente"),e);
		}finally{
			super.fecharCursores(rs, psCompras);
		}

	}
    
    /**
     * Applies the same mapping and the same cheque and card lookups as getListaCompras to the
     * first row only; any further rows are ignored.
     */
    private ClienteCompras getListaCompra(final ResultSet rsCompras) throws SQLException,RetornoException{
		if(rsCompras.next()){
			ClienteCompras cliCompras =  new ClienteCompras();
			cliCompras.setCdCx(rsCompras.getInt("CD_CX"));
			cliCompras.setCdFilial(rsCompras.getInt("CD_FILIAL"));
			cliCompras.setNmFantasiaFilial(rsCompras.getString("NM_FANT"));
			cliCompras.setCdVd(rsCompras.getInt("CD_VD"));
			cliCompras.setDthrVd(rsCompras.getTimestamp("DTHR_VD"));
			cliCompras.setNrEcf(rsCompras.getInt("NR_ECF"));
			cliCompras.setVlrDescItens(rsCompras.getFloat("VLR_DESC_ITENS"));
			cliCompras.setVlrLiqVd(rsCompras.getFloat("VLR_LIQ_VD"));
			cliCompras.setVlrVd(rsCompras.getFloat("VLR_VD"));
			cliCompras.setNrOrcamento(rsCompras.getInt("NR_ORC"));
			cliCompras.setDtConsolidador(rsCompras.getTimestamp("DT_CONSD"));
			cliCompras.setStatusVenda(rsCompras.getInt("ST_VD"));
			cliCompras.setVersaoPdv(rsCompras.getString("VS_PDV"));
			cliCompras.setCodUsuOperador(rsCompras.getInt("CD_USU_OPE"));
			cliCompras.setNomeUsuOperador(rsCompras.getString("PRI_NM"));
			cliCompras.setOrigemOrcamento(rsCompras.getInt("ORIG_ORC"));
			cliCompras.setVlrTotalCheque(rsCompras.getFloat("VLR_CHQS"));
			cliCompras.setVlrTotalCartao(rsCompras.getFloat("VLR_CARTAO"));
			cliCompras.setVlrConvenio(rsCompras.getFloat("VLR_CONV"));
			cliCompras.setVlrDinheiro(rsCompras.getFloat("VLR_DINH"));
			cliCompras.setVlrNcc(rsCompras.getFloat("VLR_NCC"));
			cliCompras.setVlrSaqueCartao(rsCompras.getFloat("VLR_SAQUE_CARTAO"));
			cliCompras.setVlrTrocoCheque(rsCompras.getFloat("VLR_TROCO_CHQ"));
			cliCompras.setVlrDesconto(rsCompras.getFloat("VLR_DESC"));
			cliCompras.setVlrDuplicata(rsCompras.getFloat("VLR_DUP"));			
			
			try {
				if(cliCompras.getVlrTotalCheque() > 0f) {
					cliCompras.setClienteCompraCheque(getClienteCompraCheque(cliCompras.getCdFilial(), cliCompras.getCdVd()));
				}
			} catch (RetornoException ex) {
				Logger.getLogger(CadastraOrcamento.class.getName()).log(Level.SEVERE, null, ex);
			}
			
			try {
				if(cliCompras.getVlrTotalCartao() > 0f) {
					cliCompras.setClienteCompraCartao(getClienteCompraCartao(cliCompras.getCdFilial(), cliCompras.getCdVd()));
				}
			} catch (RetornoException ex) {
				Logger.getLogger(CadastraOrcamento.class.getName()).log(Level.SEVERE, null, ex);
			}
			
			return cliCompras;
		}else {
			return null;
		}
	}
    
    /**
     * Batches one est_orc_pag_cartao row for each card payment that has an OrcPagCartao document;
     * card payments without one are skipped. Each row uses the televendas branch's company and
     * branch and the quote's new code. The card number is reduced to digits before
     * UtilCrypt.Crypt, so "1234 5678-9012" is encrypted as "123456789012", and crypto_gestao is
     * written as 1.
     */
    private void inserirDadosPagtoCartao(final Orcamento orcamento, Connection connec) throws RetornoException{
        
		PreparedStatement psPagamentos = null;
		ResultSet rsPagamentos = null;
		try {
            
			List<OrcPag> orcPagamentos = orcamento.getOrcPagamentos();
                        
            StringBuffer sbSQL = new StringBuffer();
            sbSQL.append(" INSERT INTO est_orc_pag_cartao (");
            sbSQL.append(" cd_emp, cd_filial, cd_orc, cd_orc_pag, cd_orc_pag_cartao, vlr_pag, qtde_parc, ");
            sbSQL.append(" avista, nr_cartao, cd_seguranca, validade, nr_autorizacao, ds_tipo_cartao, ");
            sbSQL.append(" crypto_gestao, trn_pos, nsu, bandeira ) ");
            sbSQL.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
                	
            psPagamentos = connec.prepareStatement(sbSQL.toString());
			
            for(OrcPag pagamento: orcPagamentos) {
            	if( pagamento.getTipoPag().getMoeda().equals(EMoeda.CARTAO)) {
            		OrcPagCartao dadosCartao = (OrcPagCartao) pagamento.getDocumento();
            		if (dadosCartao != null) {

            			psPagamentos.setInt(1, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdEmp());
            			psPagamentos.setInt(2, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
            			psPagamentos.setInt(3, orcamento.getCdOrc());
            			psPagamentos.setInt(4, pagamento.getCdOrcPag());
            			psPagamentos.setInt(5, dadosCartao.getCdOrcPagCartao());
            			psPagamentos.setDouble(6, pagamento.getVlrPag());
            			psPagamentos.setInt(7, dadosCartao.getQtdeParc());
            			psPagamentos.setInt(8, pagamento.getTipoPag().isAvista() ? 1 : 0);
            			psPagamentos.setString(9, UtilCrypt.Crypt(dadosCartao.getNrCartao().replaceAll("\\D", "")));
            			psPagamentos.setString(10, dadosCartao.getCdSeguranca());
            			psPagamentos.setString(11, dadosCartao.getValidade());
            			psPagamentos.setString(12, dadosCartao.getNrAutorizacao());
            			psPagamentos.setString(13, dadosCartao.getCdTipoCartao().getDsTipoCartao());
            			psPagamentos.setInt(14, 1 /* crypto_gestao */);
            			psPagamentos.setInt(15, dadosCartao.isTrnPos() ? 1 : 0 );
            			psPagamentos.setString(16, dadosCartao.getNsu());
            			psPagamentos.setString(17, dadosCartao.getBandeira());
            			psPagamentos.addBatch();
            		}
            	}
            }
            
            psPagamentos.executeBatch();
			
		} catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "incluir dados do pagamento com cartão para o orcamento"),e);
		}finally{
			super.fecharCursores(rsPagamentos, psPagamentos);
		}
        
    }
	
	/**
	 * Batches one est_orc_pag_pix row for each Pix payment that has a document, storing
	 * transaction number, bank code and acquirer CNPJ. The document is cast to OrcPagPix, so a Pix
	 * payment holding another document type raises ClassCastException.
	 */
	private void inserirDadosPagtoPix(final Orcamento orcamento, Connection connec) throws RetornoException{
        
		PreparedStatement psPagamentos = null;
		ResultSet rsPagamentos = null;
		try {
            
			List<OrcPag> orcPagamentos = orcamento.getOrcPagamentos();
                        
            StringBuffer sbSQL = new StringBuffer();
            sbSQL.append(" INSERT INTO est_orc_pag_pix (");
            sbSQL.append(" cd_emp, cd_filial, cd_orc, cd_orc_pag_pix, cd_orc_pag, nr_transacao, cd_banco, cnpj_adquirente) ");
            sbSQL.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?) ");
                	
            psPagamentos = connec.prepareStatement(sbSQL.toString());
			
            for(OrcPag pagamento: orcPagamentos) {
            	if( pagamento.getTipoPag().getMoeda().equals(EMoeda.PIX)) {
            		OrcPagPix dadosPix = (OrcPagPix) pagamento.getDocumento();
            		if (dadosPix != null) {

            			psPagamentos.setInt(1, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdEmp());
            			psPagamentos.setInt(2, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
            			psPagamentos.setInt(3, orcamento.getCdOrc());
            			psPagamentos.setInt(4, dadosPix.getCdOrcPagPix());
            			psPagamentos.setInt(5, pagamento.getCdOrcPag());
            			psPagamentos.setString(6, dadosPix.getNrTransacao());
            			psPagamentos.setString(7, dadosPix.getCdBanco());
            			psPagamentos.setString(8, dadosPix.getAdquirente());
						
            			psPagamentos.addBatch();
            		}
            	}
            }
            
            psPagamentos.executeBatch();
			
		} catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "incluir dados do pagamento com pix para o orcamento"),e);
		}finally{
			super.fecharCursores(rsPagamentos, psPagamentos);
		}
        
    }
	
    /**
     * Batches one EST_ORC_PAG_CHEQUE row for each cheque payment, deferred or cash, that has an
     * OrcPagCheque document. Bank, agency, account, cheque number, comp and the three check digits
     * come from the parsed CMC7 object. CPF, dates, year and account month/year come from the
     * document itself, and the televendas order number goes to cd_ped_tele.
     */
    private void inserirDadosPagtoCheque(final Orcamento orcamento, Connection connec) throws RetornoException{
    	PreparedStatement psPedido = null;
    	ResultSet rsPedido = null;
    	try {
    		Connection conexaoCheque = connec;
    		List<OrcPag> orcPagamentos = orcamento.getOrcPagamentos();
    		StringBuffer sbSQL = new StringBuffer();
                
            sbSQL.append("INSERT INTO EST_ORC_PAG_CHEQUE ");
            sbSQL.append("            (cd_emp, cd_filial, cd_orc, cd_orc_pag, vlr_pag, avista, cmc7, cpf, dt_cheque, nr_chq,  ");
            sbSQL.append("            ano_chq, dt_vencto, cd_bc_chq, ag_chq, nr_cnt_chq, comp_chq, c1_chq, c2_chq, c3_chq, mes_ano_cnt_chq, cd_ped_tele, ds_tipo_pag) ");
            sbSQL.append("VALUES      (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                	
    		psPedido = conexaoCheque.prepareStatement(sbSQL.toString());
			
    		for(OrcPag pagamento: orcPagamentos){
    			if((pagamento.getTipoPag().getMoeda().equals(EMoeda.CHEQUE_APRAZO)) || (pagamento.getTipoPag().getMoeda().equals(EMoeda.CHEQUE_AVISTA))){
    				OrcPagCheque dadosCheque = (OrcPagCheque) pagamento.getDocumento();
    				if (null != dadosCheque){
    					
    					psPedido.setInt(1, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdEmp());
    					psPedido.setInt(2, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
    					psPedido.setInt(3, orcamento.getCdOrc());
    					psPedido.setInt(4, pagamento.getCdOrcPag());
    					psPedido.setDouble(5, pagamento.getVlrPag());
    					psPedido.setInt(6, pagamento.getTipoPag().isAvista()? 1 : 0);
    					psPedido.setString(7, dadosCheque.getChequeCMC7().getCmc7());
    					psPedido.setString(8, dadosCheque.getCpf());
    					psPedido.setDate(9, super.toSqlDate(dadosCheque.getDtCheque()));
    					psPedido.setInt(10, dadosCheque.getChequeCMC7().getCheque());
    					psPedido.setString(11, dadosCheque.getAnoCheque());
    					psPedido.setDate(12, super.toSqlDate(dadosCheque.getDataVencimento()));
    					psPedido.setInt(13, dadosCheque.getChequeCMC7().getBanco());
    					psPedido.setInt(14, dadosCheque.getChequeCMC7().getAgencia());
    					psPedido.setString(15, dadosCheque.getChequeCMC7().getConta());
    					psPedido.setInt(16, dadosCheque.getChequeCMC7().getComp());
    					psPedido.setInt(17, dadosCheque.getChequeCMC7().getC1());
    					psPedido.setInt(18, dadosCheque.getChequeCMC7().getC2());
    					psPedido.setInt(19, dadosCheque.getChequeCMC7().getC3());
    					psPedido.setString(20, dadosCheque.getMesAnoConta());
    					psPedido.setInt(21, orcamento.getNrPedTelevd());
    					psPedido.setString(22, pagamento.getTipoPag().getDsTipoPag());
    					
    					psPedido.addBatch();
    				}
    			}
    		}
        	
    		psPedido.executeBatch();
			
    	} catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "incluir dados do pagamento com cheque para o orcamento"),e);
    	} finally {
    		super.fecharCursores(rsPedido, psPedido);
    	}
    }
    
    /**
     * Batches one est_orc_pag_duplicata row for each duplicata payment that has a document. The
     * quote's new code goes to cd_orc and the televendas order number to cd_orc_tele. qt_parc and
     * qtde_parc both receive getQtParc, and vlr_pag is written as 0.0.
     */
    private void inserirDadosPagtoDuplicata(final Orcamento orcamento, Connection connec) throws RetornoException{
    	PreparedStatement psPedido = null;
    	ResultSet rsPedido = null;
    	try {
    		List<OrcPag> orcPagamentos = orcamento.getOrcPagamentos();
                        
    		StringBuffer sbSQL = new StringBuffer();
    		sbSQL.append(" INSERT INTO est_orc_pag_duplicata (");
            sbSQL.append(" cd_emp, cd_filial, cd_orc, cd_orc_tele, cd_orc_pag_duplicata, cd_orc_pag, ");
            sbSQL.append(" cd_cond_pgto, qt_parc, qtde_parc, vlr_pag ");
            sbSQL.append(" ) ");
            sbSQL.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");
                	
    		psPedido = connec.prepareStatement(sbSQL.toString());
			
    		for(OrcPag pagamento: orcPagamentos){
    			if(pagamento.getTipoPag().getMoeda().equals(EMoeda.DUPLICATA)){
    				OrcPagDuplicata dadosDuplicata = pagamento.getDocumentoDuplicata();
    				if (null != dadosDuplicata){
	    				psPedido.setInt(1, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdEmp());
	                    psPedido.setInt(2, orcamento.getOrcamentoTelevendas().getFilialTelevenda().getCdFilial());
	                    psPedido.setInt(3, orcamento.getCdOrc());
	                    psPedido.setInt(4, orcamento.getNrPedTelevd());
	                    psPedido.setInt(5, dadosDuplicata.getCdOrcPagDuplicata());
	                    psPedido.setInt(6, pagamento.getCdOrcPag());
	                    psPedido.setInt(7, dadosDuplicata.getCdCondPgto());
	                    psPedido.setInt(8, dadosDuplicata.getQtParc());
	                    psPedido.setInt(9, dadosDuplicata.getQtParc());
	                    psPedido.setDouble(10, 0.0);
	                    
	                    psPedido.addBatch();
    				}
    			}
    		}
        	
    		psPedido.executeBatch();
			
    	} catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "incluir dados do pagamento com cartão para o orcamento"),e);
    	} finally {
    		super.fecharCursores(rsPedido, psPedido);
    	}
    }
    
    /**
     * Writes the payment records in a fixed order: a generic est_orc_pag row for each payment
     * first, then the type-specific detail tables. Each step prepares, batches and closes its own
     * statement on the given connection. If one step fails, rows from earlier steps remain unless
     * the caller's transaction undoes them. Every payment's currency must not be null, because
     * each step reads or compares it.
     */
    private void doIncluirPagamento(final Orcamento orcamento,Connection connec) throws RetornoException{
    	inserirDadosPagto(orcamento,connec);
		inserirDadosCrediario(orcamento,connec);
		inserirDadosConvenio(orcamento,connec);
		inserirDadosPagtoCartao(orcamento, connec);
		inserirDadosPagtoPix(orcamento, connec);
		inserirDadosPagtoCheque(orcamento, connec);
		inserirDadosPagtoDuplicata(orcamento, connec);
	}
	
    /**
     * Batches one est_orc_pag row per payment of any type, with the currency code and the amount
     * rounded half-even to two decimals. The BigDecimal is built from the double itself, so 2.675
     * (held as 2.67499999...) becomes 2.67. cd_emp is the literal 1 in this statement, while
     * cd_filial is the quote's branch.
     */
    private void inserirDadosPagto(final Orcamento orcamento, Connection connec) throws RetornoException{
    	PreparedStatement psPedido = null;
    	ResultSet rsPedido = null;
    	try {
    		List<OrcPag> orcPagamentos = orcamento.getOrcPagamentos();
                        
    		StringBuffer sbSQL = new StringBuffer();
    		sbSQL.append(" INSERT INTO est_orc_pag (cd_emp, cd_filial, cd_orc, cd_orc_pag, cd_moeda, vlr_pagto) ");
    		sbSQL.append(" VALUES (1, ?, ?, ?, ?, ?) ");
                	
    		psPedido = connec.prepareStatement(sbSQL.toString());
			
    		for(OrcPag pagamento: orcPagamentos){
    			// There is no currency filter here: every payment gets a generic row whatever its
    			// type, and getCdMoeda supplies the stored currency code.
    			EMoeda moeda = pagamento.getTipoPag().getMoeda();
	                    psPedido.setInt(1, orcamento.getCdFilial());
	                    psPedido.setInt(2, orcamento.getCdOrc());
	                    psPedido.setInt(3, pagamento.getCdOrcPag());
	                    psPedido.setInt(4, moeda.getCdMoeda());
	                    psPedido.setBigDecimal(5, new BigDecimal(pagamento.getVlrPag()).setScale(2, RoundingMode.HALF_EVEN));
	                    
	                    psPedido.addBatch();
    		}
        	
    		psPedido.executeBatch();
			
    	} catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "incluir dados do pagamento com cartão para o orcamento"),e);
    	} finally {
    		super.fecharCursores(rsPedido, psPedido);
    	}
    }
        
    /**
     * Batches one est_orc_pag_crediario row for each credit-account payment that has a crediario
     * document, storing sales mode and number of installments. cd_emp is the literal 1.
     */
    private void inserirDadosCrediario(final Orcamento orcamento, Connection connec) throws RetornoException{
    	PreparedStatement psPedido = null;
    	ResultSet rsPedido = null;
    	try {
    		List<OrcPag> orcPagamentos = orcamento.getOrcPagamentos();
                        
    		StringBuffer sbSQL = new StringBuffer();
    		sbSQL.append(" INSERT INTO est_orc_pag_crediario (cd_emp, cd_filial, cd_orc, cd_orc_pag, cd_orc_pag_crediario, cd_mdl_vd, qtde_parc) ");
    		sbSQL.append(" VALUES (1, ?, ?, ?, ?, ?, ?) ");
                	
    		psPedido = connec.prepareStatement(sbSQL.toString());
			
    		for(OrcPag pagamento: orcPagamentos){
    			if(pagamento.getTipoPag().getMoeda().equals(EMoeda.CREDIARIO)){
    				OrcPagCrediario dadosCrediario = pagamento.getDocumentoCrediario();
    				if (null != dadosCrediario){
	                    psPedido.setInt(1, orcamento.getCdFilial());
	                    psPedido.setInt(2, orcamento.getCdOrc());
	                    psPedido.setInt(3, pagamento.getCdOrcPag());
	                    psPedido.setInt(4, dadosCrediario.getCdOrcPagCrediario());
	                    psPedido.setInt(5, dadosCrediario.getCdMdlVd());
	                    psPedido.setInt(6, dadosCrediario.getQtdeParc());
	                    
	                    psPedido.addBatch();
    				}
    			}
    		}
        	
    		psPedido.executeBatch();
			
    	} catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "incluir dados do pagamento com cartão para o orcamento"),e);
    	} finally {
    		super.fecharCursores(rsPedido, psPedido);
    	}
    }
    
    /**
     * Batches one est_orc_pag_convenio row for each agreement payment that has a convenio
     * document, storing agreement code, sales mode and number of installments. cd_emp is the
     * literal 1.
     */
    private void inserirDadosConvenio(final Orcamento orcamento, Connection connec) throws RetornoException{
    	PreparedStatement psPedido = null;
    	ResultSet rsPedido = null;
    	try {
    		List<OrcPag> orcPagamentos = orcamento.getOrcPagamentos();
                        
    		StringBuffer sbSQL = new StringBuffer();
    		sbSQL.append(" INSERT INTO est_orc_pag_convenio (cd_emp, cd_filial, cd_orc, cd_orc_pag, ");
    		sbSQL.append(" cd_orc_pag_convenio, cd_conv, cd_mdl_vd, qtde_parc) ");
    		sbSQL.append(" VALUES (1, ?, ?, ?, ?, ?, ?, ?) ");
                	
    		psPedido = connec.prepareStatement(sbSQL.toString());
			
    		for(OrcPag pagamento: orcPagamentos){
    			if(pagamento.getTipoPag().getMoeda().equals(EMoeda.CONVENIO)){
    				OrcPagConvenio dadosConvenio = pagamento.getDocumentoConvenio();
    				if (null != dadosConvenio){
	                    psPedido.setInt(1, orcamento.getCdFilial());
	                    psPedido.setInt(2, orcamento.getCdOrc());
	                    psPedido.setInt(3, pagamento.getCdOrcPag());
	                    psPedido.setInt(4, dadosConvenio.getCdOrcPagConvenio());
	                    psPedido.setInt(5, dadosConvenio.getCdConv());
	                    psPedido.setInt(6, dadosConvenio.getCdMdlVd());
	                    psPedido.setInt(7, dadosConvenio.getQtdeParc());
						
	                    psPedido.addBatch();
    				}
    			}
    		}
        	
    		psPedido.executeBatch();
			
    	} catch (SQLException e) {
            throw new RetornoException(msg.replace("{acao}", "incluir dados do pagamento com cartão para o orcamento"),e);
    	} finally {
    		super.fecharCursores(rsPedido, psPedido);
    	}
    }

    /**
     * Moves the delivery fee out of the item list and spreads it over the remaining items, but
     * only when the branch parameter UTILIZA_FRETE_NFCE is "1". The first item whose product
     * equals the delivery-fee product gives its total, rounded half-even to two decimals, as
     * vlrFreteTot and is removed. If the fee lookup fails, a message is shown and processing
     * continues with a null fee product.
     */
    private void processaFrete(Orcamento orcamento) throws RetornoException{
    	// Any other value, including null, makes the method return before the fee lookup, leaving
    	// the items and vlrFreteTot unchanged.
    	boolean utilizaFreteNfce = "1".equals(new CadastraParAplicacao(conexao).getParamFilial(orcamento.getCdEmp(), orcamento.getCdFilial(), "UTILIZA_FRETE_NFCE"));
    	if(utilizaFreteNfce == false) {
    		return;
    	}
    	OrcamentoProduto taxaEntrega = null;
    	try {
    		// The fee product is looked up with company 1 and the branch held in RegistryGlobal,
    		// not with the quote's company and branch.
    		taxaEntrega = RegistryGlobal.getServerLogistica().getTaxaEntrega(1, RegistryGlobal.getCdFilial());
		} catch (RetornoException e) {
			// A failed lookup shows a message window instead of raising an error, so checkout
			// continues and taxaEntrega stays null.
			StringBuilder msg = new StringBuilder();
			msg.append("Não foi possível consultar produto taxa de entrega");
			msg.append("\n").append("TAXA DE ENTREGA NÃO SERÁ LANÇADA COMO FRETE, E SAIR COMO ITEM DE REVENDA");
			msg.append("\n\n").append("MOTIVO : ").append(e.getMessage());
			msg.append("\n\n").append("FECHE A JANELA PARA PROCEGUIR COM O CHECK-OUT");
			UtilMessage.owner().ShowMessage("TAXA DE ENTREGA", msg.toString());
		}
    	
    	Iterator<OrcamentoItem> i = orcamento.getOrcamentoItems().iterator();
    	
    	while(i.hasNext()) {
    		OrcamentoItem itensOrc = i.next();
    		// Only the first matching item becomes freight: break stops the scan, and i.remove
    		// takes the item out of the list that CadastraOrcamentoItens writes later.
    		if(itensOrc.getOrcamentoProduto().equals(taxaEntrega)) {
    			orcamento.setVlrFreteTot(new BigDecimal(itensOrc.getVlrTotIt()).setScale(2, RoundingMode.HALF_EVEN).floatValue());
    			i.remove();
    			break;
    		}
    	}

    	// Each item gets a share of what is still unallocated. The factor is remaining freight
    	// divided by remaining total and is recomputed for each item, so rounding leftovers move
    	// to later items, and the shares add up to vlrFreteTot when vlrTot equals the sum of the
    	// item totals. Example: freight 10 over three items of 10 with total 30 gives 3.33; then
    	// 6.67/20 times 10 = 3.335, rounded half-even to 3.34; then 3.33/10 times 10 = 3.33, for
    	// 10.00 in all. If the remaining total reaches 0 while items remain, divide throws
    	// ArithmeticException.
    	BigDecimal vlrFreteTot = new BigDecimal(orcamento.getVlrFreteTot());
    	BigDecimal vlrTot      = new BigDecimal(orcamento.getVlrTot());

    	// Rateia o frete entre os itens proporcionalmente ao valor de cada um
    	for(OrcamentoItem i2 : orcamento.getOrcamentoItems()) {
    		BigDecimal fator = vlrFreteTot.divide(vlrTot, 10, RoundingMode.HALF_EVEN);
    		BigDecimal vlrTotIt = new BigDecimal(i2.getVlrTotIt());
    		BigDecimal vlrFreteRat = vlrTotIt.multiply(fator).setScale(2, RoundingMode.HALF_EVEN);

    		i2.setVlrFreteRat(vlrFreteRat.setScale(2, RoundingMode.HALF_EVEN).floatValue());
    		vlrFreteTot = vlrFreteTot.subtract(vlrFreteRat);
    		vlrTot = vlrTot.subtract(vlrTotIt);
    	}
    }
    
    /**
     * Upserts the PBM session data of one quote. A new key inserts a row; an existing
     * est_orc_pbm_pkey key updates terminal, NSU, session, external project and document instead.
     * ON CONFLICT is PostgreSQL syntax. Parameters 9 to 13 repeat 4 to 8 for the update branch, so
     * the two lists must be changed together.
     */
    public void incluirEstOrcPbm(TeleOrcPbm pOrcPbm) throws RetornoException{
    	PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            Connection cn = conexao.getConexaoPrincipal();
            StringBuilder sb = new StringBuilder();
            
            sb.append(" INSERT ");
            sb.append(" INTO EST_ORC_PBM(cd_emp, cd_filial, cd_orc, id_terminal, nsu_req, numero_sessao, cd_projeto_ext, cgc_cpf) ");
            sb.append(" VALUES ( ?, ?, ?, ?, ?, ?, ?, ? ) ");
            sb.append(" ON CONFLICT ON CONSTRAINT est_orc_pbm_pkey DO UPDATE ");
            sb.append(" SET id_terminal = ?, nsu_req = ?, numero_sessao = ?, cd_projeto_ext = ?, cgc_cpf = ?; ");
            
            ps = cn.prepareStatement(sb.toString());
            ps.setBigDecimal(1, pOrcPbm.getCdEmp());
            ps.setBigDecimal(2, pOrcPbm.getCdFilial());
            ps.setBigDecimal(3, pOrcPbm.getCdOrcamento());
            ps.setString(4, pOrcPbm.getIdTerminal());
            ps.setBigDecimal(5, pOrcPbm.getNsuReq());
            ps.setString(6, pOrcPbm.getNumeroSessao());
            ps.setInt(7, pOrcPbm.getCdProjetoExt());
            ps.setString(8, pOrcPbm.getCgcCpf());
            ps.setString(9, pOrcPbm.getIdTerminal());
            ps.setBigDecimal(10, pOrcPbm.getNsuReq());
            ps.setString(11, pOrcPbm.getNumeroSessao());
            ps.setInt(12, pOrcPbm.getCdProjetoExt());
            ps.setString(13, pOrcPbm.getCgcCpf());
            
            ps.execute();
            
        } catch (SQLException ex) {
            throw new RetornoException(msg.replace("{acao}","salvar dados PBMs DermaClub na tabaela est_orc_pbm"), ex);
        } finally{
            super.fecharCursores(rs, ps);
        }
        
    }
    
    /**
     * Applies prescription adjustments with three statements on the same connection. It writes
     * each product's prescribed quantity to TELE_ORC_ITEM by item and product, the type,
     * controlled flag and order time to TELE_ORC, and the name and document to RC_CLI. dthrPedido
     * is cast to java.sql.Date, so it must actually be one.
     */
    public void updateOrcamento(List<ProdutoReceita> listaProdutos, Integer cdOrc, Integer cdTipo, Integer prodControlado, Date dthrPedido, Integer cdNotMov, Integer cdCli, String rzCli, String cpfCnpj) throws RetornoException{
    	try {
    		Connection cn = conexao.getConexaoPrincipal();
    		
    		StringBuffer sb = new StringBuffer();
    		sb.append("UPDATE TELE_ORC_ITEM ");
    		sb.append("SET QT_ITEM = ? ");
    		sb.append("WHERE CD_ORC_ITEM = ? AND CD_PROD = ?");
    		
    		PreparedStatement ps = cn.prepareStatement(sb.toString());
    		// Quantities are batched per product and sent together. A product whose item code and
    		// product code match no row changes nothing.
    		for(ProdutoReceita value: listaProdutos) {
    			ps.setInt(1, value.getQtdeReceita());
                ps.setInt(2, value.getCdOrcItem());
                ps.setInt(3, value.getCdProd());
                ps.addBatch();
            }
            ps.executeBatch();
            
            StringBuffer sbTele = new StringBuffer();
            sbTele.append("UPDATE TELE_ORC ");
            sbTele.append("SET CD_TIPO = ?, PROD_CONTROLADO = ?, DTHR_PEDIDO = ? ");
            sbTele.append("WHERE CD_ORC = ?");
            
            PreparedStatement psTele = cn.prepareStatement(sbTele.toString());
            // cdTipo, prodControlado and cdOrc are unboxed by setInt, so a null Integer raises
            // NullPointerException.
            psTele.setInt(1, cdTipo);
            psTele.setInt(2, prodControlado);
            psTele.setDate(3, (java.sql.Date) dthrPedido);
            psTele.setInt(4, cdOrc);
            psTele.executeUpdate();
            
            StringBuffer sbCli = new StringBuffer();
            sbCli.append("UPDATE RC_CLI ");
            sbCli.append("SET RZ_CLI = ?, CGC_CPF = ? ");
            sbCli.append("WHERE CD_CLI = ?");
            PreparedStatement psCli = cn.prepareStatement(sbCli.toString());
            psCli.setString(1, rzCli);
            psCli.setString(2, cpfCnpj);
            psCli.setInt(3, cdCli);
            psCli.executeUpdate();
		} catch (SQLException e) {
			throw new RetornoException(e);			
		}
    	
    }
    
    /**
     * Searches televendas orders of company 1 in stages 2 to 5 that have controlled-product items,
     * with optional filters for part of the client name, salesperson, order number and date
     * bounds. Each optional clause is appended and bound under the same condition and in the same
     * order, so a new filter must be added to both lists at the same position. Rows are grouped by
     * client name plus order code into one Orcamento each, kept in the order first seen.
     */
    public List<Orcamento> getAllOrcamentos(String nomeCliente, Integer cdVendedor, String dataInicio, String dataFim, Integer nrOrcamento, String nrReceita) throws RetornoException{
    	int prodControlado = 1;
    	try {
    		Connection cn = conexao.getConexaoPrincipal();
    		
    		StringBuffer sb = new StringBuffer();
    		sb.append("SELECT DISTINCT ");
    		sb.append("to2.DTHR_PEDIDO, ");
    		sb.append("to2.CD_ORC, ");
    		sb.append("fun.NM_USU as NM_FUN, ");
    		sb.append("fun.CD_USU as CD_FUN, ");
    		sb.append("rc.RZ_CLI, ");
    		sb.append("CONCAT(rc.END_CLI, ' - ', rc.BAIRRO) AS ENDERECO, ");
    		sb.append("tte.CD_ETAPAS, ");
    		sb.append("CASE tte.CD_ETAPAS ");
    		sb.append("    WHEN 2 THEN 'SEPARADOS' "); 
    		sb.append("    WHEN 3 THEN 'SAÍDA' "); 
    		sb.append("    WHEN 4 THEN 'EM TRÂNSITO' ");
    		sb.append("    WHEN 5 THEN 'ENTREGUES' ");
    		sb.append("END AS DS_ETAPAS, ");
    		sb.append("toigm.CD_ORC_ITEM, ");
    		sb.append("toigm.QT_PROD, ");
    		sb.append("toigm.CD_PROD, ");
    		sb.append("ep.DS_PROD, ");
    		sb.append("toigm.ID_RECEITA, ");
    		sb.append("toigm.RECEITA_TIPO, ");
    		sb.append("toigm.DT_RECEITA, ");
    		sb.append("toigm.NR_RECEITA, ");
    		sb.append("toigm.CD_MEDICO_REC, ");
    		sb.append("gm.NM_MEDICO, ");
    		sb.append("gm.NR_DOC, ");
    		sb.append("gm.UF_DOC, ");
    		sb.append("toigm.NM_COMPRADOR, ");
    		sb.append("toigm.NR_DOC_CLI, ");
    		sb.append("toigm.TIPO_DOCUMENTO, ");
    		sb.append("toigm.TP_DOC_EXP, ");
    		sb.append("toigm.UF, ");
    		sb.append("toigm.NM_PACIENTE, ");
    		sb.append("toigm.IDADE, ");
    		sb.append("toigm.TP_IDADE, ");
    		sb.append("toigm.SEXO, ");
    		sb.append("toigm.CD_CID, ");
    		sb.append("toil.CD_LOTE, ");
    		sb.append("toil.QTDE_LOTE, ");
    		sb.append("toil.CD_IT ");

    		sb.append("FROM TELE_ORC to2 ");
    		sb.append("INNER JOIN RC_CLI rc ON to2.CD_CLI = rc.CD_CLI ");
    		sb.append("INNER JOIN TELE_TIPO_ETAPA tte ON to2.CD_ETAPAS = tte.CD_ETAPAS ");
    		sb.append("INNER JOIN PRC_FILIAL pf ON to2.CD_FILIAL = pf.CD_FILIAL ");
    		sb.append("INNER JOIN TELE_ORC_ITEM toi ON toi.CD_ORC = to2.CD_ORC ");
    		sb.append("INNER JOIN TELE_ORC_ITEM_GLB_MEDICO toigm ON toigm.CD_ORC = toi.CD_ORC ");
    		sb.append("INNER JOIN EST_PROD ep ON ep.CD_PROD  = toigm.CD_PROD ");
    		sb.append("LEFT JOIN TELE_ORC_ITEM_LOTE toil ");
    		sb.append("	ON toil.CD_PROD  = toigm.CD_PROD ");
    		sb.append("	AND toil.CD_ORC = toi.CD_ORC ");
    		sb.append("LEFT JOIN PDV_VD pv ON to2.CD_ORC = pv.NR_PED_TELEVD ");
    		sb.append("LEFT JOIN GLB_MEDICOS GM ON gm.CD_USU = toigm.CD_MEDICO_REC ");
    		sb.append("LEFT JOIN GLB_USU fun ON toigm.CD_VEND = fun.CD_USU ");
    		sb.append("WHERE to2.CD_EMP = 1 ");
    		sb.append("AND to2.CD_ETAPAS IN (2, 3, 4, 5) ");
    		sb.append("AND TOI.PROD_CONTROLADO = ? ");
    		// The name filter is a contains search: "FARMA" becomes LIKE '%FARMA%'.
    		sb.append(!isNullOrEmpty(nomeCliente) ? " AND rc.RZ_CLI LIKE CONCAT('%', ?, '%') " : "");
    		sb.append(cdVendedor != null && cdVendedor > 0 ? " AND TOI.CD_VEND_LIB = ? " : "");
    		sb.append(nrOrcamento != null && nrOrcamento > 0 ? " AND to2.CD_ORC = ? " : "");
    		// The date bounds are bound as strings and compared with > and <, so orders stamped
    		// exactly at either bound are left out.
    		sb.append(!isNullOrEmpty(dataInicio) ? " AND to2.DTHR_PEDIDO > ? " : "");
    		sb.append(!isNullOrEmpty(dataFim) ? " AND to2.DTHR_PEDIDO < ? " : "");
    		sb.append(!isNullOrEmpty(nrReceita) ? " AND TOIR.NR_RECEITA = ? " : "");
    		sb.append("ORDER BY to2.CD_ORC, rc.RZ_CLI; ");
    		
    		System.out.println(sb.toString());
    		
    		PreparedStatement ps = cn.prepareStatement(sb.toString());
    		// p starts at 1 for the fixed controlled flag, and each filter that is bound moves it
    		// on by one.
    		int p = 1;
    		ps.setInt(p++, prodControlado);
    		if(!isNullOrEmpty(nomeCliente)) {
    			ps.setString(p++, nomeCliente);
    		}
    		if(cdVendedor != null && cdVendedor > 0) {
    			ps.setInt(p++, cdVendedor);
    		}
    		if(nrOrcamento != null && nrOrcamento > 0) {
    			ps.setInt(p++, nrOrcamento);
    		}
    		if(!isNullOrEmpty(dataInicio)) {
    			ps.setString(p++, dataInicio);
    		}
    		if(!isNullOrEmpty(dataFim)) {
    			ps.setString(p++, dataFim);
    		}
    		if(!isNullOrEmpty(nrReceita)) {
    			ps.setString(p++, nrReceita);
    		}
    		
    		
    		
    		ResultSet rs = ps.executeQuery();

    		List<Orcamento> listaOrcamentos = new ArrayList<Orcamento>();
    		Map<String, Orcamento> mapOrcamentos = new HashMap<String, Orcamento>();
    		while(rs.next()) {
    			// The key joins client name and order code, for example "CLIENTE X-120". The first
    			// row with a key creates the order, and later rows with that key add one item to
    			// it. The map is used only for lookup; listaOrcamentos keeps the result order.
    			String chave = rs.getString("RZ_CLI")+"-"+rs.getInt("CD_ORC");
    			if(!mapOrcamentos.containsKey(chave)) {
    				Orcamento orc = new Orcamento();
    				orc.setDtEmi(rs.getTimestamp("DTHR_PEDIDO"));
    				orc.setCdOrc(rs.getInt("CD_ORC"));
    				orc.setNrReceita(rs.getString("NR_RECEITA"));
    				orc.setCdVen(rs.getInt("CD_FUN"));
    				orc.setNmVen(rs.getString("NM_FUN"));
    				orc.setNmComprador(rs.getString("RZ_CLI"));
    				
    				List<OrcamentoItem> listItens = new ArrayList<OrcamentoItem>();

    				listItens.add(setItensForOrcamento(rs));
            		orc.setOrcamentoItems(listItens);
            		
            		getMultiplosLotesProduto(orc);

    				listaOrcamentos.add(orc);
    				mapOrcamentos.put(chave, orc);
    			}else {
    				Orcamento orcProd = mapOrcamentos.get(chave);
        			// A new list is built from the stored items, the row's item is added and the
        			// list is set back, so the order gets a new list object instead of having the
        			// old one changed in place.
        			List<OrcamentoItem> listItens = new ArrayList<OrcamentoItem>(orcProd.getOrcamentoItems());
            		listItens.add(setItensForOrcamento(rs));
            		orcProd.setOrcamentoItems(listItens);
            		
            		getMultiplosLotesProduto(orcProd);
    			}
    		}
    		
    		return listaOrcamentos;
		} catch (SQLException e) {
			throw new RetornoException(e);			
		}
    }
    
    /**
     * Builds the item from the row's item, order, quantity, product description, prescription and
     * doctor columns. The row's lot columns are not read here; lots come from
     * getMultiplosLotesProduto.
     */
    public OrcamentoItem setItensForOrcamento(ResultSet rs) throws SQLException {
    	OrcamentoItem iItens = new OrcamentoItem();

    	OrcamentoProduto iProd = new OrcamentoProduto();
    	Receita iReceita = new Receita();
    	Medico iMedico = new Medico();
    	
    	iItens.setCdOrcItem(rs.getInt("CD_ORC_ITEM"));
    	iItens.setCdOrc(rs.getInt("CD_ORC"));
    	iItens.setQtdeItem(rs.getInt("QT_PROD"));
    	iProd.setDsProd(rs.getString("DS_PROD"));
    	iReceita.setIdReceita(rs.getInt("ID_RECEITA"));
    	iReceita.setDataReceita(rs.getDate("DT_RECEITA"));
    	iReceita.setNumeroReceita(rs.getInt("NR_RECEITA"));
    	
    	iMedico.setUfDoc(rs.getString("UF_DOC"));
    	iMedico.setNrDoc(rs.getString("NR_DOC"));
    	iMedico.setNmMedico(rs.getString("NM_MEDICO"));
    	
    	iReceita.setMedicoReceita(iMedico);
    	iProd.setReceita(iReceita);
    	iItens.setOrcamentoProduto(iProd);
    	
		return iItens;
    }
    
    /**
     * For each item of the order, queries TELE_ORC_ITEM_LOTE by the item's company, branch, order
     * and product code, and appends one Lote per row to the item's lot list, which must already
     * exist. A SQL failure on any item stops the loop and is raised as RetornoException.
     */
    private void getMultiplosLotesProduto(Orcamento orc) throws RetornoException{
    	ResultSet rsLotes = null;
    	
    	for (Iterator<OrcamentoItem> i = orc.getOrcamentoItems().iterator(); i.hasNext();) {
    		OrcamentoItem orcItem = i.next();
    		
    		OrcamentoProduto iProd = orcItem.getOrcamentoProduto();
    		
    	try {
    		Connection cn = conexao.getConexaoPrincipal();
			StringBuffer sbLotes = new StringBuffer();
			sbLotes.append("select cd_lote, qtde_lote, cd_prod from TELE_ORC_ITEM_LOTE as a ");
			sbLotes.append(" where a.cd_emp= ? ");
			sbLotes.append(" and a.cd_filial= ? ");
			sbLotes.append(" and a.cd_orc= ? ");
			sbLotes.append(" and a.cd_prod= ? ");
						
			PreparedStatement psOrc = cn.prepareStatement(sbLotes.toString());
			psOrc.setInt(1, orcItem.getCdEmp());
			psOrc.setInt(2, orcItem.getCdFilial());
			psOrc.setInt(3, orcItem.getCdOrc());
			psOrc.setInt(4, iProd.getCdProd());
			
			rsLotes = psOrc.executeQuery();
			while(rsLotes.next()){
				Lote iLote = new Lote();
				iLote.setCodigoItem(rsLotes.getInt("cd_prod"));
				iLote.setCodigoLote(rsLotes.getInt("cd_lote"));
				iLote.setQuantidade(rsLotes.getInt("qtde_lote"));
				orcItem.getLotes().add(iLote);
			}
			
    	} catch (SQLException e) {
			throw new RetornoException(e);			
		}
    }
    }
    
    /**
     * Batches one est_orc_cpl_pbm row for each item that carries PBM data. The terminal id is the
     * local host name and nsu_req is fixed at 1. numero_sessao takes the session number for the
     * DERMACLUB and CALMEVO types and the pre-authorization otherwise, while pre_autorizacao takes
     * the session number only for DERMACLUB. Any failure, including a host name that cannot be
     * resolved, is raised as RetornoException carrying only the cause's message text.
     */
    public void incluirOrcamentoItensPbm(Orcamento orcamento) throws RetornoException{
    	Connection cn;
        PreparedStatement ps = null;
        ResultSet rs = null;
        boolean algumItem = false;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(" INSERT INTO est_orc_cpl_pbm");
            sb.append(" (cd_emp, cd_filial, cd_orc, cd_it, id_terminal,");
            sb.append("nsu_req, numero_sessao, cd_projeto_ext, ");
            sb.append("cgc_cpf, perc_desc_unit_pbm, vlr_desc_unit_pbm, ");
            sb.append("vlr_unit_pbm, flag_upload_receita_medica, ");
            sb.append("flag_exige_receita_medica, id_campanha, ");
            sb.append("tipo_pbm, pre_autorizacao, cd_projeto, NR_CARTAO_CLI, cnpj_projeto_pbm )");
            sb.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

            cn = conexao.getConexaoPrincipal();

            ps = cn.prepareStatement(sb.toString());

            for (OrcamentoItem iOrcItem : orcamento.getOrcamentoItems()) {

                OrcamentoItensPbm iOrcItensPbm = iOrcItem.getOrcamentoItensPbm();

                if (iOrcItensPbm != null) {
                    algumItem = true;
                    
                	ps.setInt(1, orcamento.getCdEmp());
                	ps.setInt(2, orcamento.getCdFilial());
                	ps.setInt(3, orcamento.getCdOrc());
                	ps.setInt(4, iOrcItem.getCdItem());
                	// getLocalHost is called once per PBM item. Its UnknownHostException is caught
                	// together with SQLException below.
                	ps.setString(5, InetAddress.getLocalHost().getHostName());
                	ps.setLong(6, 1);
                	ps.setString(7, (iOrcItensPbm.getTipoPbm() == (ETipoPBM.DERMACLUB) || iOrcItensPbm.getTipoPbm() == (ETipoPBM.CALMEVO)) ? iOrcItensPbm.getNumeroSessao() : iOrcItensPbm.getPreAutorizacao());
                	ps.setInt(8, iOrcItensPbm.getCdProjetoExt());
                	ps.setString(9, iOrcItensPbm.getCpfCgc());
                	ps.setBigDecimal(10, iOrcItensPbm.getPercDescontoPbm());
                	ps.setBigDecimal(11, iOrcItensPbm.getValorDesconto());
                	ps.setBigDecimal(12, BigDecimal.valueOf(iOrcItem.getVlrIt()));
                	ps.setInt(13, 0);
                	ps.setInt(14, 0);
                	ps.setInt(15, iOrcItensPbm.getIdCampanhaPbm());
                	ps.setInt(16, iOrcItensPbm.getTipoPbm().getCodigo());
                	ps.setString(17, (iOrcItensPbm.getTipoPbm() == (ETipoPBM.DERMACLUB)) ? iOrcItensPbm.getNumeroSessao() : iOrcItensPbm.getPreAutorizacao());
                	ps.setInt(18, iOrcItensPbm.getCdProjeto());
                	ps.setString(19, iOrcItensPbm.getCartao());
                	ps.setString(20, iOrcItensPbm.getCnpjProjetoPbm());

                	ps.addBatch();
                }
            }

            // The flag records whether addBatch ran at least once, so a quote with no PBM items
            // sends nothing.
            if (algumItem) {
                ps.executeBatch();
            }
        } catch (SQLException | UnknownHostException e) {
            throw new RetornoException("Erro ao cadastrar orçamento itens pbm " + e.getMessage());
        } finally {
            super.fecharCursores(rs, ps);
        }
    }
    
    /**
     * Only null and the zero-length string count as empty. Whitespace such as " " counts as a
     * value and adds a filter clause in getAllOrcamentos.
     */
    public static boolean isNullOrEmpty(String text) {
    	return text == null || text.isEmpty();
    }
    
}
