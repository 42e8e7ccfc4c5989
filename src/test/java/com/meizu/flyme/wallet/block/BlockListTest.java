/*
 * Turns server block JSON into AbsBlockItem lists through BlockItemUtils and draws them with
 * MultiHolderAdapter in a RecyclerView. block builds one block's JSON, and Probe gets the
 * insurance tab's adapter without attaching the fragment. laidOut measures and lays out a list so
 * that rows are created and bound. For the animation test, banners writes a small animation file
 * and builds banner items from it, and page finds a banner page's LottieView. The tests check item
 * types, dismissed notices, coupon discount text, header replacement, animations stopping on a
 * page change, and the dropping of an empty block.
 */
package com.meizu.flyme.wallet.block;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.activeview.elements.LottieView;
import com.meizu.flyme.activeview.views.ActiveView;
import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.block.blockitem.BannerBlockItem;
import com.meizu.flyme.wallet.block.blockitem.BlockBottomPromptItem;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixUniversalGridItem;
import com.meizu.flyme.wallet.block.blockitem.BlockNoticeItem;
import com.meizu.flyme.wallet.block.holderbinder.CouponHolderBinder;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.common.R;
import com.meizu.flyme.wallet.fragment.WalletInsuranceFragment;
import com.meizu.flyme.wallet.model.block.BlockJsonInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Server blocks become list items (B1) and every item type gets a row from the block list's
 * adapter (B2), the single ad and universal grid types included.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockListTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The data argument is itself JSON text, and JSON.toJSONString quotes and escapes it, so the
     * block's "data" field holds a string: data "[1]" becomes "data":"[1]".
     */
    private static String block(long id, String type, String name, String style, String data) {
        return "{\"id\":" + id + ",\"type\":\"" + type + "\",\"name\":\"" + name + "\",\"styleType\":\""
                + style + "\",\"change\":true,\"data\":" + JSON.toJSONString(data) + "}";
    }

    /** Exposes the insurance tab's adapter, drawn with the test's context. */
    public static class Probe extends WalletInsuranceFragment {
        /**
         * The fragment is never attached, so getContextSafe returns this context in place of the
         * fragment's.
         */
        private Context mCtx;

        @Override
        public Context getContextSafe() {
            return mCtx;
        }

        /**
         * mCtx is set first, so getContextSafe already returns the given context while
         * createAdapter runs.
         */
        MultiHolderAdapter<AbsBlockItem> adapter(Context context) {
            mCtx = context;
            return createAdapter(context, null);
        }
    }

    @Test
    public void parsesBlocksAndDrawsEveryRow() {
        Context context = RuntimeEnvironment.getApplication();
        // The notice with id 2 is marked as dismissed under "block_notice_home", so the notice
        // block below keeps 1 of its 2 notices.
        BlockCacheHelper.ignoreNotice(context, "block_notice_home", 2);
        // The grid's product is JSON text nested as a string, the same way block nests its data.
        String grid = "{\"productType\":\"universal_grid\",\"product\":"
                + JSON.toJSONString("{\"business\":{\"mainTitle\":\"8.8\",\"mainSuffix\":\"%\",\"subTitle\":\"rate\"}}") + "}";
        String json = "[" + block(1, "banner", "", "b", "[{\"appId\":3,\"icon\":\"\",\"intent\":\"\"}]")
                + "," + block(2, "single_ad", "", "", "[{\"appId\":4,\"icon\":\"\",\"intent\":\"\"}]")
                + "," + block(3, "notice", "", "", "[{\"id\":1,\"title\":\"first\"},{\"id\":2,\"title\":\"dismissed\"}]")
                + "," + block(4, "wallet_list_v2", "", "", "[" + grid + "]")
                + "," + block(5, "bottom", "", "", "[\"end\",\"more soon\"]")
                + "]";
        List<BlockJsonInfo> blocks = JSON.parseArray(json, BlockJsonInfo.class);

        // With the "home" business, the notice item's cache key becomes "block_notice_home", which
        // is the key ignored above.
        List<AbsBlockItem> items = BlockItemUtils.from(context).targetBusiness("home").parseBlockItems(blocks, null);

        // Each of the five blocks yields one item. Style "b" of the banner block gives item type
        // 0, and single_ad gives a BannerBlockItem of type 21.
        assertEquals(5, items.size());
        assertEquals(0, items.get(0).getItemType());
        assertTrue(items.get(1) instanceof BannerBlockItem);
        assertEquals(21, items.get(1).getItemType());
        BlockNoticeItem notice = (BlockNoticeItem) items.get(2);
        assertEquals(1, notice.getNotices().size());
        assertEquals("first", notice.getNotices().get(0).getTitle());
        assertEquals("block_notice_home", notice.getCacheSpfKey());
        assertTrue(items.get(3) instanceof BlockHomeMixUniversalGridItem);
        assertEquals(22, items.get(3).getItemType());
        // The bottom block's second string becomes the prompt's subtitle.
        assertEquals("more soon", ((BlockBottomPromptItem) items.get(4)).getSubtitle());

        // The banner's animated pages are left out of the drawing.
        List<AbsBlockItem> rows = new ArrayList<>(items.subList(1, items.size()));
        MultiHolderAdapter<AbsBlockItem> adapter = new Probe().adapter(context);
        // A height of 8000 px is tall enough for all four rows to be laid out, so the child count
        // equals the row count.
        RecyclerView list = laidOut(context, adapter, rows, 8000);
        assertEquals(rows.size(), list.getChildCount());
    }

    /** A list 1080 px wide and the given height that shows the rows through the adapter, laid out. */
    private static RecyclerView laidOut(Context context, MultiHolderAdapter<AbsBlockItem> adapter,
            List<AbsBlockItem> rows, int height) {
        // The EXACTLY specs fix the list at 1080 by height px whatever its content, and layout
        // creates and binds only the rows that fit in that height.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setDataSet(rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    /** A discount coupon's ticket keeps the tenths: 85 shows as 8.5折, 5 as 0.5折 and 80 as 8折. */
    @Test
    public void couponTicketsShowTheDiscountWithItsTenths() {
        Context context = RuntimeEnvironment.getApplication();
        // The first block holds two discount coupons (85 and 5), and the second holds one (80).
        String coupons = "[{\"couponId\":1,\"couponFeeInfo\":{\"couponFeeType\":2,\"discount\":85}},"
                + "{\"couponId\":2,\"couponFeeInfo\":{\"couponFeeType\":2,\"discount\":5}}]";
        String whole = "[{\"couponId\":3,\"couponFeeInfo\":{\"couponFeeType\":2,\"discount\":80}}]";
        String json = "[" + block(1, "coupon", "", "", coupons) + "," + block(2, "coupon", "", "", whole) + "]";
        List<AbsBlockItem> items = BlockItemUtils.from(context).parseBlockInfoList(
                JSON.parseArray(json, BlockJsonInfo.class), null);
        // Only the coupon binder is registered, for type 5, which is the coupon items' type.
        MultiHolderAdapter<AbsBlockItem> adapter = new MultiHolderAdapter<AbsBlockItem>(context)
                .addMultiHolderBinder(5, new CouponHolderBinder());
        RecyclerView list = laidOut(context, adapter, items, 4000);
        List<String> shown = new ArrayList<>();
        // Each row has two ticket slots, and only visible ones are read. Rows and slots are
        // visited in order, so the first block fills both slots (8.5折, 0.5折) and the second fills
        // one (8折).
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : new int[] {R.id.coupon_1, R.id.coupon_2}) {
                View ticket = list.getChildAt(i).findViewById(id);
                if (ticket.getVisibility() == View.VISIBLE) {
                    shown.add(((TextView) ticket.findViewById(android.R.id.title)).getText().toString());
                }
            }
        }
        assertEquals("[8.5折, 0.5折, 8折]", shown.toString());
    }

    /** A header given in place of the shown one, and then given again, takes its row above the two rows. */
    @Test
    public void headerGivenAgainReplacesTheShownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String coupon = "[{\"couponId\":1,\"couponFeeInfo\":{\"couponFeeType\":2,\"discount\":85}}]";
        String json = "[" + block(1, "coupon", "", "", coupon) + "," + block(2, "coupon", "", "", coupon) + "]";
        MultiHolderAdapter<AbsBlockItem> adapter = new MultiHolderAdapter<AbsBlockItem>(activity)
                .addMultiHolderBinder(5, new CouponHolderBinder());
        // A header is added before the data, so the list has three rows: the header and two coupon
        // rows.
        adapter.addHeaderView(new TextView(activity));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setDataSet(BlockItemUtils.from(activity).parseBlockInfoList(
                JSON.parseArray(json, BlockJsonInfo.class), null));
        // Advancing the main looper lets the attached list lay out its rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView header = new TextView(activity);
        // The same TextView is given twice. Each call replaces the shown header, so the list keeps
        // three rows and the second call adds no duplicate.
        for (TextView given : new TextView[] {header, header}) {
            adapter.addHeaderView(given);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(3, list.getChildCount());
            assertEquals(given, list.findViewHolderForAdapterPosition(0).itemView);
            assertEquals(5, list.findViewHolderForAdapterPosition(2).getItemViewType());
        }
    }

    /** The live animation of a banner page: the pager's page whose ActiveView is tagged with its index. */
    private static LottieView page(ViewGroup pager, int index) {
        // Only pages the pager has created are searched. The active view is looked up under either
        // banner style's id, its tag is matched against the index, and its first child is
        // returned; the result is null if no page matches.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View view = pager.getChildAt(i).findViewById(R.id.wallet_banner_active_view);
            if (view == null) view = pager.getChildAt(i).findViewById(R.id.view_home_head_activeview);
            if (Integer.valueOf(index).equals(view.getTag())) return (LottieView) ((ActiveView) view).getChildAt(0);
        }
        return null;
    }

    /** A block of each banner style (a and b), each of two pages that show the animation of the named file. */
    private List<AbsBlockItem> banners(String name) throws Exception {
        File json = tmp.newFile(name);
        Files.write(json.toPath(), "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":3000,\"w\":10,\"h\":10,\"layers\":[]}"
                .getBytes(StandardCharsets.UTF_8));
        String page = "{\"appId\":1,\"activeViewFileUrl\":\"file://" + json.getPath() + "\",\"intent\":\"\"}";
        String pages = "[" + page + "," + page + "]";
        // The two blocks use styles "a" and "b", so each banner style gets its own pager with two
        // pages.
        String blocks = "[" + block(1, "banner", "", "a", pages) + "," + block(2, "banner", "", "b", pages) + "]";
        return BlockItemUtils.from(RuntimeEnvironment.getApplication()).targetBusiness("home")
                .parseBlockItems(JSON.parseArray(blocks, BlockJsonInfo.class), null);
    }

    /** After the list is refreshed with new banner pages, leaving a page stops that page's animation. */
    @Test
    public void refreshedBannersStopThePageTheyLeave() throws Exception {
        // Frames run only as the test moves the clock, so the looping animations and the banners' turning wait.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The Probe adapter is built with the activity's context, which is the context its rows
        // are drawn with.
        MultiHolderAdapter<AbsBlockItem> adapter = new Probe().adapter(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The second call below uses a new file name, so the rebound banners load a different
        // file.
        adapter.setDataSet(banners("first.json"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The banners are bound again and build their pages anew.
        adapter.setDataSet(banners("second.json"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int id : new int[] {R.id.view_home_head_viewpage, R.id.wallet_banner_view}) {
            ViewPager pager = list.findViewById(id);
            // Waits up to about 5 s of real time (100 turns of 50 ms) for page 1's animation to
            // run. Each turn moves the paused main looper by 1 ms so that posted work can run.
            for (int i = 0; i < 100 && !page(pager, 1).isAnimating(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            }
            assertTrue(page(pager, 1).isAnimating());
            // Jumping to page 1 and back to page 0 without smooth scrolling leaves page 1, so its
            // animation stops while page 0's runs.
            pager.setCurrentItem(1, false);
            pager.setCurrentItem(0, false);
            assertFalse(page(pager, 1).isAnimating());
            assertTrue(page(pager, 0).isAnimating());
        }
    }

    @Test
    public void emptyMixedImageInsuranceBlockIsLeftOut() {
        // An insurance block of type wallet_list_vimg whose data is an empty string yields no item
        // at all.
        List<BlockJsonInfo> blocks = JSON.parseArray("[" + block(1, "wallet_list_vimg", "insurance", "", "") + "]",
                BlockJsonInfo.class);
        assertTrue(BlockItemUtils.from(RuntimeEnvironment.getApplication()).targetBusiness("home")
                .parseBlockItems(blocks, null).isEmpty());
    }
}
