/*
 * Part of the mall API stand-in (see MallServer): the account endpoints: login codes, phone and third-party login, binding a phone, the user's profile, real-name verification, the API domain.
 */
package mall;

import java.util.HashMap;
import java.util.Map;

final class AccountApi {

    /** The SMS scenes: logging in, and binding a phone to the logged-in user. */
    private static final String LOGIN = "1", BIND = "8";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    static void register(MallServer server) {
        Store store = server.store;
        // The phones that user/mobile cleared for binding, with the user each goes to.
        Map<String, Integer> binding = new HashMap<>();

        server.get("login/code", "time,token,mobile,scene", p -> MallServer.map("key", Sms.send(mobile(p), p.str("scene"))));

        // Logs in by phone (scene 1, the default: a new phone makes a new user) or binds the
        // phone cleared by user/mobile (scene 8).
        server.post("login/phone", p -> {
            String mobile = p.str("mobile");
            String scene = p.str("scene").isEmpty() ? LOGIN : p.str("scene");
            if (!Sms.check(mobile, scene, p.str("code"), p.str("key"))) {
                throw new MallServer.ApiError("验证码错误");
            }
            Store.User user;
            if (BIND.equals(scene)) {
                Integer uid = binding.remove(mobile);
                if (uid == null) {
                    throw new MallServer.ApiError("请先验证手机号");
                }
                user = store.user(uid);
                user.mobile = mobile;
            } else {
                user = byMobile(store, mobile);
                if (user == null) {
                    user = newUser(store, "用户" + mobile.substring(mobile.length() - 4));
                    user.mobile = mobile;
                }
            }
            return MallServer.map("user_id", user.id);
        });

        // Logs in with a QQ or WeChat account; the first time makes a user from its profile.
        server.post("login/third", p -> {
            String oauth = p.str("oauth");
            String openid = p.str("openid");
            if (!"qq".equals(oauth) && !"wechat".equals(oauth)) {
                throw new MallServer.ApiError("不支持的登录方式");
            }
            if (openid.isEmpty()) {
                throw new MallServer.ApiError("授权失败");
            }
            for (Store.User user : store.users) {
                if (openid.equals(user.third.get(oauth))) {
                    return MallServer.map("user_id", user.id);
                }
            }
            Store.User user = newUser(store, p.str("nick_name"));
            user.head_img = p.str("head_img");
            user.sex = "m".equals(p.str("sex")) ? 1 : "f".equals(p.str("sex")) ? 2 : 0;
            user.third.put(oauth, openid);
            return MallServer.map("user_id", user.id);
        });

        // Clears a phone for binding to the user unless another user has it.
        server.post("user/mobile", p -> {
            Store.User user = store.user(p.num("uid"));
            String mobile = mobile(p);
            Store.User holder = byMobile(store, mobile);
            if (holder != null && holder != user) {
                throw new MallServer.ApiError("该手机号已绑定其他账号");
            }
            binding.put(mobile, user.id);
            return null;
        });

        server.get("user/person", "time,token,uid", p -> {
            Store.User user = store.user(p.num("uid"));
            return MallServer.map("head_img", user.head_img, "nick_name", user.nick_name);
        });

        server.get("user/info", "time,token,uid", p -> {
            Store.User user = store.user(p.num("uid"));
            return MallServer.map("head_img", user.head_img, "nick_name", user.nick_name, "sex", user.sex,
                    "birthday", user.birthday, "mobile", user.mobile);
        });

        // type 1: the nickname, 2: the sex (男 or 女), 3: the birthday.
        server.post("user/update", p -> {
            Store.User user = store.user(p.num("uid"));
            String data = p.str("data").trim();
            switch (p.num("type")) {
                case 1:
                    if (data.isEmpty()) {
                        throw new MallServer.ApiError("昵称不能为空");
                    }
                    user.nick_name = data;
                    break;
                case 2:
                    if (!"男".equals(data) && !"女".equals(data)) {
                        throw new MallServer.ApiError("请选择性别");
                    }
                    user.sex = "男".equals(data) ? 1 : 2;
                    break;
                case 3:
                    if (data.isEmpty()) {
                        throw new MallServer.ApiError("请选择生日");
                    }
                    user.birthday = data;
                    break;
                default:
                    throw new MallServer.ApiError("参数错误");
            }
            return null;
        });

        // The avatar: a photo the app stored with the OSS stand-in in bucket demo-user.
        server.post("user/headimg", p -> {
            Store.User user = store.user(p.num("uid"));
            String name = p.str("user_icon");
            if (name.isEmpty() || MallServer.ossFile("demo-user/" + name) == null) {
                throw new MallServer.ApiError("图片不存在");
            }
            user.head_img = server.abs("oss/demo-user/" + name);
            return user.head_img;
        });

        server.get("user/idcard", "time,token,uid", p -> {
            Store.User user = store.user(p.num("uid"));
            if (user.idcard == null) {
                throw new MallServer.ApiError("尚未实名认证");
            }
            return MallServer.map("realname", user.realname, "idcard", user.idcard, "is_checkcard", 1);
        });

        // Verifies a name and an ID number (its check digit) and keeps them as the user's.
        server.post("user/updateidcard", p -> {
            Store.User user = store.user(p.num("uid"));
            String realname = p.str("realname").trim();
            String idcard = p.str("idcard").trim().toUpperCase();
            if (realname.isEmpty()) {
                throw new MallServer.ApiError("请输入真实姓名");
            }
            if (!validId(idcard)) {
                throw new MallServer.ApiError("身份证号码有误");
            }
            user.realname = realname;
            user.idcard = idcard;
            return null;
        });

        // Feedback: img is "0" or the names of photos in bucket sample-user, joined by ", ".
        server.post("user/addcouple", p -> {
            Store.User user = store.user(p.num("user_id"));
            if (p.str("contents").trim().isEmpty()) {
                throw new MallServer.ApiError("请输入您的反馈意见或建议");
            }
            if (p.str("mobile").trim().isEmpty()) {
                throw new MallServer.ApiError("请留下联系方式");
            }
            Store.Feedback feedback = new Store.Feedback();
            if (!"0".equals(p.str("img"))) {
                for (String name : p.str("img").split(",")) {
                    if (MallServer.ossFile("sample-user/" + name.trim()) == null) {
                        throw new MallServer.ApiError("图片不存在");
                    }
                    feedback.img.add(server.abs("oss/sample-user/" + name.trim()));
                }
            }
            feedback.id = store.nextId();
            feedback.uid = user.id;
            feedback.contents = p.str("contents").trim();
            feedback.mobile = p.str("mobile").trim();
            feedback.create_time = Store.now();
            store.feedbacks.add(feedback);
            return null;
        });

        // The app's settings by key; the API's domain is this server.
        server.get("index/ukey", "time,token,ukey", p -> {
            if (!"shop_info.api_url".equals(p.str("ukey"))) {
                throw new MallServer.ApiError("没有这项设置");
            }
            return server.url();
        });
    }

    private static String mobile(Params p) throws MallServer.ApiError {
        if (!p.str("mobile").matches("1\\d{10}")) {
            throw new MallServer.ApiError("手机号格式不正确");
        }
        return p.str("mobile");
    }

    private static Store.User byMobile(Store store, String mobile) {
        for (Store.User user : store.users) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    private static Store.User newUser(Store store, String nickName) {
        Store.User user = new Store.User();
        user.id = store.nextId();
        user.nick_name = nickName;
        store.users.add(user);
        return user;
    }

    /** 18 characters: 17 digits and the check character of the national ID standard. */
    private static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
