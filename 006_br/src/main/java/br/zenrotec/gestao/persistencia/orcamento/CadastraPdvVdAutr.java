package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.UtilCrypt;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteConvenio;
import br.zenrotec.entidades.ClienteCrediario;
import br.zenrotec.entidades.Convenio;
import br.zenrotec.orcamento.entidade.AutorizaVenda;
import br.zenrotec.orcamento.entidade.PdvVdAutr;
import br.zenrotec.orcamento.entidade.PdvVdAutrCpl;
import br.zenrotec.orcamento.entidade.ValorAutorizacaoPendente;
import br.zenrotec.orcamento.entidade.Venda;
import br.zenrotec.orcamento.entidade.VlrParcelamento;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * @category Autorização de Venda
 */
public class CadastraPdvVdAutr extends ObjetoDAO {

	String msg = "Não foi possível {acao}";
	private int codigoRetorno = -1;
	private String descRetorno = "";
	Map<Integer, String> pdvVdTpRetornos = null;

	/** Saldo do crédito atual do crediário */
	private double saldoCrediario = 0;

	/** Saldo do convenio atual */
	private double saldoConvenio = 0;

	/** Limite de parcela de cada parcelamento */
	private double saldoLimtParcela = 0;

	/**
	 * @category Objetos
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/**
	 * @category Construtor
	 * @param conexao
	 *            (IConexao)
	 * @throws RetornoException
	 */
	public CadastraPdvVdAutr(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	/**
	 * Método responsável em solicitar a permissão de venda
	 * 
	 * @category Efetuar Autorização
	 * @param venda
	 * @return AutorizaVenda
	 * @throws RetornoException
	 */
	public AutorizaVenda autorizar(Venda venda) throws RetornoException {

		/** Retorno da autorização para o solicitante **/
		AutorizaVenda retorno = new AutorizaVenda();

		/** Autorização a ser gravada **/
		PdvVdAutr autr = new PdvVdAutr();

		String nrAutr = "";

		Cliente cliente = null;

		/** Acesso aos dados do cliente **/
		CadastraClienteOrcamento orcamento = new CadastraClienteOrcamento(super.conexao);

		List<PdvVdAutrCpl> cpls = new ArrayList<PdvVdAutrCpl>();

		ValorAutorizacaoPendente vlrPendente = null;

		/** Captura data atual do servidor **/
		Date dtAutr = super.getDateDBTIME();

		boolean funcionarioOk = false;

		for (VlrParcelamento vlrPcl : venda.getVlrParcelamentos()) {
			PdvVdAutrCpl cpl = new PdvVdAutrCpl();
			cpl.setCdConv(vlrPcl.getCdConv());
			cpl.setQtdeParc(vlrPcl.getQtdeParc());
			cpl.setVlrParc(vlrPcl.getVlrParcelar());
			cpls.add(cpl);
		}

		try {
			pdvVdTpRetornos = new CadastraPdvVdTpRetorno(super.conexao).getAllPdvVdTpRetornos();
		} catch (RetornoException ex) {
			/** Não foi possível aplicar msg do retorno **/
			setTipoRetorno(901);
		}

		try {
			/** Valida se funcionário é valido **/
			funcionarioOk = new CadastraFuncionario(super.conexao).getFuncionarioById(venda.getNrOper()).getCdFun() > 0;
		} catch (RetornoException ex) {
			/** Funcionário invalido ou não encontrado **/
			setTipoRetorno(15);
		}

		if (funcionarioOk && pdvVdTpRetornos != null) {
			try {
				/** Captura cliente referente a autorização **/
				cliente = orcamento.getClienteById(1, String.valueOf(venda.getCdCli()), "RC_CLI.CD_CLI");

				/** Captura valor autorizado de cada tipo de venda convenio/crediario **/
				vlrPendente = orcamento.getValorArtorizacaoPendente(venda.getCdCli());

				if (!cliente.isConveniado() && !cliente.isClienteCrediario()) {
					/** Objeto não é conveniado ou cliente crediário **/
					setTipoRetorno(8);
				} else {
					/** Seta saldo ja deduzido dos valores com autorização pendente **/
					if (cliente.isConveniado()) {
						/** Captura lista de convenios devidamente preenchida **/
						this.saldoConvenio = cliente.getConvenios().get(0).getVlrSaldo() - vlrPendente.getVlrConvenio();
					}

					if (cliente.isClienteCrediario()) {
						ClienteCrediario cred = cliente.getCrediario();

						this.saldoCrediario = cred.getSaldoLimCred() - vlrPendente.getVlrCrediario();
						this.saldoLimtParcela = cred.getSaldoLimParcCred() - vlrPendente.getVlrParcelaCrediario();
					}

					/** Inicializa valida se há parcelamentos em branco **/
					if (venda.getVlrParcelamentos() != null && !venda.getVlrParcelamentos().isEmpty()) {
						for (VlrParcelamento pcl : venda.getVlrParcelamentos()) {
							/** Break: Ao atingir codigo de erro **/
							if (pcl.getCdConv() > 0) {
								if (!validarConvenio(cliente, pcl)) {
									break;
								}
							} else {
								if (!validarCrediario(cliente, pcl)) {
									break;
								}
							}
						}
					} else {
						/** Não ha parcelamento para autorizar **/
						setTipoRetorno(7);
					}
				}

			} catch (RetornoException ex) {
				/** Cliente não encontrado **/
				setTipoRetorno(9);
			}
		}

		if (codigoRetorno == -1) {
			setTipoRetorno(0);

			try {
				nrAutr = UtilCrypt.cryptMD5("" + venda.getCdCli() + venda.getCdCx() + venda.getNrEcf() + sdf.format(venda.getDtVD())).toUpperCase();
			} catch (Exception ex) {
				/** Não foi possível gerar o número da autorização */
				setTipoRetorno(14);
			}
		}
		
		autr.setCdCli(venda.getCdCli());
		autr.setCdCx(venda.getCdCx());
		autr.setCdFilial(venda.getCdFilial());
		autr.setCdRetorno(codigoRetorno);
		autr.setDtAutr(dtAutr);
		autr.setDtVd(venda.getDtVD());
		autr.setNrEcf(venda.getNrEcf());
		autr.setCdUsu(venda.getNrOper());
		autr.setCpls(cpls);
		autr.setNrAutr(nrAutr);
		
		try {
			/** Tenta adiconar o objeto autr ao banco de dados **/
			addAutorizacao(autr);
		} catch (RetornoException ex) {
			/** Não foi possível concluir a requisição **/
			setTipoRetorno(900);
		}

		/** Autorização */
		retorno.setDtAutorizacao(dtAutr);
		retorno.setMsg(descRetorno);
		retorno.setCodigoMsg(codigoRetorno);
		retorno.setNrAutorizacao(nrAutr);

		return retorno;
	}

	/**
	 * Método responsável validar as informações do objeto convenio contra o objeto
	 * parcelamento
	 * 
	 * @category privado
	 * @param cliente
	 * @param pcl
	 * @return boolean (true: válido, false: inválido)
	 */
	private boolean validarConvenio(Cliente cliente, VlrParcelamento pcl) {
		if (!cliente.isConveniado()) {
			/** Cliente não esta conveniado **/
			setTipoRetorno(10);
		} else {
			/** Captura lista de convenios devidamente preenchida **/
			List<ClienteConvenio> convenios = cliente.getConvenios();

			ClienteConvenio clienteConvenio = convenios.get(0);
			Convenio convenio = clienteConvenio;

			if (convenio.getCdConv() != pcl.getCdConv()) {
				/** Cliente não esta relacionado ao convênio **/
				setTipoRetorno(13);
			} else if (!convenio.isConvHabilitado()) {
				/** Cadastro não está habilitado **/
				setTipoRetorno(12);
			} else if (!clienteConvenio.isStsCred()) {
				/** Suspenso **/
				setTipoRetorno(1);
			} else {
				if (this.saldoConvenio < pcl.getVlrParcelar()) {
					/** Saldo insuficiente **/
					setTipoRetorno(5);
				} else if (convenio.getModeloVenda().getQtdeMaxParcVd() < pcl.getQtdeParc()) {
					/** { quantidade máxima do convênio } / quantidade máxima de parcelamento **/
					setTipoRetorno(3);
				} else {
					/** Deduz saldo do convênio **/
					this.saldoConvenio -= pcl.getVlrParcelar();
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Método responsável em setar o tipo de retorno da requisição
	 * 
	 * @category Privado
	 * @param codigoRetorno
	 */
	private void setTipoRetorno(int codigoRetorno) {
		this.codigoRetorno = codigoRetorno;

		if (pdvVdTpRetornos != null) {
			descRetorno = pdvVdTpRetornos.get(codigoRetorno).toString();
		} else if (codigoRetorno == 901) {
			descRetorno = "901 - NAO FOI POSSIVEL CAPTURAR A LISTA DE MENSAGENS";
		}
	}

	/**
	 * Método Responsável Gravar a informação na base de dados
	 * 
	 * @category Gravar informações no BD
	 * @param autr
	 * @throws RetornoException
	 */
	private void addAutorizacao(PdvVdAutr autr) throws RetornoException {
		ResultSet rs = null;
		StringBuffer sql = null;

		PreparedStatement stmt = null;

		try {
			Connection dbConn = this.conexao.getConexaoPrincipal();

			sql = new StringBuffer();
			sql.append("INSERT INTO [PDV_VD_AUTR] ([CD_FILIAL],[CD_CX],[NR_ECF]");
			sql.append(",[DT_VD],[CD_CLI],[NR_AUTR],[DT_AUTR],[CD_RETORNO],[CD_USU])");
			sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?); SELECT SCOPE_IDENTITY() AS ID;");

			stmt = dbConn.prepareStatement(sql.toString());
			stmt.setInt(1, autr.getCdFilial());
			stmt.setInt(2, autr.getCdCx());
			stmt.setInt(3, autr.getNrEcf());
			stmt.setTimestamp(4, toTimestamp(autr.getDtVd()));
			stmt.setInt(5, autr.getCdCli());
			stmt.setString(6, autr.getNrAutr());
			stmt.setTimestamp(7, toTimestamp(autr.getDtAutr()));
			stmt.setInt(8, autr.getCdRetorno());
			stmt.setInt(9, autr.getCdUsu());

			rs = stmt.executeQuery();

			if (rs.next()) {
				/** Seta valor de codigo autoriza no objeto Autorizacao **/
				autr.setCdCtr(rs.getInt(1));

				/** Inicializa a inclusão dos complementos, passando contrato (obj) **/
				addAutorizacaoComplemento(autr);
			}

		} catch (SQLException se) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar autorização de venda"), se);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Método Responsável Gravar a informação na base de dados
	 * 
	 * @category Gravar informações no BD
	 * @param autr
	 * @throws RetornoException
	 */
	private void addAutorizacaoComplemento(PdvVdAutr autr) throws RetornoException {
		ResultSet rs = null;
		StringBuffer sql = null;

		PreparedStatement stmt = null;

		try {
			Connection dbConn = this.conexao.getConexaoPrincipal();
			sql = new StringBuffer();
			sql.append("INSERT INTO [PDV_VD_AUTR_CPL] ([CD_CTR],[VLR_PARC],[QTDE_PARC],[CD_CONV])");
			sql.append(" VALUES (?, ?, ?, ?)");

			stmt = dbConn.prepareStatement(sql.toString());
			List<PdvVdAutrCpl> cpls = autr.getCpls();
			for (PdvVdAutrCpl cpl : cpls) {
				stmt.setInt(1, autr.getCdCtr());
				stmt.setDouble(2, cpl.getVlrParc());
				stmt.setInt(3, cpl.getQtdeParc());
				stmt.setInt(4, cpl.getCdConv());
				stmt.addBatch();
			}

			int[] effectedRecords = stmt.executeBatch();
			if (effectedRecords.length != cpls.size()) {
				throw new RetornoException("Quantidade de complemento de autorização gravada diferente da informada");
			}
		} catch (SQLException se) {
			throw new RetornoException(msg.replace("{acao}", "cadastrar complemento de autorização venda"), se);
		} finally {
			super.fecharCursores(rs, stmt);
		}
	}

	/**
	 * Método responsável validar as informações do objeto crediario contra o objeto
	 * parcelamento
	 * 
	 * @category privado
	 * @param cliente
	 * @param pcl
	 * @return boolean (true: válido, false: inválido)
	 */
	private boolean validarCrediario(Cliente cliente, VlrParcelamento pcl) {
		if (!cliente.isClienteCrediario()) {
			/** Cliente não é do tipo crediário **/
			setTipoRetorno(11);
		} else {
			ClienteCrediario cred = cliente.getCrediario();

			if (!cred.isStsCred()) {
				/** Suspenso **/
				setTipoRetorno(2);
			} else if (cred.getModeloVenda().getQtdeMaxParcVd() < pcl.getQtdeParc()) {
				/** { quantidade máxima do crediário } / quantidade máxima de parcelamento **/
				setTipoRetorno(3);
			} else if (this.saldoCrediario < pcl.getVlrParcelar()) {
				/** { limite crediário } vs valor parcial total/a vista **/
				setTipoRetorno(6);
			} else if (this.saldoLimtParcela < (pcl.getVlrParcelar() / pcl.getQtdeParc())) {
				/** { limite parcela/ qtd parc } vs VlrParc **/
				setTipoRetorno(4);
			} else {
				/** Deduz saldos do crediário **/
				this.saldoLimtParcela -= (pcl.getVlrParcelar() / pcl.getQtdeParc());
				this.saldoCrediario -= pcl.getVlrParcelar();
				return true;
			}
		}
		return false;
	}
}
