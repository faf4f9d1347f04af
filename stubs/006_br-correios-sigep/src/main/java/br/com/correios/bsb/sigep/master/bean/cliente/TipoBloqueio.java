// Stand-in for the postal service's SIGEP TipoBloqueio enumeration (reason of an object block).
package br.com.correios.bsb.sigep.master.bean.cliente;

public enum TipoBloqueio {
    FRAUDE_BLOQUEIO, EXTRAVIO_VAREJO_PRE_INDENIZADO, INTERNACIONAL_LDI
}
