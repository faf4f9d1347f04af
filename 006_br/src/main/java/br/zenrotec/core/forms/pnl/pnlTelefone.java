/*
 * Edits one client phone as a row of label and field pairs: setTelefone loads a record into the
 * fields, getTelefone writes the fields back into that same record (or a new one), and clear
 * returns the panel to new-record mode. The phone type is stored as the selected index of
 * ComboTipoTelefone, so index 2 means the third listed type.
 */
package br.zenrotec.core.forms.pnl;

import br.zenrotec.core.tablemodels.combos.ComboTipoTelefone;
import br.zenrotec.entidades.ClienteTelefone;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Painel de edição de um telefone do cliente: tipo, DDD e número.
 */
public class pnlTelefone extends JPanel {

    private final JComboBox jcbTipo = new JComboBox();
    private final JTextField jtxtDdd = new JTextField(3);
    private final JTextField jtxtTelefone = new JTextField(12);
    /**
     * Record being edited; while it is null, getTelefone creates a fresh ClienteTelefone.
     */
    private ClienteTelefone telefone;

    public pnlTelefone() {
        super(new FlowLayout(FlowLayout.LEFT));
        jcbTipo.setModel(new ComboTipoTelefone());
        // Starts on the first type, so a fresh panel reports type 0.
        jcbTipo.setSelectedIndex(0);
        add(new JLabel("Tipo"));
        add(jcbTipo);
        add(new JLabel("DDD"));
        add(jtxtDdd);
        add(new JLabel("Telefone"));
        add(jtxtTelefone);
    }

    public void setTelefone(ClienteTelefone telefone) {
        this.telefone = telefone;
        // A null argument only drops the held record; the fields keep their text, which is why
        // clear exists.
        if (telefone != null) {
            jcbTipo.setSelectedIndex(telefone.getTipo());
            jtxtDdd.setText(telefone.getDdd());
            jtxtTelefone.setText(telefone.getTelefone());
        }
    }

    /**
     * O telefone em edição (ou um novo) com os valores digitados.
     */
    public ClienteTelefone getTelefone() {
        // Reusing the held instance means the edits land in the object given to setTelefone, so
        // any caller holding it sees the change. Text is trimmed, so " 11 " is stored as "11".
        ClienteTelefone t = telefone != null ? telefone : new ClienteTelefone();
        t.setTipo(jcbTipo.getSelectedIndex());
        t.setDdd(jtxtDdd.getText().trim());
        t.setTelefone(jtxtTelefone.getText().trim());
        return t;
    }

    public void clear() {
        telefone = null;
        jcbTipo.setSelectedIndex(0);
        jtxtDdd.setText("");
        jtxtTelefone.setText("");
    }
}
