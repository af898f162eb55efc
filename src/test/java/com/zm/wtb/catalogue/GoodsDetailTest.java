/*
 * Tests the goods detail screen and its review list against the store: the spec dialog, adding to
 * the cart and buying now, a goods with no specs, and paging and filtering of reviews. Cart
 * results are read from the last line of server.store.carts, and buy-now results from the goodsids
 * extra of the started intent. goodsWithoutSpecs removes its item and comment in finally so other
 * tests see the seeded store.
 */
package com.zm.wtb.catalogue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;
import com.zm.wtb.activity.CartOrderActivity;
import com.zm.wtb.activity.DetailsGoodsActivity;
import com.zm.wtb.activity.EvaluationActivity;
import com.zm.wtb.activity.GoodsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail, spec, add to cart, buy now; all reviews of a goods. */
public class GoodsDetailTest extends AppTestCase {

    /**
     * Builds the item view at that position from the adapter and passes it to performItemClick, so
     * the grid's listener receives a real view rather than null.
     */
    private static void choose(Dialog dialog, int grid, int position) {
        GridView view = dialog.findViewById(grid);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    @Test
    public void specAddToCartAndBuyNow() {
        Store.User user = user();
        GoodsActivity goods = launch(GoodsActivity.class, "cate", "14");
        // Row 1 of the goods for cate 14 opens the detail page of the second goods.
        GoodsListTest.row(goods, 1).performClick();
        DetailsGoodsActivity detail = (DetailsGoodsActivity) follow(goods);
        assertEquals("帆布鞋", text(detail, R.id.act_goodDetails_title));
        assertEquals("¥69.9", text(detail, R.id.act_goodDetails_price));
        assertEquals("¥104.9", text(detail, R.id.act_goodDetails_price_down));

        click(detail, R.id.act_goods_details_cart);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("库存:200件", ((TextView) dialog.findViewById(R.id.item_fg_shop_nu)).getText().toString());
        assertEquals(2, ((GridView) dialog.findViewById(R.id.pop_address_view_size)).getAdapter().getCount());
        choose(dialog, R.id.pop_address_view_color, 1);
        choose(dialog, R.id.pop_address_view_size, 1);
        // Increase once takes the count from 1 to 2, which becomes the line's num.
        click(dialog.findViewById(R.id.item_fg_shop_increase));
        click(dialog.findViewById(R.id.pop_shop_sure));
        assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
        // The newest cart line is the last one in the store list.
        Store.CartLine line = server.store.carts.get(server.store.carts.size() - 1);
        assertEquals(user.id, line.uid);
        assertEquals(Store.GOODS, line.kind);
        // 5040 is the product for colour 1 and size 1 as chosen in the dialog.
        assertEquals(5040, line.product_id);
        assertEquals(2, line.num);
        // With the spec chosen, 加入购物车 adds at once; past the stock, the refusal shows.
        click(detail, R.id.act_goods_details_cart);
        // The chosen count of 2 is added again: 2 plus 2 gives 4.
        assertEquals(4, line.num);
        // With the line at 49, the next add of 2 is refused, and 49 remaining shows nothing was
        // added.
        line.num = 49;
        click(detail, R.id.act_goods_details_cart);
        assertEquals("添加到购物车失败,库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(49, line.num);

        click(detail, R.id.act_goods_details_buy);
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(CartOrderActivity.class.getName(), order.getComponent().getClassName());
        // Buy now sends the chosen count of 2, not the cart line's 49.
        assertEquals("[{\"product_id\":\"5040\",\"num\":\"2\"}]", order.getStringExtra("goodsids"));
    }

    @Test
    public void goodsWithoutSpecs() {
        Store.User user = user();
        // The item has no images and an empty spec list, and its only product has an empty spec
        // and stock of 10.
        Store.Item item = new Store.Item();
        item.id = 950;
        item.kind = Store.GOODS;
        item.name = "围巾";
        item.img_list = new ArrayList<>();
        item.content = "<p>围巾</p>";
        item.spec_array = new ArrayList<>();
        Store.Product product = new Store.Product();
        product.id = 5950;
        product.spec = "";
        product.store_nums = 10;
        item.products = Collections.singletonList(product);
        Store.Comment comment = new Store.Comment();
        comment.goods_id = 950;
        comment.uid = user.id;
        comment.type = 1;
        comment.content = "很暖和";
        server.store.items.add(item);
        server.store.comments.add(comment);
        try {
            // Its reviews show, and both buttons go on without a spec to choose.
            DetailsGoodsActivity detail = launch(DetailsGoodsActivity.class, "goodsId", 950);
            // The one added comment shows in the detail page's list.
            assertEquals(1, ((ListView) detail.findViewById(R.id.lv_act_good_details)).getAdapter().getCount());
            click(detail, R.id.act_goods_details_cart);
            assertEquals("添加到购物车成功", ShadowToast.getTextOfLatestToast());
            assertEquals(5950, server.store.carts.get(server.store.carts.size() - 1).product_id);
            click(detail, R.id.act_goods_details_buy);
            assertEquals("[{\"product_id\":\"5950\",\"num\":\"1\"}]", shadowOf(detail).getNextStartedActivity().getStringExtra("goodsids"));
        } finally {
            server.store.items.remove(item);
            server.store.comments.remove(comment);
        }
    }

    /**
     * Each row is built from the adapter, twice, and reported as name and content joined by a
     * colon.
     */
    private static List<String> shown(EvaluationActivity all) {
        ListView list = all.findViewById(R.id.lv_act_evaluation);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_name_item_details_comment);
            TextView content = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_content_item_details_comment);
            shown.add(name.getText() + ":" + content.getText());
        }
        return shown;
    }

    @Test
    public void allReviews() {
        Store.User user = user();
        // Eleven comments in order; only the second is anonymous, and only it has an image.
        for (int i = 1; i <= 11; i++) {
            Store.Comment comment = new Store.Comment();
            comment.id = server.store.nextId();
            comment.goods_id = 119;
            comment.uid = user.id;
            comment.type = 1;
            comment.content = "评价" + i;
            comment.anonymity = i == 2;
            if (i == 2) {
                comment.img.add("oss/seed/goods119.png");
            }
            comment.create_time = Store.now();
            server.store.comments.add(comment);
        }
        DetailsGoodsActivity detail = launch(DetailsGoodsActivity.class, "goodsId", 119);
        click(detail, R.id.txt_act_good_details);
        EvaluationActivity all = (EvaluationActivity) follow(detail);
        // The first page holds 10, in the reverse of the order added: comment 11 at index 0 down
        // to comment 2 at index 9.
        assertEquals(10, shown(all).size());
        assertEquals(user.nick_name + ":评价11", shown(all).get(0));
        assertEquals("匿名用户:评价2", shown(all).get(9));

        // Its end loads the next page; 有图 and 全部 start again from page 1.
        SmartRefreshLayout refresh = all.findViewById(R.id.smartRefreshLayout);
        // Pulling up loads page 2, which appends the remaining comment 1 at index 10.
        refresh.pullUp();
        settle();
        assertEquals(user.nick_name + ":评价1", shown(all).get(10));
        refresh.pullUp();
        settle();
        // A third page has nothing: the toast shows and the size stays 11.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(11, shown(all).size());
        click(all, R.id.txt_act_have);
        // The image filter keeps only comment 2, shown under the anonymous name.
        assertEquals("[匿名用户:评价2]", shown(all).toString());
        click(all, R.id.txt_act_all);
        // All starts again from page 1, so the list is back to 10.
        assertEquals(10, shown(all).size());
    }
}
