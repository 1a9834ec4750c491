// Stand-in for the app's backend (part of the server stand-in): the endpoints and the state behind them.
package stub.server;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Answers every endpoint the app calls from the catalogue and in-memory state. Callers
 * hold the lock of this object.
 */
final class Backend {

    /** Where the payment service reports a payment (the order string's notify_url). */
    static final String NOTIFY_PATH = "api/pay/alipay_notify";

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    private static final DateTimeFormatter ORDER_NO = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** Key and form of com.ll.live.util.AESUtil: Base64(IV + AES-128/CBC/PKCS5Padding(url)). */
    private static final byte[] URL_KEY = "LlLiveVideoUrl16".getBytes(StandardCharsets.UTF_8);
    private static final long CODE_LIFE = 5 * 60_000L;
    private static final long VERIFIED_LIFE = 10 * 60_000L;
    private static final Gson GSON = new Gson();

    static final class Req {
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        String token;
        /** This server's address as the client reached it, e.g. http://127.0.0.1:18080/ */
        String base;

        String p(String name) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? null : v;
        }

        int i(String name, int def) {
            try {
                return p(name) == null ? def : Integer.parseInt(p(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static final class Upload {
        String fileName;
        byte[] bytes;
    }

    static final class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    static final class User {
        String id;
        String phone;
        String name;
        String passwordHash;
        String avatar;
        int balance;
        BigDecimal recharged = BigDecimal.ZERO;
        int young;
        String youngHash;
        /** dramaId → time, in the order collected. */
        final LinkedHashMap<String, Long> collects = new LinkedHashMap<>();
        /** videoId → time, in the order liked. */
        final LinkedHashMap<String, Long> likes = new LinkedHashMap<>();
        final Set<String> unlocked = new HashSet<>();
        /** dramaId → last watched episode, least recent first. */
        final LinkedHashMap<String, Watch> history = new LinkedHashMap<>();
        final List<Msg> messages = new ArrayList<>();
    }

    static final class Watch {
        Catalog.Video video;
        long time;
    }

    static final class Msg {
        String id;
        int type;
        String title;
        String desc;
        long time;
        String relationId;
    }

    static final class Order {
        String id;
        String userId;
        /** 1 recharge, 2 consumption. */
        int type;
        long time;
        int num;
        String desc;
        // recharge
        String money;
        int state;
        int payType;
        String tradeNo;
        // consumption
        String videoName;
    }

    private final Catalog cat;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** phone → [code, expiry]. */
    private final Map<String, Object[]> codes = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    /** phone → time it passed check_code. */
    private final Map<String, Long> verified = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, Integer> videoPlays = new HashMap<>();
    private final Map<String, Integer> dramaViews = new HashMap<>();
    private final Map<String, Set<String>> deviceGiven = new HashMap<>();
    private final Map<String, String> deviceDrama = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextUser = 10001;
    private int nextId = 1;

    Backend(Catalog cat) {
        this.cat = cat;
        // account
        routes.put("api/app/user/send_code", this::sendCode);
        routes.put("api/app/user/login_code", this::loginCode);
        routes.put("api/app/user/login", this::login);
        routes.put("api/app/user/check_code", this::checkCode);
        routes.put("api/app/user/reset_password", this::resetPassword);
        routes.put("api/app/user/update_password", this::updatePassword);
        routes.put("api/app/user/update_phone", this::updatePhone);
        routes.put("api/app/user/login_out", this::logout);
        routes.put("api/app/user/log_off", this::unregister);
        routes.put("user/info", r -> userInfo(user(r), r));
        routes.put("update/image", this::updateImage);
        routes.put("api/app/user/open_young", this::openYoung);
        routes.put("api/app/user/close_young", this::closeYoung);
        routes.put("api/app/user/check_young_password", this::checkYoung);
        // catalogue
        routes.put("api/app/term/one", this::protocol);
        routes.put("api/app/info/banner_list", this::banners);
        routes.put("api/app/info/company_list", r -> companies(r, false));
        routes.put("api/app/search/company_list", r -> companies(r, true));
        routes.put("api/app/search/drama_list", this::searchDramas);
        routes.put("api/app/dramas/company_dramas", this::companyDramas);
        routes.put("api/app/dramas/trailers_list", this::trailers);
        routes.put("api/app/dramas/trailers_desc", r -> chosen(r, drama(r.p("id")), optUser(r)));
        // collects, likes, plays, history
        routes.put("api/app/dramas/add_collect", this::addCollect);
        routes.put("api/app/dramas/cancel_collect", this::cancelCollect);
        routes.put("api/app/dramas/check_collect", this::checkCollect);
        routes.put("api/app/dramas/dramas_collect_num", r -> collectNum(drama(r.p("id")).id));
        routes.put("api/app/dramas/collect_list", this::collectList);
        routes.put("api/app/dramas/play_drama", this::playDrama);
        routes.put("api/app/video/list", r -> videoList(r, drama(r.p("dramaId")), optUser(r)));
        routes.put("api/app/video/one", r -> videoBean(r, video(r.p("id")), optUser(r)));
        routes.put("api/app/video/random_list", this::randomList);
        routes.put("api/app/video/pay_video", this::payVideo);
        routes.put("api/app/video/play_video", this::playVideo);
        routes.put("api/app/video/like_video", this::likeVideo);
        routes.put("api/app/video/cancel_like", this::unlikeVideo);
        routes.put("api/app/video/check_like", this::checkLike);
        routes.put("api/app/video/like_list", this::likeList);
        routes.put("api/app/video/play_drama_list", this::history);
        routes.put("api/app/video/cancel_plays", this::clearHistory);
        // money, orders, messages, feedback
        routes.put("api/app/meal/package_list", r -> page(r, new ArrayList<>(cat.packages)));
        routes.put("api/app/meal/add_recharge", this::addRecharge);
        routes.put("api/app/order/list", this::orderList);
        routes.put("api/app/order/recharge_desc", this::rechargeDetail);
        routes.put("api/app/order/consume_desc", this::consumeDetail);
        routes.put("api/app/message/list", this::messages);
        routes.put("api/file/upload", this::upload);
        routes.put("api/app/opinion/add", this::addFeedback);
    }

    Object call(String path, Req r) {
        Function<Req, Object> route = routes.get(path);
        if (route == null) {
            throw new ApiError(404, "接口不存在：" + path, null);
        }
        return route.apply(r);
    }

    // ---------------------------------------------------------------- helpers

    private static ApiError fail(String message) {
        return new ApiError(1, message, null);
    }

    private static String need(Req r, String name, String message) {
        String v = r.p(name);
        if (v == null) {
            throw fail(message);
        }
        return v;
    }

    private static String date(long time) {
        return DATE.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(time), ZoneId.systemDefault()));
    }

    private static long time(String date) {
        return LocalDateTime.parse(date, DATE).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private String newId() {
        return ORDER_NO.format(LocalDateTime.now()) + String.format("%04d", nextId++);
    }

    /** Absolute address of a server path; empty stays empty. */
    private static String url(Req r, String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return r.base + path;
    }

    /** The form AESUtil.decrypt reads: Base64(IV + AES-128/CBC/PKCS5Padding(UTF-8 text)). */
    static String encrypt(String plain) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(URL_KEY, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] all = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, all, 0, iv.length);
            System.arraycopy(body, 0, all, iv.length, body.length);
            return Base64.getEncoder().encodeToString(all);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"pageNum","pageSize","totalNum","lastPage","list"}; pageNum is echoed (0 or none counts as 1). */
    private static Map<String, Object> page(Req r, List<?> all) {
        int pageNum = Math.max(1, r.i("pageNum", 1));
        int pageSize = r.i("pageSize", 10);
        if (pageSize <= 0) {
            pageSize = 10;
        }
        long from = Math.min(all.size(), (long) (pageNum - 1) * pageSize);
        long to = Math.min(all.size(), from + pageSize);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pageNum", pageNum);
        m.put("pageSize", pageSize);
        m.put("totalNum", all.size());
        m.put("lastPage", (long) pageNum * pageSize >= all.size());
        m.put("list", new ArrayList<>(all.subList((int) from, (int) to)));
        return m;
    }

    User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User optUser(Req r) {
        String id = r.token == null ? null : tokens.get(r.token);
        return id == null ? null : users.get(id);
    }

    /** The token's user; a missing or unknown token is code 401 "请先登录". */
    private User user(Req r) {
        User u = optUser(r);
        if (u == null) {
            throw new ApiError(401, "请先登录", null);
        }
        return u;
    }

    private Catalog.Drama drama(String id) {
        Catalog.Drama d = id == null ? null : cat.drama(id);
        if (d == null) {
            throw fail("剧目不存在");
        }
        return d;
    }

    private Catalog.Video video(String id) {
        Catalog.Video v = id == null ? null : cat.videos.get(id);
        if (v == null) {
            throw fail("视频不存在");
        }
        return v;
    }

    private static String phone(Req r) {
        String phone = need(r, "userPhone", "请输入手机号").trim();
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号格式不正确");
        }
        return phone;
    }

