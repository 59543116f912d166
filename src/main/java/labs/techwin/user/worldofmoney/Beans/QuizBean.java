/*
 * Holds one quiz question with up to six option texts, from answer_a to answer_f, and the correct
 * answer as a String.
 */
package labs.techwin.user.worldofmoney.Beans;

public class QuizBean {
    /**
     * Every value is a String, including the id and correct_answer. Options a–f are each optional
     * text for the question's choices.
     */
    private String question_id, question, answer_a, answer_b, answer_c, answer_d, answer_e, answer_f, correct_answer;

    /**
     * question_id can be set but has no getter.
     */
    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer_a() {
        return answer_a;
    }

    public void setAnswer_a(String answer_a) {
        this.answer_a = answer_a;
    }

    public String getAnswer_b() {
        return answer_b;
    }

    public void setAnswer_b(String answer_b) {
        this.answer_b = answer_b;
    }

    public String getAnswer_c() {
        return answer_c;
    }

    public void setAnswer_c(String answer_c) {
        this.answer_c = answer_c;
    }

    public String getAnswer_d() {
        return answer_d;
    }

    public void setAnswer_d(String answer_d) {
        this.answer_d = answer_d;
    }

    public String getAnswer_e() {
        return answer_e;
    }

    public void setAnswer_e(String answer_e) {
        this.answer_e = answer_e;
    }

    public String getAnswer_f() {
        return answer_f;
    }

    public void setAnswer_f(String answer_f) {
        this.answer_f = answer_f;
    }

    /**
     * Returned exactly as stored. Nothing here matches it against the answer fields.
     */
    public String getCorrect_answer() {
        return correct_answer;
    }

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }
}
