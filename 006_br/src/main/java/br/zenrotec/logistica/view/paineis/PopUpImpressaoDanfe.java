/*
 * Prints the DANFe PDF for each selected order on the configured printer, showing a modal progress
 * dialog while the work runs. imprimirDanfe finds the printer, and configurarDialogoProgresso
 * builds the dialog on the event thread and calls iniciarImpressao. A SwingWorker then takes each
 * order in turn through processarImpressaoDanfe (fetch the Base64 PDF, decode it, print it) and,
 * on success, atualizarStatusImpressao. Progress, the error list and the shared isPaused flag link
 * the worker to the dialog's close handler. When the loop ends, finalizarImpressao reports the
 * result and refreshes the panel.
 */
package br.zenrotec.logistica.view.paineis;

import br.com.belrelia.danfeprintservice.service.DanfePrintingService;
import br.zenrotec.core.enums.EStatusDanfeImpressao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.InfoDanfe;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;
import br.zenrotec.logistica.task.TaskAtualizarStatusImpressaoDANFe;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.krysalis.barcode4j.tools.UnitConv;

public class PopUpImpressaoDanfe {

    /**
     * Created on the event thread before the worker starts, so process() always finds it set.
     */
    private JProgressBar progressBar;
    private JLabel progressLabel;
    /**
     * Reset on every imprimirDanfe call and filled from the worker thread. It is read in
     * finalizarImpressao only after done(), when no more entries are added.
     */
    private List<String> errosDeImpressao;
    private SwingWorker<Void, Integer> worker;
    /**
     * Written on the event thread and read by the worker, so it is volatile to make the change
     * visible across threads without a lock.
     */
    private volatile boolean isPaused = false; // Controle de pausa

