/*
 * Shows one group's flash cards, fetched from the server, one card at a time, each with a front
 * and back side that flip in 3D. onCreateView inflates the layout, findViews binds the views and
 * listeners, and the fetch then fills cardsBEAN and shows the first card. After that, onClick
 * drives the screen. quesNo holds the 1-based position of the shown card and is shared by the
 * next, previous and speak buttons, while isFront picks the turn direction that flip uses. Past
 * the last card, the card views give way to a closing message.
 */
package labs.techwin.user.worldofmoney.Fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

import labs.techwin.user.worldofmoney.Beans.FlashCardsBean;
import labs.techwin.user.worldofmoney.R;
import labs.techwin.user.worldofmoney.Utilities.AppController;
import labs.techwin.user.worldofmoney.Utilities.IAsyncResponse;
import labs.techwin.user.worldofmoney.Utilities.RestRatrofit;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

public class FlashCards extends Fragment implements View.OnClickListener {
    /**
     * Loaded deck, null until the first successful reply; each successful reply builds a new list.
     */
    public ArrayList<FlashCardsBean> cardsBEAN;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private TextToSpeech tts;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private RelativeLayout backLayout, frontLayout;
    private LinearLayout nxtCardLayout;
    private ImageView PressBack, PressFront;
    private ImageView speak;
    private LinearLayout NextQues, previousQues;
    TextView txtgreat, NumberOfcards, back1, front1;

    /**
     * Duration of flashcards flip animation (in ms).
     */
    private static final int DURATION = 400;

    /**
     * These are the same views as frontLayout and backLayout, found by the same ids; flip and the
     * visibility checks use these references.
     */
    View mFrontView;
    View mBackView;

    ProgressBar progress;
    /**
     * 1-based position of the card on screen, so the shown card is cardsBEAN.get(quesNo - 1); a
     * new fragment starts at 1, matching the first card that the load shows.
     */
    private int quesNo = 1;
    MediaPlayer mediaPlayer;
    /**
     * Root view from onCreateView; findViews reads from it, so binding must come after inflation.
     */
    View v = null;

    /**
     * Bundled sound resources.
     */
    int[] audioFiles = {R.raw.aa, R.raw.bb, R.raw.cc, R.raw.dd, R.raw.aa, R.raw.bb, R.raw.cc};

