/*
 * Loads POS orders from the logistics server and fills the shared order table with them. Filters
 * are public fields set by the constructor, and loadData reads them on every run. Before the query
 * it rejects a start date later than the end date. After the query it can mark every order as
 * selected, empties the payment table, and refills the order table sorted by send date.
 */
package br.zenrotec.logistica.threads.posconnect;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.posconnect.enums.EStatusPedidoPOSConnect;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.logistica.threads.LongRunningOperationAbstract;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.awt.Window;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class ThreadPOSConnectPedido extends LongRunningOperationAbstract {

    public List<EStatusPedidoPOSConnect> filtroListaStatus;
    public String filtroNumeroSerieTerminalPOS;
    public String filtroDtInicio;
    public String filtroDtFim;
    public List<PedidoPOSConnect> consultaListaPedidoPOSConnect = null;
    private boolean marcado = false;

    public ThreadPOSConnectPedido(Window parent, JProgressBar progressBar) {
        // By default there are no status values, the terminal and date strings are empty, and
        // nothing is preselected; empty dates fail to parse, so the date check lets them through.
        this(parent, progressBar, new ArrayList(), "", "", "", false);
    }

    public ThreadPOSConnectPedido(
            Window parent, JProgressBar progressBar,
            List<EStatusPedidoPOSConnect> filtroListaStatus,
            String filtroNumeroSerieTerminalPOS,
            String filtroDtInicio,
            String filtroDtFim,
            boolean marcado) {
        super(parent, progressBar);
        tempoEspera = 86400;
        this.filtroListaStatus = filtroListaStatus;
        this.filtroNumeroSerieTerminalPOS = filtroNumeroSerieTerminalPOS;
        this.filtroDtInicio = filtroDtInicio;
        this.filtroDtFim = filtroDtFim;
        this.marcado = marcado;
    }

    @Override
    public void loadData() {
        try {

            if (filtroDtInicio != null && filtroDtFim != null) {
                // This runs before any table is touched, so a rejected range leaves the previous
                // rows in place.
                if (isDtInicioMaiorQueDtFim(filtroDtInicio, filtroDtFim)) {
                    JOptionPane.showMessageDialog(parent, "A data de início não pode ser maior que a data de fim.", "Alerta", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }

            // The order table is emptied before the server call, so if
            // carregarListaPedidoPOSConnect throws RetornoException the table stays empty and only
            // the message is shown.
            RegistryTableOrcamento.getTablePOSConnectPedido().clear();
            consultaListaPedidoPOSConnect = RegistryGlobal.getServerLogistica()
                    .carregarListaPedidoPOSConnect(
                            filtroListaStatus,
                            filtroNumeroSerieTerminalPOS,
                            filtroDtInicio, filtroDtFim);

            // Only a true flag changes the rows; when it is false, each order keeps the selection
            // the server returned.
            if (marcado) {
                for (PedidoPOSConnect pedidoPOSConnect : consultaListaPedidoPOSConnect) {
                    pedidoPOSConnect.setSelecionado(marcado);
                }

            }

            // The payment table is reset to an empty list on every successful load, before the
            // order table is refilled.
            RegistryTableOrcamento.getTablePOSConnectPagamento().clear();
            RegistryTableOrcamento.getTablePOSConnectPagamento().addList(new ArrayList<>());

            RegistryTableOrcamento.getTablePOSConnectPedido().clear();
            RegistryTableOrcamento.getTablePOSConnectPedido().addList(consultaListaPedidoPOSConnect);
            RegistryTableOrcamento.getTablePOSConnectPedido().orderDtEnvioPedido(true);

        } catch (RetornoException e) {
            UtilMessage.owner(parent).ShowMessage(e);
        }
    }

    /**
     * Parses both strings as dd/MM/yyyy and reports whether the start is strictly after the end;
     * equal days give false, and text that fails to parse, such as an empty string, also gives
     * false, so the load goes ahead.
     */
    private boolean isDtInicioMaiorQueDtFim(String dtInicio, String dtFim) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date dateInicio = sdf.parse(dtInicio);
            Date dateFim = sdf.parse(dtFim);
            return dateInicio.after(dateFim);
        } catch (ParseException e) {
            return false;
        }
    }

}
