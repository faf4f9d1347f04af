/*
 * Gets the tracking code for a budget and delivery service, refilling the server's stock of label
 * codes from the carrier whenever the lookup returns nothing. processarTarefa passes the stored
 * fields to doSetCodigoRastreio, whose steps match those of TaskCodigoRastreio. Here the carrier
 * is the first constructor argument.
 */
package br.zenrotec.logistica.task;

import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.interfaces.TransporteException;
import br.com.belrelia.transporte.api.model.ConsultaEtiqueta;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.orcamento.entidade.televendas.CodigoRastreio;

import java.awt.Window;

public class TaskConsultaCodigoRastreio extends TaskAbstract<CodigoRastreio> {

    private final ITransporte transportadora;
    private final int cdOrc;
    private final String cdServico;

    public TaskConsultaCodigoRastreio(ITransporte transportadora, int cdOrc, String cdServico, Window janela) {
        // The default title appends the budget code, for example "... para pedido 42".
        this(transportadora, cdOrc, cdServico, janela, "Consultar código de rastreio para pedido " + cdOrc);
    }

    public TaskConsultaCodigoRastreio(ITransporte transportadora, int cdOrc, String cdServico, Window janela, String titulo) {
        super(janela, titulo);
        this.transportadora = transportadora;
        this.cdOrc = cdOrc;
        this.cdServico = cdServico;
    }

    @Override
    protected CodigoRastreio processarTarefa() throws Exception {
        return doSetCodigoRastreio(cdOrc, cdServico);
    }

    /**
     * The parameters shadow the fields with the same values. A non-null lookup result is returned
     * directly, without contacting the carrier.
     */
    private CodigoRastreio doSetCodigoRastreio(int cdOrc, String cdServico) throws RetornoException {
        CodigoRastreio codigoRastreio = RegistryGlobal.getServerLogistica().getCodigoRastreio(cdOrc, cdServico);
        if (codigoRastreio == null) {
            try {
                ConsultaEtiqueta consultaEtiqueta = new ConsultaEtiqueta();
                consultaEtiqueta.setIdServico(cdServico);
                // Requests ten label codes for cdServico. Each code received is written to the
                // server with gravaEtiqueta.
                consultaEtiqueta.setQtdeEtiqueta(10);
                for (String c : transportadora.getCodigoRastreio(consultaEtiqueta)) {
                    RegistryGlobal.getServerLogistica().gravaEtiqueta(cdServico, c);
                }
                // Looks up again once the codes are stored. If the lookup is still null, the
                // method asks for ten more codes and repeats.
                return doSetCodigoRastreio(cdOrc, cdServico);
            } catch (TransporteException e) {
                // A TransporteException from the carrier becomes a RetornoException that keeps the
                // cause. Other exceptions are not caught.
                throw new RetornoException("Erro ao consultar etiqueta", e);
            }
        }
        return codigoRastreio;
    }
}
