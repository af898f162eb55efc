/*
 * Drives the points screens: the activity list with its rules dialog, joining an activity, and the
 * my-points list with redeeming. Joining and redeeming take the same path: a spec dialog, then
 * orderTo picks the first address and confirms, then ordered checks the intent to the activity's
 * web page and the newest order in the store. Each test puts the user, points, address and earlier
 * joins straight into server.store, resumes the screen to reload, and checks the user's points
 * falling by what the order cost.
 */
package com.zm.wtb.giftpoint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.OkGo;
import com.zm.wtb.R;
import com.zm.wtb.activity.DetailsGoodsActivity;
import com.zm.wtb.activity.GoodWebActivity;
import com.zm.wtb.activity.LoginActivity;
import com.zm.wtb.activity.PointFreeActivity;
import com.zm.wtb.bean.GoodsDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mall.Store;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points activities, joining one; my points, redeeming. */
public class PointTest extends GiftPointCase {

    /** An order that joined the activity. */
    static Store.Order joined(Store.User user, int actId) {
        // 3 is the value ordered later expects as the type of a points order.
        Store.Order order = server.store.newOrder(user, 3, 1);
        order.act_id = actId;
        // An order for actId waiting to ship stands for a join already made, which joinAnActivity
        // then sees refused.
        order.status = Store.TO_SHIP;
        return order;
    }

    private static String next(Activity activity) {
        // The next started intent is only peeked, so it stays queued for follow or a later check.
        return shadowOf(activity).peekNextStartedActivity().getComponent().getClassName();
    }

    /** Checks the points order made of count of the product, and the activity page shown after it. */
    private void ordered(Activity addresses, Store.User user, int actId, int productId, int count) throws Exception {
        // After ordering, the addresses screen starts the activity's page, with the server's
        // absolute URL for point/activity/<id>.html and the activity id.
        Intent page = shadowOf(addresses).peekNextStartedActivity();
        assertEquals(server.abs("point/activity/" + actId + ".html"), page.getStringExtra("pointWebUrl"));
        assertEquals(actId, page.getIntExtra("act_id", 0));
        Store.Order order = lastOrder(user);
        // A points order costs no money: amount 0.0, waiting to ship, with one line of the product
        // and count.
        assertEquals(Arrays.asList(3, actId, Store.TO_SHIP, 0.0, productId, count), Arrays.asList(order.type,
                order.act_id, order.status, order.order_amount, order.lines.get(0).product_id, order.lines.get(0).num));
    }

