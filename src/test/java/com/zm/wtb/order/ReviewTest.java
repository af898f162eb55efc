/*
 * Walks one user's review of a bought line through the app's screens and checks each result in
 * server.store, the server object inherited from OrderTestCase. The goods review screen is reached
 * from a finished order's details. It refuses an empty text with a toast, takes one picked photo
 * and, on submit, stores a comment with the uploaded photo and marks the line commented. Later
 * checks read the newest entries of server.store.comments, so the steps must keep their order.
 */
package com.zm.wtb.order;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zm.wtb.R;
import com.zm.wtb.activity.EvaluationActivity;
import com.zm.wtb.activity.OrderDetailsActivity;
import com.zm.wtb.activity.PublishFoodEvActivty;
import com.zm.wtb.activity.PublishGoodEvActivty;
import com.zm.wtb.activity.PublishTrainEvActivty;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import mall.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A review of a bought line, with photos, from the goods, food and training screens. */
public class ReviewTest extends OrderTestCase {

    @Test
    public void reviewWithPhotos() throws Exception {
        Store.User user = user();
        Store.Order done = order(user, Store.DONE, 5002);
        Activity detail = launch(OrderDetailsActivity.class, "orderid", done.id + "");
        click(detail, R.id.item_cartorder_publish);
        Activity publish = follow(detail);
        assertTrue(publish instanceof PublishGoodEvActivty);
        assertEquals("连衣裙", text(publish, R.id.txt_title_act_publish));
        assertEquals("红色,L", text(publish, R.id.txt_pro_act_publish));

        click(publish, R.id.txt_coment_act_publlish);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // No comment by this user exists yet, so the refused empty submit sent nothing to the
        // server.
        assertTrue(server.store.comments.stream().noneMatch(c -> c.uid == user.id));

        GridView photos = publish.findViewById(R.id.gd_act_publishEv);
        photos.performItemClick(null, 0, 0);
        byte[] photo = pickPhoto(publish);
        assertEquals(2, photos.getAdapter().getCount());

        type(publish, R.id.ed_coment_act_publish, "质量很好");
        click(publish, R.id.txt_coment_act_publlish);
        assertTrue(publish.isFinishing());
        // The newest comment is the last in the store's list, so this read must come right after
        // the submit above and before any other submit.
        Store.Comment comment = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals(101, comment.goods_id);
        assertEquals("质量很好", comment.content);
        // The stored img path is made absolute by server.abs and fetched back, and its bytes must
        // equal the picked photo, so the photo reached the server unchanged.
        assertArrayEquals(photo, fetch(server.abs(comment.img.get(0))));
        // The successful submit also marks the order's first line as commented, and the second
        // attempt below depends on that flag.
        assertTrue(done.lines.get(0).commented);
        // Reviewed once, another review is refused and the screen says why.
        Activity again = launch(PublishGoodEvActivty.class, "publishId", done.lines.get(0).id);
        type(again, R.id.ed_coment_act_publish, "再评一次");
        click(again, R.id.txt_coment_act_publlish);
        assertEquals("已经评价过了", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, unlike after the successful submit above.
        assertFalse(again.isFinishing());
        // The review now shows among the goods' reviews.
        ListView reviews = launch(EvaluationActivity.class, "goodsId", 101).findViewById(R.id.lv_act_evaluation);
        // Row 0 is built straight from the adapter, without laying out the list, and it must carry
        // the text just submitted.
        TextView first = reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.txt_content_item_details_comment);
        assertEquals("质量很好", first.getText().toString());

        // The food and training screens review their lines as kinds 2 and 3.
        Store.Order food = order(user, Store.TO_SHIP, 5065);
        // These orders are TO_SHIP, not DONE, and their screens are opened straight from a line id
        // rather than through the details screen.
        Store.Order train = order(user, Store.TO_SHIP, 5077);
        for (Activity screen : new Activity[]{
                launch(PublishFoodEvActivty.class, "publishId", food.lines.get(0).id),
                launch(PublishTrainEvActivty.class, "publishId", train.lines.get(0).id)}) {
            type(screen, R.id.ed_coment_act_publish, "不错");
            click(screen, R.id.txt_coment_act_publlish);
            assertTrue(screen.isFinishing());
        }
        // The two submits are the last two comments in loop order, so the food review is second to
        // last and the training review is last.
        assertEquals(2, server.store.comments.get(server.store.comments.size() - 2).type);
        assertEquals(3, server.store.comments.get(server.store.comments.size() - 1).type);
    }
}
