/*
 * A quiz tied to a configuration: its id, name, the drugs and SKU ids it covers and the questions
 * to answer, each a QuestionDTO.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class QuizDTO implements java.io.Serializable {

    protected java.lang.String configurationId;
    /**
     * A raw List, so its element type isn't checked and each element must be cast when read.
     */
    protected java.util.List drugs;
    protected java.lang.String id;
    protected java.lang.String name;
    /**
     * Declared as ArrayList rather than List, so a setter caller must pass that concrete type.
     */
    protected java.util.ArrayList<br.com.belrelia.pbm.calmevo.rest.model.QuestionDTO> questions;
    /**
     * Integers here, whereas DrugDTO keeps its skuId as a String.
     */
    protected java.util.List<java.lang.Integer> skuId;

    public java.lang.String getConfigurationId() {
        return configurationId;
    }

    public java.util.List getDrugs() {
        return drugs;
    }

    public java.lang.String getId() {
        return id;
    }

    public java.lang.String getName() {
        return name;
    }

    public java.util.ArrayList<br.com.belrelia.pbm.calmevo.rest.model.QuestionDTO> getQuestions() {
        return questions;
    }

    public java.util.List<java.lang.Integer> getSkuId() {
        return skuId;
    }

    public void setConfigurationId(java.lang.String p0) {
        this.configurationId = p0;
    }

    public void setId(java.lang.String p0) {
        this.id = p0;
    }

    public void setQuestions(java.util.ArrayList<br.com.belrelia.pbm.calmevo.rest.model.QuestionDTO> p0) {
        this.questions = p0;
    }

    public void setSkuId(java.util.List<java.lang.Integer> p0) {
        this.skuId = p0;
    }

    public void setDrugs(java.util.List p0) {
        this.drugs = p0;
    }

    public void setName(java.lang.String p0) {
        this.name = p0;
    }

}
