/*
 * One selectable option, a label shown and the value sent, as listed in the allowedValues of
 * fields and quiz questions.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class AllowedValueDTO implements java.io.Serializable {

    protected java.lang.String label;
    protected java.lang.String value;

    public java.lang.String getLabel() {
        return label;
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setLabel(java.lang.String p0) {
        this.label = p0;
    }

    public void setValue(java.lang.String p0) {
        this.value = p0;
    }

}
