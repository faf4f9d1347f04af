/*
 * Implements PBMService for a single operator, with only session start and pre-sale authorization
 * working; the other operations throw UnsupportedOperationException or return null. A channel must
 * be supplied through setChannel before iniciarSessao opens it and stores it in the
 * SessionContext. autorizarPreVenda then takes the channel from the context, writes the request,
 * reads the reply and closes the channel unless the reply status is CALLBACK. Separately, static
 * members lazily build and cache one SOAP client shared by all instances.
 */
package com.zenrotec.pbm.farmaciapopular;

import com.zenrotec.pbm.api.PBMChannel;
import com.zenrotec.pbm.api.PBMFileChannel;
import com.zenrotec.pbm.api.SessionContext;
import com.zenrotec.pbm.model.AutorizarPedido;
import com.zenrotec.pbm.model.AutorizarResposta;
import com.zenrotec.pbm.model.CancelarPedido;
import com.zenrotec.pbm.model.CancelarResposta;
import com.zenrotec.pbm.model.ConsultarCartaoPedido;
import com.zenrotec.pbm.model.ConsultarCartaoResposta;
import com.zenrotec.pbm.model.ExecutarPedido;
import com.zenrotec.pbm.model.ExecutarResposta;
import com.zenrotec.pbm.model.FinalizarPedido;
import com.zenrotec.pbm.model.FinalizarResposta;
import com.zenrotec.pbm.model.Funcao;
import com.zenrotec.pbm.model.IniciarPedido;
import com.zenrotec.pbm.model.IniciarResposta;
import com.zenrotec.pbm.model.Operadora;
import com.zenrotec.pbm.model.StatusOperacao;
import com.zenrotec.pbm.service.PBMService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.drarirel.service.ServicoSolicitacaoWS;
import org.drarirel.service.ServicoSolicitacaoWSService;
import org.drarirel.service.ServicoSolicitacaoWSServiceLocator;
import org.drarirel.service.ServicoSolicitacaoWSSoapBindingStub;

public class FarmaciaPopularServiceImpl implements PBMService {
	/**
	 * This starts as null, so iniciarSessao before setChannel throws NullPointerException, which
	 * its IOException catch does not handle.
	 */
	private PBMFileChannel channel = null;
        
        /**
         * Set only by setEndpointAddress and then reused by every conectar call across all
         * instances.
         */
        private static ServicoSolicitacaoWS servicoSolicitacaoWS;
	private static String urlProducao = "";
	private static String urlHomologacao = "";
	/**
	 * Selects which of the two URLs setEndpointAddress applies; false means urlProducao.
	 */
	private static boolean isHomologFarmPopular = false;

	
	
	@Override
	public List<Operadora> getOperadoras() {
		// An anonymous ArrayList subclass whose initializer adds one operator with id "5"; every
		// call builds a new list.
		return new ArrayList<Operadora>() {
			private static final long serialVersionUID = 1L;
			{
				add(new Operadora() {{id = "5"; nome = "FARMACIA-POPULAR";}});
			}
		};
	}

	@Override
	public IniciarResposta iniciarSessao(IniciarPedido pedido,
			SessionContext sessionContext) {
		try {
			channel.open(sessionContext);
			// Storing the channel under PBMChannel.class is how autorizarPreVenda later finds it.
			sessionContext.put(PBMChannel.class, channel);
			return new IniciarResposta(StatusOperacao.OK("Sessao inicializada!"));
		} catch(IOException e) {
			return new IniciarResposta(StatusOperacao.NOK("Falha na abertura de comunicacao ! " + e.getMessage()));
		}
	}
	
	@Override
	public AutorizarResposta autorizarPreVenda(AutorizarPedido pedido, SessionContext sessionContext) {
            // The client is validated before the channel is touched, so a missing client causes no
            // I/O.
            if (pedido.getCliente() == null  || pedido.getCliente().isNaoInformado())
                return new AutorizarResposta(StatusOperacao.NOK("Informe os dados do Cliente !"));
            // Replaces the field with the channel stored for this session by iniciarSessao.
            channel = (PBMFileChannel) sessionContext.get(PBMChannel.class);
            try {
                    channel.write(pedido, sessionContext); // Escreve no canal de comunicao
                    AutorizarResposta resp = channel.read(AutorizarResposta.class, sessionContext); // Verifica resposta no canal de comunicao
                    //interpretar flag de callback.

                    if (!StatusOperacao.Status.CALLBACK.equals(resp
                                    .getStatusOperacao().getStatus())) {
                            channel.close();
                    }
                    return resp;
            } catch (IOException e) {
                // I/O errors and timeouts both become a failed response built from the exception
                // message.
                return new AutorizarResposta("Falha de comunicacao: " + e.getMessage());
            } catch (TimeoutException e) {
                return new AutorizarResposta("Falha de comunicacao: " + e.getMessage());
            }
	}

	@Override
	public FinalizarResposta finalizarVenda(FinalizarPedido pedido,
			SessionContext sessionContext) {
		throw new UnsupportedOperationException("Metodo nao implementado");
	}

	@Override
	public List<Funcao> getOutrasFuncoes(SessionContext sessionContext) {
		// Callers receive null here, not an empty list.
		return null;
	}

	@Override
	public ExecutarResposta executarFuncao(ExecutarPedido pedido,
			SessionContext sessionContext) {
		throw new UnsupportedOperationException("Metodo nao implementado");
	}

	@Override
	public PBMFileChannel getChannel() {
		return channel;
	}

	public void setChannel(PBMFileChannel channel) {
		this.channel = channel;
	}

	@Override
	public CancelarResposta cancelarPreVenda(CancelarPedido pedido,
			SessionContext sessionContext) {
		throw new UnsupportedOperationException("Metodo nao implementado");
	}

	@Override
	public ConsultarCartaoResposta consultarCartao(
			ConsultarCartaoPedido pedido, SessionContext sessionContext) {
		throw new UnsupportedOperationException("Metodo nao implementado");
	}
	
	
    /**
     * Returns the cached client when present; otherwise builds it and throws if it is still null.
     */
    public static ServicoSolicitacaoWS conectar() throws Exception {
		
		if (servicoSolicitacaoWS != null)
			return servicoSolicitacaoWS;
		
		setEndpointAddress();
		
		if (servicoSolicitacaoWS == null) {
			throw new Exception("N\u00c3\u00a3o foi poss\u00c3\u00advel estabelecer conex\u00c3\u00a3o com servidor.");
		}
		else { 
			return servicoSolicitacaoWS;
		}
	}
	
	/**
	 * The stub is cast to the SOAP binding class to override its endpoint address; if that cast or
	 * _setProperty throws, the static field is already assigned, so a later conectar returns it
	 * without the override.
	 */
	private static void setEndpointAddress() throws Exception {
		
		ServicoSolicitacaoWSService locator = new ServicoSolicitacaoWSServiceLocator();
		
		try {
			servicoSolicitacaoWS = locator.getServicoSolicitacaoWS();
			 
			if (isHomologFarmPopular) {
				((ServicoSolicitacaoWSSoapBindingStub) servicoSolicitacaoWS)._setProperty(ServicoSolicitacaoWSSoapBindingStub.ENDPOINT_ADDRESS_PROPERTY, urlHomologacao);
			}
			else {
				((ServicoSolicitacaoWSSoapBindingStub) servicoSolicitacaoWS)._setProperty(ServicoSolicitacaoWSSoapBindingStub.ENDPOINT_ADDRESS_PROPERTY, urlProducao);
			}
		}
		catch(Exception e){
			throw e;	
			
		}
	}
}
