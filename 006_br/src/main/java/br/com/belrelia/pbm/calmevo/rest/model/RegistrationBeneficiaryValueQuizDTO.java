/*
 * Carries filled registration fields and quizzes; fields holds plain Objects rather than FieldDTO,
 * so each entry must be checked or cast by the reader, while quiz is an ArrayList of QuizDTO.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class RegistrationBeneficiaryValueQuizDTO implements java.io.Serializable {

    protected java.util.ArrayList<java.lang.Object> fields;
    protected java.util.ArrayList<br.com.belrelia.pbm.calmevo.rest.model.QuizDTO> quiz;

    public java.util.ArrayList<java.lang.Object> getFields() {
        return fields;
    }

    public java.util.ArrayList<br.com.belrelia.pbm.calmevo.rest.model.QuizDTO> getQuiz() {
        return quiz;
    }

    public void setFields(java.util.ArrayList<java.lang.Object> p0) {
        this.fields = p0;
    }

    public void setQuiz(java.util.ArrayList<br.com.belrelia.pbm.calmevo.rest.model.QuizDTO> p0) {
        this.quiz = p0;
    }

}
