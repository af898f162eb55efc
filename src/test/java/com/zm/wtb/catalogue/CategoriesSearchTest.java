/*
 * Drives the category tab and search through the screens and checks which goods each leads to,
 * reading goods names through GoodsListTest.names. The seeded store shows three parent categories;
 * a test that adds one removes it in finally so other tests see the seeded set. Started intents
 * are read with peek or taken with getNextStartedActivity before the next click.
 */
package com.zm.wtb.catalogue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;
import com.zm.wtb.activity.GoodsActivity;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Categories, a child opens its goods; search, a keyword opens the matching goods. */
public class CategoriesSearchTest extends AppTestCase {

    @Test
    public void categoriesOpenTheGoodsOfAChild() {
        MainActivity main = launch(MainActivity.class);
        // tb_2 opens the tab whose parent list and child grid are read below.
        click(main, R.id.tb_2);
        RecyclerView parents = main.findViewById(R.id.fg_card_recycler_parent);
        GridView children = main.findViewById(R.id.asset_grid);
        assertEquals(3, parents.getAdapter().getItemCount());
        // The first parent is shown selected at launch, so the grid holds its 4 children.
        assertEquals(4, children.getAdapter().getCount());

        // Selecting the second parent swaps the grid to its 3 children.
        click(parents.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(3, children.getAdapter().getCount());
        // A null view with position 2 and id 2; the started intent must carry cate as the string
        // "17".
        children.performItemClick(null, 2, 2);
        Intent next = shadowOf(main).peekNextStartedActivity();
        assertEquals("17", next.getStringExtra("cate"));
        assertEquals(Arrays.asList("车厘子"), GoodsListTest.names(follow(main)));

        // While a pull's reload is on its way, the categories shown still open.
        ((SmartRefreshLayout) parents.getParent().getParent()).pullDown();
        children.performItemClick(null, 0, 0);
        assertEquals("15", shadowOf(main).getNextStartedActivity().getStringExtra("cate"));
        // performClick here, not click, so the reload still has not been settled when the first
        // parent is reselected.
        parents.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(4, children.getAdapter().getCount());
        // Lets the pending reload finish before the test ends.
        settle();
    }

    @Test
    public void aCategoryWithoutChildrenShowsNone() {
        Store.Category digital = new Store.Category();
        // Id 4 with no child categories; it comes fourth, at adapter position 3, after the three
        // seeded parents.
        digital.id = 4;
        digital.name = "数码";
        server.store.categories.add(digital);
        try {
            MainActivity main = launch(MainActivity.class);
            click(main, R.id.tb_2);
            click(((RecyclerView) main.findViewById(R.id.fg_card_recycler_parent)).findViewHolderForAdapterPosition(3).itemView);
            assertEquals(0, ((GridView) main.findViewById(R.id.asset_grid)).getAdapter().getCount());
        } finally {
            server.store.categories.remove(digital);
        }
    }

    @Test
    public void searchOpensTheMatchingGoods() {
        SearchActivity search = launch(SearchActivity.class);
        click(search, R.id.act_search_btn);
        // An empty box shows the toast and starts nothing.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.act_search_edit)).setText(" 鞋 ");
        click(search, R.id.act_search_btn);
        GoodsActivity goods = (GoodsActivity) follow(search);
        assertEquals(Arrays.asList("运动鞋", "帆布鞋", "皮鞋"), GoodsListTest.names(goods));
        // An empty box asks for a keyword and keeps the list.
        ((EditText) goods.findViewById(R.id.act_comodity_sousuo)).setText(" ");
        click(goods, R.id.txt_act_comodity_sousuo);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(3, GoodsListTest.names(goods).size());
        // Searching within the list: a keyword no goods has shows the empty page.
        ((EditText) goods.findViewById(R.id.act_comodity_sousuo)).setText("手机");
        click(goods, R.id.txt_act_comodity_sousuo);
        assertEquals(0, GoodsListTest.names(goods).size());
        assertEquals(View.VISIBLE, goods.findViewById(R.id.lin_no_order).getVisibility());
    }
}
