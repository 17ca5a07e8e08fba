/*
 * Pads every item by the same spacing on all four sides, so neighbours end up twice the spacing
 * apart and the edges once; 8 px gives 16 px between items. The Context constructor reads the
 * spacing in pixels from a dimension resource.
 */
package aeps.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int offset = this.spacing;
        outRect.set(offset, offset, offset, offset);
    }

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public ItemSpacingDecoration(Context context, int spacingResId) {
        this(context.getResources().getDimensionPixelSize(spacingResId));
    }

}
