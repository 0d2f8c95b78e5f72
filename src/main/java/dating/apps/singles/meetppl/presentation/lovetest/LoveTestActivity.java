/*
 * Runs the love test as ten steps driven by one shared counter. Each tap on either answer button
 * advances the counter, fades the question out, swaps in the next question text and fades it back
 * in. The tenth step replaces the questions with a random percentage. Which button is pressed is
 * not recorded, so the result does not depend on the answers. An interstitial loaded on create may
 * show once, at step five; the result can be shared as plain text, and leaving logs the step
 * reached.
 */
package dating.apps.singles.meetppl.presentation.lovetest;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.domain.model.Configuraciones;
import dating.apps.singles.meetppl.utilities.AdmobManager;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;

import java.util.Random;

public class LoveTestActivity extends AppCompatActivity {

    //properties

    private InterstitialAd mLoveTestAd;

    TextView progress;

    TextView result;

    Button positive;

    Button negative;

    TextView question;

    Button share;

    View questionsLayout;

    View resultLayout;

    /**
     * The number of the step on screen. It starts at 1, rises by one per tap up to 10, and goes
     * into the love_exit event, so leaving before any tap logs 1.
     */
    int counter;

    /**
     * The percentage shown and shared; it stays 0 until step ten sets it.
     */
    int match;

    //constructor

    public LoveTestActivity() {

        // Created with the activity as context before onCreate runs; onCreate then starts loading
        // it.
        mLoveTestAd = new InterstitialAd(this);

        counter = 1;

        match = 0;
    }

