/*
 * Stand-in for the sticky-header decoration library (ca.barrenechea header-decor), which no
 * registry here serves: draws a StickyHeaderAdapter's headers over a RecyclerView.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaves room above the first row of each group and draws the group's header there. The header
 * of the top group stays pinned at the top until the next group's header pushes it up.
 * For a vertical list.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    /** Forgets the header views made so far, for when the adapter's data changed. */
    public void clearHeaderCache() {
        headers.clear();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            outRect.set(0, header(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        long drawnId = RecyclerView.NO_ID;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long id = adapter.getHeaderId(position);
            if (id == drawnId || (i > 0 && !startsGroup(position))) {
                continue;
            }
            drawnId = id;
            View header = header(parent, position);
            int top = (int) child.getY() - header.getHeight();
            if (i == 0) {
                // The top group's header stays pinned, unless the next group's header reaches it.
                top = Math.max(0, top);
                int next = nextGroupTop(parent, i, id);
                if (next != Integer.MAX_VALUE) {
                    top = Math.min(top, next - 2 * header.getHeight());
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /** The top of the first row on screen, after index [from], that begins another group. */
    private int nextGroupTop(RecyclerView parent, int from, long id) {
        for (int i = from + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) != id) {
                return (int) child.getY();
            }
        }
        return Integer.MAX_VALUE;
    }

    private boolean startsGroup(int position) {
        return position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View view = holder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder.itemView;
    }
}
