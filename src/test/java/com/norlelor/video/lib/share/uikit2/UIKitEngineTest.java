package com.norlelor.video.lib.share.uikit2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.norlelor.video.lib.share.uikit2.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.card.GridCard;
import com.norlelor.video.lib.share.uikit2.item.BottomItem;
import com.norlelor.video.lib.share.uikit2.item.Item;
import com.norlelor.video.lib.share.uikit2.item.LoadingItem;
import com.norlelor.video.lib.share.uikit2.model.Base;
import com.norlelor.video.lib.share.uikit2.model.CardBody;
import com.norlelor.video.lib.share.uikit2.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.model.Row;
import com.norlelor.video.lib.share.uikit2.page.Page;
import com.norlelor.video.lib.share.uikit2.view.StandardItemView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A page of grid cards built by the engine on a BlocksView: laid out in rows, D-pad focus moving
 * between the items, clicks reaching the action policies.
 */
@RunWith(RobolectricTestRunner.class)
public class UIKitEngineTest {
    private Activity activity;
    private VerticalGridView blocksView;
    private UIKitEngine engine;

    private static CardInfoModel gridCard(int id, int rows, int perRow) {
        CardInfoModel card = new CardInfoModel();
        card.setType(101);
        card.setId(id);
        card.setSpace_h(20);
        card.setSpace_v(30);
        // Cards are kept apart by their body's bottom margin, as the card build tools set it.
        card.setBody(new CardBody());
        card.setBodyMg_b(60);
        List<Row> rowList = new ArrayList<Row>();
        for (int r = 0; r < rows; r++) {
            Row row = new Row();
            for (int i = 0; i < perRow; i++) {
                ItemInfoModel item = new ItemInfoModel();
                item.setType(201);
                item.setW(300);
                item.setH(200);
                row.addItem(item);
            }
            rowList.add(row);
        }
        card.setRows(rowList);
        return card;
    }

    private static PageInfoModel page(boolean hasNext, CardInfoModel... cards) {
        PageInfoModel page = new PageInfoModel();
        Base base = new Base();
        base.setHas_next(hasNext);
        page.setBase(base);
        page.setCards(new ArrayList<CardInfoModel>(Arrays.asList(cards)));
        return page;
    }

