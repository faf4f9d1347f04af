/*
 * Gets a tracking code for a budget, asking the carrier for new label codes when the logistics
 * server has none. processarTarefa hands the stored budget code and delivery-service code to
 * doSetCodigoRastreio. That method looks up a code, stores any codes fetched from the ITransporte
 * on the server, and looks up again.
 */
package br.zenrotec.logistica.task;

import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.orcamento.entidade.televendas.CodigoRastreio;

import java.awt.Window;

public class TaskCodigoRastreio extends TaskAbstract<CodigoRastreio> {

    private final int cdOrc;
    private final String codigoEntregaEmpresa;
    private final ITransporte transportadora;

    public TaskCodigoRastreio(int cdOrc, String codigoEntregaEmpresa, ITransporte transportadora, Window janela) {
        // The default title includes the budget code, for example "... para o pedido 1234" when
        // cdOrc is 1234.
        this(cdOrc, codigoEntregaEmpresa, transportadora, janela, "Consultando código de rastreio para o pedido " + cdOrc);
    }

    public TaskCodigoRastreio(int cdOrc, String codigoEntregaEmpresa, ITransporte transportadora, Window janela, String titulo) {
        super(janela, titulo);
        this.cdOrc = cdOrc;
        this.codigoEntregaEmpresa = codigoEntregaEmpresa;
        this.transportadora = transportadora;
    }

    @Override
    protected CodigoRastreio processarTarefa() throws Exception {
        return doSetCodigoRastreio(cdOrc, codigoEntregaEmpresa);
    }

    /**
     * Recursive: a non-null result from the server ends the recursion at once. The parameter
     * receives codigoEntregaEmpresa and is used both as the lookup key and as the carrier service
     * id.
     */
    private CodigoRastreio doSetCodigoRastreio(int cdOrc, String cdSevicoTipoEntrega) throws RetornoException {
        CodigoRastreio codigoRastreio = RegistryGlobal.getServerLogistica().getCodigoRastreio(cdOrc, cdSevicoTipoEntrega);
        if (codigoRastreio == null) {
            try {
                ConsultaEtiqueta consultaEtiqueta = new ConsultaEtiqueta();
                consultaEtiqueta.setIdServico(cdSevicoTipoEntrega);
                // Each pass asks the carrier for ten label codes. Every code returned is stored
                // under the same service id before the lookup is tried again.
                consultaEtiqueta.setQtdeEtiqueta(10);
                for (String c : transportadora.getCodigoRastreio(consultaEtiqueta)) {
                    RegistryGlobal.getServerLogistica().gravaEtiqueta(cdSevicoTipoEntrega, c);
                }
                // Repeats the lookup after storing the codes. While the server keeps answering
                // null, each pass asks for another ten codes.
                return doSetCodigoRastreio(cdOrc, cdSevicoTipoEntrega);
            } catch (TransporteException e) {
                // Only carrier failures are converted here, so errors from the logistics-server
                // calls propagate unchanged.
                throw new RetornoException("Erro ao consultar etiqueta", e);
            }
        }
        return codigoRastreio;
    }
}
