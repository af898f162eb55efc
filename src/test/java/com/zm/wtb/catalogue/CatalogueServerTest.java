package com.zm.wtb.catalogue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zm.wtb.AppTestCase;
import com.zm.wtb.utils.ApiUtils;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import mall.Store;

import static org.junit.Assert.assertEquals;

/** The server's rules behind the catalogue jobs: filters, orders and pages; products; the cart. */
public class CatalogueServerTest extends AppTestCase {

    private List<String> goods(String sort, String sale, String price, String cate, String title, String page) throws IOException {
        JsonObject answer = call(true, ApiUtils.URL_COMMDITY_GOODLIST, "sorttype", sort, "saletype", sale,
                "pricetype", price, "cate", cate, "title", title, "num", "10", "page", page);
        List<String> names = new ArrayList<>();
        for (JsonElement row : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            names.add(row.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    @Test
    public void goodsListFiltersOrdersAndPages() throws IOException {
        // A top category lists its children's goods: 服饰 has eleven.
        assertEquals(10, goods("1", "1", "1", "1", "0", "1").size());
        assertEquals("[皮鞋]", goods("1", "1", "1", "1", "0", "2").toString());
        assertEquals("[]", goods("1", "1", "1", "1", "0", "3").toString());
        String shoes = Base64.getUrlEncoder().encodeToString("鞋".getBytes(StandardCharsets.UTF_8));
        assertEquals("[皮鞋, 帆布鞋, 运动鞋]", goods("0", "0", "2", "0", shoes, "1").toString());
        assertEquals("[运动鞋, 帆布鞋, 皮鞋]", goods("0", "0", "1", "14", shoes, "1").toString());

        JsonObject feed = call(true, ApiUtils.URL_HOME_GOODS, "num", "10", "page", "3");
        assertEquals(1, feed.getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void productsAndTheCart() throws IOException {
        assertEquals(5040, call(false, ApiUtils.URL_PRODUCTID, "id", "110", "specstr", "[蓝色,L]", "num", "1").get("data").getAsInt());
        assertEquals("请选择商品规格", call(false, ApiUtils.URL_PRODUCTID, "id", "110", "specstr", "[绿色,L]", "num", "1").get("msg").getAsString());
        assertEquals("库存不足", call(false, ApiUtils.URL_PRODUCTID, "id", "110", "specstr", "[蓝色,L]", "num", "51").get("msg").getAsString());

        JsonObject guest = call(false, ApiUtils.URL_ADDCART, "uid", "0", "id", "112", "specstr", "[加量装]", "num", "1", "type", "1");
        assertEquals(403, guest.get("code").getAsInt());
        assertEquals("请先登录", guest.get("msg").getAsString());

        // Adding the same product again adds to its line, never past the stock (50).
        Store.User user = user();
        String uid = String.valueOf(user.id);
        for (String num : new String[]{"30", "30", "20"}) {
            call(false, ApiUtils.URL_ADDCART, "uid", uid, "id", "112", "specstr", "[加量装]", "num", num, "type", "1");
        }
        assertEquals("库存不足", call(false, ApiUtils.URL_ADDCART, "uid", uid, "id", "112", "specstr", "[加量装]", "num", "1", "type", "1").get("msg").getAsString());
        List<String> lines = new ArrayList<>();
        for (Store.CartLine line : server.store.carts) {
            if (line.uid == user.id) {
                lines.add(line.kind + ":" + line.product_id + "x" + line.num);
            }
        }
        assertEquals("[1:5046x50]", lines.toString());
    }
}
