/*
 * Holds one category of an age group. It carries a video link, a display name and a quiz value for
 * each of five languages, plus an isTick flag used by the list adapter.
 */
package labs.techwin.user.worldofmoney.Beans;

public class AgeGroupDataBean {
    /**
     * The English name is in category and the English video in videoUrl. QuizVideo treats a video
     * field ending in "/" as having no video for that language.
     */
    private String category_id, group_id, category, videoUrl, video_french, video_spanish, videoPortuguese, videoSwahili, category_french, category_spanish, category_portuguese, category_swahili, englishQuiz, frenchQuiz, spanishQuiz, portugueseQuiz, swahiliQuiz;
    /**
     * Read by YoungMogulsAdapter to show or hide a row's tick.
     */
    private boolean isTick;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    /**
     * group_id has a setter but no getter.
     */
    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * The English video. QuizVideo lists English first, so it is spinner position 0 whenever it
     * has a file.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Paired with getCategory_french in QuizVideo. The language is listed only if this value does
     * not end with "/".
     */
    public String getVideo_french() {
        return video_french;
    }

    public void setVideo_french(String video_french) {
        this.video_french = video_french;
    }

    public String getVideo_spanish() {
        return video_spanish;
    }

    public void setVideo_spanish(String video_spanish) {
        this.video_spanish = video_spanish;
    }

    public String getVideoPortuguese() {
        return videoPortuguese;
    }

    public void setVideoPortuguese(String videoPortuguese) {
        this.videoPortuguese = videoPortuguese;
    }

    public String getVideoSwahili() {
        return videoSwahili;
    }

    public void setVideoSwahili(String videoSwahili) {
        this.videoSwahili = videoSwahili;
    }

    public String getCategory_french() {
        return category_french;
    }

    public void setCategory_french(String category_french) {
        this.category_french = category_french;
    }

    public String getCategory_spanish() {
        return category_spanish;
    }

    public void setCategory_spanish(String category_spanish) {
        this.category_spanish = category_spanish;
    }

    public String getCategory_portuguese() {
        return category_portuguese;
    }

    public void setCategory_portuguese(String category_portuguese) {
        this.category_portuguese = category_portuguese;
    }

    public String getCategory_swahili() {
        return category_swahili;
    }

    public void setCategory_swahili(String category_swahili) {
        this.category_swahili = category_swahili;
    }

    /**
     * The five quiz values are passed unchanged to Quiz as quizEng, quizFrn, quizSpa, quizPor and
     * quizSwa.
     */
    public String getEnglishQuiz() {
        return englishQuiz;
    }

    public void setEnglishQuiz(String englishQuiz) {
        this.englishQuiz = englishQuiz;
    }

    public String getFrenchQuiz() {
        return frenchQuiz;
    }

    public void setFrenchQuiz(String frenchQuiz) {
        this.frenchQuiz = frenchQuiz;
    }

    public String getSpanishQuiz() {
        return spanishQuiz;
    }

    public void setSpanishQuiz(String spanishQuiz) {
        this.spanishQuiz = spanishQuiz;
    }

    public String getPortugueseQuiz() {
        return portugueseQuiz;
    }

    public void setPortugueseQuiz(String portugueseQuiz) {
        this.portugueseQuiz = portugueseQuiz;
    }

    public String getSwahiliQuiz() {
        return swahiliQuiz;
    }

    public void setSwahiliQuiz(String swahiliQuiz) {
        this.swahiliQuiz = swahiliQuiz;
    }

    /**
     * Defaults to false until set, so no row is ticked by default.
     */
    public boolean getIsTick() {
        return isTick;
    }

    public void setIsTick(boolean isTick) {
        this.isTick = isTick;
    }
}
