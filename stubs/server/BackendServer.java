// A replacement for the app's own backend: an in-memory HTTP server (JDK com.sun.net.httpserver)
// that serves the contract the Android client implies (envelope {state, msg, data}, a session
// cookie, the _token of /post_token). A new server has no users and no posts; everything it
// answers comes from what the app sent before. It also stands in for Qiniu: it hands out upload
// tokens, accepts the Qiniu form upload (multipart token/key/file, answers {key, hash}) and serves
// the stored files at <url>/<key>. Nothing is written to disk.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private static final int PER_PAGE = 15;
    private static final int SHARES_PER_DAY = 3;
    private static final String COOKIE = "shengxi_session";
    /** Endpoints that answer without a signed-in session. */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("post_token", "verify_mobile", "send_code",
            "register_verify", "login", "third_login", "completion", "rand_name", "national", "html_url",
            "qiniu_voice", "qiniu_pic", "nim_user"));
    /** site parameter of /third_login, /bind, /un_bind -> prefix of the *_state / *_name fields. */
    private static final Map<String, String> SITES = new HashMap<>();
    private static final String[][] COUNTRIES = {{"86", "中国"}, {"852", "中国香港"}, {"853", "中国澳门"},
            {"886", "中国台湾"}, {"1", "美国/加拿大"}, {"44", "英国"}, {"81", "日本"}, {"82", "韩国"},
            {"65", "新加坡"}, {"60", "马来西亚"}, {"61", "澳大利亚"}, {"49", "德国"}, {"33", "法国"}};
    private static final String[] NAME_A = {"安静的", "远方的", "温柔的", "午夜的", "清晨的", "微笑的", "迷路的", "勇敢的"};
    private static final String[] NAME_B = {"鲸鱼", "山风", "旅人", "月光", "猫", "听众", "歌者", "海盐"};
    /** Help pages served under /help/<n>: {title, answer}. */
    private static final String[][] HELP = {
            {"怎样发布一条声音？", "在首页点击录音按钮，按住录音（最长 2 分钟），松开后可以添加最多 4 张图片，然后点击发送。"},
            {"什么是回声？", "回声是对一条声音的语音回复。声音的主人可以回复你的回声，你们的对话会出现在“留声机”里。"},
            {"分享到“听”有什么限制？", "每人每天最多可以把 3 条自己的声音分享到“听”。取消分享不会退回次数。"},
            {"什么是关注暗号？", "在隐私设置中设置暗号后，别人关注你时需要输入这个暗号。清空暗号即可取消。"},
            {"黑名单有什么作用？", "被你拉黑的人不能关注你、给你发回声或和你聊天；拉黑会同时解除你们之间的关注。"}};

    static {
        SITES.put("weixin", "wx");
        SITES.put("qq", "qq");
        SITES.put("weibo", "wb");
        SITES.put("fb", "fb");
    }

    static class Session {
        int uid;
        String token;
        String[] verified; // {national, mobile} checked by /register_verify, waiting for /completion
    }

    static class User {
        int uid;
        String name = "", avatar = "", voice = "", voiceLength = "0", topImage = "", mobile = "", national = "";
        String apiToken, yunxinToken, createdAt, updatedAt, followKey = "";
        Map<String, Integer> settings = new LinkedHashMap<>();
        Map<String, String[]> sites = new HashMap<>();           // prefix -> {third-party id, nickname}
        Map<Integer, Long> following = new LinkedHashMap<>();    // uid -> when
        Map<Integer, String> remarks = new HashMap<>();
        Set<Integer> black = new HashSet<>();
        Map<Integer, Long> collected = new LinkedHashMap<>();    // post id -> when
        Map<Integer, Long> chats = new HashMap<>();              // partner uid -> last /chat_add
        List<String> shareDays = new ArrayList<>();             // one date per share to the listen feed

        {
            settings.put("follow_com", 0);
            settings.put("follow_msg", 0);
            settings.put("follow_voice", 0);
            settings.put("follow_photo", 0);
            settings.put("home_notice", 1);
        }
    }

    static class Post {
        int id, uid, state, activityId;
        String voice, voiceLength, createdAt, updatedAt;
        JSONArray img;
        boolean recommended;
        long recommendedAt;
    }

    static class Comment {
        int id, voiceId, uid, rootId; // rootId 0 = a top-level echo, else the echo whose conversation this is
        String content, contentLength, createdAt, fromUser = "";
        long stamp;
    }

    static class Activity {
        int id;
        String title, appPic, createdAt;
    }

    /** One API request. */
    static class Req {
        String method, name, id, base;
        Map<String, String> p = new HashMap<>();
        Session s;
        User me;
        boolean setCookie;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private final byte[] upSecret = new byte[20];
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final Map<Integer, Activity> activities = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();     // "national:mobile" -> code
    private final Map<String, String> lastCodes = new HashMap<>(); // mobile -> last code
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JSONObject> reports = new ArrayList<>();
    private int nextUid = 1001, nextPost = 1, nextComment = 1, nextActivity = 1;
    private long clock;

    private BackendServer(int port) throws IOException {
        random.nextBytes(upSecret);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // IM account "1" is the in-app customer service (HelpActivity chats with it).
        User service = new User();
        service.uid = 1;
        service.name = "声兮客服";
        service.createdAt = service.updatedAt = now();
        users.put(1, service);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(err(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.parseInt(args[0]));
        System.out.println("listening on " + server.port());
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** For tests: the last verification code sent to this mobile (any calling code), or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /** For tests: the third-party account (site qq, weixin, weibo or fb) bound to the user, or null. */
    public synchronized String siteAccount(int uid, String site) {
        String[] account = users.get(uid).sites.get(SITES.get(site));
        return account == null ? null : account[0];
    }

    /** For tests: activities (campaigns) are run by the operator, not created from the app. Returns the id. */
    public synchronized int addActivity(String title, String appPic) {
        Activity a = new Activity();
        a.id = nextActivity++;
        a.title = title;
        a.appPic = appPic;
        a.createdAt = now();
        activities.put(a.id, a);
        return a.id;
    }

    // ------------------------------------------------------------------ plumbing

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        if ("POST".equals(method) && ctype != null && ctype.startsWith("multipart/form-data")) {
            upload(ex, ctype, body);
            return;
        }
        if (path.startsWith("/file/")) {
            byte[] data;
            synchronized (this) {
                data = files.get(path.substring(6));
            }
            send(ex, data == null ? 404 : 200, mimeOf(path), data == null ? new byte[0] : data);
            return;
        }
        if (path.startsWith("/help/")) {
            String[] q = HELP[Math.max(0, Math.min(HELP.length - 1, num(path.substring(6))))];
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + q[0] + "</title></head><body><h3>"
                    + q[0] + "</h3><p>" + q[1] + "</p></body></html>";
            send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/sns/")) {
            Map<String, String> query = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            send(ex, 200, "application/json;charset=utf-8", WeChatOAuth.answer(query).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/qrcode/")) {
            int uid = num(path.substring(8).replace(".png", ""));
            boolean known;
            synchronized (this) {
                known = users.containsKey(uid);
            }
            send(ex, known ? 200 : 404, "image/png", known ? QrCode.png("shengxi://user/" + uid) : new byte[0]);
            return;
        }

        Req r = new Req();
        r.method = method;
        r.base = base;
        String rest = path.substring(1);
        int slash = rest.indexOf('/');
        r.name = slash < 0 ? rest : rest.substring(0, slash);
        r.id = slash < 0 ? null : rest.substring(slash + 1);
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        JSONObject out;
        String sid;
        synchronized (this) {
            sid = cookie(ex.getRequestHeaders().get("Cookie"));
            r.s = sid == null ? null : sessions.get(sid);
            if (r.s == null) {
                sid = randomHex(16);
                r.s = new Session();
                sessions.put(sid, r.s);
                r.setCookie = true;
            }
            r.me = users.get(r.s.uid);
            out = r.me == null && !PUBLIC.contains(r.name) ? err(401, "请先登录") : route(r);
        }
        if (r.setCookie) {
            ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; Path=/; HttpOnly");
        }
        send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject route(Req r) {
        boolean post = "POST".equals(r.method);
        switch (r.name) {
            case "post_token": {
                r.s.token = randomHex(20);
                JSONObject o = ok("", null);
                o.put("_token", r.s.token);
                return o;
            }
            case "verify_mobile": return verifyMobile(r);
            case "send_code": return sendCode(r);
            case "register_verify": return registerVerify(r);
            case "login": return login(r);
            case "third_login": return thirdLogin(r);
            case "completion": return completion(r);
            case "rand_name": return ok("", obj("name", NAME_A[random.nextInt(NAME_A.length)] + NAME_B[random.nextInt(NAME_B.length)]));
            case "national": {
                JSONArray list = new JSONArray();
                for (String[] c : COUNTRIES) {
                    list.add(obj("id", Integer.parseInt(c[0]), "name", c[1]));
                }
                return ok("", list);
            }
            case "user_info": {
                User u = target(r);
                return u == null ? err(404, "用户不存在") : ok("", userJson(u, r));
            }
            case "update_user": return updateUser(r);
            case "bind": return bind(r);
            case "un_bind": return unBind(r);
            case "user_home": return userHome(r);
            case "user_voice": {
                User u = target(r);
                if (u == null) return err(404, "用户不存在");
                if (!allowed(u, "follow_voice", r.me)) return err(403, "对方仅允许关注者收听");
                List<Object> rows = new ArrayList<>();
                for (Post p : newestFirst()) {
                    if (p.uid == u.uid && p.state != 3) rows.add(postJson(p, r.me));
                }
                return ok("", page(rows, r));
            }
            case "photo": return photo(r);
            case "fans":
            case "follow": return fansOrFollow(r);
            case "sub": return sub(r);
            case "sub_remark": {
                User u = users.get(num(r.p.get("uid")));
                if (u == null || !r.me.following.containsKey(u.uid)) return err(422, "请先关注对方");
                r.me.remarks.put(u.uid, str(r.p.get("remark")).trim());
                return ok("备注已保存", null);
            }
            case "blacklist": return blacklist(r);
            case "search_user": {
                String kw = str(r.p.get("keyword")).trim();
                if (kw.isEmpty()) return err(422, "请输入搜索内容");
                List<Object> rows = new ArrayList<>();
                for (User u : users.values()) {
                    if (u.name.toLowerCase().contains(kw.toLowerCase()) || frequencyId(u).equals(kw)) rows.add(fanRow(u, r.me, false));
                }
                return ok("", page(rows, r));
            }
            case "report": return report(r);
            case "": {
                // Home feed: my posts and those of the people I follow who let them reach followers' home.
                List<Object> rows = new ArrayList<>();
                for (Post p : newestFirst()) {
                    User a = users.get(p.uid);
                    if (p.state != 3 && (a == r.me || r.me.following.containsKey(a.uid) && a.settings.get("home_notice") == 1)) {
                        rows.add(postJson(p, r.me));
                    }
                }
                return ok("", page(rows, r));
            }
            case "recommend_voice": {
                List<Post> list = new ArrayList<>();
                for (Post p : posts.values()) {
                    if (p.recommended) list.add(p);
                }
                list.sort((a, b) -> Long.compare(b.recommendedAt, a.recommendedAt));
                List<Object> rows = new ArrayList<>();
                for (Post p : list) {
                    rows.add(postJson(p, r.me));
                }
                return ok("", page(rows, r));
            }
            case "details": {
                Post p = posts.get(num(r.id));
                return ok("", p == null ? null : postJson(p, r.me));
            }
            case "send": return send(r);
            case "del": {
                Post p = posts.get(num(r.p.get("id")));
                if (p == null) return err(404, "动态不存在");
                if (p.uid != r.me.uid) return err(403, "只能删除自己的动态");
                posts.remove(p.id);
                comments.values().removeIf(c -> c.voiceId == p.id);
                for (User u : users.values()) {
                    u.collected.remove(p.id);
                }
                return ok("删除成功", null);
            }
            case "collection": {
                if (!post) {
                    List<Integer> ids = new ArrayList<>(r.me.collected.keySet());
                    Collections.reverse(ids);
                    List<Object> rows = new ArrayList<>();
                    for (Integer id : ids) {
                        rows.add(postJson(posts.get(id), r.me));
                    }
                    return ok("", page(rows, r));
                }
                Post p = posts.get(num(r.p.get("from_id")));
                if (p == null) return err(404, "动态不存在");
                boolean had = r.me.collected.remove(p.id) != null;
                if (!had) r.me.collected.put(p.id, ++clock);
                return ok(had ? "已取消收藏" : "收藏成功", obj("col_status", had ? 0 : 1));
            }
            case "user_recommend": return userRecommend(r, post);
            case "get_activity": {
                if (empty(r.id)) {
                    JSONArray list = new JSONArray();
                    for (Activity a : activities.values()) {
                        list.add(0, activityJson(a));
                    }
                    return ok("", list);
                }
                Activity a = activities.get(num(r.id));
                return a == null ? err(404, "活动不存在") : ok("", activityJson(a));
            }
            case "activity_voice": {
                List<Object> rows = new ArrayList<>();
                for (Post p : newestFirst()) {
                    if (p.activityId == num(r.id) && p.state != 3) rows.add(postJson(p, r.me));
                }
                return ok("", page(rows, r));
            }
            case "comment_list": {
                Post p = posts.get(num(r.id));
                if (p == null) return err(404, "动态不存在");
                List<Object> rows = new ArrayList<>();
                for (Comment c : comments.values()) {
                    if (c.voiceId == p.id && c.rootId == 0) rows.add(commentJson(c));
                }
                JSONObject data = page(rows, r);
                data.put("uid", p.uid);
                return ok("", data);
            }
            case "comment_talk": {
                Comment c = comments.get(num(r.id));
                if (c == null) return err(404, "对话不存在");
                Comment root = c.rootId == 0 ? c : comments.get(c.rootId);
                List<Object> rows = new ArrayList<>();
                for (Comment m : thread(root)) {
                    rows.add(commentJson(m));
                }
                JSONObject data = page(rows, r);
                data.put("uid", posts.get(root.voiceId).uid);
                return ok("", data);
            }
            case "comment_add": return commentAdd(r);
            case "comment_del": {
                Comment c = comments.get(num(r.p.get("id")));
                if (c == null) return err(404, "回声不存在");
                if (c.uid != r.me.uid && posts.get(c.voiceId).uid != r.me.uid) return err(403, "无权删除");
                comments.values().removeIf(m -> m == c || m.rootId == c.id);
                return ok("删除成功", null);
            }
            case "phonograph": return phonograph(r);
            case "chat_add": {
                User u = users.get(num(r.p.get("uid")));
                if (u == null) return err(404, "用户不存在");
                if (u == r.me) return err(422, "不能和自己聊天");
                if (u.black.contains(r.me.uid)) return err(403, "对方已将你拉黑");
                if (!allowed(u, "follow_msg", r.me)) return err(403, "对方仅允许关注者私信");
                long t = ++clock;
                r.me.chats.put(u.uid, t);
                u.chats.put(r.me.uid, t);
                return ok("", null);
            }
            case "chat_list": {
                List<Integer> ids = new ArrayList<>(r.me.chats.keySet());
                ids.sort((a, b) -> Long.compare(r.me.chats.get(b), r.me.chats.get(a)));
                List<Object> rows = new ArrayList<>();
                for (Integer id : ids) {
                    rows.add(fanRow(users.get(id), r.me, false));
                }
                return ok("", page(rows, r));
            }
            case "nim_user": {
                // Stands for the IM cloud's user profile of an account (its display name and avatar).
                User u = users.get(num(r.id));
                return u == null ? err(404, "用户不存在") : ok("", obj("account", u.uid + "", "name", u.name, "avatar", u.avatar));
            }
            case "user_set_list": return ok("", settingsJson(r.me));
            case "user_set": {
                String key = str(r.p.get("key"));
                if ("follow_key".equals(key)) {
                    r.me.followKey = str(r.p.get("follow_key")).trim();
                } else if (r.me.settings.containsKey(key)) {
                    r.me.settings.put(key, 1 - r.me.settings.get(key));
                } else {
                    return err(422, "未知的设置项");
                }
                return ok("设置成功", settingsJson(r.me));
            }
            case "html_url": {
                JSONArray list = new JSONArray();
                for (int i = 0; i < HELP.length; i++) {
                    list.add(obj("title", HELP[i][0], "url", r.base + "help/" + i));
                }
                return ok("", obj("top_questions", list));
            }
            case "qiniu_voice":
            case "qiniu_pic": {
                JSONObject o = ok("", null);
                o.put("token", upToken(r.name.equals("qiniu_voice") ? "shengxi-voice" : "shengxi-pic"));
                o.put("url", r.base + "file/");
                return o;
            }
            default:
                return err(404, "接口不存在");
        }
    }

    // ------------------------------------------------------------------ account

    private JSONObject verifyMobile(Req r) {
        String national = national(r), mobile = str(r.p.get("mobile")).trim();
        if (mobile.isEmpty()) return err(422, "请输入手机号");
        if (byMobile(national, mobile) == null) {
            return ok("", obj("code", 201, "message", "该手机号未注册"));
        }
        issueCode(national, mobile);
        return ok("", obj("code", 200, "message", "验证码已发送"));
    }

    private JSONObject sendCode(Req r) {
        String mobile = str(r.p.get("mobile")).trim();
        if (mobile.isEmpty()) return err(422, "请输入手机号");
        issueCode(national(r), mobile);
        return ok("验证码已发送", null);
    }

    private JSONObject registerVerify(Req r) {
        String national = national(r), mobile = str(r.p.get("mobile")).trim();
        if (byMobile(national, mobile) != null) return err(409, "该手机号已注册");
        if (!checkCode(r)) return err(422, "验证码错误");
        r.s.verified = new String[]{national, mobile};
        return ok("验证成功", null);
    }

    private JSONObject login(Req r) {
        User u = byMobile(national(r), str(r.p.get("mobile")).trim());
        if (u == null) return err(404, "该手机号未注册");
        if (!checkCode(r)) return err(422, "验证码错误");
        return signIn(r, u);
    }

    private JSONObject thirdLogin(Req r) {
        String prefix = SITES.get(str(r.p.get("site")));
        String id = siteId(r);
        if (prefix == null || id.isEmpty()) return err(422, "第三方账号信息不完整");
        User u = bySite(prefix, id);
        if (u == null) {
            String nick = str(r.p.get("nickname"));
            u = newUser(nick.isEmpty() ? NAME_A[random.nextInt(NAME_A.length)] + NAME_B[random.nextInt(NAME_B.length)] : nick);
            u.avatar = str(r.p.get("headimgurl"));
            u.sites.put(prefix, new String[]{id, nick.isEmpty() ? u.name : nick});
        }
        return signIn(r, u);
    }

    private JSONObject completion(Req r) {
        if (r.s.verified == null) return err(401, "请先验证手机号");
        String name = str(r.p.get("name")).trim(), voice = str(r.p.get("voice"));
        if (name.isEmpty()) return err(422, "请输入昵称");
        if (voice.isEmpty()) return err(422, "请录制声音签名");
        if (byMobile(r.s.verified[0], r.s.verified[1]) != null) return err(409, "该手机号已注册");
        User u = newUser(name);
        u.national = r.s.verified[0];
        u.mobile = r.s.verified[1];
        u.voice = voice;
        u.voiceLength = str(r.p.get("voice_length"));
        r.s.verified = null;
        return signIn(r, u);
    }

    private JSONObject signIn(Req r, User u) {
        r.s.uid = u.uid;
        r.me = u;
        r.setCookie = true;
        return ok("登录成功", userJson(u, r));
    }

    private JSONObject updateUser(Req r) {
        User me = r.me;
        Map<String, String> p = r.p;
        if (!empty(p.get("mobile")) && !empty(p.get("verifyCode"))) {
            String national = national(r), mobile = p.get("mobile").trim();
            User other = byMobile(national, mobile);
            if (other != null && other != me) return err(409, "该手机号已绑定其他账号");
            if (!checkCode(r)) return err(422, "验证码错误");
            me.national = national;
            me.mobile = mobile;
        }
        if (!empty(p.get("name"))) me.name = p.get("name").trim();
        if (!empty(p.get("avatar"))) me.avatar = p.get("avatar");
        if (!empty(p.get("top_img"))) me.topImage = p.get("top_img");
        if (!empty(p.get("voice"))) {
            me.voice = p.get("voice");
            me.voiceLength = str(p.get("voice_length"));
        }
        me.updatedAt = now();
        return ok("修改成功", null);
    }

    private JSONObject bind(Req r) {
        String prefix = SITES.get(str(r.p.get("site")));
        String id = siteId(r);
        if (prefix == null || id.isEmpty()) return err(422, "第三方账号信息不完整");
        User other = bySite(prefix, id);
        if (other != null && other != r.me) return err(409, "该账号已绑定其他用户");
        String nick = str(r.p.get("nickname"));
        r.me.sites.put(prefix, new String[]{id, nick.isEmpty() ? r.me.name : nick});
        return ok("绑定成功", null);
    }

    private JSONObject unBind(Req r) {
        String prefix = SITES.get(str(r.p.get("site")));
        if (prefix == null || !r.me.sites.containsKey(prefix)) return err(422, "未绑定该账号");
        if (r.me.mobile.isEmpty() && r.me.sites.size() == 1) return err(422, "这是唯一的登录方式，请先绑定手机号");
        r.me.sites.remove(prefix);
        return ok("已解除绑定", null);
    }

    // ------------------------------------------------------------------ profile and social graph

    private JSONObject userHome(Req r) {
        User u = target(r);
        if (u == null) return err(404, "用户不存在");
        // the viewer's remark, where one is set, stands as the name (as in the lists)
        String remark = str(r.me.remarks.get(u.uid));
        JSONObject o = obj("uid", u.uid, "name", remark.isEmpty() ? u.name : remark, "avatar", u.avatar, "voice", u.voice, "voice_length", u.voiceLength,
                "frequency_id", frequencyId(u), "is_sub", follows(r.me, u), "is_black", r.me.black.contains(u.uid) ? 1 : 0);
        int fans = 0;
        for (User x : users.values()) {
            if (x.following.containsKey(u.uid)) fans++;
        }
        o.put("fans_num", fans);
        o.put("follow_num", u.following.size());
        JSONArray img = new JSONArray();
        if (allowed(u, "follow_photo", r.me)) {
            for (Post p : newestFirst()) {
                if (p.uid == u.uid && p.state != 3 && !p.img.isEmpty()) img.add(p.img.toJSONString());
            }
        }
        o.put("img", img);
        return ok("", o);
    }

    private JSONObject photo(Req r) {
        User u = target(r);
        if (u == null) return err(404, "用户不存在");
        if (!allowed(u, "follow_photo", r.me)) return err(403, "对方仅允许关注者查看相册");
        Map<String, JSONArray> byDate = new LinkedHashMap<>();
        for (Post p : newestFirst()) {
            if (p.uid == u.uid && p.state != 3 && !p.img.isEmpty()) {
                byDate.computeIfAbsent(p.createdAt.substring(0, 10), k -> new JSONArray()).add(p.img.toJSONString());
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, JSONArray> e : byDate.entrySet()) {
            rows.add(obj("date", e.getKey(), "list", e.getValue()));
        }
        return ok("", page(rows, r));
    }

    private JSONObject fansOrFollow(Req r) {
        User u = target(r);
        if (u == null) return err(404, "用户不存在");
        List<Integer> ids = new ArrayList<>();
        List<Long> when = new ArrayList<>();
        for (User x : users.values()) {
            Long t = r.name.equals("fans") ? x.following.get(u.uid) : u.following.get(x.uid);
            if (t == null) continue;
            int i = 0;
            while (i < when.size() && when.get(i) > t) i++;
            when.add(i, t);
            ids.add(i, x.uid);
        }
        List<Object> rows = new ArrayList<>();
        for (Integer id : ids) {
            rows.add(fanRow(users.get(id), r.me, r.name.equals("follow") && u == r.me));
        }
        return ok("", page(rows, r));
    }

    private JSONObject sub(Req r) {
        User u = users.get(num(r.p.get("uid")));
        if (u == null) return err(404, "用户不存在");
        if (u == r.me) return err(422, "不能关注自己");
        if (r.me.following.remove(u.uid) != null) {
            r.me.remarks.remove(u.uid);
            return ok("已取消关注", obj("is_sub", 0));
        }
        if (u.black.contains(r.me.uid)) return err(403, "对方已将你拉黑");
        if (!u.followKey.isEmpty() && !u.followKey.equals(str(r.p.get("follow_key")).trim())) {
            return err(408, empty(r.p.get("follow_key")) ? "对方设置了关注暗号" : "暗号错误");
        }
        r.me.following.put(u.uid, ++clock);
        return ok("关注成功", obj("is_sub", 1));
    }

    private JSONObject blacklist(Req r) {
        if ("GET".equals(r.method)) {
            List<Object> rows = new ArrayList<>();
            for (Integer id : r.me.black) {
                rows.add(fanRow(users.get(id), r.me, false));
            }
            return ok("", page(rows, r));
        }
        User u = users.get(num(r.p.get("uid")));
        if (u == null) return err(404, "用户不存在");
        if (u == r.me) return err(422, "不能拉黑自己");
        if (r.me.black.remove(u.uid)) return ok("已移出黑名单", obj("is_black", 0));
        r.me.black.add(u.uid);
        r.me.following.remove(u.uid);
        r.me.remarks.remove(u.uid);
        u.following.remove(r.me.uid);
        u.remarks.remove(r.me.uid);
        return ok("已加入黑名单", obj("is_black", 1));
    }

    private JSONObject report(Req r) {
        boolean isComment = "1".equals(r.p.get("is_comment"));
        int id = num(r.p.get("from_id"));
        if (isComment ? !comments.containsKey(id) : !posts.containsKey(id)) return err(404, "举报的内容不存在");
        reports.add(obj("uid", r.me.uid, "from_id", id, "is_comment", isComment ? 1 : 0, "type", num(r.p.get("type")), "created_at", now()));
        return ok("举报成功", null);
    }

    // ------------------------------------------------------------------ posts

    private JSONObject send(Req r) {
        String voice = str(r.p.get("voice"));
        if (voice.isEmpty()) return err(422, "请先录音");
        Post p = new Post();
        String activity = str(r.p.get("activity_id"));
        if (!activity.isEmpty()) {
            if (!activities.containsKey(num(activity))) return err(404, "活动不存在");
            p.activityId = num(activity);
        }
        p.id = nextPost++;
        p.uid = r.me.uid;
        p.voice = voice;
        p.voiceLength = str(r.p.get("voice_length"));
        String img = str(r.p.get("img")).trim();
        p.img = img.isEmpty() ? new JSONArray() : JSON.parseArray(img);
        p.state = "3".equals(r.p.get("state")) ? 3 : 1;
        p.createdAt = p.updatedAt = now();
        posts.put(p.id, p);
        return ok("发布成功", postJson(p, r.me));
    }

    private JSONObject userRecommend(Req r, boolean post) {
        String id = empty(r.id) ? (post ? r.p.get("id") : null) : r.id;
        Post p = empty(id) ? null : posts.get(num(id));
        if (!empty(id) && p == null) return err(404, "动态不存在");
        if (post) {
            if (p == null) return err(404, "动态不存在");
            if (p.uid != r.me.uid) return err(403, "只能分享自己的动态");
            if (p.recommended) {
                p.recommended = false;
            } else if (sharesToday(r.me) >= SHARES_PER_DAY) {
                return err(403, "今天的" + SHARES_PER_DAY + "次分享机会已用完");
            } else {
                p.recommended = true;
                p.recommendedAt = ++clock;
                r.me.shareDays.add(now().substring(0, 10));
            }
        }
        return ok(post ? (p.recommended ? "已分享到听" : "已取消分享") : "",
                obj("is_recommend", p != null && p.recommended ? 1 : 0, "recommend_count", sharesToday(r.me)));
    }

    // ------------------------------------------------------------------ echoes

    private JSONObject commentAdd(Req r) {
        Post p = posts.get(num(r.p.get("voice_id")));
        if (p == null) return err(404, "动态不存在");
        String content = str(r.p.get("content"));
        if (content.isEmpty()) return err(422, "请先录音");
        User owner = users.get(p.uid);
        if (owner.black.contains(r.me.uid)) return err(403, "对方已将你拉黑");
        Comment c = new Comment();
        if (!empty(r.p.get("from_id"))) {
            Comment root = comments.get(num(r.p.get("from_id")));
            if (root != null && root.rootId != 0) root = comments.get(root.rootId);
            if (root == null) return err(404, "回声不存在");
            if (r.me.uid != owner.uid && r.me.uid != root.uid) return err(403, "只有双方可以参与这段对话");
            if (root.fromUser.isEmpty()) root.fromUser = String.valueOf(r.me.uid);
            c.rootId = root.id;
            p = posts.get(root.voiceId);
        } else if (!allowed(owner, "follow_com", r.me)) {
            return err(403, "对方仅允许关注者回声");
        }
        c.id = nextComment++;
        c.voiceId = p.id;
        c.uid = r.me.uid;
        c.content = content;
        c.contentLength = str(r.p.get("content_length"));
        c.createdAt = now();
        c.stamp = ++clock;
        comments.put(c.id, c);
        return ok("回声已发送", commentJson(c));
    }

    /** My echo conversations: echoes others left on my posts, and my echoes their owners answered. */
    private JSONObject phonograph(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Comment root : comments.values()) {
            Post p = posts.get(root.voiceId);
            if (root.rootId != 0 || p.uid == root.uid || (p.uid != r.me.uid && root.uid != r.me.uid)) continue;
            int other = p.uid == r.me.uid ? root.uid : p.uid;
            Comment theirs = null, mine = null, last = null;
            for (Comment m : thread(root)) {
                if (m.uid == other) theirs = m;
                if (m.uid == r.me.uid) mine = m;
                last = m;
            }
            if (theirs == null) continue;
            User u = users.get(other);
            JSONObject o = obj("uid", other, "name", u.name, "avatar", u.avatar, "other_content", theirs.content,
                    "other_content_length", theirs.contentLength, "my_content", mine == null ? "" : mine.content,
                    "my_content_length", mine == null ? "0" : mine.contentLength, "voice", p.voice, "voice_length", p.voiceLength);
            o.put("voice_id", p.id);
            o.put("cid", root.id);
            o.put("from_user", root.fromUser);
            o.put("from_id", "");
            o.put("created_at", last.createdAt);
            o.put("stamp", last.stamp);
            rows.add(o);
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("stamp"), a.getLongValue("stamp")));
        List<Object> out = new ArrayList<>();
        for (JSONObject o : rows) {
            o.remove("stamp");
            out.add(o);
        }
        return ok("", page(out, r));
    }

    // ------------------------------------------------------------------ JSON shapes

    private JSONObject userJson(User u, Req r) {
        boolean self = u == r.me;
        JSONObject o = obj("id", u.uid, "uid", u.uid, "name", u.name, "avatar", u.avatar, "sex", 0, "img", "", "role", 0);
        o.put("mobile", self ? u.mobile : "");
        o.put("national", self ? u.national : "");
        o.put("voice", u.voice);
        o.put("voice_length", u.voiceLength);
        o.put("frequency_id", frequencyId(u));
        o.put("qrcode", r.base + "qrcode/" + u.uid + ".png");
        o.put("top_image", u.topImage);
        for (String prefix : SITES.values()) {
            String[] site = u.sites.get(prefix);
            o.put(prefix + "_state", site == null ? 0 : 1);
            o.put(prefix + "_name", site == null ? "" : site[1]);
        }
        if (self) {
            o.put("api_token", u.apiToken);
            o.put("yunxin_token", u.yunxinToken);
        }
        o.put("is_sub", r.me == null ? 0 : follows(r.me, u));
        o.put("is_black", r.me != null && r.me.black.contains(u.uid) ? 1 : 0);
        o.put("created_at", u.createdAt);
        o.put("updated_at", u.updatedAt);
        return o;
    }

    private JSONObject postJson(Post p, User viewer) {
        User a = users.get(p.uid);
        int echoes = 0;
        for (Comment c : comments.values()) {
            if (c.voiceId == p.id && c.rootId == 0) echoes++;
        }
        boolean reported = false;
        for (JSONObject rep : reports) {
            reported |= rep.getIntValue("uid") == viewer.uid && rep.getIntValue("from_id") == p.id && rep.getIntValue("is_comment") == 0;
        }
        Activity act = activities.get(p.activityId);
        JSONObject o = obj("id", p.id, "uid", String.valueOf(p.uid), "name", a.name, "avatar", a.avatar, "voice", p.voice,
                "voice_length", p.voiceLength, "img", p.img, "img_num", p.img.size());
        o.put("comment_num", String.valueOf(echoes));
        o.put("col_status", viewer.collected.containsKey(p.id) ? 1 : 0);
        o.put("rep_status", reported ? 1 : 0);
        o.put("state", p.state);
        o.put("is_sub", follows(viewer, a));
        o.put("is_recommend", p.recommended ? 1 : 0);
        o.put("is_my", p.uid == viewer.uid ? 1 : 0);
        o.put("activity_id", p.activityId);
        o.put("activity_title", act == null ? "" : act.title);
        o.put("created_at", p.createdAt);
        o.put("updated_at", p.updatedAt);
        return o;
    }

    private JSONObject commentJson(Comment c) {
        User a = users.get(c.uid);
        Comment root = c.rootId == 0 ? c : comments.get(c.rootId);
        int replies = 0;
        for (Comment m : comments.values()) {
            if (m.rootId == c.id) replies++;
        }
        JSONObject o = obj("id", c.id, "uid", c.uid, "name", a.name, "avatar", a.avatar, "content", c.content,
                "content_length", c.contentLength, "voice_id", c.voiceId, "from_id", c.rootId == 0 ? "" : String.valueOf(c.rootId));
        o.put("from_user", root.fromUser);
        o.put("comment_count", replies);
        o.put("created_at", c.createdAt);
        return o;
    }

    private JSONObject fanRow(User u, User viewer, boolean withRemark) {
        JSONObject o = obj("uid", u.uid, "name", u.name, "avatar", u.avatar, "is_sub", follows(viewer, u));
        if (withRemark) o.put("remark", str(viewer.remarks.get(u.uid)));
        return o;
    }

    private JSONObject settingsJson(User u) {
        JSONObject o = obj("id", u.uid, "uid", u.uid);
        o.putAll(u.settings);
        o.put("set_language", "cn");
        o.put("com_notice", 1);
        o.put("msg_notice", 1);
        o.put("follow_key", u.followKey);
        return o;
    }

    private static JSONObject activityJson(Activity a) {
        return obj("id", a.id, "title", a.title, "app_pic", a.appPic, "created_at", a.createdAt);
    }

    /** Laravel-style page of 15, pages counted from 1 (query parameter page). */
    private static JSONObject page(List<Object> rows, Req r) {
        int page = Math.max(1, num(r.p.get("page")));
        int from = Math.min(rows.size(), (page - 1) * PER_PAGE), to = Math.min(rows.size(), from + PER_PAGE);
        JSONObject o = obj("current_page", page, "per_page", PER_PAGE, "total", rows.size(),
                "last_page", Math.max(1, (rows.size() + PER_PAGE - 1) / PER_PAGE), "data", new JSONArray(rows.subList(from, to)));
        if (to > from) {
            o.put("from", from + 1);
            o.put("to", to);
        }
        return o;
    }

    private static JSONObject ok(String msg, Object data) {
        JSONObject o = obj("state", 200, "msg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject err(int state, String msg) {
        return obj("state", state, "msg", msg);
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    // ------------------------------------------------------------------ lookups

    private User newUser(String name) {
        User u = new User();
        u.uid = nextUid++;
        u.name = name;
        u.apiToken = randomHex(20);
        u.yunxinToken = randomHex(16);
        u.createdAt = u.updatedAt = now();
        users.put(u.uid, u);
        return u;
    }

    /** The user named by the path id; no id (or an empty one) means the signed-in user. */
    private User target(Req r) {
        return empty(r.id) ? r.me : users.get(num(r.id));
    }

    private User byMobile(String national, String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile) && u.national.equals(national)) return u;
        }
        return null;
    }

    private User bySite(String prefix, String id) {
        for (User u : users.values()) {
            String[] site = u.sites.get(prefix);
            if (site != null && site[0].equals(id)) return u;
        }
        return null;
    }

    /** weibo and fb send the account as uid, qq and weixin as open_id. */
    private static String siteId(Req r) {
        String site = str(r.p.get("site"));
        return str(r.p.get(site.equals("weibo") || site.equals("fb") ? "uid" : "open_id"));
    }

    private static int follows(User viewer, User u) {
        return viewer != null && viewer.following.containsKey(u.uid) ? 1 : 0;
    }

    /** A privacy switch at 1 limits the thing to the owner's followers. */
    private static boolean allowed(User owner, String setting, User viewer) {
        return owner.settings.get(setting) == 0 || owner == viewer || viewer.following.containsKey(owner.uid);
    }

    private List<Post> newestFirst() {
        List<Post> list = new ArrayList<>(posts.values());
        Collections.reverse(list);
        return list;
    }

    private List<Comment> thread(Comment root) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c == root || c.rootId == root.id) list.add(c);
        }
        return list;
    }

    private int sharesToday(User u) {
        return Collections.frequency(u.shareDays, now().substring(0, 10));
    }

    private static String frequencyId(User u) {
        return String.valueOf(100000 + u.uid);
    }

    private static String national(Req r) {
        return str(r.p.get("national")).replace("+", "").trim();
    }

    private void issueCode(String national, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(national + ":" + mobile, code);
        lastCodes.put(mobile, code);
        System.out.println("verification code for +" + national + " " + mobile + ": " + code);
    }

    /** Checks verifyCode against the last code sent to national+mobile; a matching code is used up. */
    private boolean checkCode(Req r) {
        String key = national(r) + ":" + str(r.p.get("mobile")).trim();
        String code = codes.get(key);
        if (code == null || !code.equals(str(r.p.get("verifyCode")).trim())) return false;
        codes.remove(key);
        return true;
    }

    // ------------------------------------------------------------------ Qiniu stand-in

    /** A token in Qiniu's shape accessKey:sign:encodedPutPolicy (the SDK reads scope and deadline). */
    private String upToken(String bucket) {
        String policy = b64(obj("scope", bucket, "deadline", System.currentTimeMillis() / 1000 + 3600).toJSONString().getBytes(StandardCharsets.UTF_8));
        return "shengxi:" + sign(policy) + ":" + policy;
    }

    private boolean validUpToken(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[1].equals(sign(parts[2]))) return false;
        JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
        return policy.getLongValue("deadline") >= System.currentTimeMillis() / 1000;
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(upSecret, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Qiniu form upload: multipart token, key (optional, else the hash), file. */
    private void upload(HttpExchange ex, String ctype, byte[] body) throws IOException {
        Map<String, byte[]> parts = multipart(ctype, body);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        byte[] data = parts.get("file");
        JSONObject out;
        int status = 200;
        if (!validUpToken(token)) {
            status = 401;
            out = obj("error", "bad token");
        } else if (data == null) {
            status = 400;
            out = obj("error", "file is missing");
        } else {
            String hash;
            try {
                // Qiniu reports a file's hash as its etag, which puts a 0x16 byte before the SHA-1
                // for files of up to 4 MB and hashes larger files block by block; this stub
                // returns the URL-safe Base64 of a plain SHA-1 of the whole file. That value is
                // also the key when no key part is sent, so it differs from the key Qiniu would
                // pick.
                hash = b64(MessageDigest.getInstance("SHA-1").digest(data));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
            synchronized (this) {
                // Qiniu keeps each bucket apart. This stub puts every upload into one map whatever
                // the token's scope, so a voice file and a picture file sent with the same key
                // share one slot.
                files.put(key, data);
            }
            out = obj("key", key, "hash", hash);
        }
        ex.getResponseHeaders().add("X-Reqid", randomHex(8));
        send(ex, status, "application/json", out.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> multipart(String ctype, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        Map<String, byte[]> parts = new HashMap<>();
        if (!b.find()) return parts;
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
            int head = pos + delim.length + 2;
            int headEnd = indexOf(body, blank, head);
            int next = headEnd < 0 ? -1 : indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            Matcher m = name.matcher(new String(body, head, headEnd - head, StandardCharsets.UTF_8));
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static String mimeOf(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "amr": return "audio/amr";
            case "mp3": return "audio/mpeg";
            case "aac": return "audio/aac";
            case "m4a": return "audio/mp4";
            case "wav": return "audio/wav";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    // ------------------------------------------------------------------ small helpers

    private static String cookie(List<String> headers) {
        if (headers == null) return null;
        for (String h : headers) {
            for (String part : h.split("[;,]")) {
                part = part.trim();
                if (part.startsWith(COOKIE + "=")) return part.substring(COOKIE.length() + 1);
            }
        }
        return null;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignored) {
                // a malformed pair is skipped
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String b64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
