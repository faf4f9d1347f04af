/*
 * One quiz question: its id, title, type, whether it is required, the longest answer allowed, the
 * options to pick from, and the answer in value.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class QuestionDTO implements java.io.Serializable {

    /**
     * Options for the answer, each an AllowedValueDTO; null until set.
     */
    protected java.util.List<br.com.belrelia.pbm.calmevo.rest.model.AllowedValueDTO> allowedValues;
    protected java.lang.String id;
    /**
     * Primitive, so it reads 0 when never set; nothing here checks value against this limit.
     */
    protected int maximumAnswerLength;
    protected java.lang.String questionType;
    /**
     * Exposed as isRequired; false when never set.
     */
    protected boolean required;
    protected java.lang.String title;
    /**
     * Has a setter but no getter, so the answer stored here can't be read back through this class.
     */
    protected java.lang.String value;

    public java.util.List<br.com.belrelia.pbm.calmevo.rest.model.AllowedValueDTO> getAllowedValues() {
        return allowedValues;
    }

    public java.lang.String getId() {
        return id;
    }

    public int getMaximumAnswerLength() {
        return maximumAnswerLength;
    }

    public java.lang.String getQuestionType() {
        return questionType;
    }

    public java.lang.String getTitle() {
        return title;
    }

    public boolean isRequired() {
        return required;
    }

    public void setId(java.lang.String p0) {
        this.id = p0;
    }

    public void setValue(java.lang.String p0) {
        this.value = p0;
    }

    public void setAllowedValues(java.util.List<br.com.belrelia.pbm.calmevo.rest.model.AllowedValueDTO> p0) {
        this.allowedValues = p0;
    }

    public void setMaximumAnswerLength(int p0) {
        this.maximumAnswerLength = p0;
    }

    public void setQuestionType(java.lang.String p0) {
        this.questionType = p0;
    }

    public void setRequired(boolean p0) {
        this.required = p0;
    }

    public void setTitle(java.lang.String p0) {
        this.title = p0;
    }

}
