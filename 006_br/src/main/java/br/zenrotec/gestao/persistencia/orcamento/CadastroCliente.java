package br.zenrotec.gestao.persistencia.orcamento;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.persistencia.IConexao;
import br.zenrotec.core.persistencia.ObjetoDAO;
import br.zenrotec.core.util.RemoveAcento;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteTelefone;
import br.zenrotec.entidades.ClienteTelevendas;
import br.zenrotec.entidades.Logradouro;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CadastroCliente extends ObjetoDAO {

	String msg = "Não foi possível {acao}";

	public CadastroCliente(IConexao conexao) throws RetornoException {
		super(conexao);
	}

	public Cliente clienteById(final int cdCli, final int cdEmp) throws RetornoException {
		return new CadastraClienteOrcamento(super.conexao).getClienteById(cdEmp, String.valueOf(cdCli), null);
	}

	// Efetua o cadastro do cliente
	public int cadastraCliente(Cliente cliente) throws RetornoException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Obtenho a conexão com o banco de dados
			Connection conn = super.conexao.getConexaoPrincipal();
			// Obtenho o próximo registro da tabela
			int cdCli = this.getProximoRegistro();

			Logradouro rua = new Logradouro();
			Logradouro end = null;
			ClienteTelefone tel = new ClienteTelefone();
			ClienteTelefone telAdc = null;
			ClienteTelevendas tlev = new ClienteTelevendas();

			// Inscrição estadual defaults to ISENTO only for TipoPessoa 0. The inscrição municipal
			// below defaults to ISENTO for any type. Both calls throw if the getter returns null.
			if (cliente.getInscEstadual().isEmpty() && cliente.getTipoPessoa() == 0) {
				cliente.setInscEstadual("ISENTO");
			}

			if (cliente.getInscMunicipal().isEmpty()) {
				cliente.setInscMunicipal("ISENTO");
			}

			// Verifica se foi passada uma lista de logradouros
			if (cliente.isLogradouro()) {
				// Obtenho o primeiro logradouro
				rua = cliente.getLogradouros().get(0);
				// Obtenho o logradouro adicional caso exista
				if (cliente.getLogradouros().size() > 1)
					end = cliente.getLogradouros().get(1);
			}

			// Verifica se existe algum telefone na lista
			if (cliente.isTelefone()) {
				// Obtenho o primeiro telefone
				tel = cliente.getTelefones().get(0);
				// Obtenho o telefone adicional, caso exista
				if (cliente.getTelefones().size() > 1)
					telAdc = cliente.getTelefones().get(1);
			}

			// Inicio a montar o script para o preparedStatement
			StringBuffer sql = new StringBuffer();

			sql.append(" INSERT INTO RC_CLI ");
			sql.append(" (CD_EMP,CD_FILIAL,CD_CLI,CGC_CPF,RZ_CLI,NM_FANT,SEXO_CLI,DATA_NASC,END_CLI,BAIRRO ");
			sql.append(" ,PONTO_REF,EMAIL,CD_CID,CEP,TEL,DDD_TEL,DT_CAD,DD1,TELEFONE1,PESSOA, CD_USU ");
			sql.append(" ,CD_FUN, COMPLEMENTO_RESIDENCIAL, NUMERO, CD_TP_CLI, OBS, INSC_EST, CD_CID_LOGRA, INSC_MUNI, RG, RG_ORG_EXP,FLAG_CLIENTE_CREDIARIO");
			sql.append(" ,ACEITA_SERVICO_ATIVO, NOT_CALL, MELHOR_HORA, MELHOR_DIA, STS_CRED, END_COB, BAIRRO_COB, CD_CID_COB, CEP_COB, NUMER_COBRANCA, DDD_TEL_COB, TEL_COB)");
			sql.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?");
			sql.append(" , ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			// When the nome fantasia is blank or null it takes the razão social, before the value
			// is bound to parameter 6.
			if (cliente.getNmFant() == null || cliente.getNmFant().trim().isEmpty())
				cliente.setNmFant(cliente.getRzCli());

			// Recebo o script montado para o objeto preparedStatement
			pst = conn.prepareStatement(sql.toString());
			// Carrego o preparedStatement com as informações do cliente
			pst.setInt(1, cliente.getCdEmp());
			pst.setInt(2, cliente.getCdFilial());
			pst.setInt(3, cdCli);
			pst.setString(4, cliente.getCgcCpf());
			pst.setString(5, cliente.getRzCli());
			pst.setString(6, cliente.getNmFant());
			pst.setInt(7, cliente.getSexoCli());
			pst.setDate(8, toSqlDate(cliente.getDtNasc()));
			// END_CLI stores the type and the name joined by one space, for example "RUA" + " " +
			// "A" gives "RUA A".
			pst.setString(9, rua.getDsTpLogra() + " " + rua.getDsCidLogra());
			pst.setString(10, rua.getBairro());
			pst.setString(11, rua.getPontoReferencia());
			pst.setString(12, cliente.getEmail());
			pst.setInt(13, rua.getCdCid());
			pst.setString(14, rua.getCep());
			pst.setString(15, tel.getTelefone());
			pst.setString(16, tel.getDdd());
			// DT_CAD is the current date from the application host, not from the database clock.
			pst.setDate(17, toSqlDate(new Date()));
			pst.setString(18, tel.getDdd());
			pst.setString(19, tel.getTelefone());
			pst.setInt(20, cliente.getTipoPessoa());
			pst.setInt(21, cliente.getCdUsu());
			pst.setInt(22, cliente.getCdUsu());
			pst.setString(23, RemoveAcento.trataLocamoto(rua.getComplemento()));
			pst.setString(24, rua.getNumero());
			pst.setInt(25, cliente.getCdTpCli());
			// OBS is bound to an empty string first and then overwritten only when an observação
			// object exists. A null observação therefore saves "" instead of failing.
			pst.setString(26, "");
			if(cliente.getObservacao() != null) {
				pst.setString(26, cliente.getObservacao().getObservacao());
			}
			pst.setString(27, cliente.getInscEstadual());
			pst.setInt(28, rua.getCdCidLogra());
			
			// indicativo de inscrição municipal
			pst.setString(29, cliente.getInscMunicipal());
			// indicativo de RG
			pst.setString(30, cliente.getRg());
			// indicativo do órgão expedidor
			pst.setString(31, cliente.getOrgaoExpedidorRg());
			// indicativo de cliente de crediário
			pst.setInt(32, 1);
			// indicador de aceitação de serviços ativos (Televendas)
			pst.setBoolean(33, cliente.getTelevendas().isAceitaServicoAtivo());
			// indicador NOTCALL para lista de ligações automáticas
			pst.setBoolean(34, cliente.getTelevendas().isNotCall());
			// melhor hora para efetuar o serviço ativo
			pst.setString(35, cliente.getTelevendas().getMelhorHora());
			// melhor dia para efetuar o serviço ativo
			pst.setInt(36, cliente.getTelevendas().getMelhorDia());
			// indicativo de status para liberação de crédito
			pst.setInt(37, 0);
			
			
			// The billing address uses the second logradouro when there is one. Otherwise it
			// repeats the main address, so the _COB columns are always filled.
			if (end != null) {
				// Logradouros de cobrança
				pst.setString(38, end.getDsTpLogra() + " " + end.getDsCidLogra());
				pst.setString(39, end.getBairro());
				pst.setInt(40, end.getCdCid());
				pst.setString(41, end.getCep());
				pst.setString(42, end.getNumero());
				
			} else {
				// Logradouros de cobrança
				pst.setString(38, rua.getDsTpLogra() + " " + rua.getDsCidLogra());
				pst.setString(39, rua.getBairro());
				pst.setInt(40, rua.getCdCid());
				pst.setString(41, rua.getCep());
				pst.setString(42, rua.getNumero());
			}
			
			// The billing phone falls back to the main phone in the same way when there is no
			// second telefone.
			if (telAdc != null) {
				pst.setString(43, telAdc.getDdd());
				pst.setString(44, telAdc.getTelefone());
			} else {
				pst.setString(43, tel.getDdd());
				pst.setString(44, tel.getTelefone());

			}

			// The new code has to be on the cliente before inserirTelefoneLogradouro runs. It is
			// also set before execute, so it is already on the object even if the insert fails.
			cliente.setCdCli(cdCli);

			// Executo o preparedStatement
			pst.execute();
			// The card is only registered after the cliente row has been inserted, and is tied to
			// the new cdCli with the fixed first argument 1.
			if (cliente.isCartaoFidelidade())
				if (!cliente.getCartao().getNrCartao().trim().replace("", "0").equals("0"))
					new CadastraClienteOrcamento(super.conexao).addCartaoFideliConvenio(1, cdCli, cliente.getCartao().getNrCartao());
			// Telefones and logradouros are written last, after cliente.setCdCli, because
			// inserirTelefoneLogradouro copies getCdCli() into every child record.
			this.inserirTelefoneLogradouro(cliente, null);
			
			return cdCli;
		} catch (SQLException e) {
			String acao = "cadastrar cliente";
			// The message uses "cadastrar"; the local acao string is not used.
			throw new RetornoException(this.msg.replace("{acao}", "cadastrar"), e);
		} finally {
			// Fecho os cursores
			super.fecharCursores(rs, pst);
		}
	}

	// Efetua a alteração dos dados do cliente
	public boolean alteraCliente(Cliente cliente, List<Logradouro> endAtuais) throws RetornoException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Obtenho a conexão com o banco de dados
			Connection conn = super.conexao.getConexaoPrincipal();

			// Inicializo o controle de logradouros
			Logradouro rua = null;
			Logradouro end = null;
			ClienteTelefone tel = new ClienteTelefone();
			ClienteTelefone telAdc = null;
			ClienteTelevendas tlev = new ClienteTelevendas();

			if (cliente.getInscEstadual().isEmpty() && cliente.getTipoPessoa() == 0) {
				cliente.setInscEstadual("ISENTO");
			}

			if (cliente.getInscMunicipal().isEmpty()) {
				cliente.setInscMunicipal("ISENTO");
			}

			// Verifica se foi passada uma lista de logradouros
			if (cliente.isLogradouro()) {
				// Pesquiso o logradouro padrão
				for (Logradouro e : cliente.getLogradouros()) {
					if (e.isEndPadrao()) {
						rua = e;
						break;
					}
				}

				// Caso não tenha sido encontrado um logradouro padrão
				// utilizo o primeiro da lista.
				if (rua == null)
					rua = cliente.getLogradouros().get(0);
				// Obtenho o logradouro adicional caso exista
				if (cliente.getLogradouros().size() > 1)
					end = cliente.getLogradouros().get(1);
			} else {
				
				rua = new Logradouro();

				
			}

			// Verifica se existe algum telefone na lista
			if (cliente.isTelefone()) {
				// Obtenho o primeiro telefone
				tel = cliente.getTelefones().get(0);
				// Obtenho o telefone adicional, caso exista
				if (cliente.getTelefones().size() > 1)
					telAdc = cliente.getTelefones().get(1);
			}

			if (cliente.getNmFant() == null || cliente.getNmFant().trim().isEmpty())
				cliente.setNmFant(cliente.getRzCli());

			// Inicio a montar o script para o preparedStatement
			StringBuffer sql = new StringBuffer();

			sql.append("UPDATE RC_CLI ");
			sql.append(" SET CGC_CPF = ?, ");
			sql.append(" RZ_CLI = ?, ");
			sql.append(" NM_FANT = ?, ");
			sql.append(" SEXO_CLI = ?, ");
			sql.append(" DATA_NASC = ?, ");
			sql.append(" END_CLI = ?, ");
			sql.append(" BAIRRO = ?, ");
			sql.append(" PONTO_REF = ?, ");
			sql.append(" EMAIL = ?, ");
			sql.append(" CD_CID = ?, ");
			sql.append(" CEP = ?, ");
			sql.append(" TEL = ?, ");
			sql.append(" DDD_TEL = ?, ");
			sql.append(" TELEFONE1 = ?, ");
			sql.append(" DD1 = ?, ");
			sql.append(" CD_USU_ALT = ?, ");
			sql.append(" DT_ULT_ALT = ?, ");
			sql.append(" COMPLEMENTO_RESIDENCIAL = ?, ");
			sql.append(" NUMERO = ?, ");
			sql.append(" cd_tp_cli = ?, ");
			sql.append(" obs = ?, ");
			sql.append(" INSC_EST = ?, ");
			sql.append(" INSC_MUNI = ?, ");
			sql.append(" CD_CID_LOGRA = ?, ");
			sql.append(" RG = ?, ");
			sql.append(" RG_ORG_EXP = ?, ");
			sql.append(" ACEITA_SERVICO_ATIVO = ?,");
			sql.append(" NOT_CALL = ?, ");
			sql.append(" MELHOR_HORA = ?, ");
			sql.append(" MELHOR_DIA = ?, ");
			sql.append(" END_COB = ?, ");
			sql.append(" BAIRRO_COB = ?, ");
			sql.append(" CD_CID_COB = ?, ");
			sql.append(" CEP_COB = ?, ");
			sql.append(" NUMER_COBRANCA = ?, ");
			sql.append(" DDD_TEL_COB = ?, ");
			sql.append(" TEL_COB = ? ");
			sql.append(" WHERE ");
			sql.append(" CD_EMP = ?");
			sql.append(" AND CD_CLI = ?");

			// Recebo o script montado para o objeto preparedStatement
			pst = conn.prepareStatement(sql.toString());
			// Carrego o preparedStatement com as informações do cliente
			pst.setString(1, cliente.getCgcCpf());
			pst.setString(2, cliente.getRzCli());
			// getNmFant() is no longer blank after the defaulting above, so this fallback only
			// matters when the value was exactly "".
			pst.setString(3, (cliente.getNmFant().equals("") ? cliente.getRzCli() : cliente.getNmFant()));
			pst.setInt(4, cliente.getSexoCli());
			pst.setDate(5, toSqlDate(cliente.getDtNasc()));
			pst.setString(6, rua.getDsTpLogra() + " " + rua.getDsCidLogra());
			pst.setString(7, rua.getBairro());
			pst.setString(8, rua.getPontoReferencia());
			pst.setString(9, cliente.getEmail());
			pst.setInt(10, rua.getCdCid());
			pst.setString(11, rua.getCep());
			pst.setString(12, tel.getTelefone());
			pst.setString(13, tel.getDdd());
			pst.setString(14, tel.getTelefone());
			pst.setString(15, tel.getDdd());
			pst.setInt(16, cliente.getCdUsu());
			pst.setDate(17, toSqlDate(new Date()));
			pst.setString(18, rua.getComplemento());
			// NUMERO is reduced to a numeric string here, unlike the insert, and a null number
			// becomes "" first. NUMER_COBRANCA below is stored without this conversion.
			pst.setString(19, Utils.toNumeric(rua.getNumero() == null ? "" : rua.getNumero()));
			pst.setInt(20, cliente.getCdTpCli());
			// Unlike the insert, this has no null guard on getObservacao.
			pst.setString(21, cliente.getObservacao().getObservacao());
			pst.setString(22, cliente.getInscEstadual());
			pst.setString(23, cliente.getInscMunicipal());
			pst.setInt(24, rua.getCdCidLogra());
			pst.setString(25, cliente.getRg());
			pst.setString(26, cliente.getOrgaoExpedidorRg());
			pst.setBoolean(27, cliente.getTelevendas().isAceitaServicoAtivo());
			pst.setBoolean(28, cliente.getTelevendas().isNotCall());
			pst.setString(29, cliente.getTelevendas().getMelhorHora());
			pst.setInt(30, cliente.getTelevendas().getMelhorDia());		
			if (end != null) {
				// Logradouros de cobrança
				pst.setString(31, end.getDsTpLogra() + " " + end.getDsCidLogra());
				pst.setString(32, end.getBairro());
				pst.setInt(33, end.getCdCid());
				pst.setString(34, end.getCep());
				pst.setString(35, end.getNumero());
			} else {
				// Logradouros de cobrança
				pst.setString(31, rua.getDsTpLogra() + " " + rua.getDsCidLogra());
				pst.setString(32, rua.getBairro());
				pst.setInt(33, rua.getCdCid());
				pst.setString(34, rua.getCep());
				pst.setString(35, rua.getNumero());
			}

			if (telAdc != null) {
				pst.setString(36, telAdc.getDdd());
				pst.setString(37, telAdc.getTelefone());
			} else {
				pst.setString(36, tel.getDdd());
				pst.setString(37, tel.getTelefone());

			}

			pst.setInt(38, cliente.getCdEmp());
			pst.setInt(39, cliente.getCdCli());

			// Executo o preparedStatement
			pst.execute();

			// Apos a alteração do cadastro do cliente altero os telefone e os
			// logradouros
			this.inserirTelefoneLogradouro(cliente, endAtuais);

		} catch (SQLException e) {
			throw new RetornoException(this.msg.replace("{acao}", "alterar dados do cliente"), e);
		} finally {
			super.fecharCursores(rs, pst);
		}

		return true;
	}

	// Altera apenas o endereço do cliente
	public void updateEnderecoCliente(Logradouro log) throws RetornoException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Obtenho a conexão com o banco de dados
			Connection conn = super.conexao.getConexaoPrincipal();

			// Inicio a montar o script para o preparedStatement
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE RC_CLI ");
			sql.append(" SET ");
			sql.append(" END_CLI = ?, ");
			sql.append(" BAIRRO = ?, ");
			sql.append(" PONTO_REF = ?, ");
			sql.append(" CD_CID = ?, ");
			sql.append(" CEP = ?, ");
			sql.append(" DT_ULT_ALT = GETDATE(), ");
			sql.append(" COMPLEMENTO_RESIDENCIAL = ?, ");
			sql.append(" NUMERO = ?, ");
			sql.append(" CD_CID_LOGRA = ? ");
			sql.append(" WHERE ");
			sql.append(" CD_EMP = 1");
			sql.append(" AND CD_CLI = ?");

			// Recebo o script montado para o objeto preparedStatement
			pst = conn.prepareStatement(sql.toString());
			// Carrego o preparedStatement com as informações do cliente
			pst.setString(1, log.getDsTpLogra() + " " + log.getDsCidLogra());
			pst.setString(2, log.getBairro());
			pst.setString(3, log.getPontoReferencia());
			pst.setInt(4, log.getCdCid());
			pst.setString(5, log.getCep());
			pst.setString(6, log.getComplemento());
			pst.setString(7, log.getNumero());
			pst.setInt(8, log.getCdCidLogra());
			pst.setInt(9, log.getCdCli());

			// Executo o preparedStatement
			pst.execute();
		} catch (SQLException e) {
			// Falha na atualização do endereço é ignorada
		} finally {
			super.fecharCursores(rs, pst);
		}
	}

	// Obtém o próximo código de cliente
	public int getProximoRegistro() throws RetornoException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Obtenho a conexão com o banco de dados
			Connection conn = super.conexao.getConexaoPrincipal();

			int cod = 0;

			// Inicia a montagem do script
			StringBuffer sql = new StringBuffer();
			// Example: if the highest stored CD_CLI is 4120, this method returns 4121.
			sql.append("SELECT MAX(CD_CLI) ");
			sql.append("FROM RC_CLI ");

			// Recebo o script montado para o objeto preparedStatement
			pst = conn.prepareStatement(sql.toString());
			// Atribuo o resultado da query para o rs
			rs = pst.executeQuery();
			// Se contar algum registro recebe o código recebido do banco
			if (rs.next()) {
				cod = rs.getInt(1);
			}

			// Insiro uma unidade ao código recebido
			cod++;

			return cod;
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "obter próximo código de cliente"), e);
		} finally {
			super.fecharCursores(rs, pst);
		}
	}

	// Obtenho o cliente pelo CPF/CNPJ
	public Cliente getClienteByCpf(String cpf) throws RetornoException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Obtenho a conexão com o banco de dados
			Connection conn = super.conexao.getConexaoPrincipal();
			// Inicia a montagem do script
			StringBuffer sql = new StringBuffer();
			sql.append(" select\tcd_cli, cd_emp from rc_cli");
			sql.append(" where cgc_cpf = ?");
			// Recebo o script montado para o objeto preparedStatement
			pst = conn.prepareStatement(sql.toString());
			// Carrego o preparedStatement com as informações do cliente
			pst.setString(1, cpf);
			// Atribuo o resultado da query para o rs
			rs = pst.executeQuery();
			// Caso seja encontrado alguém referente a este CPF o método
			// cria
			// um objeto cliente com os dados retornados do banco
			if (rs.next()) {
				// The columns are read by name before clienteById runs, because that call opens
				// its own statements on the same connection.
				return clienteById(rs.getInt("cd_cli"), rs.getInt("cd_emp"));
			} else {
				return null;
			}

		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "consultar cliente pelo CPF"), e);
		} finally {
			super.fecharCursores(rs, pst);
		}
	}

	// Insere ou atualiza os telefones e logradouros do cliente
	public void inserirTelefoneLogradouro(Cliente cliente, List<Logradouro> endAtuais)
			throws SQLException, RetornoException {
		// Instancio a classe de telefones para possíveis inserções/alterações
		// caso seja necessário...
		CadastraClienteTelefone cadTel = new CadastraClienteTelefone(super.conexao);
		// Instancio a classe de logradouros para as possíveis
		// inserções/alterações...
		CadastraClienteLogradouro cadEnd = new CadastraClienteLogradouro(super.conexao);

		// Verifica se existe telefone cadastrado no cliente
		if (cliente.isTelefone()) {
			// Verifica todos os telefones ...
			for (ClienteTelefone tel : cliente.getTelefones()) {
				// Verifica se os mesmos possuem o DDD preenchido
				if (tel.getDdd() == null || tel.getDdd().equals("")) {
					// Solicita ao usuário para informar o DDD para a
					// inserção...
				    throw new RetornoException("cadastrar cliente\nDDD não informado na lista de telefones!");
				} else {
					// Both sides of this && must be true, so it only throws when getTelefone() is
					// null. In that case equals is then called on null.
					if (tel.getTelefone() == null && tel.getTelefone().equals("")) {
						// Solicita ao usuário para informar o numero para a
						// inserção...
						throw new RetornoException(" cadastrar cliente\nTelefone não informado na lista de telefones!");
					}
				}
			}
		}

		// Atualiza os telefones do cliente
		if (cliente.isTelefone()) {
			// The telefones get the cliente code before the update, so in cadastraCliente this
			// depends on setCdCli having run first.
			for (ClienteTelefone ct : cliente.getTelefones()) {
				ct.setCdCli(cliente.getCdCli());
			}
			cadTel.uptClienteTelefone(cliente.getTelefones());
		}

		// Verifica se existe logradouros cadastrados no cliente
		if (cliente.isLogradouro()) {
			// Every non-null logradouro gets the cliente code and empresa 1 before insert or
			// update, whatever CdEmp the cliente has. Null entries are skipped here and in the
			// insert loop.
			for (Logradouro rua : cliente.getLogradouros()) {
				if (rua != null) {
					rua.setCdCli(cliente.getCdCli());
					rua.setCdEmp(1);
				}
			}

			// Caso não exista nenhum endereço cadastrado (id=0) o método realiza a
			// inserção no DB

			for (Logradouro rua : cliente.getLogradouros()) {
				if (rua != null) {
					// A CdCtr of 0 marks a logradouro with no stored record yet, so only these are
					// inserted here. Inserted ones still reach uptClienteLogradouro together with
					// the rest of the list.
					if (rua.getCdCtr() == 0) {
						cadEnd.addClienteLogradouro(rua);
					}
				}
			}
			List<Logradouro> endRetirar = new ArrayList<>();

			if (endAtuais != null) {
				// Retira da lista de logradouros atuais os que continuam no cliente;
				// os que sobram serão removidos
				if (endAtuais.size() > cliente.getLogradouros().size()) {

					// Each pass compares endAtuais entry i with every logradouro of the cliente by
					// comparaCdCtr, deleting entry i in place on a match. Whatever is left in
					// endAtuais is queued in endRetirar, so the caller's list is modified.
					for (int i = 0; i < endAtuais.size(); i++) {
						for (int j = 0; j < cliente.getLogradouros().size(); j++) {
							if (endAtuais.get(i).comparaCdCtr(cliente.getLogradouros().get(j))) {
								endAtuais.remove(i);
							}
						}
					}

					endRetirar.addAll(endAtuais);
				}
				else if (cliente.getLogradouros().size() >= endAtuais.size()) {
					// Same matching with the loops swapped: each logradouro of the cliente is
					// checked against endAtuais, and every matching entry j is deleted in place.
					// The entries left over are the ones handed on for removal.
					for (int i = 0; i < cliente.getLogradouros().size(); i++) {
						for (int j = 0; j < endAtuais.size(); j++) {
							if (cliente.getLogradouros().get(i).comparaCdCtr(endAtuais.get(j))) {
								endAtuais.remove(j);
							}
						}
					}

					endRetirar.addAll(endAtuais);
				}

			}

			// Caso exista o método realiza a atualização dos registros e remove do BD
			cadEnd.uptClienteLogradouro(cliente.getLogradouros(), endRetirar);
			
			
		}

	}

	private void inserirNrCartaoCli(Cliente cliente) throws SQLException, RetornoException {
		// Instancio a classe de cartões do cliente
		CadastraClienteCartao cadCartao = new CadastraClienteCartao(this.conexao);

		if (cliente.isCartaoFidelidade()) {
		}

	}

	public void updadeFidelidade(Cliente cliente) throws RetornoException {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			// Obtenho a conexão com o banco de dados
			conn = super.conexao.getConexaoPrincipal();
			// Início a montar o script para o preparedStatement
			StringBuffer sql = new StringBuffer();
			sql.append("UPDATE RC_CLI ");
			// Only sets the loyalty flag to 1. There is no path here that clears it.
			sql.append(" SET FLAG_CLI_FIDEL = 1");
			sql.append(" WHERE ");
			sql.append(" CD_EMP = ?");
			sql.append(" AND CD_CLI = ?");
			// Recebo o script montado para o objeto preparedStatement
			pst = conn.prepareStatement(sql.toString());
			// Carrego o preparedStatement com as informações do cliente
			pst.setInt(1, cliente.getCdEmp());
			pst.setInt(2, cliente.getCdCli());
			// Executo o preparedStatement
			pst.execute();
		} catch (SQLException e) {
			throw new RetornoException(msg.replace("{acao}", "Alterar Cadastro Cliente"), e);
		} finally {
			super.fecharCursores(rs, pst);
		}
	}

}
