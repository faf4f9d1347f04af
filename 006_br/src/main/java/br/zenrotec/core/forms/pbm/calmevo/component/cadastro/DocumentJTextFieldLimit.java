package br.zenrotec.core.forms.pbm.calmevo.component.cadastro;

public class DocumentJTextFieldLimit implements java.io.Serializable {

    protected int lenth;

    public DocumentJTextFieldLimit() {
    }

    public DocumentJTextFieldLimit(int p0) {
        this.lenth = p0;
    }

}
