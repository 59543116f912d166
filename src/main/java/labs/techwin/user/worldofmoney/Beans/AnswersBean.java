package labs.techwin.user.worldofmoney.Beans;

/**
 * One flag per option of a question: the options ticked, or the right ones.
 */
public class AnswersBean {
    private boolean[] optionTwo;

    public boolean[] getOptionTwo() {
        return optionTwo;
    }

    public void setOptionTwo(boolean[] optionTwo) {
        this.optionTwo = optionTwo;
    }
}
