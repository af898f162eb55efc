/*
 * Drives the goods list screen against the test server's store: it launches the list for a
 * category, reads the names the list's adapter would draw, clicks each sort header twice, then
 * pulls up to load more pages. row and names build each row by asking the adapter to create and
 * bind a holder, so any position can be read even when it is not laid out on screen. The second
 * test adds eight goods to category 13 and removes the same objects in finally, so other tests see
 * the store as before.
 */
package com.zm.wtb.catalogue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;
import com.zm.wtb.activity.GoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mall.Store;

import static org.junit.Assert.assertEquals;

/** The goods list sorts by default, sales and price both ways, and pages to the end. */
public class GoodsListTest extends AppTestCase {

    /** Row i of the goods list, as the screen's adapter draws it. */
    static View row(Activity goods, int i) {
        RecyclerView list = goods.findViewById(R.id.act_commodity_recyclerView);
        // View type 0 is passed for every row. Binding a fresh holder yields row i's content
        // whether or not the RecyclerView has laid that row out.
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(row, i);
        return row.itemView;
    }

    /** The goods names that the list shows. */
    static List<String> names(Activity goods) {
        List<String> names = new ArrayList<>();
        // The count is re-read from the adapter each pass, so after a page loads the loop covers
        // the new rows too.
        for (int i = 0; i < ((RecyclerView) goods.findViewById(R.id.act_commodity_recyclerView)).getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(goods, i).findViewById(R.id.item_fg_home_goods_details)).getText().toString());
        }
        return names;
    }

    private String firstAfter(GoodsActivity goods, int sort) {
        click(goods, sort);
        List<String> names = names(goods);
        // Every sort click must reload exactly one page of ten.
        assertEquals(10, names.size());
        return names.get(0);
    }

    @Test
    public void sortAndPage() {
        GoodsActivity goods = launch(GoodsActivity.class, "cate", "0");
        assertEquals("连衣裙", names(goods).get(0));
        // A second click on the same header reverses the order: the first name goes from "衣架" back
        // to "连衣裙", and likewise for the sales and price headers.
        assertEquals("衣架", firstAfter(goods, R.id.txt_sort_act_commodity));
        assertEquals("连衣裙", firstAfter(goods, R.id.txt_sort_act_commodity));
        assertEquals("儿童外套", firstAfter(goods, R.id.txt_sales_act_commodity));
        assertEquals("四件套", firstAfter(goods, R.id.txt_sales_act_commodity));
        assertEquals("衬衫", firstAfter(goods, R.id.txt_money_act_commodity));
        assertEquals("夹克", firstAfter(goods, R.id.txt_money_act_commodity));

        // The loads below run with the last sort still in force (price, second click), which is
        // why "夹克" stays first.
        SmartRefreshLayout refresh = goods.findViewById(R.id.smartRefreshLayout);
        refresh.pullUp();
        settle();
        refresh.pullUp();
        settle();
        List<String> all = names(goods);
        // Two pulls give 10 + 10 + 1 = 21 names, so the second extra page holds a single goods.
        assertEquals(21, all.size());
        assertEquals(Arrays.asList("夹克", "坚果礼盒", "四件套", "休闲裤"), all.subList(0, 4));
        assertEquals("菜刀", all.get(20));
        refresh.pullUp();
        settle();
        // A third pull finds nothing more: the toast shows and the count stays at 21.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(21, names(goods).size());
    }

    @Test
    public void anEmptyLastPageKeepsTheList() {
        // 童装 gets exactly ten goods: the second page comes back empty.
        List<Store.Item> added = new ArrayList<>();
        // Ids from 900 up keep these eight apart from the store's own goods.
        for (int i = 0; i < 8; i++) {
            Store.Item item = new Store.Item();
            item.id = 900 + i;
            item.kind = Store.GOODS;
            item.cate = 13;
            item.name = "童鞋" + i;
            item.brand_name = "乌托邦";
            item.img = "oss/seed/goods107.png";
            added.add(item);
        }
        // Keeping them in their own list lets removeAll in finally drop exactly these objects.
        server.store.items.addAll(added);
        try {
            GoodsActivity goods = launch(GoodsActivity.class, "cate", "13");
            assertEquals(10, names(goods).size());
            ((SmartRefreshLayout) goods.findViewById(R.id.smartRefreshLayout)).pullUp();
            settle();
            assertEquals(10, names(goods).size());
            // Besides the count staying at 10, the empty-state view must stay hidden after the
            // empty page.
            assertEquals(View.GONE, goods.findViewById(R.id.lin_no_order).getVisibility());
        } finally {
            server.store.items.removeAll(added);
        }
    }
}
