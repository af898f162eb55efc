package com.zm.wtb.catalogue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zm.wtb.AppTestCase;
import com.zm.wtb.R;
import com.zm.wtb.activity.DetailsGoodsActivity;
import com.zm.wtb.activity.GoodWebActivity;
import com.zm.wtb.activity.GoodsActivity;
import com.zm.wtb.activity.MainActivity;
import com.zm.wtb.activity.WebViewActivity;
import com.zm.wtb.bean.HomePointBean;

import org.junit.Test;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mall.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab shows the mall's banner, menu, specials, points and goods feed, and opens their screens. */
public class HomeTest extends AppTestCase {

    @Test
    public void homeTab() throws Exception {
        MainActivity main = launch(MainActivity.class);

        // The carousel holds the type-0 banners; the second one opens its own page, the third has none.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.fg_home_banner)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(1).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.mall.example/act/3.html", web.getStringExtra("webViewUrl"));
        pager.setOffscreenPageLimit(2);
        pager.getChildAt(2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Ten shortcuts; the third opens the goods of 童装.
        assertEquals("收纳", ((TextView) main.findViewById(R.id.fg_home_btn10).findViewById(R.id.txt_content)).getText());
        click(main, R.id.fg_home_btn3);
        GoodsActivity goods = (GoodsActivity) follow(main);
        assertEquals(Arrays.asList("童装T恤", "儿童外套"), GoodsListTest.names(goods));

        // Specials: the first strip's goods open their detail.
        AdapterView<?> specials = main.findViewById(R.id.lv_special_fg_home);
        assertEquals(2, specials.getAdapter().getCount());
        ViewGroup strip = specials.getAdapter().getView(0, null, specials).findViewById(R.id.lin_special_fg_home);
        assertEquals(3, strip.getChildCount());
        strip.getChildAt(1).findViewById(R.id.lin_item_fg_home_spcial).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsGoodsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(104, detail.getIntExtra("goodsId", 0));
        // Its image opens its page, whose goods links open their detail.
        click(specials.getAdapter().getView(0, null, specials).findViewById(R.id.img_special_fg_home));
        GoodWebActivity page = (GoodWebActivity) follow(main);
        WebView view = page.findViewById(R.id.web_act_good);
        String url = shadowOf(view).getLastLoadedUrl();
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(fetch(url), StandardCharsets.UTF_8));
        link.find();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, URI.create(url).resolve(link.group(1)).toString());
        assertEquals(101, shadowOf(page).getNextStartedActivity().getIntExtra("goodsId", 0));

        // The points strip names each activity's goods.
        AdapterView<?> points = main.findViewById(R.id.lv_fg_home_point);
        assertEquals(3, points.getAdapter().getCount());
        assertEquals("皮鞋", ((HomePointBean.DataBean) points.getAdapter().getItem(1)).getName());

        // The feed: ten goods a page, load more to the end, pull to refresh starts again.
        AdapterView<?> feed = main.findViewById(R.id.fg_home_ListView);
        SmartRefreshLayout refresh = main.findViewById(R.id.prv);
        assertEquals(10, feed.getAdapter().getCount());
        int[] counts = new int[3];
        for (int i = 0; i < 3; i++) {
            refresh.pullUp();
            settle();
            counts[i] = feed.getAdapter().getCount();
        }
        assertEquals("[20, 21, 21]", Arrays.toString(counts));
        refresh.pullDown();
        settle();
        assertEquals(10, feed.getAdapter().getCount());
        feed.performItemClick(null, 4, 4);
        assertEquals(105, shadowOf(main).getNextStartedActivity().getIntExtra("goodsId", 0));
    }

    @Test
    public void aShortMenuLeavesTheLastButtonsIdle() {
        // With 收纳 gone the menu has nine shortcuts, and the tenth button opens nothing.
        Store.Category storage = server.store.categories.remove(server.store.categories.size() - 1);
        try {
            MainActivity main = launch(MainActivity.class);
            click(main, R.id.fg_home_btn10);
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            server.store.categories.add(storage);
        }
    }
}
