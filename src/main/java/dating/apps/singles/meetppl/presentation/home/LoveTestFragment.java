/*
 * Shows the love test entry form, with two name fields and a start button. A tap validates the
 * form, logs the outcome to analytics and, when both names are filled in, asks the hosting
 * HomeActivity to open the test. The names are only checked here and are not passed to the test
 * activity.
 */
package dating.apps.singles.meetppl.presentation.home;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;

public class LoveTestFragment extends Fragment {

    //properties

    View rootView;

    EditText yourName;

    EditText otherName;

    Button startButton;

    //static

    public static LoveTestFragment newInstance() {

        return new LoveTestFragment();
    }

    //overriden

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_love_test, container, false);

        rootView = view;

        yourName = view.findViewById(R.id.love_test_your_name_edit);
        otherName = view.findViewById(R.id.love_test_other_name_edit);

        startButton = view.findViewById(R.id.love_test_button);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isValidForm()) {

                    getLoveTestView();
                }
            }
        });

        return view;
    }

    //private

    private boolean isValidForm() {

        // A name counts as empty only if it is exactly the empty string, so a name made only of
        // spaces passes. Each tap logs one love_form event, either error_empty_name or start_test.
        // If a field is missing, the NullPointerException is logged and the form counts as
        // invalid.
        try {

            String name1 = yourName.getText().toString();
            String name2 = otherName.getText().toString();

            if (name1.equals("") || name2.equals("")) {

                AnalyticsManager.getInstance(getActivity()).trackEvent("love_form", "error_empty_name");

                Snackbar.make(rootView, getString(R.string.TestIntroError), Snackbar.LENGTH_LONG).show();

                return false;
            }
            else {

                AnalyticsManager.getInstance(getActivity()).trackEvent("love_form", "start_test");

                return true;
            }
        }
        catch (NullPointerException e) {

            e.printStackTrace();
        }
        catch (NumberFormatException e) {

            e.printStackTrace();
        }

        return false;
    }

    /**
     * getActivity() is null while the fragment is detached; the resulting NullPointerException is
     * logged and no test opens. The host must be a HomeActivity for the cast to work.
     */
    private void getLoveTestView() {

        try {

            ((HomeActivity) getActivity()).getLoveTestActivity();
        }
        catch (NullPointerException e) {

            e.printStackTrace();
        }
    }
}
