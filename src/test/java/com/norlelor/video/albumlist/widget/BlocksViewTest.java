package com.norlelor.video.albumlist.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.layout.GridLayout;
import com.norlelor.video.albumlist.layout.ListLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A BlocksView with a one-item list block over a grid block of 4 a row: layout in rows, D-pad
 * focus along rows and down, scrolling to the focused item, clicks to the listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BlocksViewTest {
    private static final int COUNT = 1 + 40;
    private Activity activity;
    private VerticalGridView blocksView;
    private final List<Integer> clicks = new ArrayList<Integer>();

    private static class Holder extends BlocksView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    private class TextAdapter extends BlocksView.Adapter<Holder> {
        @Override
        public int getCount() {
            return COUNT;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setFocusable(true);
            view.setLayoutParams(new ViewGroup.LayoutParams(viewType == 1 ? 1800 : 400, viewType == 1 ? 100 : 300));
            return new Holder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }
    }

    @Before
    public void setUp() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        blocksView = new VerticalGridView(activity);
        root.addView(blocksView, new FrameLayout.LayoutParams(1920, 1080));
        activity.setContentView(root);
        ListLayout header = new ListLayout();
        header.setItemCount(1);
        GridLayout grid = new GridLayout();
        grid.setNumRows(4);
        grid.setItemCount(COUNT - 1);
        grid.setHorizontalMargin(20);
        grid.setVerticalMargin(40);
        grid.setMargins(0, 30, 0, 0);
        List<BlockLayout> layouts = new ArrayList<BlockLayout>();
        layouts.add(header);
        layouts.add(grid);
        blocksView.getLayoutManager().setLayouts(layouts);
        blocksView.setOnItemClickListener(new BlocksView.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
                clicks.add(holder.getLayoutPosition());
            }
        });
        blocksView.setAdapter(new TextAdapter());
        layout();
    }

    private void layout() {
        ShadowLooper.idleMainLooper();
        blocksView.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        blocksView.layout(0, 0, 1920, 1080);
    }

    private void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        layout();
    }

    @Test
    public void blocksAreLaidOutInRowsAndOnlyVisibleItemsAttached() {
        View header = blocksView.getViewByPosition(0);
        View first = blocksView.getViewByPosition(1);
        View second = blocksView.getViewByPosition(2);
        View nextRow = blocksView.getViewByPosition(5);
        assertEquals(100, header.getHeight());
        assertEquals(header.getBottom() + 30, first.getTop());
        assertEquals(first.getTop(), second.getTop());
        assertEquals(first.getRight() + 20, second.getLeft());
        assertEquals(first.getLeft(), nextRow.getLeft());
        assertEquals(first.getBottom() + 40, nextRow.getTop());
        assertTrue(blocksView.getLastAttachedPosition() < COUNT - 1);
    }

    @Test
    public void dpadMovesFocusScrollsAndClicks() {
        blocksView.requestFocus();
        assertSame(blocksView.getViewByPosition(0), blocksView.findFocus());
        // Down from the wide header goes to the item of the row below under its centre.
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(3, blocksView.getFocusPosition());
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(2, blocksView.getFocusPosition());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(6, blocksView.getFocusPosition());
        for (int i = 0; i < 6; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertEquals(30, blocksView.getFocusPosition());
        View focused = blocksView.findFocus();
        assertSame(blocksView.getViewByPosition(30), focused);
        assertTrue(blocksView.getScrollY() > 0);
        assertTrue(focused.getTop() - blocksView.getScrollY() >= 0);
        assertTrue(focused.getBottom() - blocksView.getScrollY() <= 1080);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, clicks.size());
        assertEquals(30, (int) clicks.get(0));
    }

    @Test
    public void focusStaysAtTheEndOfTheLastRow() {
        blocksView.setFocusPosition(COUNT - 1);
        layout();
        blocksView.requestFocus();
        assertEquals(COUNT - 1, blocksView.getFocusPosition());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(COUNT - 1, blocksView.getFocusPosition());
        assertSame(blocksView.getViewByPosition(COUNT - 1), blocksView.findFocus());
    }

    @Test
    public void focusEnteringPastAnUnfocusableHeaderIsToldForTheItemItLandsOn() {
        final List<String> told = new ArrayList<String>();
        blocksView.setOnItemFocusChangedListener(new BlocksView.OnItemFocusChangedListener() {
            @Override
            public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
                told.add(holder.getLayoutPosition() + " " + hasFocus);
            }
        });
        blocksView.setAdapter(new TextAdapter() {
            @Override
            public boolean isFocusable(int position) {
                return position != 0;
            }
        });
        // Focus asked before the first layout: the layout hands it to the first focusable item.
        blocksView.requestFocus();
        layout();
        ShadowLooper.idleMainLooper();
        assertSame(blocksView.getViewByPosition(1), blocksView.findFocus());
        assertEquals(Arrays.asList("1 true"), told);
    }
}
