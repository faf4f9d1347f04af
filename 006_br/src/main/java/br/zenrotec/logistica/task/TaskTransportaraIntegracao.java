/*
 * Registers a dispatch with a carrier. processarTarefa creates a Postagem whose id is the dispatch
 * code and whose sender is the branch. It then adds one ObjetoPostal per tracked order and sends
 * it all through the given ITransporte together with the delivery person's registration number.
 * Each postal object reads its NF-e data and customer from the basic server. Because of this, the
 * server must be reachable for every order, and a failure on any one order stops the whole
 * shipment.
 */
package br.zenrotec.logistica.task;

import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.model.Destinatario;
import br.com.belrelia.transporte.api.model.ETipoPagamento;
import br.com.belrelia.transporte.api.model.Endereco;
import br.com.belrelia.transporte.api.model.ObjetoPostal;
import br.com.belrelia.transporte.api.model.Postagem;
import br.com.belrelia.transporte.api.model.Remetente;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.StringUtil;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Logradouro;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTransporte;
import br.zenrotec.orcamento.entidade.NotaBasicaTelevendas;
import br.zenrotec.orcamento.entidade.televendas.Entregador;
import br.zenrotec.orcamento.entidade.televendas.FilialTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.Saida;
import br.zenrotec.orcamento.entidade.televendas.SaidaOrcamentoRastreio;

