/*
 * The registration page setup: the FieldDTO list to show and the QuizDTO list to answer. Unlike
 * RegistrationBeneficiaryValueQuizDTO, both are typed as the List interface, so any List
 * implementation can be set.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class RegistrationPageConfigDTO implements java.io.Serializable {

    protected java.util.List<br.com.belrelia.pbm.calmevo.rest.model.FieldDTO> fields;
    protected java.util.List<br.com.belrelia.pbm.calmevo.rest.model.QuizDTO> quiz;

    public java.util.List<br.com.belrelia.pbm.calmevo.rest.model.FieldDTO> getFields() {
        return fields;
    }

    public void setFields(java.util.List<br.com.belrelia.pbm.calmevo.rest.model.FieldDTO> fields) {
        this.fields = fields;
    }

    public java.util.List<br.com.belrelia.pbm.calmevo.rest.model.QuizDTO> getQuiz() {
        return quiz;
    }

    public void setQuiz(java.util.List<br.com.belrelia.pbm.calmevo.rest.model.QuizDTO> quiz) {
        this.quiz = quiz;
    }
}
