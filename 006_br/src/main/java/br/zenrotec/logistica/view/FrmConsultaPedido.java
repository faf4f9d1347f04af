/*
 * Window listing the delivered orders of the current branch, loaded once in the constructor. The
 * server query fills a TableEntregue model, which is ordered by delivery time and shown in a
 * sortable table. A header line shows the query time and the row count. Query or parse failures
 * propagate out of the constructor, so no window is built.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.orcamentos.TableEntregue;
import br.zenrotec.core.util.Utils;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Consulta dos pedidos entregues da filial.
 */
public class FrmConsultaPedido extends JFrame {

    public FrmConsultaPedido() throws RetornoException, ParseException {
        super("Consulta de pedidos entregues");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        TableEntregue tabela = new TableEntregue();
        tabela.addList(RegistryGlobal.getServerLogistica().consultaPnlEntregue(RegistryGlobal.getCdFilial()));
        tabela.orderDthrEntrega();
        JTable jtbPedidos = new JTable(tabela);
        // Clicking a header re-sorts only the view; the model keeps the order set by
        // orderDthrEntrega.
        jtbPedidos.setAutoCreateRowSorter(true);
        getContentPane().add(new JLabel("Consultado em " + Utils.formatoDataHoraSimples.format(new Date())
                + " - " + tabela.getRowCount() + " pedido(s)"), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jtbPedidos), BorderLayout.CENTER);
        setSize(800, 450);
    }
}
