/*
 * Keeps a date range given at construction, warns and stops when the start falls after the end,
 * and otherwise replaces the shared Calmevo table's rows with what the server returns for that
 * range.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.awt.Window;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

/**
 * Loads Calmevo PBM transactions between two optional dd/MM/yyyy dates, checking their order
 * first.
 */
public class ThreadTransacaoPbmCalmevo extends LongRunningOperationAbstract{

    public String filtroDtInicio;
    /**
     * Both filters are public and not final, and loadData reads them on each call, so a change
     * made between runs is picked up.
     */
    public String filtroDtFim;
    
    public ThreadTransacaoPbmCalmevo(Window parent, JProgressBar progressBar, String dtInicio, String dtFim){
        super(parent, progressBar);
        tempoEspera = 600;
        this.filtroDtInicio = dtInicio;
        this.filtroDtFim = dtFim;
    }
    
    @Override
    public void loadData() {
        try {
            // The order check needs both dates; with either one null the strings go to the server
            // unchecked.
            if(filtroDtInicio != null && filtroDtFim != null && isDtInicioMaiorQueDtFim(filtroDtInicio, filtroDtFim)) {
                JOptionPane.showMessageDialog(parent, "A data de in\u00edcio n\u00e3o pode ser maior que a data de fim.", "Alerta", JOptionPane.WARNING_MESSAGE);
                // Returning here skips the clear, so the table keeps whatever rows it had before.
                return;
            }
            List lista = RegistryGlobal.getServerLogistica().getTransacaoPbmCalmevo(filtroDtInicio, filtroDtFim);
            RegistryTableOrcamento.getTableTransacaoPbmCalmevo().clear();
            if(!lista.isEmpty()){
                RegistryTableOrcamento.getTableTransacaoPbmCalmevo().addList(lista);
            }
        } catch (RetornoException ex) {
            UtilMessage.owner().ShowMessage(ex);
        }
    }
    
    /**
     * SimpleDateFormat is lenient by default, so an out-of-range day rolls into the next month;
     * equal dates give false, allowing a one-day range, while start day 10 against end day 9 of
     * one month gives true.
     */
    private boolean isDtInicioMaiorQueDtFim(String dtInicio, String dtFim) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date dt1 = sdf.parse(dtInicio);
            Date dt2 = sdf.parse(dtFim);
            return dt1.after(dt2);
        } catch (ParseException ex) {
            // An unparseable date counts as correctly ordered, so the text is sent to the server
            // query as typed.
            return false;
        }
    }
    
}
