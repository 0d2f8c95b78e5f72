package dating.apps.singles.meetppl.presentation.home;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import dating.apps.singles.meetppl.R;

/**
 * Adds the same margin on all four sides of every item, so neighbours are two margins apart. For
 * example, an 8px margin gives a 16px gap between cards and 8px at the outer edges.
 */
public class AppListDecorator extends RecyclerView.ItemDecoration {

    // Declaración de variables
    private int mAppListDecorationMargin;

    /**
     * Asignar el margen entre las tarjetas de las apps
     *
     * @param pContext contexto para leer la dimensión del margen
     */
    public AppListDecorator(Context pContext) {
        // Resolved once as whole pixels for the device density.
        mAppListDecorationMargin = pContext.getResources().getDimensionPixelSize(R.dimen.dimen_app_list_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mAppListDecorationMargin, mAppListDecorationMargin, mAppListDecorationMargin, mAppListDecorationMargin);
    }
}
