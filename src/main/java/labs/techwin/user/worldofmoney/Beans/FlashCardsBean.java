/*
 * Holds a flash card's front text, back text and audio value. The audio value can be set but has
 * no getter.
 */
package labs.techwin.user.worldofmoney.Beans;

public class FlashCardsBean {
    private String front, back, audio;

    public String getFront() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }
}
