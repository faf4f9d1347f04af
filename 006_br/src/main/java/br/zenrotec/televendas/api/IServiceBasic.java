/*
 * Declares the remote operations of one service contract over the imported types: Empresa and
 * Filial settings, Usuario login and logout, Cliente and Logradouro records, Orcamento orders and
 * their EtapaValidacao stages, Os records, PBM transactions and authorizations, and assorted
 * lookups. Each method carries @WebMethod except getProdutoDescontoPbm, getCnpjFilial and
 * getTransacaoPbmPendenteConfirmacaoTRN. Most methods declare RetornoException as their failure
 * path. The interface fixes no state or call order; implementations decide both.
 */
package br.zenrotec.televendas.api;

import br.zenrotec.core.enums.ETipoAdminBandeira;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.util.LayoutFilipeta;
import br.zenrotec.entidades.AlertaSonoro;
import br.zenrotec.entidades.BusCarrier;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.ClienteEstatisticaCompra;
import br.zenrotec.entidades.ConsultaAutorizacaoFuncionalCard;
import br.zenrotec.entidades.ConsultaCnpjFilial;
import br.zenrotec.entidades.ConsultaPrecoProduto;
import br.zenrotec.entidades.ConsultaProdutoByCodBarra;
import br.zenrotec.entidades.DestinatarioEntrega;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.PesquisaValores;
import br.zenrotec.entidades.ProdutoConsulta;
import br.zenrotec.entidades.Receita;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.TipoConsulta;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.notasfiscais.Pessoa;
import br.zenrotec.entidades.pgonline.LinkPagamento;
import br.zenrotec.entidades.semaforo.Semaforo;
import br.zenrotec.orcamento.entidade.AcessoSistema;
import br.zenrotec.orcamento.entidade.ArrayCombo;
import br.zenrotec.orcamento.entidade.Bandeira;
import br.zenrotec.orcamento.entidade.Empresa;
import br.zenrotec.orcamento.entidade.Filial;
import br.zenrotec.orcamento.entidade.NotaBasicaTelevendas;
import br.zenrotec.orcamento.entidade.Telefone;
import br.zenrotec.orcamento.entidade.logistica.EtapaValidacao;
import br.zenrotec.orcamento.entidade.televendas.CondicaoPagamento;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.MotivoCancelamento;
import br.zenrotec.orcamento.entidade.televendas.OrcCancel;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata;
import br.zenrotec.orcamento.entidade.televendas.Os;
import br.zenrotec.orcamento.entidade.televendas.Pesquisa;
import br.zenrotec.pbm.AutorizacaoPbmNotaFiscal;
import br.zenrotec.pbm.PbmCredencial;
import br.zenrotec.pbm.TipoPbm;
import br.zenrotec.pbm.TransacaoAutorizacaoPBM;
import br.zenrotec.pbm.TransacaoPbm;
import br.zenrotec.pbm.TransacaoPbmCalmevo;
import br.zenrotec.pbm.TransacaoPbmFilial;
import br.zenrotec.pbm.TransacaoPbmNotaFiscal;
import br.zenrotec.pbm.TransacaoPendenteTRN;
import br.zenrotec.televendas.Paginacao;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.jws.WebMethod;

public interface IServiceBasic {

    /**
     * Like the three version getters below, it declares no RetornoException, so only unchecked
     * exceptions can report a failure.
     */
    @WebMethod String upper(String s);

    @WebMethod String getVersao();

    @WebMethod String getVersaoAplicativo();

    @WebMethod String getVersaoOrcamento();

    @WebMethod Empresa getEmpresa(int i, int j) throws RetornoException;

    @WebMethod ParAplicacao getParAplicacao(Filial f) throws RetornoException;

    @WebMethod ParEmpresa getParEmpresa(int i) throws RetornoException;

    @WebMethod AcessoSistema login(AcessoSistema as, int i, String s, boolean b) throws RetornoException;

    @WebMethod Usuario getUsuario(int cdEmpresa, String cdUsuario) throws RetornoException;

    @WebMethod Pesquisa getConsulta(TipoConsulta tipoConsulta) throws RetornoException;

    @WebMethod ResultadoConsulta formConsulta(PesquisaValores pesquisaValores) throws RetornoException;

    /**
     * Takes the same PesquisaValores as formConsulta, plus an explicit ParEmpresa.
     */
    @WebMethod ResultadoConsulta formConsultaComParEmpresa(PesquisaValores pesquisaValores, ParEmpresa parEmpresa) throws RetornoException;

