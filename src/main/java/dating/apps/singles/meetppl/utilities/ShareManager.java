/*
 * Builds a dialog that invites the user to share the app. Its title, message, button text, colours
 * and image come from the remote share-dialog model, with layout or resource fallbacks. The share
 * button opens the model's address in a browser when the model's version is 2; any other version
 * opens the system share chooser with plain text. Close only dismisses. Showing the dialog and
 * each button tap send an analytics event.
 */
package dating.apps.singles.meetppl.utilities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dating.apps.singles.meetppl.R;
import dating.apps.singles.meetppl.domain.model.DialogoCompartir;

public class ShareManager extends Dialog
{
    public ShareManager(final Context context)
    {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.layout_share, null);

        AnalyticsManager.getInstance(context).trackEvent("share_manager", "share_show");

        TextView title, message;
        Button share;
        ImageView image;

        title = view.findViewById(R.id.install_tool_title);
        message = view.findViewById(R.id.install_tool_message);
        share = view.findViewById(R.id.install_tool_share);
        image = view.findViewById(R.id.install_tool_image);

        String compartirTitulo, compartirMensaje, compartirBoton, compartirImagen, compartirUrl, compartirBotonTexto, compartirBotonFondo, compartirBodyMensaje;
        final int compartirVersion;

        // Values are read once, here, so changes to the model after construction do not reach an
        // open dialog.
        compartirTitulo = DialogoCompartir.getTitulo();
        compartirMensaje = DialogoCompartir.getMensaje();
        compartirBoton = DialogoCompartir.getBoton();
        compartirImagen = DialogoCompartir.getImagen();
        compartirVersion = DialogoCompartir.getVersion();
        compartirUrl = DialogoCompartir.getCompartirUrl();
        compartirBotonTexto = DialogoCompartir.getBotonTexto();
        compartirBotonFondo = DialogoCompartir.getBotonFondo();
        compartirBodyMensaje = DialogoCompartir.getCompartirMensaje();

        // Each text override applies only when it is non-null and non-empty; otherwise the
        // layout's text stays.
        if (compartirTitulo != null && !compartirTitulo.equals(""))
        {
            title.setText(compartirTitulo);
        }

        if (compartirMensaje != null && !compartirMensaje.equals(""))
        {
            message.setText(compartirMensaje);
        }

        if (compartirBoton != null && !compartirBoton.equals(""))
        {
            share.setText(compartirBoton);
        }

        // The image is the only value with a resource fallback, so an image always gets loaded.
        if (compartirImagen == null || compartirImagen.equals(""))
        {
            compartirImagen = context.getString(R.string.ShareImage);
        }

        if (compartirBotonTexto != null && !compartirBotonTexto.equals(""))
        {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; text it cannot
            // parse throws IllegalArgumentException out of this constructor.
            share.setTextColor(Color.parseColor(compartirBotonTexto));
        }

        if (compartirBotonFondo != null && !compartirBotonFondo.equals(""))
        {
            share.setBackgroundColor(Color.parseColor(compartirBotonFondo));
        }

        // Picasso loads the image asynchronously, so the dialog can appear before the image
        // arrives.
        Picasso.get().load(compartirImagen).into(image);

        share.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try
                {
                    AnalyticsManager.getInstance(context).trackEvent("share_manager", "share_invite");

                    // For version 2, return skips the share intent; every other value, 0 included,
                    // goes to the share chooser.
                    if (compartirVersion == 2)
                    {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(compartirUrl));
                        context.startActivity(browserIntent);
                        ShareManager.this.dismiss();
                        return;
                    }

                    String shareBody = context.getString(R.string.ShareText);

                    if (compartirBodyMensaje != null && !compartirBodyMensaje.equals(""))
                    {
                        // The remote body replaces the resource text only when it is non-empty.
                        shareBody = compartirBodyMensaje;
                    }

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // createChooser shows the app picker every time instead of reusing a default
                    // app.
                    context.startActivity(Intent.createChooser(sharingIntent, "Share via"));

                    ShareManager.this.dismiss();
                }
                catch (ActivityNotFoundException e)
                {
                    // On failure, dismiss is skipped, so the dialog stays open.
                    e.printStackTrace();
                }
            }
        });

        view.findViewById(R.id.install_tool_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AnalyticsManager.getInstance(context).trackEvent("share_manager", "share_close");
                ShareManager.this.dismiss();
            }
        });

        setCancelable(false);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
