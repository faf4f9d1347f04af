/*
 * Adds type-to-filter to an existing JComboBox. decorate takes a snapshot of the combo's current
 * items. A key listener then grows or shrinks the filter text kept in a label and replaces the
 * combo model with the items the predicate accepts for that text. Closing the popup remembers the
 * chosen item and puts the full list back. The label is exposed so a renderer can show the filter
 * text while the user types.
 */
package br.zenrotec.core.forms.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Lets the user filter a combo box by typing: the typed text is kept in a label and the combo shows
 * only the items the filter accepts. Closing the popup restores every item.
 */
public class ComboBoxFilterDecorator<T> {

    private final JComboBox<T> comboBox;
    private final BiPredicate<T, String> filter;
    /**
     * Snapshot taken once in init; items added to the combo later are not filtered and are not
     * part of the restored list.
     */
    private final List<T> itens = new ArrayList<>();
    private final JLabel filterLabel = new JLabel();
    /**
     * Item chosen when the popup last closed; it is reselected after the full list is rebuilt.
     */
    private T selecionado;

    private ComboBoxFilterDecorator(JComboBox<T> comboBox, BiPredicate<T, String> filter) {
        this.comboBox = comboBox;
        this.filter = filter;
    }

    public static <T> ComboBoxFilterDecorator<T> decorate(JComboBox<T> comboBox, BiPredicate<T, String> filter) {
        ComboBoxFilterDecorator<T> decorator = new ComboBoxFilterDecorator<>(comboBox, filter);
        decorator.init();
        return decorator;
    }

    private void init() {
        for (int i = 0; i < comboBox.getItemCount(); i++) {
            itens.add(comboBox.getItemAt(i));
        }
        comboBox.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // The label text is the filter state itself; no separate string field holds it.
                String texto = filterLabel.getText();
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                    // Backspace on an empty filter does nothing. From "ab" it refilters with "a",
                    // and from "a" with "", where the predicate decides what an empty filter
                    // accepts.
                    if (!texto.isEmpty()) {
                        aplicarFiltro(texto.substring(0, texto.length() - 1));
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    // Escape restores the full list without updating the remembered item, so the
                    // choice from the last popup close comes back.
                    resetarFiltro();
                } else if (e.getKeyCode() != KeyEvent.VK_ENTER && !Character.isISOControl(e.getKeyChar())
                        && e.getKeyChar() != KeyEvent.CHAR_UNDEFINED) {
                    // Enter, control characters and keys with no character, such as the arrows,
                    // are not added to the filter and keep their normal combo behaviour. Typing
                    // "x" after "ab" filters with "abx".
                    aplicarFiltro(texto + e.getKeyChar());
                    e.consume();
                }
            }
        });
        comboBox.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                // Read before the reset, because the reset swaps in a new model and the selection
                // in the filtered model would be lost.
                selecionado = comboBox.getItemAt(comboBox.getSelectedIndex());
                resetarFiltro();
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    public JLabel getFilterLabel() {
        return filterLabel;
    }

    private void aplicarFiltro(String texto) {
        filterLabel.setText(texto);
        // Each call builds a fresh model from the full snapshot, so both narrowing and widening
        // the text start from all items.
        DefaultComboBoxModel<T> model = new DefaultComboBoxModel<>();
        for (T item : itens) {
            if (filter.test(item, texto)) {
                model.addElement(item);
            }
        }
        comboBox.setModel(model);
        // The popup is only opened on a combo that is on screen.
        if (comboBox.isShowing()) {
            comboBox.showPopup();
        }
    }

    private void resetarFiltro() {
        // With no filter active the model was never replaced, so it is left as it is, selection
        // included.
        if (filterLabel.getText().isEmpty()) {
            return;
        }
        filterLabel.setText("");
        DefaultComboBoxModel<T> model = new DefaultComboBoxModel<>();
        for (T item : itens) {
            model.addElement(item);
        }
        comboBox.setModel(model);
        // With no remembered item, the rebuilt model keeps whatever selection it starts with.
        if (selecionado != null) {
            comboBox.setSelectedItem(selecionado);
        }
    }
}
