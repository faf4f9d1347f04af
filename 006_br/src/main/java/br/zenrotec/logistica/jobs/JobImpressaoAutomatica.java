/*
 * Prints pending shipping labels and DANFE PDFs for the current branch and host, then reports each
 * result back to the logistics server. run calls doProcessaImpressao in a loop with a one-minute
 * pause, and the same method also carries a ten-second fixed-delay schedule annotation.
 * doProcessaImpressao reads the configuration, fetches the unprinted records and hands each Base64
 * PDF to doImprimi. doImprimi decodes and prints it on the printer that getPrintService finds by
 * name.
 */
package br.zenrotec.logistica.jobs;

import br.zenrotec.core.config.ArquivoConfiguracao;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryConfig;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ParAplicacao;
import br.zenrotec.entidades.notasfiscais.ImpressaoAutomatica;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.krysalis.barcode4j.tools.UnitConv;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * Job que tem a responsabilidade de imprimir a etiqueta e a DANFE dos pedidos
 *
 */
@EnableScheduling
@Component
public class JobImpressaoAutomatica implements Runnable {

	@Override
	public void run() {
		// executando never changes, so the loop repeats until an unchecked exception leaves run.
		int executando = 1;
		while (executando != 0) {
			try {
				// Chama a rotina de impressão
				doProcessaImpressao();

				// Aguarda 1 minuto para executar a rotina novamente
				Thread.sleep(60 * 1000L);

			} catch (InterruptedException e) {
				// An interrupt during the pause is only printed, and the next pass starts right
				// away.
				e.printStackTrace(System.out);
			}
		}
	}

