/*
 * Plays one category's video and starts its quiz. onCreateView builds parallel lists of the
 * languages that have a video, their links and their category names. It loads the languages into
 * HomeActivity's toolbar spinner, and a spinner pick plays the video at the same index. Take Quiz
 * passes the category id, the five quiz values, the incoming params and the shown name to a new
 * Quiz, pushed on the back stack.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;

import labs.techwin.user.worldofmoney.Activities.HomeActivity;
import labs.techwin.user.worldofmoney.Beans.AgeGroupDataBean;
import labs.techwin.user.worldofmoney.R;

/**
 * Plays a category's video in the language picked in the toolbar spinner, and opens its quiz.
 */
public class QuizVideo extends Fragment implements View.OnClickListener {
    /**
     * Set only by the one-argument constructor. onCreateView reads it, so the fragment must be
     * created that way.
     */
    private AgeGroupDataBean ageGroupDataBean;
    /**
     * mParam1 and mParam2 are passed on to Quiz unchanged. categoryName, when given, replaces the
     * bean's English name.
     */
    private String mParam1, mParam2, categoryName;
    private View v = null;
    private VideoView videoView;
    private TextView videoName;
    private Button takeQuiz;
    /**
     * The languages this category has a video in, with the video and the category name for each.
     */
    private final ArrayList<String> languages = new ArrayList<>(), videos = new ArrayList<>(), names = new ArrayList<>();

    public QuizVideo() {
        // Required empty public constructor
    }

    /**
     * The bean must be non-null, since every getter used in onCreateView is called on it.
     */
    public QuizVideo(AgeGroupDataBean ageGroupDataBean) {
        this.ageGroupDataBean = ageGroupDataBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them, mParam1, mParam2 and categoryName stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
            categoryName = getArguments().getString("categoryName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_quiz_video, container, false);
        videoView = (VideoView) v.findViewById(R.id.videoView);
        videoName = (TextView) v.findViewById(R.id.videoName);
        takeQuiz = (Button) v.findViewById(R.id.takeQuiz);
        takeQuiz.setOnClickListener(this);

        // onCreateView runs again when the fragment comes back from the back stack. Clearing the
        // lists stops each language from being added twice.
        languages.clear();
        videos.clear();
        names.clear();
        // English uses the name passed in arguments when there is one, else the bean's own
        // category name.
        addLanguage("English", ageGroupDataBean.getVideoUrl(), categoryName != null ? categoryName : ageGroupDataBean.getCategory());
        addLanguage("French", ageGroupDataBean.getVideo_french(), ageGroupDataBean.getCategory_french());
        addLanguage("Spanish", ageGroupDataBean.getVideo_spanish(), ageGroupDataBean.getCategory_spanish());
        addLanguage("Portuguese", ageGroupDataBean.getVideoPortuguese(), ageGroupDataBean.getCategory_portuguese());
        addLanguage("Swahili", ageGroupDataBean.getVideoSwahili(), ageGroupDataBean.getCategory_swahili());

        // The adapter is backed by languages, so spinner position i matches videos[i] and
        // names[i].
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text, languages);
        adapter1.setDropDownViewResource(R.layout.dropdown_spinner_text);
        // The spinner lives in HomeActivity's toolbar and is shared between screens, so this
        // screen installs its own adapter and listener.
        HomeActivity.self.sp.setAdapter(adapter1);
        HomeActivity.self.sp.setVisibility(View.VISIBLE);
        HomeActivity.self.sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Starts the first listed language at once. At least one language must be present, or
        // names.get(0) throws IndexOutOfBoundsException.
        play(0);
        return v;
    }

    /**
     * A video field that names no file holds just the server address and "/".
     */
    private void addLanguage(String language, String video, String name) {
        // video must be non-null. For example "…/clips/a.mp4" is kept, while a bare "…/" is
        // skipped along with its language and name.
        if (!video.endsWith("/")) {
            languages.add(language);
            videos.add(video);
            names.add(name);
        }
    }

    private void play(int position) {
        // The same position indexes all three lists, which addLanguage keeps in step.
        videoName.setText(names.get(position));
        videoView.setVideoURI(Uri.parse(videos.get(position)));
        videoView.start();
    }

    @Override
    public void onClick(View view) {
        // ResultQuiz leaves this true; a quiz opened from here must ask for its questions again.
        Quiz.isfromresult = false;
        Quiz quiz = new Quiz();
        Bundle b = new Bundle();
        b.putString("param1", mParam1);
        b.putString("param2", mParam2);
        // param3 carries the category id.
        b.putString("param3", ageGroupDataBean.getCategory_id());
        b.putString("quizEng", ageGroupDataBean.getEnglishQuiz());
        b.putString("quizFrn", ageGroupDataBean.getFrenchQuiz());
        b.putString("quizSpa", ageGroupDataBean.getSpanishQuiz());
        b.putString("quizPor", ageGroupDataBean.getPortugueseQuiz());
        b.putString("quizSwa", ageGroupDataBean.getSwahiliQuiz());
        // The name currently shown, so the quiz gets the category name in the selected language.
        b.putString("categoryname", videoName.getText().toString());
        quiz.setArguments(b);
        // Pushed on HomeActivity's back stack, so Back from the quiz returns to this video.
        HomeActivity.self.replaceFragmentOne(quiz);
    }
}
