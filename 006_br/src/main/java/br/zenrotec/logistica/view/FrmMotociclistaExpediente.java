/*
 * Modal dialog without an owner that shows the courier table model passed in. The user picks one
 * row by double-click or with the Selecionar button. doSelecionar stores the courier from the
 * model row and sets status 1 before disposing. Cancel or closing leave status 0 and the courier
 * null. The model object is the caller's own and is used directly as the table model.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.tablemodels.entregadores.TableBasicEntregador;
import br.zenrotec.orcamento.entidade.televendas.Entregador;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Escolha do motociclista entre os do expediente (disponíveis ou em trânsito); status 1 quando
 * um foi escolhido.
 */
public class FrmMotociclistaExpediente extends JDialog {

    private final TableBasicEntregador tableEntregador;
    private final JTable jtbEntregador = new JTable();
    private Entregador entregador;
    private int returnStatus = 0;

    public FrmMotociclistaExpediente(TableBasicEntregador tableEntregador) {
        // The cast picks the JDialog(Frame, String, boolean) constructor for a null owner. true
        // makes the dialog modal, so a caller's setVisible(true) blocks until dispose.
        super((java.awt.Frame) null, "Motociclistas", true);
        this.tableEntregador = tableEntregador;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        jtbEntregador.setModel(tableEntregador);
        // Single selection, so getSelectedRow names exactly one courier.
        jtbEntregador.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jtbEntregador.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    doSelecionar();
                }
            }
        });

        JButton jbtSelecionar = new JButton("Selecionar");
        jbtSelecionar.addActionListener(e -> doSelecionar());
        JButton jbtCancelar = new JButton("Cancelar");
        jbtCancelar.addActionListener(e -> dispose());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jbtSelecionar);
        botoes.add(jbtCancelar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(jtbEntregador), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(500, 350);
        setLocationRelativeTo(null);
    }

    private void doSelecionar() {
        int row = jtbEntregador.getSelectedRow();
        // With no row selected nothing happens and the dialog stays open.
        if (row > -1) {
            // The view row is converted to the model index, so the right courier is taken when the
            // view is sorted.
            entregador = tableEntregador.get(jtbEntregador.convertRowIndexToModel(row));
            returnStatus = 1;
            dispose();
        }
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public Entregador getEntregador() {
        return entregador;
    }
}
