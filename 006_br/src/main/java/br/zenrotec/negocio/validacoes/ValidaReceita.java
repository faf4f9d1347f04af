/*
 * Shows prescription prompts for the current order from RegistryPedido. doCRM informs the user
 * with a dialog when the product in orcPro is controlled, the company requires a prescription for
 * controlled items and the order is controlled. Otherwise it looks at the company's CRM request
 * setting and at the product's prescription and controlled flags.
 */
package br.zenrotec.negocio.validacoes;

import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.entidades.Cliente;
import br.zenrotec.entidades.Medico;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoProduto;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.Receita;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.OrcamentoItens;

import javax.swing.JOptionPane;

public class ValidaReceita {

    private static Receita receitaSngpc = null;
    private static Receita receitaCrm = null;
    private static OrcamentoItens itens;
    /**
     * Client and user are read once, when the class is first initialized, so later order changes
     * in RegistryPedido are not reflected in these fields.
     */
    private static Cliente cliente = RegistryPedido.getPedido().getCliente();
    private static Usuario usu = RegistryPedido.getPedido().getUsuario();
    private static Medico medico = null;
    private static OrcamentoItens orcItem;
    private static OrcamentoProduto orcPro;
    public static void doCRM() {
        Orcamento pedido = RegistryPedido.getPedido();
        ParEmpresa paramEmpresa = RegistryPedido.getParamEmpresa();
        // Without a current order, nothing is shown.
        if (pedido != null) {
            if (orcPro.getProdutoControlado() == 1 && (paramEmpresa.isExigeReceitaControlado() && pedido.isOrcamentoControlado())) {
                JOptionPane.showMessageDialog(null,
                        "Remédio Controlado!\nObrigatório informações de dados da receita SNGPC!",
                        "Atenção",
                        JOptionPane.INFORMATION_MESSAGE);
            }
            // PARAMETRO CRM SOLICITA
            else if (paramEmpresa.getSolicitaCrm() < 2) {
                if (orcPro.getFlagRequerReceit() == 1 || orcPro.getProdutoControlado() == 1) {
                    if (medico == null ) {
                    }
                }
            }
        }
    }    
}
