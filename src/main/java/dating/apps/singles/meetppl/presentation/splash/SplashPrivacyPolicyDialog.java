/*
 * Builds the first-run privacy dialog, which cannot be cancelled, so the agree button is the only
 * way out. Agree logs an event, runs the caller's listener and then dismisses. "View more" opens
 * the policy address from resources in a browser. If no app can open it, the error is only logged.
 * Showing the dialog and each button tap send an analytics event.
 */
package dating.apps.singles.meetppl.presentation.splash;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.utilities.AnalyticsManager;

public class SplashPrivacyPolicyDialog extends Dialog
{
    public SplashPrivacyPolicyDialog(final Context context, final View.OnClickListener agreeListener)
    {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_privacy_policy, null);

        AnalyticsManager.getInstance(context).trackEvent("splash_policy_dialog", "dialog_show");

        TextView privacyMessage = view.findViewById(R.id.privacy_policy_message);
        // LinkMovementMethod makes links inside the message text tappable.
        privacyMessage.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.privacy_policy_view_more).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    AnalyticsManager.getInstance(context).trackEvent("splash_policy_dialog", "dialog_view_more");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacyPolicyServerUrl)));
                    context.startActivity(browserIntent);
                }
                catch (ActivityNotFoundException e) { e.printStackTrace(); }
            }
        });

        view.findViewById(R.id.privacy_policy_agree).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsManager.getInstance(context).trackEvent("splash_policy_dialog", "dialog_agree");
                // The caller's listener runs before dismiss; in SplashActivity it increments the
                // session count and schedules the enter button.
                agreeListener.onClick(v);
                SplashPrivacyPolicyDialog.this.dismiss();
            }
        });

        // Together with setCanceledOnTouchOutside(false), the back key and taps outside do not
        // close the dialog.
        setCancelable(false);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
