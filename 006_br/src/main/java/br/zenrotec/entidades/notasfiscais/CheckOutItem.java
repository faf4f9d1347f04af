/*
 * Getter-only view of an item, exposing a product code, a barcode, several descriptions and
 * several int values.
 */
package br.zenrotec.entidades.notasfiscais;

public interface CheckOutItem {


    java.lang.String getApresEmbCp();

    java.lang.String getApresQtCp();

    java.lang.String getCdBarra();

    int getCdProd();

    int getCheckIn();

    java.lang.String getDsGvt();

    java.lang.String getDsProd();

    java.lang.String getDsPrt();

    int getProdVinc();

    int getQtProd();

}
