/*
 * Single-string holder for a QR code value, with a getter and setter.
 */
package br.zenrotec.logistica.autenticacao.objects;

public class QRCodeData {

    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

}