    /**
     * If no printer matches the configuration, the method warns the user and returns before any
     * dialog or worker is created.
     */
    public void imprimirDanfe(List<OrcamentoGestaoDePedidos> registros, JInternalFrame internalFrame) {
        errosDeImpressao = new ArrayList<>();

        // Obtém a impressora configurada
        PrintService printService = getPrintService();
        if (printService == null) {
            JOptionPane.showMessageDialog(internalFrame, "Impressora para impressão da DANFe não configurada. Configure-a no botão com ícone de engrenagem 'Configuração de Impressoras'.", "Impressora não configurada", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Configura o diálogo de progresso
        configurarDialogoProgresso(registros, internalFrame, printService);
    }

    /**
     * Everything here runs later on the event thread, so this method returns at once. The Swing
     * components it creates are therefore only touched on that thread.
     */
    private void configurarDialogoProgresso(List<OrcamentoGestaoDePedidos> registros, JInternalFrame internalFrame, PrintService printService) {
        // Configura o JDialog
        SwingUtilities.invokeLater(() -> {
            JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(internalFrame), "Imprimindo DANFE", Dialog.ModalityType.APPLICATION_MODAL);
            dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // Evita fechamento sem confirmação
            dialog.setSize(400, 100);
            dialog.setLayout(new BorderLayout());

            // Configura a barra de progresso
            progressBar = new JProgressBar(0, registros.size());
            progressBar.setStringPainted(true);
            progressBar.setPreferredSize(new Dimension(400, 20));
            progressLabel = new JLabel("0/" + registros.size());
            progressLabel.setHorizontalAlignment(SwingConstants.CENTER);

            // Adiciona componentes ao JDialog
            dialog.add(progressLabel, BorderLayout.NORTH);
            dialog.add(progressBar, BorderLayout.CENTER);
            dialog.setLocationRelativeTo(null); // Centraliza o dialog
            // Closing the window pauses the worker before the next order and asks for
            // confirmation. The order that is printing when the window closes still finishes.
            dialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    isPaused = true; // Pausa o SwingWorker
                    int confirm = JOptionPane.showConfirmDialog(
                            dialog,
                            "Deseja cancelar o processo de impressão?",
                            "Cancelar Impressão",
                            JOptionPane.YES_NO_OPTION
                    );
                    if (confirm == JOptionPane.YES_OPTION) {
                        if (worker != null && !worker.isDone()) {
                            // cancel(true) interrupts the worker thread. The loop sees
                            // isCancelled() at the top of the next iteration, or returns from its
                            // interrupted wait().
                            worker.cancel(true); // Cancela o Worker
                        }
                    } 
                    // The flag is cleared and the worker is notified whatever the answer was.
                    // Otherwise a worker waiting in wait() would never wake and see the
                    // cancellation.
                    isPaused = false;
                    synchronized (worker) {
                        worker.notify();  // Retoma a execução
                    }
                }
            });
  
            // Inicia o processo de envio assíncrono
            iniciarImpressao(registros, internalFrame, dialog, printService);
            
        });
    }

    private void iniciarImpressao(List<OrcamentoGestaoDePedidos> registros,
                                  JInternalFrame internalFrame, JDialog dialog, PrintService printService) {
        worker = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() {
                // Cancellation and pause are checked only at the start of each order, so the
                // current fetch and print always run to the end.
                for (int i = 0; i < registros.size(); i++) {
                	if (isCancelled()) break;  // Checa se o Worker foi cancelado
                	
                    synchronized (worker) { // Pausa ou retoma o Worker
                        while (isPaused) {
                            try {
                                worker.wait(); // Aguarda até ser retomado
                            } catch (InterruptedException e) {
                                // Restores the interrupt flag that wait() cleared, then ends the
                                // loop. done() still runs and reports the result as cancelled.
                                Thread.currentThread().interrupt();
                                return null;
                            }
                        }
                    }
                	
                	
                    OrcamentoGestaoDePedidos registro = registros.get(i);
                    int cdPedido = registro.getCodigoPedidoTelevendas();
                    int cdFilial = registro.getCdFilial();
                    int quantidadeImpressoes = 1;
                    boolean success = true;
                    try {
                        // Any exception besides the ones handled inside processarImpressaoDanfe
                        // lands here with a generic message. A false result already has its own
                        // message in the list.
                        success = processarImpressaoDanfe(cdPedido, cdFilial, printService);
                        
                    } catch (Exception e) {
                        success = false;
                        errosDeImpressao.add("Erro ao processar DANFE do pedido " + cdPedido);
                    }

                    // The print status is updated only for orders whose PDF was sent to the
                    // printer without error.
                    if (success) {
                        atualizarStatusImpressao(registro, dialog);
                    }
                    // Publishes the count of orders handled so far, not the index. After the first
                    // of 3 orders it publishes 1, and the label shows "1/3".
                    publish(i + 1); // Atualiza o progresso
                }
                return null;
            }

            @Override
            protected void process(List<Integer> chunks) {
                // Swing may merge several publish calls into one chunk list, such as [2, 3].
                // Applying them in order leaves the last value on screen.
                for (Integer progress : chunks) {
                    progressBar.setValue(progress);
                    progressLabel.setText(progress + "/" + registros.size());
                }
            }

            @Override
            protected void done() {
                // isCancelled() decides whether the final message says the process was cancelled
                // or completed.
                finalizarImpressao(dialog, internalFrame, isCancelled());
               
            }
        };

        // execute must come before setVisible. The dialog is application-modal, so setVisible
        // blocks here until finalizarImpressao disposes it.
        worker.execute();
        dialog.setVisible(true);
    }

    private boolean processarImpressaoDanfe(int cdPedido, int codigoEmpresa, PrintService printService) throws IOException {
        boolean success = true;
        PDDocument document = null;
        byte[] pdfBytes = null;

        try {
            DanfePrintingService danfePrintingService = new DanfePrintingService();

            // Looks up the invoice data for the order and branch. A RetornoException from this
            // call is recorded as a failure to get the DANFe information.
            InfoDanfe infoDanfe = RegistryGlobal.getServerLogistica().getNrDanfeNfeByCdOrc(cdPedido, codigoEmpresa);
            String docPdfB64;
            // The company setting picks the source: the external URL with the authorizer key, or
            // the DANFe download service address with the invoice number.
            if (RegistryConfig.getParamEmpresa().isTeleDanfeInterfaceNfeTelevendas()) {
                docPdfB64 = danfePrintingService.getDanfe(RegistryConfig.getParamEmpresa().getTeleUrlAcessoExterno(),
                        infoDanfe.getChaveAutorizador(), codigoEmpresa);
            } else {
                docPdfB64 = danfePrintingService.getDanfe(RegistryConfig.getParamEmpresa().getEnderecoServicoDownloadDanfeNfe(),
                        infoDanfe.getCdNota(), codigoEmpresa);
            }
            // The service returns the PDF as Base64 text, which is decoded to raw bytes before
            // PDFBox loads it.
            pdfBytes = new Base64().decode(docPdfB64);
            document = PDDocument.load(pdfBytes);
           
            imprimir(document, printService, infoDanfe.getCdNota());
            
           
        } catch (PrinterException | IOException e) {
            success = false;
            String errorMessage = "Erro ao imprimir DANFE do pedido " + cdPedido;
            // If the failure came after decoding, the decoded bytes are added to the message as
            // UTF-8 text. If pdfBytes is still null, the String constructor throws and that
            // exception's message is appended instead.
            try {
                // Tenta exibir o conteúdo do array em caso de erro
                String textoRetornado = new String(pdfBytes, "UTF-8");
                errorMessage += "\nDetalhes do erro: " + textoRetornado;
            } catch (Exception ex) {
                errorMessage += ex.getMessage();
            }
            errosDeImpressao.add(errorMessage);
        } catch (RetornoException e) {
            success = false;
            errosDeImpressao.add("Erro ao obter informações da DANFe do pedido " + cdPedido);
        } finally {
            // Closes the PDFBox document on every path, including failures after load.
            if (document != null) {
                document.close();
            }
        }
        return success;
    }

    private void imprimir(PDDocument document, PrintService printService, int cdNota) throws PrinterException  {
        PrinterJob job = PrinterJob.getPrinterJob();
        
        // PDFPageable lets the printer job pull pages straight from the loaded PDF.
        job.setPageable(new PDFPageable(document));
        
        PageFormat pf = job.defaultPage();
        Paper paper = pf.getPaper();
        // Sets the paper to 208 × 295 mm, converted with UnitConv.mm2in.
        paper.setSize(UnitConv.mm2in(208), UnitConv.mm2in(295));
        pf.setPaper(paper);
        
        job.setPrintService(printService);
        job.setJobName("Danfe Nr " + cdNota); // Nome do trabalho de impressão personalizado
        job.print();
    }

    private void atualizarStatusImpressao(OrcamentoGestaoDePedidos registro, JDialog dialog) {
                 
        int cdEmpresa = registro.getCdEmp();
        int cdNf = registro.getCdNf();
        int impresso = EStatusDanfeImpressao.IMPRESSO.getCodigo();
        
        try {
            // invokeAndWait runs the status task on the event thread and blocks the worker until
            // it ends. Status updates therefore keep the same order as the prints.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    TaskAtualizarStatusImpressaoDANFe task = new TaskAtualizarStatusImpressaoDANFe(
                            cdEmpresa, registro.getCdFilial(), cdNf, impresso, dialog);
                    task.processa();
                } catch (Exception e) {
                    // A failed status update is only printed to the console. It is neither added
                    // to errosDeImpressao nor allowed to stop the loop.
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the event thread. It shows the outcome first, then any collected errors as one
     * newline-joined message, refreshes the orders panel and disposes the dialog.
     */
    private void finalizarImpressao(JDialog dialog, JInternalFrame internalFrame, boolean cancelado) {
        SwingUtilities.invokeLater(() -> {
        	if(cancelado == true) {
                JOptionPane.showMessageDialog(dialog, "Processo de impressão cancelado.");
        	} else {
        		JOptionPane.showMessageDialog(dialog, "Envio de DANFe's para impressão concluída!");	
        	}
            
            if (!errosDeImpressao.isEmpty()) {
                StringBuilder errors = new StringBuilder("Erros durante a impressão:\n");
                for (String errorMessage : errosDeImpressao) {
                    errors.append(errorMessage).append("\n");
                }
                JOptionPane.showMessageDialog(dialog, errors.toString(), "Erros de Impressão", JOptionPane.ERROR_MESSAGE);
            }
            if (internalFrame instanceof FrmPainelGestaoDePedidos) {
                ((FrmPainelGestaoDePedidos) internalFrame).consultar();
            }
            // Disposing the modal dialog lets setVisible in iniciarImpressao return.
            dialog.dispose();
        });
    }

    /**
     * Matches the configured name against the installed print services, ignoring case, and returns
     * the first match. It returns null when the name is blank, nothing matches, or the lookup
     * throws.
     */
    private PrintService getPrintService() {
    	try {
	        String impressoraConfigurada = RegistryConfig.getConfig().getImpressoraAutomaticaDanfe();
	        if (StringUtils.isNotBlank(impressoraConfigurada)) {
	            PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
	            for (PrintService ps : printServices) {
	                if (ps.getName().equalsIgnoreCase(impressoraConfigurada)) {
	                    return ps;
	                }
	            }
	        }
	        
    	} catch (Exception e) {
            return null; // retorna null se houver erro
    	}
        return null; // retorna null se a impressora não estiver configurada
    }
}