    @Before
    public void setUp() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        show(page(false, gridCard(1, 2, 3), gridCard(2, 3, 4)));
    }

    private void show(PageInfoModel page) {
        FrameLayout root = new FrameLayout(activity);
        blocksView = new VerticalGridView(activity);
        root.addView(blocksView, new FrameLayout.LayoutParams(1920, 1080));
        activity.setContentView(root);
        engine = UIKitEngine.newInstance(activity);
        engine.bindView(blocksView);
        engine.setData(page);
        engine.start();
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
    public void pageOfCardsIsLaidOutInRows() {
        assertEquals(18, engine.getPage().getItemCount());
        assertTrue(engine.getPage().getItem(0).getParent() instanceof GridCard);
        View first = blocksView.getViewByPosition(0);
        View second = blocksView.getViewByPosition(1);
        View secondRow = blocksView.getViewByPosition(3);
        assertTrue(first instanceof StandardItemView);
        assertEquals(300, first.getWidth());
        assertEquals(200, first.getHeight());
        // Same row: side by side with the card's horizontal space.
        assertEquals(first.getTop(), second.getTop());
        assertEquals(first.getRight() + 20, second.getLeft());
        // Next row: below with the card's vertical space.
        assertEquals(first.getLeft(), secondRow.getLeft());
        assertEquals(first.getBottom() + 30, secondRow.getTop());
        // The second card starts below the first, after the first card's bottom margin.
        View nextCard = blocksView.getViewByPosition(6);
        assertEquals(secondRow.getBottom() + 60, nextCard.getTop());
    }

    @Test
    public void dpadMovesFocusAndEnterReachesActionPolicy() {
        final List<Integer> clicked = new ArrayList<Integer>();
        engine.getPage().registerActionPolicy(new ActionPolicy() {
            @Override
            public void onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
                clicked.add(holder.getLayoutPosition());
            }
        });
        blocksView.requestFocus();
        assertSame(blocksView.getViewByPosition(0), blocksView.findFocus());
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertSame(blocksView.getViewByPosition(1), blocksView.findFocus());
        assertEquals(1, blocksView.getFocusPosition());
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertSame(blocksView.getViewByPosition(4), blocksView.findFocus());
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, clicked.size());
        assertEquals(4, (int) clicked.get(0));
        Item item = engine.getPage().getItem(4);
        assertNotNull(item.getParent());
    }

    @Test
    public void dataChangeKeepsTheFocusedItem() {
        blocksView.requestFocus();
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        int position = blocksView.getFocusPosition();
        assertTrue(position >= 6);
        // A footer card appended after a load-more rebuilds the list: the focus stays put.
        engine.getPage().showFooter();
        layout();
        assertEquals(position, blocksView.getFocusPosition());
        assertSame(blocksView.getViewByPosition(position), blocksView.findFocus());
    }

    @Test
    public void focusScrollsDownToCardsBelowTheScreen() {
        blocksView.requestFocus();
        for (int i = 0; i < 5; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        View focused = blocksView.findFocus();
        int position = blocksView.getChildViewPosition(focused);
        assertTrue("focus went down to the second card, at " + position, position >= 14);
        assertTrue(blocksView.getScrollY() > 0);
        int top = focused.getTop() - blocksView.getScrollY();
        assertTrue(top >= 0 && focused.getBottom() - blocksView.getScrollY() <= 1080);
    }

    @Test
    public void itemViewShowsThePictureFromTheItemsUrl() throws Exception {
        StubServer server = new StubServer();
        server.start();
        try {
            System.setProperty("wonderland.server", server.baseUrl());
            ImageProviderApi.getImageProvider().initialize(activity, activity.getCacheDir().getPath());
            CardInfoModel card = gridCard(3, 1, 2);
            HashMap<String, String> image = new HashMap<String, String>();
            image.put("id", "ID_IMAGE");
            image.put("value", "http://pic.example/pic/cover.png");
            card.getRows().get(0).getItems().get(0).addCuteShow(image);
            HashMap<String, String> corner = new HashMap<String, String>();
            corner.put("id", "ID_CORNER_R_T");
            corner.put("value", "share_corner_vip");
            card.getRows().get(0).getItems().get(0).addCuteShow(corner);
            engine.setData(page(false, card));
            layout();
            ImageView picture = (ImageView) ((ViewGroup) blocksView.getViewByPosition(0)).getChildAt(0);
            for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(picture.getDrawable());
            assertNotNull("the VIP corner is a picture", ((ImageView) ((ViewGroup) blocksView.getViewByPosition(0)).getChildAt(2)).getDrawable());
            assertNull(((ImageView) ((ViewGroup) blocksView.getViewByPosition(1)).getChildAt(0)).getDrawable());
        } finally {
            server.stop();
            System.clearProperty("wonderland.server");
        }
    }

    @Test
    public void pagingShowsLoadingUntilTheLastPageAndSkipsUnknownCardTypes() {
        CardInfoModel unknown = gridCard(3, 1, 1);
        unknown.setType(4242);
        show(page(true, gridCard(1, 2, 3), gridCard(2, 3, 4), unknown));
        Page page = engine.getPage();
        // A scrolling page with more to come ends with the loading card.
        assertEquals(19, page.getItemCount());
        assertTrue(page.getItem(18) instanceof LoadingItem);
        assertTrue(page.shouldLoadMore());

        page.appendData(page(false, gridCard(4, 1, 2)));
        assertEquals(20, page.getItemCount());
        assertTrue(page.getItem(19).getParent() instanceof GridCard);
        assertFalse(page.needLoadMore());
        page.showFooter();
        layout();
        assertTrue(page.getItem(20) instanceof BottomItem);
        assertFalse(page.shouldLoadMore());
    }
}