    //overriden

    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_love_test);

        AnalyticsManager.getInstance(this).trackScreen("LoveTestActivity");

        setLoveTestActionBar();

        AdmobManager.showBannerAd(findViewById(R.id.love_test_banner));

        // A failed load is retried at once. A closed ad is not reloaded, and updateProgress checks
        // isLoaded before it shows the ad.
        AdmobManager.loadAd(
            mLoveTestAd,
            getString(R.string.admobInterstitialId),
            new AdListener() {
                @Override
                public void onAdClosed() {

                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int error) {

                    super.onAdFailedToLoad(error);

                    AdRequest request = new AdRequest.Builder().build();

                    mLoveTestAd.loadAd(request);
                }
            }
        );

        getLoveTestView();
    }

    /**
     * Up logs the step reached and then finishes, returning to HomeActivity's onActivityResult.
     * Every menu item is reported as handled, even when it is not Up.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            AnalyticsManager.getInstance(this).trackEvent("love_exit", counter + "");

            finish();
        }

        return true;
    }

    public void onBackPressed() {

        // The back path logs the same love_exit event, after the normal back handling has run.
        super.onBackPressed();

        AnalyticsManager.getInstance(this).trackEvent("love_exit", counter + "");
    }

    //private

    private void setLoveTestActionBar() {

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Looks up every view and wires the buttons. It must run after setContentView and before any
     * tap, since updateProgress and the share listener read these fields.
     */
    private void getLoveTestView() {

        progress = findViewById(R.id.text_progress);
        result = findViewById(R.id.text_result_amount);

        positive = findViewById(R.id.button_positive);
        negative = findViewById(R.id.button_negative);

        question = findViewById(R.id.text_questions);

        questionsLayout = findViewById(R.id.layout_questions);
        resultLayout = findViewById(R.id.layout_result);

        share = findViewById(R.id.button_result_share);

        // Both answer buttons share this listener, so a positive and a negative answer move the
        // test forward in the same way.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateProgress();
            }
        };

        positive.setOnClickListener(clickListener);
        negative.setOnClickListener(clickListener);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    AnalyticsManager.getInstance(LoveTestActivity.this).trackEvent("love_test", "share");

                    Intent intent = new Intent(Intent.ACTION_SEND);

                    intent.setType("text/plain");
                    // The percentage is formatted into the share text; for example, a match of 87
                    // is passed as 87%. If no activity can take the send intent, the exception is
                    // logged and nothing is shared.
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.TestResultShareText, match + "%"));

                    startActivity(Intent.createChooser(intent, "Share via"));
                }
                catch (ActivityNotFoundException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    private void updateProgress() {

        // The counter moves before the fade starts, so the end callback below reads the new step.
        counter = counter + 1;

        // Both buttons stay disabled for the 1200 ms fade out and the 1200 ms fade in, so extra
        // taps cannot skip steps. Each fade-in end turns them back on.
        positive.setClickable(false);
        negative.setClickable(false);

        // Each step waits for the fade out to end, then sets the progress and question strings for
        // the new counter value. Setting a listener here replaces the one left on
        // questionsLayout's animator by the previous fade.
        questionsLayout.animate().alpha(0.0f).setDuration(1200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);

                // Steps 2 to 9 differ only in their strings, except step 5, which may also show
                // the interstitial.
                if (counter == 2) {

                    progress.setText(getString(R.string.TestQuestionProgress2));
                    question.setText(getString(R.string.TestQuestions2));

                    questionsLayout.animate().alpha(1.0f).setDuration(1200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);

                            positive.setClickable(true);
                            negative.setClickable(true);
                        }
                    });
                }
                else if (counter == 3) {

                    progress.setText(getString(R.string.TestQuestionProgress3));
                    question.setText(getString(R.string.TestQuestions3));

                    questionsLayout.animate().alpha(1.0f).setDuration(1200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);

                            positive.setClickable(true);
                            negative.setClickable(true);
                        }
                    });
                }
                else if (counter == 4) {

                    progress.setText(getString(R.string.TestQuestionProgress4));
                    question.setText(getString(R.string.TestQuestions4));

                    questionsLayout.animate().alpha(1.0f).setDuration(1200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);

                            positive.setClickable(true);
                            negative.setClickable(true);
                        }
                    });
                }
                else if (counter == 5) {

                    progress.setText(getString(R.string.TestQuestionProgress5));
                    question.setText(getString(R.string.TestQuestions5));

                    questionsLayout.animate().alpha(1.0f).setDuration(1200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);

                            positive.setClickable(true);
                            negative.setClickable(true);

                            // The ad is shown only when the configuration allows it and the ad has
                            // finished loading; otherwise the step goes on with no ad.
                            if (Configuraciones.getAnuncioLista() && mLoveTestAd != null && mLoveTestAd.isLoaded()) {

                                mLoveTestAd.show();
                            }
                        }
                    });
                }
                else if (counter == 6) {

                    progress.setText(getString(R.string.TestQuestionProgress6));
                    question.setText(getString(R.string.TestQuestions6));

                    questionsLayout.animate().alpha(1.0f).setDuration(1200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);

                            positive.setClickable(true);
                            negative.setClickable(true);
                        }
                    });
                }
                else if (counter == 7) {

                    progress.setText(getString(R.string.TestQuestionProgress7));
                    question.setText(getString(R.string.TestQuestions7));

                    questionsLayout.animate().alpha(1.0f).setDuration(1200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);

                            positive.setClickable(true);
                            negative.setClickable(true);
                        }
                    });
                }
                else if (counter == 8) {

                    progress.setText(getString(R.string.TestQuestionProgress8));
                    question.setText(getString(R.string.TestQuestions8));

                    questionsLayout.animate().alpha(1.0f).setDuration(1200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);

                            positive.setClickable(true);
                            negative.setClickable(true);
                        }
                    });
                }
                else if (counter == 9) {

                    progress.setText(getString(R.string.TestQuestionProgress9));
                    question.setText(getString(R.string.TestQuestions9));

                    questionsLayout.animate().alpha(1.0f).setDuration(1200).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            super.onAnimationEnd(animation);

                            positive.setClickable(true);
                            negative.setClickable(true);
                        }
                    });
                }
                else if (counter == 10) {

                    // At step ten the buttons are never turned back on and the question layout is
                    // removed, so no later tap can push counter past 10, and no branch handles
                    // higher values.
                    resultLayout.setVisibility(View.VISIBLE);

                    questionsLayout.setVisibility(View.GONE);

                    //result between 75 and 99 percent

                    Random random = new Random();

                    // nextInt(25) returns 0 to 24, so match falls between 75 and 99; for example,
                    // a draw of 12 gives 87.
                    match = random.nextInt(25) + 75;

                    result.setText(match + "%");

                    // The result layout fades to full opacity over 1200 ms. Passing null clears
                    // any listener left on its animator.
                    resultLayout.animate().alpha(1.0f).setDuration(1200).setListener(null);
                }
            }
        });
    }
}