    @WebMethod ResultadoConsulta formConsultaPrecoLiquido(ProdutoConsulta produtoConsulta, String s) throws RetornoException;

    @WebMethod Cliente getClienteById(int cdEmpresa, int cdCliente) throws RetornoException;

    /**
     * Differs from getClienteById only by the boolean flag, whose effect the implementation
     * defines.
     */
    @WebMethod Cliente getClienteByIdConv(int cdEmpresa, int cdCliente, boolean bSubstituiSenha) throws RetornoException;

    @WebMethod ResultadoConsulta pesquisaSNGPC(List<BigDecimal> listaProd) throws RetornoException;

    /**
     * The answer comes back inside a ResultadoEM rather than as a boolean.
     */
    @WebMethod ResultadoEM existeCPFCNPJ(String cpfcnpj) throws RetornoException;

    @WebMethod String getParamFilialByChave(int cdEmpresa, int cdFilial, String cdParamFilialGrupo) throws RetornoException;

    @WebMethod String getParamEmpresaByChave(int cdEmpresa, String cdParamEmpresaGrupo) throws RetornoException;

    @WebMethod void logout(AcessoSistema acessoSistema) throws RetornoException;

    @WebMethod Logradouro getLogradouroById(int cdEnderecoEntrega) throws RetornoException;

    @WebMethod Cliente getClienteByCpf(int cdEmpresa, String nuCpfCnpj, boolean subsSen) throws RetornoException;

    @WebMethod Cliente getClienteByOrderId(int cdEmpresa, String orderId) throws RetornoException;

    /**
     * The branch and product codes come in as Strings here, unlike the int codes elsewhere. The
     * boxed Double result may be null, so callers that unbox it must check for null first.
     */
    @WebMethod Double getPrecoProdutoOrc(int cdEmpresa, String cdFilial, String cdProduto) throws RetornoException;

    /**
     * Takes a boxed Integer id, so the type allows a null argument; the outcome comes back as a
     * ResultadoEM or a RetornoException.
     */
    @WebMethod ResultadoEM moverEtapaSaida(Integer idOrc, String login) throws RetornoException;

    @WebMethod ResultadoEM moverEtapaEntregue(Integer idOrc, String login) throws RetornoException;

    /**
     * Declares no RetornoException, so failures can come back only inside the ResultadoEM or as
     * unchecked exceptions; the same holds for OrcEnviaCancelado and OrcEnviaAguardeSeparacao.
     */
    @WebMethod ResultadoEM addCliente(Cliente cliente, Usuario usuario);

    @WebMethod void inserirTelefoneLogradouro(Cliente cliente, List<Logradouro> logradouro) throws RetornoException;

    @WebMethod ClienteEstatisticaCompra consultaEstCliente(int cdCliente) throws RetornoException;

    @WebMethod List<FilialTelevendas> consultaFiliaisPolos() throws RetornoException;

    @WebMethod Entregador getEntregadorById(int cdEntregador) throws RetornoException;

    @WebMethod List<MotivoCancelamento> getMotivoCancel() throws RetornoException;

    /**
     * Shares its id argument and Orcamento result with getOrcForUpdate; the signatures alone do
     * not tell the two apart.
     */
    @WebMethod Orcamento getOrc(int idOrcamento) throws RetornoException;

    @WebMethod List<ArrayCombo> getComboOrgExpedidor() throws RetornoException;

    @WebMethod List<Receita> getReceitas(int idOrcamento) throws RetornoException;

    @WebMethod Orcamento getOrcForUpdate(int idOrcamento) throws RetornoException;

    @WebMethod OrcPagDuplicata getOrcPagDuplicataByIdOrcPag(int idOrcPag) throws RetornoException;

    @WebMethod ResultadoEM OrcEnviaCancelado(OrcCancel orcCancel, Usuario usuario);

    @WebMethod List<FilialTelevendas> getFiliaisCentralAll() throws RetornoException;

    @WebMethod List<Orcamento> consultaPnlPendencia(int cdFilial) throws RetornoException;

    @WebMethod List<Orcamento> consultaPnlPendenciaResolucao(int cdUsuario) throws RetornoException;

    @WebMethod Telefone getClienteByTelefone(String nuTelefone) throws RetornoException;

    /**
     * Returns a primitive boolean, so the answer can never be null.
     */
    @WebMethod boolean isProdutoPbm (int cdEmpresa, int cdProduto) throws RetornoException;