    /** Checks a code sent to the phone and uses it up. */
    private void useCode(String phone, String code) {
        Object[] sent = codes.get(phone);
        if (code == null || sent == null || !sent[0].equals(code.trim())) {
            throw fail("验证码错误");
        }
        codes.remove(phone);
        if ((Long) sent[1] < System.currentTimeMillis()) {
            throw fail("验证码已过期，请重新获取");
        }
    }

    private int collectNum(String dramaId) {
        int n = 0;
        for (User u : users.values()) {
            n += u.collects.containsKey(dramaId) ? 1 : 0;
        }
        return n;
    }

    private int likeNum(String videoId) {
        int n = 0;
        for (User u : users.values()) {
            n += u.likes.containsKey(videoId) ? 1 : 0;
        }
        return n;
    }

    private int seeNum(Catalog.Drama d) {
        return d.seeNum + dramaViews.getOrDefault(d.id, 0);
    }

    // ---------------------------------------------------------------- beans

    private void putCompany(Map<String, Object> m, Req r, String companyId) {
        Catalog.Company c = cat.company(companyId);
        m.put("companyId", companyId);
        m.put("companyName", c == null ? "" : c.companyName);
        m.put("companyImg", c == null ? "" : url(r, c.companyImg));
        m.put("companyReferred", c == null ? "" : c.companyReferred);
    }

