/*
 * Prints a 100 × 100 mm transport label for each selected order on the configured label printer,
 * with a non-modal progress window. imprimirEtiquetaTransporte finds the printer, and
 * configurarDialogoProgresso builds the window and starts the worker. For each order the worker
 * asks the logistics server for the label URL, downloads the PDF with baixarPdf, prints it and, on
 * success, marks the order as printed. The worker and the window's close handler share pausado
 * under pauseLock, through pausarProcesso, retomarProcesso and pausarSeNecessario.
 * finalizarImpressao reports the result and refreshes the panel.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.enums.EStatusEtiquetaTransporteImpressao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;
import br.zenrotec.logistica.task.TaskAtualizarStatusImpressaoEtiquetaTransporte;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.krysalis.barcode4j.tools.UnitConv;

public class PopUpImpressaoEtiquetaTransporte {

    private JProgressBar progressBar;
    private JLabel progressLabel;
    /**
     * Reset on every call and appended only by the worker. finalizarImpressao reads it after
     * done().
     */
    private List<String> errosDeImpressao;
    private SwingWorker<Void, Integer> worker;
    /**
     * pausado is read and written only while holding this monitor, so it needs no volatile.
     */
    private final Object pauseLock = new Object(); // Monitor para controle de pausa e retomada
    private boolean pausado = false; // Estado de pausa

    /**
     * Returns early with a warning when no configured label printer is found, so no window or
     * worker is created.
     */
    public void imprimirEtiquetaTransporte(List<OrcamentoGestaoDePedidos> registros, JInternalFrame internalFrame) {
        errosDeImpressao = new ArrayList<>();

        // Obtém a impressora configurada
        PrintService printService = getPrintService();
        if (printService == null) {
            JOptionPane.showMessageDialog(internalFrame, "Impressora para etiquetas não configurada. Configure-a no botão com ícone de engrenagem 'Configuração de Impressoras'.", "Impressora não configurada", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Configura o diálogo de progresso
        configurarDialogoProgresso(registros, internalFrame, printService);
    }

    /**
     * Runs on the event thread. The window is shown before the close listener is added and before
     * the worker starts.
     */
    private void configurarDialogoProgresso(List<OrcamentoGestaoDePedidos> registros, JInternalFrame internalFrame, PrintService printService) {
        // Configura a janela de progresso
        SwingUtilities.invokeLater(() -> {
            JFrame progressFrame = new JFrame("Imprimindo Etiqueta de Transporte");
            progressFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); // Evita fechar diretamente
            progressFrame.setSize(400, 100);
            progressFrame.setLayout(new BorderLayout());

            // Configura a barra de progresso
            progressBar = new JProgressBar(0, registros.size());
            progressBar.setStringPainted(true);
            progressBar.setPreferredSize(new Dimension(400, 20));
            progressLabel = new JLabel("0/" + registros.size());
            progressLabel.setHorizontalAlignment(SwingConstants.CENTER);

            // Adiciona componentes ao JFrame
            progressFrame.add(progressLabel, BorderLayout.NORTH);
            progressFrame.add(progressBar, BorderLayout.CENTER);
            progressFrame.setLocationRelativeTo(null); // Centraliza o dialog
            progressFrame.setVisible(true);

            // Listener para gerenciar o fechamento
            progressFrame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    pausarProcesso(); // Pausa o processo
                    int confirm = JOptionPane.showConfirmDialog(
                        progressFrame,
                        "Deseja cancelar o processo de impressão?",
                        "Cancelar Impressão",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                    );

                    if (confirm == JOptionPane.YES_OPTION) {
                        // Usuário confirmou o cancelamento
                        if (worker != null) {
                            // cancel(true) interrupts the worker. If it is blocked in
                            // pausarSeNecessario, the interrupt lets it leave the wait, because
                            // isCancelled() is now true.
                            worker.cancel(true); // Interrompe o worker
                        }
                        progressFrame.dispose();
                    } else {
                        retomarProcesso(); // Retoma o processo
                    }
                }
            });

            // Inicia o processo de impressão
            iniciarImpressao(registros, internalFrame, progressFrame, printService);
        });
    }

    /**
     * Only sets the flag. The worker stops at its next call to pausarSeNecessario, after finishing
     * the current order.
     */
    private void pausarProcesso() {
        synchronized (pauseLock) {
            pausado = true; // Ativa o estado de pausa
        }
    }

    private void retomarProcesso() {
        synchronized (pauseLock) {
            pausado = false; // Desativa o estado de pausa
            // notifyAll wakes the worker if it is already waiting. If it has not reached the wait
            // yet, it sees pausado false and goes on.
            pauseLock.notifyAll(); // Retoma o SwingWorker
        }
    }

    /**
     * Blocks the worker thread while pausado is true. Interrupts that do not come with
     * cancellation are ignored and the wait starts again.
     */
    private void pausarSeNecessario() {
        synchronized (pauseLock) {
            while (pausado) {
                try {
                    pauseLock.wait(); // Aguarda até ser retomado
                } catch (InterruptedException e) {
                    // Leaves the wait only when the interrupt comes from cancellation. It restores
                    // the interrupt flag so the caller can see it.
                    if (worker.isCancelled()) {
                        Thread.currentThread().interrupt();
                        break; // Sai do loop em caso de interrupção
                    }
                }
            }
        }
    }

    private void iniciarImpressao(List<OrcamentoGestaoDePedidos> registros, JInternalFrame internalFrame,
                                  JFrame progressFrame, PrintService printService) {
        // SwingWorker para imprimir as etiquetas em background
        worker = new SwingWorker<Void, Integer>() {
            @Override
            protected Void doInBackground() {
                // Each order is fully handled before cancellation is checked. This covers
                // download, print and status update.
                for (int i = 0; i < registros.size(); i++) {
                	int codigoPedidoTelevendas = registros.get(i).getCodigoPedidoTelevendas();
                    int quantidadeImpressoes = 1; 
                    boolean success = true;

                    // Processa a impressão
                    try {
                    	// Exceptions not handled inside imprimirEtiquetaIntegradorLinxCommerce are
                    	// caught here and recorded as a generic processing error.
                    	success = imprimirEtiquetaIntegradorLinxCommerce(codigoPedidoTelevendas, printService);
                    } catch (Exception e) {
                        success = false;
                        errosDeImpressao.add("Erro ao processar etiqueta do pedido " + codigoPedidoTelevendas);
                    }

                    if (success) {
                        atualizarStatusImpressao(codigoPedidoTelevendas, progressFrame);
                    }
                    
                    // Verifica se o processo foi cancelado
                    if (isCancelled()) {
                        break;
                    }                    

                    // Atualiza o progresso
                    publish(i + 1);
                    // The pause check comes after the progress update. The bar therefore reflects
                    // the last finished order while the confirmation dialog is open.
                    pausarSeNecessario(); // Verifica se o processo está pausado
                }
                return null;
            }

            @Override
            protected void process(List<Integer> chunks) {
                for (Integer progress : chunks) {
                    progressBar.setValue(progress);
                    progressLabel.setText(progress + "/" + registros.size());
                }
            }

            @Override
            protected void done() {
                // done() runs after both normal completion and cancellation, and both paths call
                // finalizarImpressao.
                finalizarImpressao(progressFrame, internalFrame);
            }
        };

        worker.execute();
    }
    
    private void atualizarStatusImpressao(int cdPedido, final JFrame progressFrame) {
        EStatusEtiquetaTransporteImpressao impresso = EStatusEtiquetaTransporteImpressao.ETIQUETA_IMPRESSA;
        try {
            // Runs the status task on the event thread and blocks the worker until it ends.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    TaskAtualizarStatusImpressaoEtiquetaTransporte task = new TaskAtualizarStatusImpressaoEtiquetaTransporte(
                            cdPedido, impresso, progressFrame, false);
                    task.processa();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (InterruptedException e) {
            // Keeps the worker's interrupt status when the wait for the event thread is
            // interrupted, such as during cancellation.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // A status update failure is only printed. It does not count as a print error and does
            // not stop the remaining orders.
            e.printStackTrace();
        }
    }

    private void finalizarImpressao(JFrame progressFrame, JInternalFrame internalFrame) {
        SwingUtilities.invokeLater(() -> {
            // The same completion message is shown whether the run finished or was cancelled.
            JOptionPane.showMessageDialog(progressFrame, "Envio de Etiquetas de Transporte para impressão concluída!");

            if (!errosDeImpressao.isEmpty()) {
                StringBuilder errors = new StringBuilder("Erros durante a impressão:\n");
                for (String errorMessage : errosDeImpressao) {
                    errors.append(errorMessage).append("\n");
                }
                JOptionPane.showMessageDialog(progressFrame, errors.toString(), "Erros de Impressão", JOptionPane.ERROR_MESSAGE);
            }

            // Refreshes the orders panel so the new print status shows, but only when the caller
            // is that panel.
            if (internalFrame instanceof FrmPainelGestaoDePedidos) {
                ((FrmPainelGestaoDePedidos) internalFrame).consultar();
            }

            // May run after the close listener has already disposed the window on cancel.
            progressFrame.dispose();
        });
    }

    /**
     * The server returns the label URL for the order. The PDF downloaded from it is loaded and
     * printed.
     */
    private boolean imprimirEtiquetaIntegradorLinxCommerce(int codigoPedidoTelevendas, PrintService printService) throws IOException {
        boolean success = true;
        PDDocument document = null;

        try {
            String etiquetaIntegradorLinxCommerce = RegistryGlobal.getServerLogistica().carregarUrlEtiquetaTransporteIntegradorLinxCommerce(codigoPedidoTelevendas);
             
            document = PDDocument.load(baixarPdf(etiquetaIntegradorLinxCommerce));

            imprimir(document, printService, codigoPedidoTelevendas);

        } catch (PrinterException | IOException e) {
            success = false;
            errosDeImpressao.add("Erro ao imprimir etiqueta do pedido " + codigoPedidoTelevendas);
        } catch (RetornoException e) {
            success = false;
            errosDeImpressao.add("Erro ao obter URL da etiqueta de transporte do pedido " + codigoPedidoTelevendas);
        } finally {
            // Always closes a loaded document, whether printing succeeded or not.
            if (document != null) {
                document.close();
            }
        }
        return success;
    }

    private void imprimir(PDDocument document, PrintService printService, int codigoPedidoTelevendas)
            throws PrinterException {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPageable(new PDFPageable(document));

        PageFormat pf = job.defaultPage();
        Paper paper = pf.getPaper();
        // Sets a square 100 × 100 mm label size, converted with UnitConv.mm2in.
        paper.setSize(UnitConv.mm2in(100), UnitConv.mm2in(100));
        pf.setPaper(paper);

        job.setPrintService(printService);
        // The job name carries the order code so it can be found in the printer queue.
        job.setJobName("Etiqueta Transporte " + codigoPedidoTelevendas); // Nome do trabalho de impressão
        job.print();
    }

    /**
     * Compares names case-insensitively and returns the first match. A failure while reading the
     * configuration or the services shows an error dialog and yields null.
     */
    private PrintService getPrintService() {
        String impressoraConfigurada = null;
        try {
            impressoraConfigurada = RegistryConfig.getConfig().getImpressoraAutomaticaEtiqueta();
            if (StringUtils.isNotBlank(impressoraConfigurada)) {
                PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
                for (PrintService ps : printServices) {
                	if (ps.getName().equalsIgnoreCase(impressoraConfigurada)) {
                    	return ps;
                    }
                }
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Erro ao carregar impressora configurada.", "Erro", JOptionPane.ERROR_MESSAGE);
        }
        return null; // retorna null se a impressora não estiver configurada ou não estiver disponível
    }   
    
	/**
	 * Issues a GET with 5-second connect and read timeouts and reads the whole response into
	 * memory in 4 KB chunks. A stalled server therefore fails after about 5 seconds instead of
	 * hanging.
	 */
	private byte[] baixarPdf(String urlString) throws IOException {
		URL url = new URL(urlString);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		
		try (InputStream inputStream = conn.getInputStream();
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
			
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			
			return outputStream.toByteArray();
		} finally {
			// Disconnects whether reading succeeded or threw, after the streams are closed by
			// try-with-resources.
			conn.disconnect();
		}
	}

}
