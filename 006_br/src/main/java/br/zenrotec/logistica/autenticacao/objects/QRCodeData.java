package br.zenrotec.logistica.autenticacao.objects;

public class QRCodeData implements java.io.Serializable {

    protected java.lang.String qrcode;

    public java.lang.String getQrcode() {
        return qrcode;
    }

}