	@Scheduled(fixedDelay = 10 * 1000L)
	private void doProcessaImpressao() {

		//Busca o arquivo de configuração do sistema.
		ArquivoConfiguracao config = RegistryConfig.getConfig();

		// Verifica se deve iniciar o JOB
		if (!config.isImpressaoAutomaticaEtiqueta()){
			// Nothing is done when automatic label printing is switched off in the configuration.
			return;
		}

		// The canonical name of this machine, or null if it can't be resolved, is sent to the
		// server to pick the records meant for this host.
		String hostName = buscarHostName();

		//Verificar se as impressoras estão configuradas no sistema ou se existe a tabela filial(par_aplicacao).
		if ((StringUtils.isEmpty(config.getImpressoraAutomaticaEtiqueta())
				|| StringUtils.isEmpty(config.getImpressoraAutomaticaDanfe()))
				&& (RegistryGlobal.getServerLogistica() == null || RegistryConfig.getParamFilial() == null)){
			return;
		}

		ParAplicacao paramFilial = RegistryConfig.getParamFilial();

		try {
			System.out.println("=============================CONSULTANDO PEDIDOS PARA IMPRESSAO=============================");
			//Busca no servidor todos os registros não impressos.
			List<ImpressaoAutomatica> listaImpressao = RegistryGlobal.getServerLogistica().getAllToImpressaoAutomatica(RegistryGlobal.getCdFilial(), hostName);
			System.out.println(!listaImpressao.isEmpty() ? "Há itens para impressão automática." : "Não há itens para impressão automática.");
			System.out.println("=============================FINALIZANDO CONSULTA DE PEDIDOS PARA IMPRESSAO=================");
			int contador = 0;
			System.out.println("=============================INICIANDO PROCESSO DE IMPRESSAO DOS PEDIDOS=====================");
			InetAddress inetAddress = InetAddress.getLocalHost();
			// A printer name from the configuration wins, and the branch parameter is used only
			// when that name is empty.
			String etiquetaImpressora = StringUtils.isNotEmpty(config.getImpressoraAutomaticaEtiqueta()) ? config.getImpressoraAutomaticaEtiqueta() :paramFilial.getTeleNomeImpressoraEtiqueta();
			String danfeImpressora = StringUtils.isNotEmpty(config.getImpressoraAutomaticaDanfe()) ? config.getImpressoraAutomaticaDanfe() : paramFilial.getImpressoraDanfeTelevendas();

			//Para cada um dos pedidos realizar a impressão
			for (ImpressaoAutomatica o : listaImpressao) {
				try {
					// contador numbers the records within this pass and is used only in the print
					// job names.
					contador++;

					// The label is optional and printed on 100x100 mm paper, while the DANFE is
					// always sent, at 208x295 mm.
					if (o.getEtiquetaBase64() != null){
						doImprimi(etiquetaImpressora, o.getEtiquetaBase64(), o.getCdOrc(), contador, 100, 100, true);
					}

					doImprimi(danfeImpressora, o.getDanfeBase64(), o.getCdOrc(), contador, 208, 295, false);

					// impresso 1 marks success, and the record is stamped with this host's
					// address, name and application version before it is sent back.
					o.setImpresso(1);
					o.setHostAdress(inetAddress.getHostAddress());
					o.setHostName(inetAddress.getHostName());
					o.setVersao(RegistryGlobal.getServerBasic().getVersaoAplicativo());
					RegistryGlobal.getServerLogistica().updateEitquetaDanfeAuto(o);

				} catch (PrinterException | IOException | NullPointerException e) {
					// impresso 2 marks failure and gets the same stamping, so failed records are
					// also reported instead of being left pending.
					o.setImpresso(2);
					o.setHostAdress(inetAddress.getHostAddress());
					o.setHostName(inetAddress.getHostName());
					o.setVersao(RegistryGlobal.getServerBasic().getVersaoAplicativo());
					RegistryGlobal.getServerLogistica().updateEitquetaDanfeAuto(o);
					System.out.println(String.format("Erro ao imprimir arquivo de etiqueta do pedido %s", o.getCdOrc()));
					e.printStackTrace(System.out);
				}
			}

			System.out.println("=============================FINALIZANDO PROCESSO DE IMPRESSAO DOS PEDIDOS======================");

		} catch (RetornoException | UnknownHostException e) {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Returns null when the local host lookup fails.
	 */
	public String buscarHostName(){
		String hostName = null;

		try {
			InetAddress ia = InetAddress.getLocalHost();
			hostName = ia.getCanonicalHostName();
		} catch (UnknownHostException e) {}

		return hostName;
	}

	private void doImprimi(String impressora, String pdfEncoded, int cdOrc, int contador, int tamanhoX, int tamanhoY, boolean etiqueta) throws PrinterException, IOException {

		PDDocument documentoImpressao = null;

		try {

			// The payload is Base64 text that decodes to the PDF bytes loaded below.
			byte[] pdfBytes = new Base64().decode(pdfEncoded);

			documentoImpressao = PDDocument.load(pdfBytes);
			PrintService printService = getPrintService(impressora);
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			printerJob.setPageable(new PDFPageable(documentoImpressao));

			PageFormat pageFormat = printerJob.defaultPage();
			Paper paper = pageFormat.getPaper();
			// Millimetres are converted to inches, so for example 100 mm becomes about 3.94 in.
			paper.setSize(UnitConv.mm2in(tamanhoX), UnitConv.mm2in(tamanhoY));
			pageFormat.setPaper(paper);

			printerJob.setPrintService(printService);
			if (etiqueta) {
				// The third record with cdOrc 1234 gives the job name "etiqueta3pedido-1234".
				printerJob.setJobName("etiqueta" + contador + "pedido-" + cdOrc);
			} else {
				printerJob.setJobName("Danfe" + contador + "pedido-" + cdOrc);
			}
			printerJob.print();

		} catch (Exception e) {

		} finally {
			// Closing in finally releases the loaded PDF even when printing throws.
			if (documentoImpressao != null) {
				documentoImpressao.close();
			}
		}
	}

	private PrintService getPrintService(String xImpressora) {
		// A blank name skips the search and falls through to the default printer.
		if (StringUtils.isNotBlank(xImpressora)) {

			for (PrintService printService : PrintServiceLookup.lookupPrintServices(null, null)) {
				// Matching is a case-insensitive substring test, and the first installed printer
				// that matches wins, so "zebra" would pick "ZEBRA-GK420". With no match, the
				// system default service is used, which may be null when none is set.
				if (printService.getName().toUpperCase().contains(xImpressora.toUpperCase())) {
					return printService;
				}
			}

		}

		return PrintServiceLookup.lookupDefaultPrintService();
	}

}
