package com.meizu.flyme.wallet.block;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.wallet.block.blockitem.AbsBlockItem;
import com.meizu.flyme.wallet.block.blockitem.BannerBlockItem;
import com.meizu.flyme.wallet.block.blockitem.BlockBottomPromptItem;
import com.meizu.flyme.wallet.block.blockitem.BlockHomeMixUniversalGridItem;
import com.meizu.flyme.wallet.block.blockitem.BlockNoticeItem;
import com.meizu.flyme.wallet.block.recycler.MultiHolderAdapter;
import com.meizu.flyme.wallet.fragment.WalletInsuranceFragment;
import com.meizu.flyme.wallet.model.block.BlockJsonInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Server blocks become list items (B1) and every item type gets a row from the block list's
 * adapter (B2), the single ad and universal grid types included.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockListTest {

    private static String block(long id, String type, String name, String style, String data) {
        return "{\"id\":" + id + ",\"type\":\"" + type + "\",\"name\":\"" + name + "\",\"styleType\":\""
                + style + "\",\"change\":true,\"data\":" + JSON.toJSONString(data) + "}";
    }

    /** Exposes the insurance tab's adapter, drawn with the test's context. */
    public static class Probe extends WalletInsuranceFragment {
        private Context mCtx;

        @Override
        public Context getContextSafe() {
            return mCtx;
        }

        MultiHolderAdapter<AbsBlockItem> adapter(Context context) {
            mCtx = context;
            return createAdapter(context, null);
        }
    }

    @Test
    public void parsesBlocksAndDrawsEveryRow() {
        Context context = RuntimeEnvironment.getApplication();
        BlockCacheHelper.ignoreNotice(context, "block_notice_home", 2);
        String grid = "{\"productType\":\"universal_grid\",\"product\":"
                + JSON.toJSONString("{\"business\":{\"mainTitle\":\"8.8\",\"mainSuffix\":\"%\",\"subTitle\":\"rate\"}}") + "}";
        String json = "[" + block(1, "banner", "", "b", "[{\"appId\":3,\"icon\":\"\",\"intent\":\"\"}]")
                + "," + block(2, "single_ad", "", "", "[{\"appId\":4,\"icon\":\"\",\"intent\":\"\"}]")
                + "," + block(3, "notice", "", "", "[{\"id\":1,\"title\":\"first\"},{\"id\":2,\"title\":\"dismissed\"}]")
                + "," + block(4, "wallet_list_v2", "", "", "[" + grid + "]")
                + "," + block(5, "bottom", "", "", "[\"end\",\"more soon\"]")
                + "]";
        List<BlockJsonInfo> blocks = JSON.parseArray(json, BlockJsonInfo.class);

        List<AbsBlockItem> items = BlockItemUtils.from(context).targetBusiness("home").parseBlockItems(blocks, null);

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
        assertEquals("more soon", ((BlockBottomPromptItem) items.get(4)).getSubtitle());

        // The banner's animated pages are left out of the drawing.
        List<AbsBlockItem> rows = new ArrayList<>(items.subList(1, items.size()));
        MultiHolderAdapter<AbsBlockItem> adapter = new Probe().adapter(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.setDataSet(rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        assertEquals(rows.size(), list.getChildCount());
    }

    @Test
    public void emptyMixedImageInsuranceBlockIsLeftOut() {
        List<BlockJsonInfo> blocks = JSON.parseArray("[" + block(1, "wallet_list_vimg", "insurance", "", "") + "]",
                BlockJsonInfo.class);
        assertTrue(BlockItemUtils.from(RuntimeEnvironment.getApplication()).targetBusiness("home")
                .parseBlockItems(blocks, null).isEmpty());
    }
}
