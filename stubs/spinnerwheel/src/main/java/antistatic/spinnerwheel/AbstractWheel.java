// Stand-in for the android-spinnerwheel library (antistatic.spinnerwheel), which no registry serves.
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel over an adapter's items: it shows the current item between its neighbours, moves to
 * another item when told or dragged, and tells its listeners each time the current item changes.
 */
public abstract class AbstractWheel extends LinearLayout {

    /** The current item and one neighbour on each side. */
    protected static final int VISIBLE_ITEMS = 3;
    private static final float NEIGHBOUR_ALPHA = 0.4f;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at index. An index outside the adapter's items, or no adapter, leaves the
     * wheel where it is; a move to another item is reported to the listeners.
     */
    public void setCurrentItem(int index) {
        // An out-of-range index is ignored here, as in the library's non-cyclic wheel; this stub
        // has no cyclic mode, where the library would wrap the index instead.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int oldValue = currentItem;
        currentItem = index;
        showItems();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeAllChangingListeners() {
        changingListeners.clear();
    }

    /** Moves by a number of items, stopping at the first and the last one. */
    protected void scrollBy(int items) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, currentItem + items));
        setCurrentItem(index);
    }

    /** Lays out the current item and its neighbours; a missing neighbour leaves an empty cell. */
    private void showItems() {
        // The stub rebuilds real child views of a LinearLayout on every change, whereas the
        // library's AbstractWheel is a plain View that draws its items itself.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        for (int index = currentItem - VISIBLE_ITEMS / 2; index <= currentItem + VISIBLE_ITEMS / 2; index++) {
            View item = viewAdapter.getItem(index, null, this);
            if (item == null) {
                item = new View(getContext());
            }
            item.setAlpha(index == currentItem ? 1f : NEIGHBOUR_ALPHA);
            LayoutParams params = getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            addView(item, params);
        }
    }
}