    @WebMethod OrcamentoProduto getTaxaEntrega(int cdEmpresa, int cdFilial) throws RetornoException;

    @WebMethod List<CondicaoPagamento> getAllCondicaoPagamento() throws RetornoException;

    @WebMethod Pessoa getFornecedor(int idFornecedor) throws RetornoException;

    @WebMethod Pessoa getFornecedorByCnpj(String cnpj) throws RetornoException;

    @WebMethod String getXmlNfe(int cdECGDocumentoECG) throws RetornoException;

    @WebMethod boolean isAcessoOutrosProcedimentos(int cdEmpresa, int cdFilial, String cdUsuario, int cdProcedimento) throws RetornoException;

    /**
     * getDateTime and getDate share a signature, so their difference lies only in the
     * implementation; Date is mutable, so a caller that keeps one should copy it.
     */
    @WebMethod Date getDateTime() throws RetornoException;

    @WebMethod Date getDate() throws RetornoException;

    @WebMethod Date getDateDBTIME(int i) throws RetornoException;

    @WebMethod long getDBToLong() throws RetornoException;

    @WebMethod EtapaValidacao getEtapaOrc(int idOrcamento) throws RetornoException;

    @WebMethod ResultadoEM OrcEnviaAguardeSeparacao(int idOrcamento, Orcamento orcamento);

    @WebMethod String getCodigoRastreioByOrc(int idOrcamento) throws RetornoException;

    /**
     * Besides the filial and the EtapaValidacao it takes two more ints, pagAtual and qtpPagina,
     * and returns a Paginacao instead of a whole collection.
     */
    @WebMethod  Paginacao<Orcamento> consultaPedidosByEtapaPaginado(int cdFilial, int pagAtual, int qtpPagina, EtapaValidacao etapaValidacao) throws RetornoException;

    @WebMethod Medico getMedico (int cdEmpresa, int cdFilial, int cdMedico, String nuCnpj_Cpf, String tpIdentificador) throws RetornoException;
    
    @WebMethod List<TransacaoPbmFilial> getTransacaoPbmPendente(int cd_filial) throws RetornoException;
    
    @WebMethod List<TransacaoPbmFilial> getTransacaoPbmPendenteConfirmacao() throws RetornoException;
    
    /**
     * Both bounds arrive as Strings, and the interface fixes no format for them.
     */
    @WebMethod  List<TransacaoPbmCalmevo> getTransacaoPbmCalmevo(String data_ini, String data_fim) throws RetornoException;

    @WebMethod  TransacaoPbmNotaFiscal getChaveNotaFiscalPbm(int id_nota) throws RetornoException;
    
    /**
     * The four updateTransacao methods take the same TransacaoPbm and return void, so a
     * RetornoException is their only declared failure signal.
     */
    @WebMethod void updateTransacaoEnvio(TransacaoPbm transacao) throws RetornoException;
    
    @WebMethod void updateTransacaoRetorno(TransacaoPbm transacao) throws RetornoException;
    
    @WebMethod void updateTransacaoErro(TransacaoPbm transacao) throws RetornoException;
    
    @WebMethod void updateTransacaoReprocessar(TransacaoPbm transacao) throws RetornoException;
    
    /**
     * The transaction code is a long, while the order, company and branch codes are ints.
     */
    @WebMethod void addTransacaoVincNotaFiscal(long cdTransacao, int cdOrc, int cdEmpresa, int cdFilial) throws RetornoException;
    
    @WebMethod TransacaoPbm getTransacaoPbmByOrc(int id_orc) throws RetornoException;

    @WebMethod Collection<Orcamento> consultaPedidosByEtapaIntegracao(int cdUsuario) throws RetornoException;

    /**
     * The paged, whole and per-Entregador variants of this Os query all take a filial and an
     * EtapaValidacao.
     */
    @WebMethod  Paginacao<Os> getOsByEtapaPaginado(int cdFilial, int pagAtual, int qtpPagina, EtapaValidacao etapaValidacao) throws RetornoException;
    
    @WebMethod  Collection<Os> getOsByEtapa(int cdFilial, EtapaValidacao etapaValidacao) throws RetornoException;
    
    @WebMethod  Collection<Os> getOsByEtapaPorEntregador(int cdFilial, int cdEntregador, EtapaValidacao etapaValidacao) throws RetornoException;

    @WebMethod NotaBasicaTelevendas getChaveNFeNota(int id_nota)throws RetornoException;
    
