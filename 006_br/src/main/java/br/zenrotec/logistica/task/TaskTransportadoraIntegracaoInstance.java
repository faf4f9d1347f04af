/*
 * Builds a carrier integration client (ITransporte) from an integration type and a configuration
 * through FactoryTransporte. The default constructor names the integration type in the progress
 * message, so the user sees which carrier is being set up.
 */
package br.zenrotec.logistica.task;

import br.com.belrelia.transporte.api.factory.FactoryTransporte;
import br.com.belrelia.transporte.api.interfaces.ITransporte;
import br.com.belrelia.transporte.api.model.Configuracao;
import br.zenrotec.core.enums.ETipoIntegracaoTransporte;

import java.awt.Window;

public class TaskTransportadoraIntegracaoInstance extends TaskAbstract<ITransporte> {
    
    private final ETipoIntegracaoTransporte tipoIntegracaoTransporte;
    private final Configuracao configuracao;
    
    public TaskTransportadoraIntegracaoInstance(ETipoIntegracaoTransporte tipoIntegracaoTransporte, Configuracao configuracao, Window wndPai) {
        // Uses name() of the enum constant to fill the %s in the message. This reads
        // tipoIntegracaoTransporte, so a null type throws NullPointerException before the task is
        // created.
        this(tipoIntegracaoTransporte, configuracao, wndPai, String.format("Configurando integração com %s", tipoIntegracaoTransporte.name()));
    }

    public TaskTransportadoraIntegracaoInstance(ETipoIntegracaoTransporte tipoIntegracaoTransporte, Configuracao configuracao, Window wndPai, String msg) {
        super(wndPai, msg);
        this.tipoIntegracaoTransporte = tipoIntegracaoTransporte;
        this.configuracao = configuracao;
    }

    @Override
    protected ITransporte processarTarefa() throws Exception {
        // The factory receives the enum's code, not the constant itself, together with the
        // configuration.
        return FactoryTransporte.getTransportadora(tipoIntegracaoTransporte.getCode(), configuracao);
    }
    
}
