/*
 * Builds a rate-the-app dialog. Its message comes from the remote configuration when that is
 * non-empty, and otherwise the layout's own text stays. "Later" only dismisses. "Rate now" stores
 * the rated flag, dismisses and opens a store address built from a resource pattern and the
 * package name. The back key and outside taps do not close it, and showing it and each button tap
 * are logged.
 */
package dating.apps.singles.meetppl.utilities;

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
import dating.apps.singles.meetppl.domain.model.Configuraciones;

public class RateManager extends Dialog
{
    public RateManager(final Context context)
    {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_rate, null);

        AnalyticsManager.getInstance(context).trackEvent("rate_manager", "rate_show");

        TextView rateMessage;
        rateMessage = view.findViewById(R.id.rate_message);
        rateMessage.setMovementMethod(LinkMovementMethod.getInstance());

        String votoMensaje = Configuraciones.getVotoMensaje();

        // A null or empty remote message keeps the layout's default text.
        if (votoMensaje != null && !votoMensaje.equals(""))
        {
            rateMessage.setText(votoMensaje);
        }

        view.findViewById(R.id.rate_later).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsManager.getInstance(context).trackEvent("rate_manager", "rate_later");
                RateManager.this.dismiss();
            }
        });

        view.findViewById(R.id.rate_now).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsManager.getInstance(context).trackEvent("rate_manager", "rate_now");

                // The flag is stored before the intent starts, so it stays set even when no app
                // can open the address.
                PreferencesManager.getInstance(context).setRated();
                RateManager.this.dismiss();

                try
                {
                    // The resource string is used as a format pattern with the package name as its
                    // single argument.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(context.getString(R.string.RateDefaultUrl), context.getPackageName())));
                    context.startActivity(intent);
                }
                catch (ActivityNotFoundException e) { e.printStackTrace(); }
            }
        });

        setCancelable(false);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        // If the dialog has no window, the background stays as it is and the exception is only
        // printed.
        try
        {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        catch (NullPointerException exception) { exception.printStackTrace(); }
    }
}
