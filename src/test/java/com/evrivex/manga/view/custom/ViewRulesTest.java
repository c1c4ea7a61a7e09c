/*
 * Drives the custom views directly in Robolectric, with no activity. It checks a sectioned list
 * that maps flat positions to section and row, a wheel picker fed synthetic touch streams, a fan
 * menu toggled by clicks, and an XListView whose header gets new layout parameters before its rows
 * arrive. The listeners append to one list, and each test compares its printed form with the
 * expected sequence. Two helpers stand in for a screen: one gives a fixed 720 by 1280 layout pass
 * and the other plays a single gesture.
 */
package com.evrivex.manga.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.pla.adapter.ListItemAdapter;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AbsListView;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.common.to.JsonTO;

import com.evrivex.manga.view.custom.pickerview.LoopView;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;
import com.evrivex.manga.view.custom.pinnedheaderlistview.SectionedBaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the screens rest on: sectioned lists (sources, search results, gift codes) map a tapped
 * row to its section and row; the age and gender pickers report the item a drag stops on; the
 * reader's fan menu opens, folds and reports the tapped item; a list header keeps its place. A plain Application keeps the app's
 * start-up work out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private final List<String> reported = new ArrayList<String>();

    /**
     * Two sections of 2 and 3 rows each get a header row, which makes 7 flat positions. Positions
     * 0 and 3 are headers and report nothing. Position 1 becomes 0/0, 2 becomes 0/1, 4 becomes 1/0
     * and 6 becomes 1/2.
     */
    @Test
    public void sectionedListReportsSectionAndRowOfATappedRowAndIgnoresHeaders() {
        SectionedBaseAdapter adapter = new SectionedBaseAdapter() {
            public long getTotalItemCount() { return 5; }
            public int getSectionCount() { return 2; }
            public int getCountForSection(int section) { return section == 0 ? 2 : 3; }
            public View getItemView(int section, int position, View convertView, ViewGroup parent) { return new TextView(context); }
            public View getSectionHeaderView(int section, View convertView, ViewGroup parent) { return new TextView(context); }
        };
        PinnedHeaderListView list = new PinnedHeaderListView(context);
        list.setAdapter(adapter);
        list.setOnSectionItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            public void onItemClick(int section, int position) { reported.add(section + "/" + position); }
        });
        // rows: 0 header, 1-2 section 0, 3 header, 4-6 section 1
        assertEquals(7, adapter.getCount());
        // Headers and rows use different view types, so their recycled views are never mixed.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        for (int position : new int[] {0, 1, 2, 3, 4, 6}) {
            // The click is made without a view, and the position doubles as the row id.
            list.performItemClick(null, position, position);
        }
        assertEquals("[0/0, 0/1, 1/0, 1/2]", reported.toString());
    }

    @Test
    public void pickerReportsTheItemTheDragStopsOnButNotAProgrammaticMove() {
        LoopView picker = new LoopView(context);
        ArrayList<String> years = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            years.add("200" + i);
        }
        picker.setItems(years);
        picker.setListener(index -> reported.add(String.valueOf(index)));
        // Moving the wheel in code must not call the listener, so the list stays empty here.
        picker.setCurrentItem(2);
        assertTrue(reported.isEmpty());

        // Each drag reports once, even when it ends on the same item. A 1-pixel move stays on 2, a
        // far upward drag stops at the last index (9), and a far downward one stops at index 0.
        drag(picker, 1);          // less than half an item: stays
        drag(picker, -10000);     // finger far up: the wheel stops on the last item
        drag(picker, 10000);      // finger far down: back to the first
        assertEquals("[2, 9, 0]", reported.toString());
    }

    @Test
    public void fanMenuOpensFoldsAndReportsTheTappedItem() {
        PathView menu = new PathView(context);
        View center = new View(context);
        View[] items = {new View(context), new View(context), new View(context), new View(context)};
        menu.setCenterView(center);
        menu.setItemViews(items);
        // The "?" mark would show a view that does not match its position, so "[1, 2]" also proves
        // the right view was passed.
        menu.setOnItemClickListener((view, position) -> reported.add(position + (view == items[position] ? "" : "?")));
        // The test reads the package-visible expanded field. Items start hidden as GONE.
        assertFalse(menu.expanded);
        assertEquals(View.GONE, items[0].getVisibility());

        center.performClick();
        assertTrue(menu.expanded);
        assertEquals(View.VISIBLE, items[3].getVisibility());
        items[1].performClick();
        assertTrue(menu.expanded);     // a toggle item leaves the menu open
        items[2].performClick();
        menu.selectItem(2);            // a chosen action folds it
        assertFalse(menu.expanded);
        assertEquals(View.GONE, items[2].getVisibility());
        assertEquals("[1, 2]", reported.toString());

        center.performClick();
        // Folding is triggered by a click on an action, by selectItem and by onScrollStarted. Two
        // centre clicks open the menu and then close it.
        menu.onScrollStarted();        // the page moving folds it too
        assertFalse(menu.expanded);
        center.performClick();
        center.performClick();         // the centre button toggles
        assertFalse(menu.expanded);
    }

    /**
     * The header is laid out once with no rows. It then gets list-specific layout parameters
     * before the five books are added. After the second pass it must still sit at child 1, with
     * the first book's row at child 2.
     */
    @Test
    public void aListHeaderGivenNewLayoutParamsIsNeverHandedToTheAdapterAsARow() {
        XListView list = new XListView(context);
        LinearLayout header = new LinearLayout(context);
        list.addHeaderView(header);
        ListItemAdapter adapter = new ListItemAdapter(context);
        list.setAdapter(adapter);
        layout(list);
        // as the updates list does once its slides arrive, before its first page
        header.setLayoutParams(new PLA_AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        List<JsonTO> books = new ArrayList<JsonTO>();
        for (int i = 0; i < 5; i++) {
            JsonTO book = new JsonTO();
            book.setTitle("Book " + i);
            books.add(book);
        }
        adapter.addItems(books);
        layout(list);
        assertEquals(header, list.getChildAt(1));
        assertEquals("Book 0", ((TextView) list.getChildAt(2).findViewById(R.id.mangaPopItemTop)).getText());
    }

    /**
     * Views that are not attached to a window get no layout pass of their own, so the test
     * measures them exactly and places them by hand.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * The finger goes down at y 100, then moves and lifts at 100 plus dy, 10 ms apart. A negative
     * dy moves it up.
     */
    private static void drag(View view, float dy) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }
}
