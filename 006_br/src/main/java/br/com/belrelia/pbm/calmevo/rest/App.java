/*
 * Declares a command-line entry point whose main method has an empty body, so running it returns
 * at once.
 */
package br.com.belrelia.pbm.calmevo.rest;

import java.io.IOException;
import java.net.MalformedURLException;

public class App {
    public static void main(String[] args) throws MalformedURLException, IOException {
    }
}
