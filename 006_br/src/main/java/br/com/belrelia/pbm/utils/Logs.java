/*
 * Writes exchange logs and prescription text to files under the user's home folder, in the folder
 * chain Zenrotec, PBM, the adquirente, the year and the month. imprimirAutorizacao gets a
 * timestamped file from getFileImpressao and appends a sent block and then a received block to it.
 * salvaReceita gets a file from pathDaReceita, which adds a Receita folder, and appends the image
 * text to it. Both public writers catch every exception, print it to System.out and still return.
 */
package br.com.belrelia.pbm.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Logs {

	/**
	 * Returns only the file name, not the full path. Any failure is printed, and the initial empty
	 * name is returned, so the declared throws is never reached from this body.
	 */
	public static String imprimirAutorizacao(String tipo, String adquirente, String envio, String xml) throws Exception {
		String nomeArquivo = "";
		try {
			File arquivo = getFileImpressao(tipo, adquirente);
			printEnvio(arquivo.getAbsolutePath(), envio);
			printRetorno(arquivo.getAbsolutePath(), xml);
			nomeArquivo = arquivo.getName();
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return nomeArquivo;
	}

	private static void printEnvio(String filePath, String envio) throws IOException {
		// Opened in append mode, so this block follows any earlier content. Closing the
		// PrintWriter also closes this FileWriter.
		FileWriter fileWriter = new FileWriter(filePath, true);
		try (PrintWriter out = new PrintWriter(fileWriter)) {
			out.println("* * * * * * * *ENVIANDO * * * * * *  * * * * * *");
			out.println("Arq. Envio: " + envio);
			out.println();
			out.println("\n* * * * * * *FIM DO ENVIO * * * * * * * * * * ");
			out.println();
		}
	}

	/**
	 * Called after printEnvio on the same path, so the received block lands below the sent block.
	 */
	private static void printRetorno(String filePath, String xml) throws IOException {
		FileWriter fileWriter = new FileWriter(filePath, true);
		try (PrintWriter out = new PrintWriter(fileWriter)) {
			out.println("* * * * * * *RETORNO* * * * * * * * * * * * * * ");
			out.println("Arq. Recebido: " + xml);
			out.println();
			out.println("\n* * * * * * *FIM DO RETORNO* * *  * * * * * * ");
		}
	}

	private static File getFileImpressao(String tipo, String adquirente) throws IOException {
		final Date date = new Date();
		// The timestamp only goes down to the second, so two calls with the same tipo and
		// adquirente in the same second share one file, and both append to it.
		final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
		File arquivo = null;
		// Obter o calendario e a data atual do objeto Caledario e do Date
		// respectivamente
		final Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so adding 1 gives 1 for January. The folder uses the
		// unpadded number, for example 3 rather than 03.
		final int mes = calendar.get(Calendar.MONTH) + 1;
		final int ano = calendar.get(Calendar.YEAR);

		final StringBuilder builder = new StringBuilder(System.getProperty("user.home"));
		builder.append(File.separator).append("Zenrotec").append(File.separator).append("PBM")
				.append(File.separator).append(adquirente).append(File.separator).append(ano).append(File.separator).append(mes);

		File zenrotec = new File(builder.toString());
		// mkdirs creates every missing parent. Its result is ignored, so a failure only shows up
		// later, when createNewFile throws an IOException.
		if (!zenrotec.exists()) {
			zenrotec.mkdirs();
		}

		builder.append(File.separator).append(sdf.format(date)).append("-").append(tipo).append(".txt");

		arquivo = new File(builder.toString());
		if (!arquivo.exists()) {
			arquivo.createNewFile();
		}
		return arquivo;
	}

	/**
	 * Returns the absolute path, or null if resolving the path failed. If only the write fails,
	 * the resolved path is still returned.
	 */
	public static String salvaReceita(String tipo, String image, String adquirente) throws Exception {
		String path = null;
		try {
			path = pathDaReceita(tipo, adquirente);
			gravaArquivoTextoReceita(path, image);
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return path;
	}

	/**
	 * Appends the text and a line separator, so repeated saves under the same identificador build
	 * up in one file.
	 */
	private static void gravaArquivoTextoReceita(String filePath, String image) throws IOException {
		FileWriter fileWriter = new FileWriter(filePath, true);
		try (PrintWriter out = new PrintWriter(fileWriter)) {
			out.println(image);
		}
	}

	/**
	 * Public, so a caller can get the path without writing anything. identificador is used as the
	 * file name exactly as given, with no timestamp or extension, unlike getFileImpressao.
	 */
	public static String pathDaReceita(String identificador, String adquirente) throws IOException {
		File arquivo;
		// Obter o calendario e a data atual do objeto Caledario
		final Calendar calendar = Calendar.getInstance();
		final int mes = calendar.get(Calendar.MONTH) + 1;
		final int ano = calendar.get(Calendar.YEAR);

		final StringBuilder builder = new StringBuilder(System.getProperty("user.home")).append(File.separator)
				.append("Zenrotec").append(File.separator).append("PBM")
				.append(File.separator).append(adquirente).append(File.separator).append(ano).append(File.separator).append(mes)
				.append(File.separator).append("Receita").append(File.separator);

		File zenrotec = new File(builder.toString());
		if (!zenrotec.exists()) {
			zenrotec.mkdirs();
		}

		builder.append(File.separator).append(identificador);
		arquivo = new File(builder.toString());
		if (!arquivo.exists()) {
			arquivo.createNewFile();
		}
		return arquivo.getAbsolutePath();
	}

}
