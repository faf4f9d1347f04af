package br.zenrotec.core.forms.util;

public class Util {
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	public static boolean isNotBlank(String text) {
		return !isBlank(text);
	}
	/**
	 *  Monta a mensagem para ser exibida no JOptionPane
	 * @param msg mensagem, com quebras de linha em \n
	 * @param width largura do corpo html
	 * @return mensagem em html
	 */
	public static String getMessageFormatForJOptionPane(String msg, int width) {
		// Both %1s take the arguments in order, width first and message second; the 1 is a minimum
		// width, not an index. Example: "a\nb" with 300 gives <html><body width='300'><p>a<br>b.
		String template = "<html>" + "<body width='%1s'>" + "<p>" + "%1s";
		StringBuilder builder = new StringBuilder();
		builder.append(msg);
		return String.format(template, String.valueOf(width), builder.toString().replaceAll("\\n", "<br>"));
	}
	
	
}
