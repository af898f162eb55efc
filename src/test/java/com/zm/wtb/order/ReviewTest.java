package com.zm.wtb.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.zm.wtb.R;
import com.zm.wtb.activity.OrderDetailsActivity;
import com.zm.wtb.activity.PublishFoodEvActivty;
import com.zm.wtb.activity.PublishGoodEvActivty;
import com.zm.wtb.activity.PublishTrainEvActivty;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import mall.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: a review of a bought line, with photos, from the goods, food and training screens. */
public class ReviewTest extends OrderTestCase {

    @Test
    public void j26ReviewWithPhotos() throws Exception {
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
        assertTrue(server.store.comments.stream().noneMatch(c -> c.uid == user.id));

        byte[] photo = {1, 2, 3, 4};
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), photo);
        GridView photos = publish.findViewById(R.id.gd_act_publishEv);
        photos.performItemClick(null, 0, 0);
        click(button(ShadowDialog.getLatestDialog(), "从相册选择"));
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(2, photos.getAdapter().getCount());

        ((EditText) publish.findViewById(R.id.ed_coment_act_publish)).setText("质量很好");
        click(publish, R.id.txt_coment_act_publlish);
        assertTrue(publish.isFinishing());
        Store.Comment comment = server.store.comments.get(server.store.comments.size() - 1);
        assertEquals(101, comment.goods_id);
        assertEquals("质量很好", comment.content);
        assertArrayEquals(photo, fetch(server.abs(comment.img.get(0))));
        assertTrue(done.lines.get(0).commented);

        // The food and training screens review their lines as kinds 2 and 3.
        Store.Order food = order(user, Store.TO_SHIP, 5065);
        Store.Order train = order(user, Store.TO_SHIP, 5077);
        for (Activity screen : new Activity[]{
                launch(PublishFoodEvActivty.class, "publishId", food.lines.get(0).id),
                launch(PublishTrainEvActivty.class, "publishId", train.lines.get(0).id)}) {
            ((EditText) screen.findViewById(R.id.ed_coment_act_publish)).setText("不错");
            click(screen, R.id.txt_coment_act_publlish);
            assertTrue(screen.isFinishing());
        }
        assertEquals(2, server.store.comments.get(server.store.comments.size() - 2).type);
        assertEquals(3, server.store.comments.get(server.store.comments.size() - 1).type);
    }

    private static View button(Dialog dialog, String text) {
        ViewGroup sheet = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View child = sheet.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no " + text);
    }
}