    /**
     * Both methods return primitive ints, so their results cannot be null.
     */
    @WebMethod int getCdAdmCartaoNaoDefinido() throws RetornoException;
    
    @WebMethod int getCdAdmCartaoVendaConsolidada(Orcamento orcamento) throws RetornoException;
    
    /**
     * Takes no argument and declares no RetornoException; it returns the zone as a String whose
     * format the interface leaves open.
     */
    @WebMethod String getTimeZoneSistema();
    
    @WebMethod List<Bandeira> getBandeiras(ETipoAdminBandeira tipo) throws RetornoException;

    @WebMethod LinkPagamento addOrcCriarLinkPagamento(int cdOrc) throws RetornoException;
    
    @WebMethod Orcamento getOrcCodigoExterno(String codigoExterno) throws RetornoException;

    @WebMethod PbmCredencial getPbmCredencial(int cdEmpresa, int cdFilial) throws RetornoException;

    /**
     * The porta value is a String, like host, usuario, senha and diretorio; the outcome comes back
     * as a ResultadoEM besides the declared exception.
     */
    @WebMethod ResultadoEM uptDadosFtpPbmCredencial(int cdEmpresa, int cdFilial, String host, String usuario, String senha, String porta, String diretorio) throws RetornoException;

    @WebMethod ConsultaProdutoByCodBarra getProdutoByCodBarra(String codigoBarra, int cdEmpresaPbm) throws RetornoException;

    @WebMethod ConsultaPrecoProduto getPrecoProduto(int cdEmpresaPbm, int cdProdutoPbm) throws RetornoException;

    double getProdutoDescontoPbm(int cdEmpresaCentral, int cdProduto) throws RetornoException;

    public ConsultaCnpjFilial getCnpjFilial(int cdFilialCentral) throws RetornoException;
    
    List<TransacaoPendenteTRN> getTransacaoPbmPendenteConfirmacaoTRN() throws RetornoException;

    @WebMethod  void  updateStatusTransacaoTRN(TransacaoPendenteTRN transacao) throws RetornoException;

    @WebMethod  void  updateStatusAutorizacaoPBM(TransacaoAutorizacaoPBM transacao) throws RetornoException;

    /**
     * Three parameterless queries return the same ConsultaAutorizacaoFuncionalCard list type; only
     * their names set them apart, not their signatures.
     */
    @WebMethod  List<ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCard() throws RetornoException;

    @WebMethod  List<ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCardComErro() throws RetornoException;

    @WebMethod  List<ConsultaAutorizacaoFuncionalCard> getConsultaAutorizacaoFuncionalCardPendente() throws RetornoException;

    /**
     * Both this method and its ComErro variant take a TipoPbm argument and return the same list
     * type.
     */
    @WebMethod  List<AutorizacaoPbmNotaFiscal> getAutorizacaoPbmNotaFiscal(TipoPbm tipoPbm) throws RetornoException;

    @WebMethod  List<AutorizacaoPbmNotaFiscal> getAutorizacaoPbmNotaFiscalComErro(TipoPbm tipoPbm) throws RetornoException;

    @WebMethod Cliente getClienteByMarketplaceId(int cdEmpresa, String marketplaceId) throws RetornoException;

    @WebMethod DestinatarioEntrega getDestinatarioEntrega(int idDestinatarioEntrega) throws RetornoException;

    @WebMethod CondicaoPagamento getCondicaoPagamentoByCdCond(int cdCondicaoPagamento) throws RetornoException;

    @WebMethod BusCarrier getBusCarrier(int idBusCarrier) throws RetornoException;

    @WebMethod LayoutFilipeta getLayoutFilipeta(int cdEmpresa, int cdPacienteCentral) throws RetornoException;

    @WebMethod List<AlertaSonoro> getAllAlertaSonoroByFilial(int cdFilial) throws RetornoException;

    @WebMethod Semaforo getSemafaroByFilial(int cdEmpresa, int cdFilial) throws RetornoException;

    /**
     * Returns void and declares no RetornoException, so a caller learns of a failure only through
     * an unchecked exception; all five arguments are plain Strings.
     */
    @WebMethod void emiteLogDeAcesso(String siglaSistema, String nuCnpjEmpresa, String usuario, String acao, String resposta);

    /**
     * Takes the whole Cliente and reports through both a ResultadoEM and a declared
     * RetornoException.
     */
    @WebMethod ResultadoEM atualizaClienteCadastradoOpencashback(Cliente cliente) throws RetornoException;

}