    /** Rules; a logged-out user sent to log in and back; a joined activity refused; spec, count, address, page. */
    @Test
    public void joinAnActivity() throws Exception {
        PointFreeActivity free = launch(PointFreeActivity.class);
        // The right title button opens the rules alert, whose custom view holds a WebView, and the
        // URL it loaded is fetched and checked for the goods name.
        click(free, R.id.view_simple_title_txt_right);
        assertEquals("规则说明", text(dialog().getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        WebView rules = (WebView) ((ViewGroup) dialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        assertTrue(new String(fetch(shadowOf(rules).getLastLoadedUrl()), StandardCharsets.UTF_8).contains("针织衫"));
        ListView list = free.findViewById(R.id.lv_fg_point_good);
        // Three activities are listed, and tapping the first while logged out starts
        // LoginActivity.
        assertEquals(3, list.getAdapter().getCount());
        click(row(list, 0).findViewById(R.id.lin_item_fg_point_good));
        assertEquals(LoginActivity.class.getName(), next(free));

        // The user is made with 25 points, an address and an earlier join of activity 2, then the
        // screen is resumed so it reloads with them.
        Store.User user = user();
        user.points = 25;
        address(user, "张三", true);
        joined(user, 2);
        resume(free);
        // The first activity asks ¥30 for 10 points.
        assertEquals("¥30=10点", text(row(list, 0), R.id.txt_money_item_fg_point_good));
        // Row 1 is the activity joined above, so the tap is refused with a toast.
        click(row(list, 1).findViewById(R.id.lin_item_fg_point_good));
        assertEquals("抱歉，您已参加过此活动", ShadowToast.getTextOfLatestToast());

        // 针织衫 in the first spec values, two of them, for 2 × 10 points.
        click(row(list, 0).findViewById(R.id.lin_item_fg_point_good));
        Dialog spec = dialog();
        // One increase raises the count to 2.
        click(spec.findViewById(R.id.item_fg_shop_increase));
        click(spec.findViewById(R.id.pop_shop_sure));
        Activity addresses = orderTo(free);
        ordered(addresses, user, 1, 5005, 2);
        // 25 − 2 × 10 = 5 points left.
        assertEquals(5, user.points);

        // The page names the goods, whose link opens its detail.
        GoodWebActivity web = (GoodWebActivity) follow(addresses);
        // The page the WebView loaded is fetched with the app's OkGo client so its links can be
        // read.
        WebView view = web.findViewById(R.id.web_act_good);
        String url = shadowOf(view).getLastLoadedUrl();
        String html;
        try (Response response = OkGo.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            html = response.body().string();
        }
        Matcher link = Pattern.compile("href=\"(specialactivity/[^\"]+)\"").matcher(html);
        // If no specialactivity link matches, group(1) throws and the test fails there.
        link.find();
        // The link, resolved against the page URL, is passed to the WebViewClient as a tap would,
        // and it must start a detail for goods 102.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, URI.create(url).resolve(link.group(1)).toString());
        assertEquals(102, shadowOf(web).getNextStartedActivity().getIntExtra("goodsId", 0));
    }

    /** My points, after logging in, toward each activity: a goods opens its detail, an activity its page; redeeming one. */
    @Test
    public void myPoints() throws Exception {
        PointFreeActivity free = launch(PointFreeActivity.class);
        // Tapping my points while logged out sends the user to log in as well.
        click(free, R.id.txt_act_point_free_point);
        assertEquals(LoginActivity.class.getName(), next(free));
        Store.User user = user();
        user.points = 12;
        address(user, "张三", true);
        joined(user, 2);
        resume(free);
        ListView mine = free.findViewById(R.id.lv_fg_point_take);
        assertEquals("豹子奖励", text(row(mine, 0), R.id.txt_reward_item_fg_point_take));
        assertEquals("集点成功", text(row(mine, 1), R.id.txt_reward_item_fg_point_take));
        // 12 collected with 8 left and 60% done means this activity needs 20 points: 12 / 20 =
        // 60%.
        assertEquals("已集12点，剩余8点，完成60%", text(row(mine, 2), R.id.txt_point_item_fg_point_take));

        mine.performItemClick(null, 0, 0);
        // getNextStartedActivity takes the intent off the queue, so the next check sees the page
        // that follows.
        Intent detail = shadowOf(free).getNextStartedActivity();
        assertEquals(DetailsGoodsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Arrays.asList(102, 2), Arrays.asList(detail.getIntExtra("goodsId", 0), detail.getIntExtra("pointType", 0)));
        // Tapping the activity row loads first, then opens that activity's web page with act_id 3.
        mine.performItemClick(null, 2, 2);
        settle();
        Intent page = shadowOf(free).getNextStartedActivity();
        assertEquals(server.abs("point/activity/3.html"), page.getStringExtra("pointWebUrl"));
        assertEquals(3, page.getIntExtra("act_id", 0));

        // Redeem 针织衫 in 蓝色, L: two are refused for want of points, one goes.
        click(row(mine, 0).findViewById(R.id.txt_sure_item_fg_point_take));
        Dialog sheet = dialog();
        View spec = sheet.getWindow().getDecorView();
        AdapterView<?> sizes = spec.findViewById(R.id.pop_address_view_size);
        // Size L sits at position 1 of the size list, so the clicks below pick L and the second
        // colour.
        assertEquals("L", ((GoodsDetails.DataBean.SpecArrayBean.ValueBean) sizes.getAdapter().getItem(1)).getVal());
        ((AdapterView<?>) spec.findViewById(R.id.pop_address_view_color)).performItemClick(null, 1, 1);
        sizes.performItemClick(null, 1, 1);
        click(spec.findViewById(R.id.item_fg_shop_increase));
        click(spec.findViewById(R.id.pop_shop_sure));
        // Two cost 20 points against the 12 held, so the order is refused as 8 short, and the
        // addresses screen stays open.
        Activity refused = orderTo(free);
        assertEquals(Arrays.asList("积分不足，还差8点", false), Arrays.asList(ShadowToast.getTextOfLatestToast(), refused.isFinishing()));
        // The sheet is still open, so the count is lowered back to 1 and confirmed again.
        click(spec.findViewById(R.id.item_fg_shop_decrease));
        click(spec.findViewById(R.id.pop_shop_sure));
        ordered(orderTo(free), user, 1, 5008, 1);
        // One costs 10: 12 − 10 = 2 points left.
        assertEquals(2, user.points);
        click(spec.findViewById(R.id.pop_close));
        assertFalse(sheet.isShowing());
    }

    /** The specs picked for one goods are not sent for the next one. */
    @Test
    public void specsOfAnotherGoods() {
        // 20 points would be enough for one at 10, so a refusal below cannot come from points.
        user().points = 20;
        PointFreeActivity free = launch(PointFreeActivity.class);
        click(free, R.id.txt_act_point_free_point);
        ListView mine = free.findViewById(R.id.lv_fg_point_take);
        click(row(mine, 0).findViewById(R.id.txt_sure_item_fg_point_take));
        View spec = dialog().getWindow().getDecorView();
        ((AdapterView<?>) spec.findViewById(R.id.pop_address_view_color)).performItemClick(null, 1, 1);
        ((AdapterView<?>) spec.findViewById(R.id.pop_address_view_size)).performItemClick(null, 1, 1);
        click(spec.findViewById(R.id.pop_close));
        // Row 1's sure button is found through the first sheet's view, with nothing picked for
        // this goods.
        click(row(mine, 1).findViewById(R.id.txt_sure_item_fg_point_take));
        click(spec.findViewById(R.id.pop_shop_sure));
        // The sheet stays open and no screen starts, so row 0's picks were not sent for row 1.
        assertTrue(dialog().isShowing());
        assertNull(shadowOf(free).getNextStartedActivity());
    }
}
