/*
 * Checks and formats a CPF given as an 11-digit string with no punctuation.
 */
package br.com.belrelia.pbm.dermaclub.utils;

import java.util.InputMismatchException;

public class ValidaCPF {

	 /**
	  * It rejects the ten strings made of one repeated digit, then any length other than 11. It
	  * then recomputes the two check digits from the leading digits and compares them to
	  * characters 9 and 10. A null argument makes the first equals call throw
	  * NullPointerException.
	  */
	 public static boolean isCPF(String CPF) {
	        if (CPF.equals("00000000000") || CPF.equals("11111111111")
	                || CPF.equals("22222222222") || CPF.equals("33333333333")
	                || CPF.equals("44444444444") || CPF.equals("55555555555")
	                || CPF.equals("66666666666") || CPF.equals("77777777777")
	                || CPF.equals("88888888888") || CPF.equals("99999999999")
	                || (CPF.length() != 11))
	            return (false);

	        char dig10, dig11;
	        int sm, i, r, num, peso;

	        try {
	            // first check digit: weights 10..2 over the first nine digits
	            sm = 0;
	            peso = 10;
	            for (i = 0; i < 9; i++) {
	                // Subtracting 48, the char code of '0', turns a digit character into its value
	                // 0 to 9.
	                num = (int) (CPF.charAt(i) - 48);
	                sm = sm + (num * peso);
	                peso = peso - 1;
	            }

	            // sm % 11 falls in 0..10, so r falls in 1..11. The values 10 and 11 map to '0',
	            // and the rest give r as a digit character. For 123456789 the sum is 210 and 210 %
	            // 11 = 1, so r = 10 and the digit is '0'.
	            r = 11 - (sm % 11);
	            if ((r == 10) || (r == 11))
	                dig10 = '0';
	            else
	                dig10 = (char) (r + 48);

	            // second check digit: weights 11..2 over the first ten digits
	            sm = 0;
	            peso = 11;
	            // This loop includes position 9, the first check digit, with weight 2. For
	            // 1234567890 the sum is 255 and 255 % 11 = 2, so r = 9 and the digit is '9'. That
	            // makes "12345678909" valid.
	            for (i = 0; i < 10; i++) {
	                num = (int) (CPF.charAt(i) - 48);
	                sm = sm + (num * peso);
	                peso = peso - 1;
	            }

	            r = 11 - (sm % 11);
	            if ((r == 10) || (r == 11))
	                dig11 = '0';
	            else
	                dig11 = (char) (r + 48);

	            // Both check digits must match. If either is wrong, the method returns false.
	            if ((dig10 == CPF.charAt(9)) && (dig11 == CPF.charAt(10)))
	                return (true);
	            else
	                return (false);
	        } catch (InputMismatchException erro) {
	            return (false);
	        }
	    }

	    /**
	     * Inserts dots after the 3rd and 6th characters and a dash after the 9th, so "12345678909"
	     * becomes "123.456.789-09". Anything past 11 characters is dropped. Fewer than 11 makes
	     * substring throw StringIndexOutOfBoundsException.
	     */
	    public static String imprimeCPF(String CPF) {
	        return (CPF.substring(0, 3) + "." + CPF.substring(3, 6) + "."
	                + CPF.substring(6, 9) + "-" + CPF.substring(9, 11));
	    }
	
}
