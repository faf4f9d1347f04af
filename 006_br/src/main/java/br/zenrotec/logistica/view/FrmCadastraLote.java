/*
 * Swing dialog that edits the lot list of one ItemCheckOut. The combo offers lotesBanco, and the
 * table shows the item's lots through TableLotesCheckOut. Each Incluir or Remover changes the
 * table first and then copies all of its rows back into the item.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.core.tablemodels.TableLotesCheckOut;
import br.zenrotec.core.tablemodels.combos.ComboLotes;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Lote;
import br.zenrotec.orcamento.entidade.ItemCheckOut;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Lotes do item na conferência: escolhe um lote do estoque da filial e a quantidade; a soma das
 * quantidades não passa da quantidade atendida do item.
 */
public class FrmCadastraLote extends JDialog {

    private final ItemCheckOut item;
    private final TableLotesCheckOut tableLotes;
    private final JComboBox jcbLote = new JComboBox();
    private final JTextField jtxtQuantidade = new JTextField(5);
    private final JTable jtbLotes = new JTable();

    public FrmCadastraLote(Window owner, boolean modal, ItemCheckOut item, List<Lote> lotesBanco) {
        // true gives APPLICATION_MODAL, which blocks every other window of the application until
        // the dialog closes; false leaves the dialog modeless.
        super(owner, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.item = item;
        setTitle("Lotes do produto " + item.getCdprod());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        jcbLote.setModel(new ComboLotes(lotesBanco));
        tableLotes = new TableLotesCheckOut(item.getLotes());
        jtbLotes.setModel(tableLotes);

        JButton jbtIncluir = new JButton("Incluir");
        jbtIncluir.addActionListener(e -> doIncluir());
        JButton jbtRemover = new JButton("Remover");
        jbtRemover.addActionListener(e -> doRemover());
        JButton jbtFechar = new JButton("Fechar");
        jbtFechar.addActionListener(e -> dispose());

        JPanel topo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topo.add(new JLabel("Lote"));
        topo.add(jcbLote);
        topo.add(new JLabel("Quantidade"));
        topo.add(jtxtQuantidade);
        topo.add(jbtIncluir);

        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(jbtRemover);
        botoes.add(jbtFechar);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(topo, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(jtbLotes), BorderLayout.CENTER);
        getContentPane().add(botoes, BorderLayout.SOUTH);
        setSize(600, 300);
        setLocationRelativeTo(owner);
    }

    /**
     * Sums the quantidade of every table row, so rows of 3 and 4 give 7.
     */
    private int getQuantidadeLancada() {
        int total = 0;
        for (Lote l : tableLotes.getAll()) {
            total += l.getQuantidade();
        }
        return total;
    }

    private void doIncluir() {
        Lote selecionado = (Lote) jcbLote.getSelectedItem();
        int quantidade;
        try {
            // Empty or non-numeric text becomes 0, which the check below rejects along with a
            // missing lot.
            quantidade = Integer.parseInt(jtxtQuantidade.getText().trim());
        } catch (NumberFormatException ex) {
            quantidade = 0;
        }
        if (selecionado == null || quantidade <= 0) {
            UtilMessage.owner(this).ShowMessage("Informe o lote e a quantidade");
            return;
        }
        // With getQtdAtendida at 10 and 7 already entered, 4 is refused because 11 > 10, while 3
        // is accepted and reaches exactly 10.
        if (getQuantidadeLancada() + quantidade > item.getQtdAtendida()) {
            UtilMessage.owner(this).ShowMessage("Quantidade dos lotes maior que a quantidade atendida");
            return;
        }
        // A fresh Lote is filled from the selected one, so the combo's object is never changed.
        // The same lot can be added again as a separate row.
        Lote lote = new Lote();
        lote.setCodigoEmp(selecionado.getCodigoEmp());
        lote.setCodigoFilial(selecionado.getCodigoFilial());
        lote.setCodigoItem(selecionado.getCodigoItem());
        lote.setCodigoLote(selecionado.getCodigoLote());
        lote.setNumeroLote(selecionado.getNumeroLote());
        lote.setValidadeLote(selecionado.getValidadeLote());
        lote.setFabricacaoLote(selecionado.getFabricacaoLote());
        lote.setRegistroMs(selecionado.getRegistroMs());
        lote.setQuantidade(quantidade);
        tableLotes.add(lote);
        // Runs after every table change, so the item matches what the table shows.
        atualizarItem();
        // The field is cleared only on success; rejected input stays in place for correction.
        jtxtQuantidade.setText("");
    }

    private void atualizarItem() {
        // Clears and then refills the item's list in table order, replacing its contents rather
        // than merging.
        item.getLotes().clear();
        item.getLotes().addAll(tableLotes.getAll());
    }

    private void doRemover() {
        int row = jtbLotes.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected. The view index goes straight to the
        // model, which works because no row sorter is set on jtbLotes.
        if (row > -1) {
            tableLotes.remove(row);
            atualizarItem();
        }
    }
}