    /**
     * The arguments go in a Bundle so they survive the fragment being recreated; onCreate reads
     * them back, and param1 is sent as the group id.
     */
    public static FlashCards newInstance(String param1, String param2) {
        FlashCards fragment = new FlashCards();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public FlashCards() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_flip, container, false);
        findViews();
        // The fetch starts only after findViews because its reply writes into the bound views.
        getYoungMogulsFlashCards();
        return v;
    }

    public void findViews() {

        txtgreat = (TextView) v.findViewById(R.id.txtgreat);
        nxtCardLayout = (LinearLayout) v.findViewById(R.id.nxtCardLayout);

        frontLayout = (RelativeLayout) v.findViewById(R.id.front);
        backLayout = (RelativeLayout) v.findViewById(R.id.back);
        speak = (ImageView)v. findViewById(R.id.speak);

        NextQues = (LinearLayout) v.findViewById(R.id.NextQues);
        previousQues = (LinearLayout) v.findViewById(R.id.previousQues);
        mFrontView = v.findViewById(R.id.front);
        PressFront = (ImageView) v.findViewById(R.id.PressFront);
        PressBack = (ImageView)v.findViewById(R.id.PressBack);
        front1 = (TextView) v.findViewById(R.id.front1);
        back1 = (TextView) v.findViewById(R.id.back1);
        NumberOfcards = (TextView) v.findViewById(R.id.NumberOfcards);
        mBackView = v.findViewById(R.id.back);
        progress = (ProgressBar) v.findViewById(R.id.progress);
        PressFront.setOnClickListener(this);
        PressBack.setOnClickListener(this);
        NextQues.setOnClickListener(this);
        previousQues.setOnClickListener(this);
        speak.setOnClickListener(this);
        // Previous starts disabled because the first card has nothing before it.
        previousQues.setEnabled(false);

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Whether the flashcards is currently displaying the front (true), or the back (false).
     */
    private boolean isFront = true;

    /**
     * Posts a multipart form to load this group's cards. The id falls back to "1" when no login id
     * is stored. Each success replaces cardsBEAN and shows card 0, if there is one. A failure is
     * only logged, so the screen stays as inflated.
     */
    private void getYoungMogulsFlashCards() {
        final MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
        multipartTypedOutput.addPart("method", new TypedString("flashcards"));
        multipartTypedOutput.addPart("group_id", new TypedString(mParam1));
        multipartTypedOutput.addPart("id", new TypedString(AppController.userLogin.getString(AppController.LOGIN_ID, "1")));
        RestRatrofit restRatrofit = new RestRatrofit(getActivity());
        restRatrofit.setCallBack(new IAsyncResponse() {
            @Override
            public void onRestIntractionResponse(JSONObject object) {
                // The reply can come after this screen's activity is gone; it is then dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.e("Response flash young", String.valueOf(object));
                // optInt gives 0 for a missing or non-numeric field, so such a reply takes the
                // toast branch.
                int result = object.optInt("success");
                if (result == 1) {
                    JSONArray jsonArray = object.optJSONArray("data");
                    cardsBEAN = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        FlashCardsBean flashCardsBean = new FlashCardsBean();
                        // optString turns a missing field into an empty string rather than
                        // failing; the audio value is stored, but speak plays bundled sounds
                        // chosen by position.
                        flashCardsBean.setFront(jsonObject.optString("front"));
                        flashCardsBean.setBack(jsonObject.optString("back"));
                        flashCardsBean.setAudio(jsonObject.optString("audio"));
                        cardsBEAN.add(flashCardsBean);
                    }
                    // An empty deck leaves the screen as inflated.
                    if (cardsBEAN.isEmpty()) {
                        return;
                    }
                    // A reload after the view was made again starts at the first card.
                    quesNo = 1;
                    front1.setText(cardsBEAN.get(0).getFront());
                    back1.setText(cardsBEAN.get(0).getBack());
                    NumberOfcards.setText("" + 1 + " of " + cardsBEAN.size());
                    // The bar counts cards: max N and value 1 for the first card, so a 5-card deck
                    // starts at 1 of 5.
                    progress.setMax(cardsBEAN.size());
                    progress.setProgress(1);

                } else {
                    String msg = object.optString("message");
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onRestIntractionError(RetrofitError error) {
                Log.e("Error flash young", String.valueOf(error));
            }
        });
        restRatrofit.requestIndexPost(multipartTypedOutput, "tag", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.NextQues:
                // cardsBEAN is null until a load succeeds, so a tap before then throws
                // NullPointerException at size(), which this catch prints and ignores.
                try {
                    // Moves on while a card remains. With 3 cards: quesNo 1 shows index 1 as 2 of
                    // 3 and becomes 2; quesNo 2 shows index 2 as 3 of 3 and becomes 3; the next
                    // tap fails this test and ends the deck.
                    if (quesNo < cardsBEAN.size()) {
                        previousQues.setEnabled(true);
                        progress.setMax(cardsBEAN.size());
                        // Resetting to 1 and then adding quesNo sets the bar to quesNo + 1, the
                        // number of the card about to show.
                        progress.setProgress(1);

                        progress.incrementProgressBy(quesNo);
                        // A card left on its back side is flipped to the front first, so the next
                        // card appears front side up.
                        if (mBackView.getVisibility() == View.VISIBLE) {

                            flip(mBackView, mFrontView, DURATION);

                        }
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.enter);
                        mFrontView.startAnimation(anim);
                        previousQues.setVisibility(View.VISIBLE);
                        Log.e("***quesNo", String.valueOf(quesNo));
                        front1.setText(cardsBEAN.get(quesNo).getFront());
                        back1.setText(cardsBEAN.get(quesNo).getBack());
                        NumberOfcards.setText((quesNo + 1) + " of " + cardsBEAN.size());

                        // Incremented only after the texts are set, because index quesNo names the
                        // next card only before this step.
                        quesNo++;



                        break;

                    } else {
                        // End of deck: hides both card sides, the counter and the navigation row,
                        // then slides in the closing message.
                        backLayout.setVisibility(View.GONE);
                        frontLayout.setVisibility(View.GONE);
                        NumberOfcards.setVisibility(View.GONE);
                        nxtCardLayout.setVisibility(View.GONE);
                        txtgreat.setVisibility(View.VISIBLE);

                        txtgreat.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left));

                        break;
                    }
                } catch (NullPointerException n) {
                    n.printStackTrace();
                }
                break;

            case R.id.PressBack:
                // flip turns its first view out and its second in, so this shows mFrontView,
                // turning by -90 degrees since isFront is now false; the outgoing view is made
                // visible first so its half-turn can be seen.
                isFront = false;
                mBackView.setVisibility(View.VISIBLE);


                flip(mBackView, mFrontView, DURATION);
                break;
            case R.id.PressFront:
                // Turns mFrontView out and mBackView in, by +90 degrees since isFront is now true.
                isFront = true;
                mFrontView.setVisibility(View.VISIBLE);


                flip(mFrontView, mBackView, DURATION);
                break;
            case R.id.previousQues:


                if (mBackView.getVisibility() == View.VISIBLE) {

                    flip(mBackView, mFrontView, DURATION);
                }

                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.left_to_right);
                mFrontView.startAnimation(anim);
                // Steps back one card. From quesNo 3 of 3 it becomes 2, the bar is reset to 0 and
                // raised by 2, the counter reads 2 of 3 and index 1 is shown; on reaching 1 the
                // button is disabled.
                if (quesNo > 0) {

                    quesNo--;

                    progress.setMax(cardsBEAN.size());
                    progress.setProgress(0);
                    NumberOfcards.setText(quesNo + " of " + cardsBEAN.size());
                    progress.incrementProgressBy(quesNo);

                    if (quesNo == 1) {
                        previousQues.setEnabled(false);

                    }
                    front1.setText(cardsBEAN.get(quesNo-1).getFront());
                    back1.setText(cardsBEAN.get(quesNo-1).getBack());

                }
                break;
            case R.id.speak:
                Log.e("tag", "Playing sound...");
                // The sound is picked by position from audioFiles, so card n plays audioFiles[n -
                // 1]; each press creates a new player and stores it in mediaPlayer.
                mediaPlayer = MediaPlayer.create(getActivity(), audioFiles[quesNo - 1]);
                mediaPlayer.start();

                break;


            default:


        }


    }

    /**
     * Flip flashcards.
     *
     * @param front front view
     * @param back back view
     * @param duration flipping total duration
     */
    public void flip(final View front, final View back, final int duration) {
        // Before Honeycomb the nineoldandroids set plays the steps in order: front turns to 90
        // degrees over duration / 2 (200 ms at DURATION), is hidden, back is set to -90 and shown,
        // then turns to 0 over the other half; this path ignores isFront.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Pre-honeycomb
            AnimatorSet set = new AnimatorSet();



            set.playSequentially(

                    ObjectAnimator.ofFloat(front, "rotationY", 90).setDuration(duration/2),
                    ObjectAnimator.ofInt(front, "visibility", View.GONE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", -90).setDuration(0),
                    ObjectAnimator.ofInt(back, "visibility", View.VISIBLE).setDuration(0),
                    ObjectAnimator.ofFloat(back, "rotationY", 0).setDuration(duration/2)
            );
            set.start();
        } else {

            // On later releases the view's own animator runs the first half, and the second half
            // starts from its end listener; isFront true turns front to 90 and brings back in from
            // -90, while false mirrors both angles.
            if (isFront) {
                front.animate().rotationY(90).setDuration(duration / 2).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        front.setVisibility(View.GONE);
                        back.setRotationY(-90);
                        back.setVisibility(View.VISIBLE);
                        // back may have been the outgoing view of an earlier flip, and a view's
                        // animate() animator keeps its listener across runs; clearing it stops
                        // that old callback from hiding back again when this turn ends.
                        back.animate().rotationY(0).setDuration(duration/2).setListener(null);
                    }
                });

            }

            if (!isFront) {

                front.animate().rotationY(-90).setDuration(duration / 2).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        front.setVisibility(View.GONE);
                        back.setRotationY(90);
                        back.setVisibility(View.VISIBLE);
                        back.animate().rotationY(0).setDuration(duration/2).setListener(null);
                    }
                });
            }
        }
    }


}