import java.awt.Window;
import java.math.BigDecimal;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskTransportaraIntegracao extends TaskAbstract<Postagem> {
    
    private ITransporte transporteService;
    private Saida saida;
    private FilialTelevendas filialTelevendas;
    private Entregador entregador;

    public TaskTransportaraIntegracao(ITransporte transporteService, Saida saida, FilialTelevendas filialTelevendas, Window wndPai, Entregador entregador) {
        this(transporteService, saida, filialTelevendas, wndPai, "Registrando entregas na tranportadora", entregador);
        
    }
    
    public TaskTransportaraIntegracao(ITransporte transporteService, Saida saida, FilialTelevendas filialTelevendas, Window wndPai, String msg, Entregador entregador) {
        super(wndPai, msg);
        this.transporteService = transporteService;
        this.saida = saida;
        this.filialTelevendas = filialTelevendas;
        this.entregador = entregador;
    }

    @Override
    protected Postagem processarTarefa() throws Exception {
        
        Postagem postagem = new Postagem();
        postagem.setDataPostagem(new Date());
        // The dispatch code is widened from int to long to become the shipment id.
        postagem.setIdPostagem(Integer.valueOf(saida.getCdSaida()).longValue());
        postagem.setRemetente(doSetRemetene());
        
        // Objects are added in the order the dispatch lists its tracked orders. An empty list
        // sends a shipment with no objects.
        for (SaidaOrcamentoRastreio rastreio : saida.getOrcamentoRastreios()) {
            doAddPostagem(postagem, rastreio);
        }
        
        // The Postagem returned by the carrier, not the locally built one, is the task result.
        return transporteService.enviarPostagem(postagem, entregador.getNrMatricula());
    }
    
    private void doAddPostagem(Postagem postagem, SaidaOrcamentoRastreio rastreio) throws RetornoException {
        Orcamento orcamento = rastreio.getOrcamento();
        OrcamentoTransporte orcamentoTransporte = orcamento.getOrcamentoTransporte();
        
        // Looks up the NF-e of this order by its code. The invoice key, number, series and value
        // below all come from this record.
        NotaBasicaTelevendas chaveNFeNota = RegistryGlobal.getServerBasic().getChaveNFeNota(orcamento.getCdOrc());
        
        ObjetoPostal postal = new ObjetoPostal();
        postal.setChaveNotaFiscal(chaveNFeNota.getChaveEletronica());
        postal.setNumeroNotaFiscal(Integer.valueOf(chaveNFeNota.getNrNotaFiacal()).longValue());
        postal.setSerieNotaFiscal(chaveNFeNota.getSerie());
        postal.setValorNotaFiscal(chaveNFeNota.getVlrNotaFiscal());
        // The amount to charge is set equal to the invoice value.
        postal.setValorCobrado(chaveNFeNota.getVlrNotaFiscal());
        postal.setDestinatario(doSetDestinatario(rastreio));

        // Only the first payment of the order is used. An order with no payments makes next()
        // throw NoSuchElementException.
        OrcPag pag = (OrcPag) orcamento.getOrcPagamentos().iterator().next();
        // The payment type is mapped from the ordinal of the payment currency enum, so reordering
        // that enum changes the mapping.
        postal.setTipoPagamento(ETipoPagamento.fromCode(pag.getTipoPag().getMoeda().ordinal()));
        
        // Payments not made on a card terminal override the mapped type with OUTRA.
        if(!pag.getTipoPag().isMaquineta()){
            postal.setTipoPagamento(ETipoPagamento.OUTRA);
        }

        // With transport data, any dimension or weight equal to 0 is sent as 1 and any other value
        // is kept. For example, height 0 and weight 2 become 1 and 2. Without transport data, all
        // four values are sent as zero.
        if (orcamentoTransporte != null) {
            postal.setAltura(new BigDecimal(orcamentoTransporte.getAltura() != 0 ? orcamentoTransporte.getAltura() : 1));
            postal.setLargura(new BigDecimal(orcamentoTransporte.getLargura() != 0 ? orcamentoTransporte.getLargura() : 1));
            postal.setComprimento(new BigDecimal(orcamentoTransporte.getComprimento() != 0 ? orcamentoTransporte.getComprimento() : 1));
            postal.setPeso(new BigDecimal(orcamentoTransporte.getPeso() != 0 ? orcamentoTransporte.getPeso() : 1));
        }else{
            postal.setAltura(BigDecimal.ZERO);
            postal.setLargura(BigDecimal.ZERO);
            postal.setComprimento(BigDecimal.ZERO);
            postal.setPeso(BigDecimal.ZERO);
        }
        //TODO IMPLEMENTAR OS CAMPOS POSTAGEM
        postal.setCodigoPedido(Integer.valueOf(orcamento.getCdOrc()).longValue());
        // Tracking and service codes are sent as empty strings.
        postal.setCodigoRastreio("");
        postal.setCodigoServico("");
        
        postagem.getObjetoPostals().add(postal);        
    }
    
    /**
     * Fills the sender from the branch fields. The complement is always empty.
     */
    private Remetente doSetRemetene(){
        Remetente remetente = new Remetente();
        remetente.setCnpj(filialTelevendas.getCnpj());
        remetente.setNome(filialTelevendas.getRzFilial());
        remetente.setIe(filialTelevendas.getIe());
        
        Endereco endereco = new Endereco();
        endereco.setLogradouro(filialTelevendas.getEndFililal());
        endereco.setBairro(filialTelevendas.getBairroFilial());
        endereco.setNumero(filialTelevendas.getNumero());
        endereco.setComplemento("");
        // Accents are removed from the city name only; the other address fields are copied as they
        // are.
        endereco.setCidade(StringUtil.removeAccent(filialTelevendas.getCidade().getDsCid()));
        endereco.setUf(filialTelevendas.getUf());
        endereco.setCep(filialTelevendas.getCepFilial());
        
        remetente.setEndereco(endereco);
        
        return remetente;
    }
    
    /**
     * Builds the recipient from the order's televendas address and a freshly loaded customer.
     */
    private Destinatario doSetDestinatario(SaidaOrcamentoRastreio rastreio) {
        Orcamento orcamento = rastreio.getOrcamento();
        Logradouro logradouro = orcamento.getOrcamentoTelevendas().getLogradouro();
        
        Destinatario destinatario = new Destinatario();        
        try {
            // Reloads the customer by code with first argument 1 and replaces the order's
            // customer. This way the email and name below come from the reloaded record.
            Cliente clienteById = RegistryGlobal.getServerBasic().getClienteById(1, orcamento.getCliente().getCdCli());
            orcamento.setCliente(clienteById);
            destinatario.setCpfCnpj(clienteById.getCgcCpf());
            destinatario.setEmail(orcamento.getCliente().getEmail());
            destinatario.setNome(orcamento.getCliente().getNmFant());
            
            Endereco endereco = new Endereco();
            endereco.setLogradouro(logradouro.toEnderecoReduzido());
            endereco.setBairro(logradouro.getBairro());
            endereco.setNumero(logradouro.getNumero());
            // The complement and the reference point are joined with ", ". A null value in either
            // appears as "null" in the text.
            endereco.setComplemento(logradouro.getComplemento() + ", " + logradouro.getPontoReferencia());
            endereco.setCidade(StringUtil.removeAccent(logradouro.getDsCid()));
            endereco.setUf(logradouro.getUf());
            endereco.setCep(logradouro.getCep());
            
            destinatario.setEndereco(endereco);
        } catch (RetornoException ex) {
            Logger.getLogger(TaskTransportaraIntegracao.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return destinatario;
    }
    
}