    private Map<String, Object> companyBean(Req r, Catalog.Company c) {
        int dramas = 0;
        for (Catalog.Drama d : cat.dramas) {
            dramas += d.companyId.equals(c.id) ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id);
        m.put("companyName", c.companyName);
        m.put("companyImg", url(r, c.companyImg));
        m.put("companyReferred", c.companyReferred);
        m.put("dramaNum", dramas);
        return m;
    }

    private Map<String, Object> dramaBean(Req r, Catalog.Drama d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("dramaName", d.dramaName);
        m.put("dramaImg", url(r, d.dramaImg));
        m.put("dramaNum", String.valueOf(d.videos.size()));
        m.put("companyId", d.companyId);
        return m;
    }

    private Map<String, Object> chosen(Req r, Catalog.Drama d, User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("dramaName", d.dramaName);
        m.put("dramaImg", url(r, d.dramaImg));
        m.put("dramaNum", d.videos.size());
        m.put("dramaUrl", d.trailer == null ? "" : encrypt(url(r, d.trailer)));
        m.put("seeNum", seeNum(d));
        m.put("collectNum", collectNum(d.id));
        m.put("isCollect", u != null && u.collects.containsKey(d.id) ? 1 : 0);
        m.put("isLike", 0);
        putCompany(m, r, d.companyId);
        return m;
    }

    /** An episode as this user sees it: locked (no url, its price) until free or unlocked. */
    private Map<String, Object> videoBean(Req r, Catalog.Video v, User u) {
        boolean open = v.price == 0 || (u != null && u.unlocked.contains(v.id));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", v.id);
        m.put("dramaId", v.drama.id);
        m.put("dramaName", v.drama.dramaName);
        m.put("dramaImg", url(r, v.drama.dramaImg));
        m.put("videoName", v.drama.dramaName);
        m.put("videoGather", v.gather);
        m.put("videoUrl", open ? encrypt(url(r, v.url)) : "");
        m.put("videoPrice", open ? 0 : v.price);
        m.put("videoPlayNum", videoPlays.getOrDefault(v.id, 0));
        m.put("videoLikeNum", likeNum(v.id));
        m.put("collectNum", collectNum(v.drama.id));
        m.put("isLike", u != null && u.likes.containsKey(v.id) ? 1 : 0);
        putCompany(m, r, v.drama.companyId);
        return m;
    }

