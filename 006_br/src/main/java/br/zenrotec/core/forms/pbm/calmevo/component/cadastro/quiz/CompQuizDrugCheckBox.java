/*
 * Lists drugs as check boxes in a one-column panel, optionally headed by a select-all box, and
 * collects the sku ids of the checked drugs. Each drug box carries its sku id as action command,
 * the action listeners keep listSkuIdSelected in step with the boxes, and getListSkuIdSelected
 * converts that list to integers.
 */
package br.zenrotec.core.forms.pbm.calmevo.component.cadastro.quiz;

import br.com.belrelia.pbm.calmevo.rest.model.DrugDTO;
import br.zenrotec.core.forms.pbm.calmevo.component.cadastro.Componente;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CompQuizDrugCheckBox extends Componente {

    /**
     * Sku ids, as strings, of the checked drug boxes in the order they were checked; the contains
     * checks keep each id at most once.
     */
    private List<String> listSkuIdSelected;
    /**
     * Null when showCheckBoxAll is false, which the drug listeners test before unticking it.
     */
    private JCheckBox jCheckBoxAll;

    public CompQuizDrugCheckBox(List<DrugDTO> drugsDTO, boolean showCheckBoxAll) {
        super(new JPanel());
        this.fillListOptions(drugsDTO, showCheckBoxAll);
    }

    private void fillListOptions(List<DrugDTO> drugsDTO, boolean showCheckBoxAll) {
        listSkuIdSelected = new ArrayList<>();
        JPanel pnlCheckBoxsAux = (JPanel) this.getjValue();
        pnlCheckBoxsAux.setLayout(new GridLayout(0, 1, 5, 5));

        if (showCheckBoxAll) {
            jCheckBoxAll = new JCheckBox();
            jCheckBoxAll.setText("Selecionar Todos");

            jCheckBoxAll.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    JPanel pnlCheckBoxs = (JPanel) getjValue();
                    // index 0 is the "select all" checkbox itself
                    for (int i = 1; i < pnlCheckBoxs.getComponents().length; i++) {
                        JCheckBox jCheckBoxAux = (JCheckBox) pnlCheckBoxs.getComponent(i);
                        // setSelected does not fire an action event, so the drug listeners do not
                        // run here and the list has to be updated directly below.
                        jCheckBoxAux.setSelected(jCheckBoxAll.isSelected());

                        String skuId = jCheckBoxAux.getActionCommand();
                        if (jCheckBoxAux.isSelected()) {
                            if (!listSkuIdSelected.contains(skuId)) {
                                listSkuIdSelected.add(skuId);
                            }
                        } else {
                            if (listSkuIdSelected.contains(skuId)) {
                                listSkuIdSelected.remove(skuId);
                            }
                        }

                    }
                }
            });

            pnlCheckBoxsAux.add(jCheckBoxAll);
        }

        for (DrugDTO drugDTOAux : drugsDTO) {
            String text = drugDTOAux.getName() + " - " + drugDTOAux.getSku();

            JCheckBox jCheckBoxAux = new JCheckBox();
            jCheckBoxAux.setText(text);
            // The sku id travels as the action command so the listener can read it back from the
            // event.
            jCheckBoxAux.setActionCommand(drugDTOAux.getSkuId().toString());

            jCheckBoxAux.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {
                    String skuId = ae.getActionCommand();

                    // Toggles by list membership rather than by box state; unchecking any drug
                    // also unticks select-all, but checking every drug by hand does not tick it.
                    if (listSkuIdSelected.contains(skuId)) {
                        listSkuIdSelected.remove(skuId);

                        if (jCheckBoxAll != null) {
                            jCheckBoxAll.setSelected(Boolean.FALSE);
                        }
                    } else {
                        listSkuIdSelected.add(skuId);
                    }
                }
            });

            pnlCheckBoxsAux.add(jCheckBoxAux);
        }
    }

    /**
     * Lista de sku id dos produtos selecionados
     *
     * @return
     */
    public List<Integer> getListSkuIdSelected() {
        // Example: checking sku 20 and then sku 10 returns [20, 10]; an empty selection returns an
        // empty list.
        List<Integer> listToReturn = new ArrayList<>();

        for (String skuId : listSkuIdSelected) {
            listToReturn.add(Integer.parseInt(skuId));
        }
        return listToReturn;
    }

}
