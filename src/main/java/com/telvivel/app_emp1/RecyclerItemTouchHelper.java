/*
 * ItemTouchHelper callback that, during a swipe, moves and draws only the layout_borrar child of
 * each RViewAdapter card instead of the whole item view. It forwards a finished swipe to a
 * listener along with the item's adapter position. Every holder it receives is cast to
 * RViewAdapter.DataObjectHolder, so it works only with that adapter's holders.
 */
package com.telvivel.app_emp1;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback{

    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Returns true without moving anything. ItemTouchHelper calls this only when drag
        // directions were given to the constructor.
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when the selection ends, so only an actual selection is
        // forwarded.
        if (viewHolder != null) {
            final RelativeLayout layout_borrar = ((RViewAdapter.DataObjectHolder) viewHolder).layout_borrar;
            getDefaultUIUtil().onSelected(layout_borrar);
        }
    }
    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout layout_borrar = ((RViewAdapter.DataObjectHolder) viewHolder).layout_borrar;
        // Handing layout_borrar to the default UI util, instead of itemView, keeps the rest of the
        // card still while that child slides.
        getDefaultUIUtil().onDrawOver(c, recyclerView, layout_borrar, dX, dY, actionState, isCurrentlyActive);
    }
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout layout_borrar = ((RViewAdapter.DataObjectHolder) viewHolder).layout_borrar;
        // Resets the translation applied to layout_borrar once the swipe finishes or is cancelled.
        getDefaultUIUtil().clearView(layout_borrar);
    }
    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout layout_borrar = ((RViewAdapter.DataObjectHolder) viewHolder).layout_borrar;

        // Moves layout_borrar by dX, dY while the swipe is in progress.
        getDefaultUIUtil().onDraw(c, recyclerView, layout_borrar, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the adapter changed since
        // the last layout, and the listener receives that value unchanged.
        listener.onSwipe(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * Receives each completed swipe with its holder, direction and adapter position.
     */
    public interface RecyclerItemTouchHelperListener {
        void onSwipe(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
