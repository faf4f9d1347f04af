/*
 * Declares the native GBAS entry points and, when the class loads, works out the platform's
 * library file name, recording the detected platform in the static flags. On Linux it also runs
 * chcon to relabel files under the libExtra folder in the user's home for shared-library text
 * relocation.
 */
package br.com.brilezo.gbas;

import br.com.brilezo.gbas.tools.Platform;

import java.io.File;
import java.io.IOException;

public class GBASMSB {
    private static final String LIB_BIN = "/br/com/brilezo/gbas/source/";

    /**
     * Set only as a side effect of getLibraryName in the static block; these initializers run
     * first, so the block's values are not reset.
     */
    public static boolean isLinux = false;
    public static boolean isMac = false;
    public static boolean isWindows = false;

    static {
        String libExtraPath;

        GBASMSB.class.getResourceAsStream(LIB_BIN + GBASMSB.getLibraryName());
        libExtraPath = System.getProperty("user.home") + File.separatorChar
                + "itecgyn" + File.separatorChar
                + "libExtra";
        try {
            if (Platform.isLinux()) {
                Runtime.getRuntime().exec("chcon -t textrel_shlib_t " + libExtraPath + File.separatorChar + "*");
            }
        } catch (IOException e) {
            System.out.print(e.getMessage());
        }
    }

    public native String IdentificaEstacao();

    public native String PegaSolicitacao(String tipoMsg, String tabelaType, String caminhoBase, String nomeBase, String nroEstacaoFilial);

    public native String PegaConfirmacao(String objeto, String tabelaType, String chaveetabela);

    private static String getLibraryName() {

        String toReturn = "gbasmsb_library";

        if (Platform.isLinux()) {
            toReturn += ".so";
            isLinux = true;
        } else if (Platform.isMac()) {
            toReturn += ".dylib";
            isMac = true;
        } else if (Platform.isWindows()) {
            toReturn += ".dll";
            isWindows = true;
        }

        return toReturn;
    }

}