    private List<Object> videoList(Req r, Catalog.Drama d, User u) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Video v : d.videos) {
            list.add(videoBean(r, v, u));
        }
        return list;
    }

    private Map<String, Object> watchBean(Req r, Catalog.Video v, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("videoId", v.id);
        m.put("videoName", v.drama.dramaName);
        m.put("dramaId", v.drama.id);
        m.put("dramaName", v.drama.dramaName);
        m.put("dramaImg", url(r, v.drama.dramaImg));
        m.put("videoGather", v.gather);
        m.put("createDate", date(time));
        return m;
    }

    private Map<String, Object> userInfo(User u, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("userName", u.name);
        m.put("userPhone", u.phone);
        m.put("useImg", url(r, u.avatar));
        m.put("userBalance", u.balance);
        m.put("rechargeMoney", u.recharged.intValue());
        m.put("isYoung", u.young);
        m.put("youngCompanyId", cat.youngCompanyId);
        m.put("isPassword", u.passwordHash != null);
        return m;
    }

    // ---------------------------------------------------------------- account

    private Object sendCode(Req r) {
        String phone = phone(r);
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Object[]{code, System.currentTimeMillis() + CODE_LIFE});
        lastSms.put(phone, code);
        System.out.println("[server] SMS code for " + phone + ": " + code);
        return null;
    }

    private Object loginCode(Req r) {
        String phone = phone(r);
        useCode(phone, need(r, "code", "请输入验证码"));
        User u = byPhone(phone);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUser++);
            u.phone = phone;
            u.name = "用户" + phone.substring(7);
            u.avatar = "img/avatar/" + u.id + ".png";
            users.put(u.id, u);
        }
        return session(u);
    }

    private Object login(Req r) {
        User u = byPhone(phone(r));
        String hash = need(r, "password", "请输入密码");
        if (u == null || u.passwordHash == null || !u.passwordHash.equals(hash)) {
            throw fail("账号或密码错误");
        }
        return session(u);
    }

    private Map<String, Object> session(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("token", token);
        m.put("userName", u.name);
        m.put("userPhone", u.phone);
        m.put("isYoung", u.young);
        m.put("youngCompanyId", cat.youngCompanyId);
        return m;
    }

    private Object checkCode(Req r) {
        String phone = phone(r);
        useCode(phone, need(r, "code", "请输入验证码"));
        verified.put(phone, System.currentTimeMillis());
        return null;
    }

    /** Allowed for the token's own phone, or for a phone that passed check_code in the last 10 minutes. */
    private Object resetPassword(Req r) {
        String phone = phone(r);
        String confirm = need(r, "confirmPassword", "请输入密码");
        String reset = need(r, "resetPassword", "请输入密码");
        if (!confirm.equals(reset)) {
            throw fail("两次密码不一致");
        }
        User target = byPhone(phone);
        if (target == null) {
            throw fail("该手机号未注册");
        }
        Long at = verified.get(phone);
        boolean checked = at != null && at + VERIFIED_LIFE >= System.currentTimeMillis();
        if (optUser(r) != target && !checked) {
            throw fail("请先验证手机号");
        }
        target.passwordHash = reset;
        verified.remove(phone);
        return null;
    }

    private Object updatePassword(Req r) {
        User u = user(r);
        String old = need(r, "oldPassword", "请输入原密码");
        String confirm = need(r, "confirmPassword", "请输入新密码");
        String reset = need(r, "resetPassword", "请输入新密码");
        if (u.passwordHash == null) {
            throw fail("尚未设置密码");
        }
        if (!u.passwordHash.equals(old)) {
            throw fail("原密码错误");
        }
        if (!confirm.equals(reset)) {
            throw fail("两次密码不一致");
        }
        u.passwordHash = reset;
        return null;
    }

    private Object updatePhone(Req r) {
        User u = user(r);
        String phone = phone(r);
        useCode(phone, need(r, "code", "请输入验证码"));
        User owner = byPhone(phone);
        if (owner != null && owner != u) {
            throw fail("该手机号已绑定其他账号");
        }
        u.phone = phone;
        return null;
    }

    private Object logout(Req r) {
        user(r);
        tokens.remove(r.token);
        return null;
    }

    private Object unregister(Req r) {
        User u = user(r);
        users.remove(u.id);
        tokens.values().removeIf(u.id::equals);
        orders.removeIf(o -> o.userId.equals(u.id));
        return null;
    }

    private Object updateImage(Req r) {
        User u = user(r);
        Map<String, Object> bean = store(r, "image");
        u.avatar = (String) bean.get("filePath");
        return bean;
    }

    private Object openYoung(Req r) {
        User u = user(r);
        u.youngHash = need(r, "password", "请输入密码");
        u.young = 1;
        return null;
    }

    private Object closeYoung(Req r) {
        User u = user(r);
        checkYoung(r);
        u.young = 0;
        u.youngHash = null;
        return null;
    }

    private Object checkYoung(Req r) {
        User u = user(r);
        String hash = need(r, "password", "请输入密码");
        if (u.youngHash == null || !u.youngHash.equals(hash)) {
            throw fail("密码错误");
        }
        return null;
    }

    // ---------------------------------------------------------------- catalogue

    private Object protocol(Req r) {
        String text = cat.protocols.get(String.valueOf(r.i("type", 0)));
        if (text == null) {
            throw fail("协议不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(r.i("type", 0)));
        m.put("termDesc", text);
        m.put("termType", String.valueOf(r.i("type", 0)));
        return m;
    }

    private Object banners(Req r) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Banner b : cat.banners) {
            if (list.size() >= r.i("num", 5)) {
                break;
            }
            Catalog.Drama d = b.dramaId == null || b.dramaId.isEmpty() ? null : cat.drama(b.dramaId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", b.id);
            m.put("bannerName", b.bannerName);
            m.put("bannerImg", url(r, b.bannerImg));
            m.put("bannerType", b.bannerType);
            m.put("bannerJump", b.bannerJump);
            m.put("bannerUrl", url(r, b.bannerUrl));
            m.put("bannerVideo", d == null || b.bannerEpisode < 1 ? "" : d.videos.get(b.bannerEpisode - 1).id);
            m.put("dramaId", b.dramaId);
            list.add(m);
        }
        return list;
    }

    /** Companies whose name (or, for search, short name) contains companyName. */
    private Object companies(Req r, boolean search) {
        String q = r.p("companyName") == null ? "" : r.p("companyName").trim().toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Catalog.Company c : cat.companies) {
            if (c.companyName.toLowerCase().contains(q)
                    || (search && c.companyReferred.toLowerCase().contains(q))) {
                list.add(companyBean(r, c));
            }
        }
        return page(r, list);
    }

    private Object searchDramas(Req r) {
        String q = r.p("dramaName") == null ? "" : r.p("dramaName").trim().toLowerCase();
        List<Object> list = new ArrayList<>();
        for (Catalog.Drama d : cat.dramas) {
            if (d.dramaName.toLowerCase().contains(q)) {
                list.add(dramaBean(r, d));
            }
        }
        return page(r, list);
    }

    /** sortType 1 = newest first, 2 = hottest (most views) first. */
    private Object companyDramas(Req r) {
        String companyId = need(r, "companyId", "制作方不存在");
        List<Catalog.Drama> dramas = new ArrayList<>();
        for (Catalog.Drama d : cat.dramas) {
            if (d.companyId.equals(companyId)) {
                dramas.add(d);
            }
        }
        if (r.i("sortType", 1) == 2) {
            dramas.sort(Comparator.comparingInt(this::seeNum).reversed());
        } else {
            dramas.sort(Comparator.comparing((Catalog.Drama d) -> time(d.createDate)).reversed());
        }
        List<Object> list = new ArrayList<>();
        for (Catalog.Drama d : dramas) {
            list.add(dramaBean(r, d));
        }
        return page(r, list);
    }

    private Object trailers(Req r) {
        User u = optUser(r);
        List<Object> list = new ArrayList<>();
        for (Catalog.Drama d : cat.dramas) {
            if (d.trailer != null && !d.trailer.isEmpty()) {
                list.add(chosen(r, d, u));
            }
        }
        return page(r, list);
    }

    // ---------------------------------------------------------------- collects, likes, plays

    private Object addCollect(Req r) {
        User u = user(r);
        Catalog.Drama d = drama(r.p("dramaId"));
        u.collects.putIfAbsent(d.id, System.currentTimeMillis());
        return null;
    }

    private Object cancelCollect(Req r) {
        user(r).collects.remove(drama(r.p("dramaId")).id);
        return null;
    }

    private Object checkCollect(Req r) {
        User u = optUser(r);
        return u != null && u.collects.containsKey(drama(r.p("dramaId")).id);
    }

    private Object collectList(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (String id : u.collects.keySet()) {
            list.add(dramaBean(r, cat.drama(id)));
        }
        Collections.reverse(list);
        return page(r, list);
    }

    private Object playDrama(Req r) {
        Catalog.Drama d = drama(r.p("dramaId"));
        dramaViews.merge(d.id, 1, Integer::sum);
        return null;
    }

    /** Counts the play; with a token, the episode becomes the drama's entry in the watch history. */
    private Object playVideo(Req r) {
        Catalog.Video v = video(r.p("videoId"));
        videoPlays.merge(v.id, 1, Integer::sum);
        dramaViews.merge(v.drama.id, 1, Integer::sum);
        if (r.p("deviceId") != null) {
            deviceDrama.put(r.p("deviceId"), v.drama.id);
        }
        User u = optUser(r);
        if (u != null) {
            Watch w = new Watch();
            w.video = v;
            w.time = System.currentTimeMillis();
            u.history.remove(v.drama.id);
            u.history.put(v.drama.id, w);
        }
        return null;
    }

    /**
     * The episodes of one drama this device was not given yet, preferably of companyId, never the
     * drama the device last reported playing. When every drama was given, it starts over.
     */
    private Object randomList(Req r) {
        String device = r.p("deviceId") == null ? "" : r.p("deviceId");
        Set<String> given = deviceGiven.computeIfAbsent(device, k -> new HashSet<>());
        String current = deviceDrama.get(device);
        List<Catalog.Drama> pick = new ArrayList<>();
        for (int pass = 0; pass < 3 && pick.isEmpty(); pass++) {
            if (pass == 2) {
                given.clear();
            }
            for (Catalog.Drama d : cat.dramas) {
                boolean sameCompany = d.companyId.equals(r.p("companyId"));
                if (!d.id.equals(current) && !given.contains(d.id) && !d.videos.isEmpty()
                        && (pass > 0 || sameCompany)) {
                    pick.add(d);
                }
            }
        }
        if (pick.isEmpty()) {
            return new ArrayList<>();
        }
        Catalog.Drama d = pick.get(random.nextInt(pick.size()));
        given.add(d.id);
        return videoList(r, d, optUser(r));
    }

    /** Unlocks an episode for its price in Y豆 and records a consumption order. */
    private Object payVideo(Req r) {
        User u = user(r);
        Catalog.Video v = video(r.p("videoId"));
        if (v.price == 0 || u.unlocked.contains(v.id)) {
            return null;
        }
        if (u.balance < v.price) {
            throw fail("余额不足");
        }
        u.balance -= v.price;
        u.unlocked.add(v.id);
        Order o = new Order();
        o.id = newId();
        o.userId = u.id;
        o.type = 2;
        o.time = System.currentTimeMillis();
        o.num = v.price;
        o.videoName = "《" + v.drama.dramaName + "》第" + v.gather + "集";
        o.desc = "解锁" + o.videoName;
        orders.add(o);
        return null;
    }

    private Object likeVideo(Req r) {
        User u = user(r);
        u.likes.putIfAbsent(video(r.p("videoId")).id, System.currentTimeMillis());
        return null;
    }

    private Object unlikeVideo(Req r) {
        user(r).likes.remove(video(r.p("videoId")).id);
        return null;
    }

    /** Code 0 when liked (how LikeModel reads it), otherwise a non-zero code. */
    private Object checkLike(Req r) {
        User u = user(r);
        if (!u.likes.containsKey(video(r.p("videoId")).id)) {
            throw new ApiError(1, "未点赞", false);
        }
        return true;
    }

    private Object likeList(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Long> e : u.likes.entrySet()) {
            list.add(watchBean(r, cat.videos.get(e.getKey()), e.getValue()));
        }
        Collections.reverse(list);
        return page(r, list);
    }

    /** A plain list, newest first, one entry per drama. */
    private Object history(Req r) {
        User u = user(r);
        List<Object> list = new ArrayList<>();
        for (Watch w : u.history.values()) {
            list.add(watchBean(r, w.video, w.time));
        }
        Collections.reverse(list);
        int size = r.i("pageSize", 10) > 0 ? r.i("pageSize", 10) : 10;
        return new ArrayList<>(list.subList(0, Math.min(size, list.size())));
    }

    private Object clearHistory(Req r) {
        user(r).history.clear();
        return null;
    }

    // ---------------------------------------------------------------- recharge and orders

    /**
     * Creates a pending recharge order and its Alipay-style order string: key=value pairs joined
     * by '&', values URL-encoded (UTF-8); biz_content is JSON with out_trade_no (the order id) and
     * total_amount (the price, e.g. "6.00"); notify_url is this server's NOTIFY_PATH.
     */
    private Object addRecharge(Req r) {
        User u = user(r);
        Catalog.Pack p = cat.pack(need(r, "mealId", "请选择充值套餐"));
        if (p == null) {
            throw fail("充值套餐不存在");
        }
        Order o = new Order();
        o.id = newId();
        o.userId = u.id;
        o.type = 1;
        o.time = System.currentTimeMillis();
        o.num = p.packageNum + p.packageGive;
        o.money = p.packagePrice;
        o.state = 1;
        o.payType = r.i("payType", 1);
        o.tradeNo = "";
        o.desc = "充值" + p.packageName;
        orders.add(o);
        Map<String, String> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", o.id);
        biz.put("total_amount", p.packagePrice);
        biz.put("subject", o.num + "Y豆");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        // The string has sign_type=RSA2 but no sign parameter. A real Alipay app-pay order string
        // also carries a sign value computed over these fields.
        String payText = "app_id=2021000000000000"
                + "&biz_content=" + enc(GSON.toJson(biz))
                + "&charset=utf-8&format=json&method=alipay.trade.app.pay"
                + "&notify_url=" + enc(r.base + NOTIFY_PATH)
                + "&sign_type=RSA2&timestamp=" + enc(date(o.time).replace('/', '-'))
                + "&version=1.0";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.id);
        m.put("payText", payText);
        return m;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * The payment service's report of a payment, as Alipay's asynchronous notification:
     * POST to notify_url, Content-Type application/x-www-form-urlencoded (UTF-8), fields
     *   out_trade_no  = biz_content.out_trade_no of the order string   (required)
     *   trade_status  = TRADE_SUCCESS (or TRADE_FINISHED)              (required)
     *   total_amount  = biz_content.total_amount, e.g. 6.00            (checked when present)
     *   trade_no      = the payment's trade number                      (optional; made up when absent)
     * The answer is the plain text "success" (HTTP 200), or "failure" (HTTP 400) when the order is
     * unknown, the status is not a payment or the amount differs. Only the first report of an order credits it: the
     * order becomes paid, balance += its Y豆, recharge total += its price, and a type-9 message is added.
     */
    String payNotify(Req r) {
        // No sign or sign_type field is read or checked here. Alipay's real asynchronous
        // notifications carry both, so that the receiver can verify the report.
        Order o = null;
        for (Order each : orders) {
            if (each.type == 1 && each.id.equals(r.p("out_trade_no"))) {
                o = each;
            }
        }
        String status = r.p("trade_status");
        if (o == null || !("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status))) {
            return "failure";
        }
        try {
            if (r.p("total_amount") != null && new BigDecimal(r.p("total_amount")).compareTo(new BigDecimal(o.money)) != 0) {
                return "failure";
            }
        } catch (NumberFormatException e) {
            return "failure";
        }
        if (o.state == 2) {
            return "success";
        }
        o.state = 2;
        o.tradeNo = r.p("trade_no") != null ? r.p("trade_no") : "T" + newId();
        User u = users.get(o.userId);
        if (u != null) {
            u.balance += o.num;
            u.recharged = u.recharged.add(new BigDecimal(o.money));
            Msg m = new Msg();
            m.id = newId();
            m.type = 9;
            m.title = "充值成功";
            m.desc = "您已成功充值" + o.money + "元，" + o.num + "Y豆已到账。";
            m.time = System.currentTimeMillis();
            m.relationId = o.id;
            u.messages.add(m);
        }
        return "success";
    }

    /** orderType (or type): 0 all, 1 recharge, 2 consumption; newest first. */
    private Object orderList(Req r) {
        User u = user(r);
        int type = r.i("orderType", r.i("type", 0));
        List<Object> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (o.userId.equals(u.id) && (type == 0 || o.type == type)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderId", o.id);
                m.put("orderType", o.type);
                m.put("orderDesc", o.type == 1 && o.state == 1 ? o.desc + "（待支付）" : o.desc);
                m.put("orderNum", o.num);
                m.put("createDate", date(o.time));
                list.add(m);
            }
        }
        return page(r, list);
    }

    private Order order(Req r, int type) {
        User u = user(r);
        String id = r.p("id") != null ? r.p("id") : r.p("orderId");
        for (Order o : orders) {
            if (o.id.equals(id) && o.userId.equals(u.id) && o.type == type) {
                return o;
            }
        }
        throw fail("订单不存在");
    }

    private Object rechargeDetail(Req r) {
        Order o = order(r, 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("orderNum", o.num);
        m.put("orderMoney", o.money);
        m.put("orderState", o.state);
        m.put("orderDate", date(o.time));
        m.put("orderType", o.payType);
        m.put("orderNo", o.tradeNo);
        return m;
    }

    private Object consumeDetail(Req r) {
        Order o = order(r, 2);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", o.id);
        m.put("videoName", o.videoName);
        m.put("orderPrice", o.num);
        m.put("createDate", date(o.time));
        return m;
    }

    // ---------------------------------------------------------------- messages, feedback, files

    /** The user's own messages and the notices, newest first; empty without a login. */
    private Object messages(Req r) {
        User u = optUser(r);
        List<Msg> all = new ArrayList<>();
        if (u != null) {
            all.addAll(u.messages);
            for (Catalog.Notice n : cat.notices) {
                Msg m = new Msg();
                m.id = n.id;
                m.type = n.msgType;
                m.title = n.msgTitle;
                m.desc = n.msgDesc;
                m.time = time(n.createDate);
                m.relationId = "";
                all.add(m);
            }
        }
        all.sort(Comparator.comparingLong((Msg m) -> m.time).reversed());
        List<Object> list = new ArrayList<>();
        for (Msg m : all) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", m.id);
            bean.put("msgType", m.type);
            bean.put("msgTitle", m.title);
            bean.put("msgDesc", m.desc);
            bean.put("createDate", date(m.time));
            bean.put("relationId", m.relationId);
            list.add(bean);
        }
        return page(r, list);
    }

    private Object upload(Req r) {
        return store(r, "file");
    }

    /** Keeps the uploaded part and answers {id, fileSize, filePath} with the address it is served at. */
    private Map<String, Object> store(Req r, String part) {
        Upload file = r.files.get(part);
        if (file == null) {
            throw fail("请选择文件");
        }
        String name = file.fileName == null ? "" : file.fileName;
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "");
        String id = newId();
        String path = "files/" + id + ext;
        files.put(path, file);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("fileSize", String.valueOf(file.bytes.length));
        m.put("filePath", url(r, path));
        return m;
    }

    private Object addFeedback(Req r) {
        String desc = need(r, "opinionDesc", "请输入反馈内容");
        if (desc.length() > 600) {
            throw fail("反馈内容不能超过600字");
        }
        Map<String, String> entry = new HashMap<>();
        entry.put("contactPhone", r.p("contactPhone"));
        entry.put("opinionDesc", desc);
        entry.put("opinionImgs", r.p("opinionImgs"));
        feedback.add(entry);
        return null;
    }
}
