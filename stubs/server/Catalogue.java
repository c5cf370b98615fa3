/*
 * The stand-in server's data and the answers computed from it (part of the stand-in for the app's
 * servers, see StubServer): tabs, resource groups and cards, albums with their episodes,
 * collections, characters, config, and the plain sign-in (passport) and VIP stand-ins with their own
 * few accounts. VIP answers unpaid unless a test's own call sets it. New-user gifts go once each
 * to a device that has asked isNewDev; childUpgrade offers a newer build only once a test's own
 * call has published one (StubServer.publishBuild), and /files/ serves its package.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer.Answer;
import server.StubServer.Call;

class Catalogue {
    private static final String OK = "A00000";
    /** An age tag: "6岁", or a range "4-6岁". */
    private static final Pattern AGES = Pattern.compile("(\\d+)(?:-(\\d+))?岁");
    private final JSONObject data;
    private final Map<Long, JSONObject> albums = new LinkedHashMap<>();
    private final Map<Long, JSONObject> collections = new LinkedHashMap<>();
    private final Map<Long, JSONObject> characters = new LinkedHashMap<>();
    /** Function items (qipuId < 0): home entries that open a screen by their kvPairs.functionType. */
    private final Map<Long, JSONObject> functions = new LinkedHashMap<>();
    private final String server;
    private final Random random = new Random();
    /** Tokens handed out by device register, with the baby info kept for each. */
    private final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();
    private final Set<String> devices = new HashSet<>();
    /** New-user gifts each device has received, by device id. */
    private final Map<String, Set<Long>> receivedGifts = new ConcurrentHashMap<>();
    /** The newest child build published by a test's own call (upVer, upTip, upType), or null. */
    JSONObject build;
    /** Sign-in codes "sent" to phones, by the phone parameter as sent. */
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Past this many failed password sign-ins, or codes sent to a phone, an image code is asked for. */
    private static final int FREE_TRIES = 2;
    /** Failed password sign-ins by account, and codes sent by phone, since that account last signed in. */
    private final Map<String, Integer> tries = new ConcurrentHashMap<>();
    /** The image code each device (QC005) fetched last. */
    final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** authcookie to uid, for signed-in users. */
    private final Map<String, String> cookies = new ConcurrentHashMap<>();
    /** QR login tokens: "" while waiting, else the uid that confirmed. */
    private final Map<String, String> qrTokens = new ConcurrentHashMap<>();
    private final Map<String, Long> vipDeadlines = new ConcurrentHashMap<>();
    final Map<String, String> tinyUrls = new ConcurrentHashMap<>();

    Catalogue(String json, String server) {
        data = JSON.parseObject(json);
        this.server = server;
        index("albums", albums);
        index("collections", collections);
        index("characters", characters);
        index("functions", functions);
    }

    private void index(String name, Map<Long, JSONObject> into) {
        JSONArray list = data.getJSONArray(name);
        for (int i = 0; i < list.size(); i++) {
            into.put(list.getJSONObject(i).getLong("qipuId"), list.getJSONObject(i));
        }
    }

    void setVip(String uid, long deadline) {
        vipDeadlines.put(uid, deadline);
    }

    // ---------------------------------------------------------------- api/...

    Answer api(Call call, String path) {
        String auth = call.headers.get("authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer2 ", "").trim();
        token = token.equals("null") ? "" : token;
        boolean registered = tokens.containsKey(token);
        if (path.equals("v2/register")) {
            return register(call);
        }
        if (!token.isEmpty() && !registered) {
            return Answer.text(401, "application/json", "{\"code\":\"401\",\"msg\":\"unknown token\"}");
        }
        if ((path.equals("v2/account") || path.equals("itvchild/account")) && !registered) {
            return Answer.text(401, "application/json", "{\"code\":\"401\",\"msg\":\"register first\"}");
        }
        int pos = call.intParam("pos", 0);
        if (path.equals("v2/account")) {
            return account(tokens.get(token));
        }
        if (path.equals("itvchild/account")) {
            JSONObject baby = tokens.get(token).getJSONObject("account");
            for (String key : new String[] {"name", "birthday", "gender"}) {
                if (call.params.containsKey(key)) {
                    baby.put(key, call.params.get(key));
                }
            }
            return Answer.json(result("0", "ok"));
        }
        if (path.equals("funcs")) {
            return Answer.json(object("funcs", data.getJSONObject("funcs")));
        }
        if (path.equals("imgDocs")) {
            return Answer.json(result("0", "").fluentPut("imgDocs", data.getJSONArray("imgDocs")));
        }
        if (path.equals("isNewDev")) {
            boolean isNew;
            synchronized (devices) {
                isNew = devices.add(call.param("devNo", call.param("deviceId", "")));
            }
            return Answer.json(result("0", "").fluentPut("isNewDev", isNew).fluentPut("noAdDay", 0));
        }
        if (path.equals("tabinfo")) {
            JSONObject tab = object("tid", 1).fluentPut("tname", "home").fluentPut("recResult", 0)
                    .fluentPut("tconts", data.getJSONArray("tabs"));
            return Answer.json(result("0", "").fluentPut("data", list(tab)));
        }
        if (path.equals("resgroup") || path.equals("itvchild/recommend")) {
            String id = call.param("resgroupId", call.param("resGroupId", ""));
            JSONArray cards = data.getJSONObject("groups").getJSONArray(id);
            if (cards == null) {
                return Answer.text(404, "application/json", "{\"code\":\"404\",\"msg\":\"no group " + id + "\"}");
            }
            List<Object> page = page(cards, pos, call.intParam("num", cards.size()));
            JSONArray resData = new JSONArray();
            for (Object card : page) {
                resData.add(card(card.toString(), 0, call.intParam("epgCount", 20)));
            }
            return Answer.json(paged(resData, pos, cards.size()).fluentPut("qipuId", id)
                    .fluentPut("title", id).fluentPut("kvPairs", new JSONObject()));
        }
        if (path.equals("v2/rescontainer")) {
            JSONObject card = card(call.param("resId", ""), pos, call.intParam("num", 20));
            return card == null ? notFound(call.param("resId", "")) : Answer.json(card);
        }
        if (path.equals("rescontainer")) {
            JSONArray cards = new JSONArray();
            for (String id : call.param("resConIds", "").split(",")) {
                JSONObject card = card(id.trim(), 0, call.intParam("epgCount", 20));
                if (card != null) {
                    cards.add(card);
                }
            }
            return Answer.json(cards);
        }
        if (path.equals("player/res")) {
            return Answer.json(card(data.getString("playerRes"), 0, 20));
        }
        if (path.startsWith("collection/")) {
            JSONObject collection = collections.get(number(path.substring("collection/".length())));
            if (collection == null) {
                return notFound(path);
            }
            JSONArray members = new JSONArray();
            for (Object id : collection.getJSONArray("albums")) {
                members.add(epg(((Number) id).longValue()));
            }
            return Answer.json(pagedOf(members, pos, call.intParam("size", 20)).fluentPut("pingback", pingback("collection")));
        }
        if (path.startsWith("album/")) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            JSONObject album = albums.get(number(id));
            if (album == null) {
                return notFound(path);
            }
            JSONArray episodes = new JSONArray();
            for (int n = 1; n <= album.getIntValue("episodes"); n++) {
                episodes.add(episode(album, n));
            }
            return Answer.json(pagedOf(episodes, pos, call.intParam("size", 200)));
        }
        if (path.equals("epgdetail") || path.equals("epgdetail_zhishi")) {
            JSONArray list = new JSONArray();
            for (String id : call.param("resids", "").split(",")) {
                JSONObject epg = epg(number(id.trim()));
                if (epg != null) {
                    list.add(epg);
                }
            }
            return Answer.json(list);
        }
        if (path.equals("search")) {
            JSONArray found = search(call.param("keyword", ""), false);
            int size = call.intParam("pageSize", 20);
            return Answer.json(object("data", page(found, (call.intParam("pageNo", 1) - 1) * size, size))
                    .fluentPut("total", found.size()));
        }
        if (path.equals("search/suggest")) {
            JSONArray words = new JSONArray();
            for (Object item : page(search(call.param("keyword", ""), true), 0, call.intParam("rltnum", 50))) {
                words.add(object("name", ((JSONObject) item).getString("name")));
            }
            return Answer.json(object("site", "").fluentPut("words", words));
        }
        if (path.equals("search/list") || path.equals("feed_lib") || path.equals("vip_lib")) {
            JSONArray found = library(call.param("threeCategory", ""), path.equals("vip_lib"));
            int size = call.intParam("pageSize", 50);
            List<Object> page = page(found, (call.intParam("pageNo", 1) - 1) * size, size);
            if (page.isEmpty()) {
                return new Answer(204, "application/json", new byte[0]);
            }
            if (path.equals("search/list")) {
                return Answer.json(object("data", page).fluentPut("total", found.size()));
            }
            // Rows of four (template 102, which takes four or more), or of two for fewer (801).
            JSONObject card = object("qipuId", 0).fluentPut("title", path).fluentPut("epg", page)
                    .fluentPut("kvPairs", object("templateId", page.size() >= 4 ? "102" : "801"));
            return Answer.json(paged(list(card), 0, 1));
        }
        if (path.equals("character/list") || path.equals("player/character/list")) {
            JSONArray list = new JSONArray();
            for (JSONObject character : characters.values()) {
                JSONObject item = character(character);
                // The IP list pages show albums and episodes only: there a character comes as its
                // first album, carrying the character's name and picture.
                JSONObject album = path.equals("character/list") ? firstAlbumOf(character) : null;
                list.add(album == null ? item : item.fluentPut("qipuId", album.getLongValue("qipuId")));
            }
            return Answer.json(recommended(page(list, 0, call.intParam("retNum", list.size()))));
        }
        if (path.equals("player/character/detail")) {
            long character = Math.abs(number(call.param("characterId", "0")));
            JSONArray list = new JSONArray();
            for (JSONObject album : albums.values()) {
                if (album.getLongValue("character") == character) {
                    String current = album.getString("qipuId").equals(call.param("resId", "")) ? "1" : "0";
                    list.add(epg(album.getLongValue("qipuId")).fluentPut("kvPairs", object("current_album", current)));
                }
            }
            return Answer.json(recommended(list));
        }
        if (path.equals("guess/you/like") || path.equals("recommend/bi") || path.equals("vip/list")) {
            JSONArray list = new JSONArray();
            JSONObject current = epg(number(call.param("episodeId", "0")));
            for (JSONObject album : albums.values()) {
                boolean vip = album.getIntValue("vip") == 1;
                boolean sameChannel = current == null || current.getLongValue("chnId") == album.getLongValue("chnId");
                if (path.equals("vip/list") ? vip : !path.equals("recommend/bi") || sameChannel) {
                    list.add(epg(album.getLongValue("qipuId")));
                }
            }
            int size = call.intParam("retNum", call.intParam("size", 20));
            return Answer.json(recommended(page(list, pos, size)));
        }
        if (path.equals("itvchild/videorec") || path.equals("v2/zhishi/recommend")) {
            long current = number(call.param("resId", call.param("currentQipuId", "0")));
            JSONArray list = new JSONArray();
            for (JSONObject album : albums.values()) {
                long id = album.getLongValue("qipuId");
                if (id != current && (path.startsWith("itvchild") || album.getLongValue("chnId") == 12)) {
                    list.add(object("recId", id).fluentPut("tvId", episodeId(id, 1))
                            .fluentPut("score", 1f / (list.size() + 1)).fluentPut("epg", epg(id)));
                }
            }
            return Answer.json(list);
        }
        if (path.equals("zhishi_auth")) {
            return Answer.json(object("code", "0").fluentPut("deadline", 0).fluentPut("has_auth", false));
        }
        if (path.equals("childUpgrade") && build != null
                && newer(build.getString("upVer"), call.param("childApkVer", "0"))) {
            byte[] apk = apk(build.getString("upVer"));
            JSONObject child = object("modType", "1").fluentPutAll(build)
                    .fluentPut("upUrl", server + "/files/wonderland-" + build.getString("upVer") + ".apk")
                    .fluentPut("upFileMd5", StubServer.md5(apk));
            return Answer.json(result("0", "upgrade").fluentPut("child", child));
        }
        if (path.equals("childUpgrade")) {
            // no newer build here: the latest child version is the one the device runs
            JSONObject child = object("modType", "1").fluentPut("upVer", call.param("childApkVer", "0"))
                    .fluentPut("upType", 0).fluentPut("upUrl", "").fluentPut("upTip", "").fluentPut("upFileMd5", "");
            return Answer.json(result("0", "no upgrade").fluentPut("child", child));
        }
        if (path.equals("activitydetail")) {
            return activity(call.param("deviceId", ""));
        }
        if (path.equals("getgift")) {
            return getGift(call.param("deviceId", ""), Long.parseLong(call.param("giftId", "0")));
        }
        if (path.equals("tinyurl")) {
            String key = Integer.toString(tinyUrls.size() + 1);
            tinyUrls.put(key, call.param("url", ""));
            return Answer.json(object("tinyurl", server + "/t/" + key));
        }
        if (path.equals("ai/xiaoqi/config")) {
            JSONArray lines = data.getJSONObject("xiaoqi").getJSONArray(call.param("position", "home_page"));
            if (lines == null) {
                return notFound(path);
            }
            return Answer.json(result("0", "").fluentPutAll(lines.getJSONObject(call.intParam("count", 0) % lines.size())));
        }
        if (path.startsWith("interact/") && path.endsWith(".zip")) {
            JSONObject album = albums.get(number(path.substring("interact/".length(), path.length() - 4)));
            return album == null || album.getIntValue("interact") != 1 ? notFound(path) : new Answer(200, "application/zip", interactScript(album));
        }
        if (path.startsWith("playinfo/")) {
            String tvId = path.substring("playinfo/".length());
            JSONObject epg = epg(number(tvId));
            if (epg == null) {
                return notFound(path);
            }
            long id = number(tvId);
            JSONObject album = albums.containsKey(id) ? albums.get(id) : albums.get(id / 10000 * 100 + 1);
            if (album != null && album.getIntValue("vip") == 1 && !paid(cookies.get(call.param("authcookie", "")))) {
                return Answer.json(result("Q00304", "VIP only"));
            }
            return Answer.json(result("0", "").fluentPut("data", object("tvId", tvId).fluentPut("name", epg.getString("name"))
                    .fluentPut("duration", epg.getIntValue("duration")).fluentPut("url", server + "/media/" + tvId + ".mp4")
                    .fluentPut("definitions", album == null ? null : album.getJSONArray("definitions"))
                    // Each stream's ctrlType: 0 VIP for a VIP album's episodes, 2 free otherwise (1 would be login).
                    .fluentPut("ctrlType", album != null && album.getIntValue("vip") == 1 ? 0 : 2)
                    .fluentPut("interact", album == null || album.getIntValue("interact") != 1 ? null : object("type", 1).fluentPut("enable", 1)
                            .fluentPut("url", server + "/api/interact/" + album.getLongValue("qipuId") + ".zip"))));
        }
        return notFound(path);
    }

    private Answer register(Call call) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JSONObject baby = (JSONObject) data.getJSONObject("baby").clone();
        tokens.put(token, object("account", baby).fluentPut("deviceId", call.param("deviceId", "")));
        return Answer.json(result("0", "ok").fluentPut("token", token).fluentPut("secret", "")
                .fluentPut("manId", 1).fluentPut("subModId", "1").fluentPut("expiredIn", 86400)
                .fluentPut("uniqueId", call.param("deviceId", token)));
    }

    /** The new-user gifts: a device that has asked isNewDev may join; status 2 marks a gift it has. */
    private Answer activity(String device) {
        boolean joined;
        synchronized (devices) {
            joined = devices.contains(device);
        }
        Set<Long> got = receivedGifts.getOrDefault(device, new HashSet<>());
        JSONArray list = new JSONArray();
        for (int i = 0; joined && i < data.getJSONArray("gifts").size(); i++) {
            JSONObject gift = (JSONObject) data.getJSONArray("gifts").getJSONObject(i).clone();
            list.add(gift.fluentPut("status", got.contains(gift.getLong("giftId")) ? 2 : 1));
        }
        return Answer.json(result("0", "").fluentPut("canJoin", !list.isEmpty()).fluentPut("giftList", list));
    }

    /** Hands a gift once to a device that has joined: Q00330 unknown gift, Q00382 not joined, Q00603 had it. */
    private Answer getGift(String device, long giftId) {
        JSONObject gift = null;
        for (Object item : data.getJSONArray("gifts")) {
            gift = ((JSONObject) item).getLongValue("giftId") == giftId ? (JSONObject) item : gift;
        }
        boolean joined;
        synchronized (devices) {
            joined = devices.contains(device);
        }
        String bcode = gift == null ? "Q00330" : !joined ? "Q00382"
                : !receivedGifts.computeIfAbsent(device, d -> ConcurrentHashMap.newKeySet()).add(giftId) ? "Q00603" : null;
        return Answer.json(bcode == null ? result("0", "ok").fluentPut("ext", gift.getString("copyWriting"))
                : result("1", "no gift").fluentPut("bcode", bcode));
    }

    /** Whether version a ("1.2.10") is above b, compared number by number. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i].replaceAll("\\D", "0")) : 0;
            long q = i < y.length ? Long.parseLong(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** The published build's package: a plain stand-in file that names its version. */
    static byte[] apk(String version) {
        return ("wonderland child build " + version + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private Answer account(JSONObject device) {
        JSONObject baby = (JSONObject) device.getJSONObject("account").clone();
        baby.put("age", age(baby.getString("birthday")));
        JSONArray playlist = new JSONArray();
        JSONArray cards = data.getJSONObject("cards").getJSONObject(data.getString("playerRes")).getJSONArray("epg");
        for (Object id : cards) {
            playlist.add(epg(((Number) id).longValue()));
        }
        return Answer.json(object("account", baby).fluentPut("lock", new JSONArray())
                .fluentPut("playlist", playlist).fluentPut("blacklist", new JSONArray()));
    }

    private static long age(String birthday) {
        try {
            Calendar born = Calendar.getInstance();
            born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            Calendar now = Calendar.getInstance();
            int years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? years - 1 : years;
        } catch (Exception e) {
            return 0;
        }
    }

    /** A card (ResData) with its items from pos on. */
    private JSONObject card(String id, int pos, int num) {
        JSONObject card = data.getJSONObject("cards").getJSONObject(id);
        if (card == null) {
            return null;
        }
        JSONArray items = new JSONArray();
        for (Object item : card.getJSONArray("epg")) {
            JSONObject epg = epg(((Number) item).longValue());
            if (epg != null) {
                if (!epg.containsKey("kvPairs")) {
                    epg.put("kvPairs", new JSONObject());
                }
                items.add(epg);
            }
        }
        JSONObject kvPairs = object("templateId", card.getString("templateId")).fluentPut("cardTitle", card.getString("title"))
                .fluentPut("showItemTitle", "1").fluentPut("resType", card.getString("resType")).fluentPut("resourceId", id);
        return object("qipuId", number(id)).fluentPut("title", card.getString("title")).fluentPut("kvPairs", kvPairs)
                .fluentPut("epg", page(items, pos, num)).fluentPut("total", items.size())
                .fluentPut("pos", Math.min(pos + num, items.size())).fluentPut("hasMore", pos + num < items.size())
                .fluentPut("pingback", pingback("card_" + id));
    }

    /** Any item by id: album, episode, collection or character. */
    private JSONObject epg(long id) {
        if (albums.containsKey(id)) {
            JSONObject album = albums.get(id);
            JSONObject epg = item(album, id).fluentPut("count", album.getIntValue("episodes"))
                    .fluentPut("total", album.getIntValue("episodes")).fluentPut("isSeries", 1)
                    .fluentPut("tags", album.getJSONObject("tags")).fluentPut("language", album.getIntValue("language"));
            for (JSONObject collection : collections.values()) {
                if (collection.getJSONArray("albums").toJavaList(Long.class).contains(id)) {
                    epg.put("superId", collection.getLongValue("qipuId"));
                }
            }
            int vip = album.getIntValue("vip");
            return epg.fluentPut("vipInfo", object("isVip", vip).fluentPut("vipType", vip).fluentPut("payMark", vip == 1 ? "VIP_MARK" : ""));
        }
        if (collections.containsKey(id)) {
            JSONObject collection = collections.get(id);
            return item(collection, id).fluentPut("count", collection.getJSONArray("albums").size());
        }
        if (characters.containsKey(id)) {
            return character(characters.get(id));
        }
        if (functions.containsKey(id)) {
            JSONObject function = functions.get(id);
            String pic = server + "/pic/function_" + Math.abs(id) + ".png";
            return object("qipuId", id).fluentPut("name", function.getString("name")).fluentPut("resName", function.getString("name"))
                    .fluentPut("resDesc", function.getString("name")).fluentPut("resPic", pic).fluentPut("albumPic", pic).fluentPut("pingback", pingback("function"))
                    .fluentPut("kvPairs", new JSONObject(function.getJSONObject("kvPairs")));
        }
        JSONObject album = albums.get(id / 10000 * 100 + 1);
        int n = (int) (id / 100 % 100);
        return album != null && id % 100 == 0 && n >= 1 && n <= album.getIntValue("episodes") ? episode(album, n) : null;
    }

    private JSONObject item(JSONObject source, long id) {
        String pic = server + "/pic/" + id + ".png";
        return object("qipuId", id).fluentPut("name", source.getString("name")).fluentPut("shortName", source.getString("name"))
                .fluentPut("resName", source.getString("name")).fluentPut("chnId", source.getLongValue("chnId"))
                .fluentPut("chnName", source.getString("chnName")).fluentPut("desc", source.getString("desc"))
                .fluentPut("resDesc", source.getString("desc")).fluentPut("description", source.getString("desc")).fluentPut("albumPic", pic).fluentPut("posterPic", pic)
                .fluentPut("coverPic", pic).fluentPut("resPic", pic).fluentPut("sourceCode", 1)
                .fluentPut("pingback", pingback("item_" + id));
    }

    private static long episodeId(long album, int n) {
        return (album / 100 * 100 + n) * 100;
    }

    private JSONObject episode(JSONObject album, int n) {
        long albumId = album.getLongValue("qipuId");
        long id = episodeId(albumId, n);
        String name = album.getString("name") + " " + n;
        JSONObject episode = item(album, id).fluentPut("name", name).fluentPut("shortName", name)
                .fluentPut("focus", name).fluentPut("subTitle", name).fluentPut("parentId", albumId)
                .fluentPut("superId", albumId).fluentPut("order", n).fluentPut("len", 300).fluentPut("duration", 300)
                .fluentPut("vids", list(object("b", "1").fluentPut("uuid", "tv" + id)));
        int vip = album.getIntValue("vip");
        return episode.fluentPut("vipInfo", object("isVip", vip).fluentPut("vipType", vip));
    }

    /**
     * An interactive album's script package: each episode is a play block named by its tvId; 20 s
     * before the first one ends, a branch block offers the other episodes (the first of them is the
     * default), and the chosen one plays next.
     */
    private byte[] interactScript(JSONObject album) {
        JSONArray playBlocks = new JSONArray();
        JSONArray buttons = new JSONArray();
        for (int n = 1; n <= album.getIntValue("episodes"); n++) {
            JSONObject episode = episode(album, n);
            playBlocks.add(object("blockid", "p" + n).fluentPut("filename", episode.getString("qipuId")).fluentPut("des", episode.getString("name")));
            if (n > 1) {
                buttons.add(object("id", "b" + n).fluentPut("text", episode.getString("name")).fluentPut("actionName", "SWITCHVIDEO")
                        .fluentPut("nextPlayBlockid", "p" + n).fluentPut("defaultSelect", n == 2 ? "1" : "0"));
            }
        }
        JSONObject first = episode(album, 1);
        JSONObject block = object("blockid", "i1").fluentPut("inPlayBlockid", "p1").fluentPut("startTime", (first.getIntValue("duration") - 20) * 1000)
                .fluentPut("duration", 15000).fluentPut("des", album.getString("desc")).fluentPut("UIInfo", object("UIid", "UI0001").fluentPut("paraFile", "i1.json"));
        JSONObject script = object("bases", object("fileName", first.getString("qipuId")).fluentPut("interactMode", "1"))
                .fluentPut("playBlocks", playBlocks).fluentPut("interactBlocks", list(block));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("script.json"));
            zip.write(script.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.putNextEntry(new java.util.zip.ZipEntry("i1.json"));
            zip.write(object("metas", list(object("text", album.getString("name")))).fluentPut("btns", buttons).toJSONString()
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private JSONObject firstAlbumOf(JSONObject character) {
        for (JSONObject album : albums.values()) {
            if (album.getLongValue("character") == Math.abs(character.getLongValue("qipuId"))) {
                return album;
            }
        }
        return null;
    }

    private JSONObject character(JSONObject character) {
        long id = character.getLongValue("qipuId");
        String pic = server + "/pic/character_" + Math.abs(id) + ".png";
        return object("qipuId", id).fluentPut("name", character.getString("name")).fluentPut("resName", character.getString("name"))
                .fluentPut("shortName", character.getString("name")).fluentPut("resPic", pic).fluentPut("albumPic", pic).fluentPut("pingback", pingback("character"))
                .fluentPut("kvPairs", object("functionType", "iplist").fluentPut("character_id", String.valueOf(Math.abs(id)))
                        .fluentPut("characterPic", pic).fluentPut("resourceId", String.valueOf(Math.abs(id))));
    }

    /** Albums (and, for suggestions, characters) whose name or initials hold the keyword. */
    private JSONArray search(String keyword, boolean withCharacters) {
        String key = keyword.toLowerCase();
        JSONArray found = new JSONArray();
        List<JSONObject> sources = new ArrayList<>(albums.values());
        if (withCharacters) {
            sources.addAll(characters.values());
        }
        for (JSONObject source : sources) {
            if (!key.isEmpty() && (source.getString("name").toLowerCase().contains(key)
                    || source.getString("initials").startsWith(key))) {
                found.add(epg(source.getLongValue("qipuId")));
            }
        }
        return found;
    }

    /**
     * Albums whose tags hold every "value;must" of threeCategory (values joined by ","). An age
     * ("6岁") or age range ("4-6岁") matches an album's age range that holds or overlaps it.
     */
    private JSONArray library(String threeCategory, boolean vipOnly) {
        JSONArray found = new JSONArray();
        for (JSONObject album : albums.values()) {
            String tags = album.getJSONObject("tags").toJSONString();
            boolean match = !vipOnly || album.getIntValue("vip") == 1;
            for (String condition : threeCategory.split(",")) {
                String value = condition.split(";")[0].trim();
                match &= value.isEmpty() || tags.contains("\"" + value + "\"") || agesOverlap(value, tags);
            }
            if (match) {
                found.add(epg(album.getLongValue("qipuId")).fluentPut("kvPairs", new JSONObject()));
            }
        }
        return found;
    }

    /** Whether the age or age range "a岁"/"a-b岁" overlaps one of the "c-d岁" ranges in the tags. */
    private static boolean agesOverlap(String age, String tags) {
        Matcher wanted = AGES.matcher(age);
        if (!wanted.matches()) {
            return false;
        }
        int low = Integer.parseInt(wanted.group(1));
        int high = wanted.group(2) == null ? low : Integer.parseInt(wanted.group(2));
        Matcher range = AGES.matcher("");
        for (String tag : tags.split("\"")) {
            if (range.reset(tag).matches() && Integer.parseInt(range.group(1)) <= high
                    && low <= Integer.parseInt(range.group(range.group(2) == null ? 1 : 2))) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject recommended(List<Object> items) {
        return object("recData", items).fluentPut("attribute", object("biz", "stub").fluentPut("eventId", "stub")
                .fluentPut("bucket", "stub").fluentPut("recArea", "stub"));
    }

    private static JSONObject pagedOf(JSONArray all, int pos, int size) {
        return paged(page(all, pos, size), pos, all.size()).fluentPut("pos", Math.min(pos + size, all.size()))
                .fluentPut("hasMore", pos + size < all.size());
    }

    private static JSONObject paged(List<Object> page, int pos, int total) {
        return object("data", page).fluentPut("total", total).fluentPut("pos", pos + page.size())
                .fluentPut("hasMore", pos + page.size() < total).fluentPut("pingback", pingback("page"));
    }

    private static List<Object> page(List<Object> all, int pos, int size) {
        int from = Math.max(0, Math.min(pos, all.size()));
        return new ArrayList<>(all.subList(from, Math.max(from, Math.min(all.size(), from + size))));
    }

    private static JSONObject pingback(String block) {
        return object("rpage", "stub").fluentPut("block", block).fluentPut("rseat", "0");
    }

    private static Answer notFound(String what) {
        return Answer.text(404, "application/json", "{\"code\":\"404\",\"msg\":\"not found: " + what + "\"}");
    }

    private static long number(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject object(String key, Object value) {
        return new JSONObject(true).fluentPut(key, value);
    }

    private static JSONArray list(Object item) {
        JSONArray list = new JSONArray();
        list.add(item);
        return list;
    }

    private static JSONObject result(String code, String msg) {
        return object("code", code).fluentPut("msg", msg);
    }

    // ---------------------------------------------------------------- passport and VIP

    /** Private half of the sign-in key pair whose public half the app encrypts phone numbers with. */
    private static final String PASSPORT_PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAMWHUz6xO+VSB3XdxaFz0DU088pdML7TyUQKFn/HwAl28aPnCPbB3vFK1Es7NMDhLZV4sgR6RyQByUwDlKwV+ww6gWQIPsPSg8esTUcjl99wjcMKtF0aae+oerhD9ubrm9uUQD7f3JUo1V+ZLjEOovlFVDbcyUyb6m1gqqpezYsdAgMBAAECgYBVMNUVP8kuUR+IlRpMVK+ikvDmASUp2BuArb0gZR0Mt/DlmJoEGn81n+lJfQJ2gWdwhLp6NeaCwAZ6Mz0mruAzlvoWy/C6FlolGn36hOMlNRQK88OrjGGX+Y1pHa0HhVcvjBDxhWdcwmCqKMBucUXykqFTqTZjYj9JvbtAqK1lXQJBAOK3DaUvH6tYlIf9zejbdBwphcVkztQx89R4sWBskt9Q/Tmpc7jTcWxhzeoVToOLgE+PfFqMpYI079oxjOGn848CQQDfCySwr2G32rtmlK3VolxraZwlYPOh24Z0lBOF0yesesp4njliPka+jIHwW4swnczg1EuNzWz5mrewpvocwFCTAkEAxCClvku48usre0XWduY6WQ6WugAOaUVZcWqD0C29FVGj7tkn0jGhAqjNkP6jsGrjMnCnnFHl8HFJOZH6FVDNAwJBAMrmNjBMuxYncsb0hdaL5osH/bW7JqadLwkqE0BwP+0Vns5vEUCf6nc5FpNyk4Jcap40Qa7zqyi9aFDY9TnmcOUCQQDBw0GKaUL8HszNLS9M8ymyEu54eu/t/4DwzkA8I7Snd7QbqsmfXYNlU2WY7BK9iC2M+nwxSqPD3+xO9rg0eKVC";

    /** A phone number sent RSA-encrypted (hex) in plain; a plain number stays as it is. */
    private static String decrypt(String value) {
        if (value.matches("\\d*")) {
            return value;
        }
        try {
            java.security.PrivateKey key = java.security.KeyFactory.getInstance("RSA").generatePrivate(
                    new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(PASSPORT_PRIVATE_KEY)));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
            byte[] bytes = new byte[value.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(cipher.doFinal(bytes), "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    Answer passport(Call call, String path) {
        String action = path.substring(path.lastIndexOf('/') + 1);
        if (action.equals("secure_send_cellphone_authcode.action")) {
            String phone = decrypt(call.param("cellphoneNumber", ""));
            if (needsImageCode(call, phone)) {
                return Answer.json(result("P00107", "too many codes sent: type the image code"));
            }
            tries.merge(phone, 1, Integer::sum);
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            StubServer.log("sign-in code for " + phone + ": " + code);
            return Answer.json(result(OK, "code sent"));
        }
        if (action.equals("check_account.action")) {
            return Answer.json(result(OK, "").fluentPut("data", String.valueOf(user(call.param("account", "")) != null)));
        }
        if (action.equals("cellphone_authcode_login.action")) {
            String phone = call.param("cellphoneNumber", "");
            if (!call.param("authCode", "-").equals(codes.get(phone))) {
                return Answer.json(result("P00180", "wrong code"));
            }
            codes.remove(phone);
            tries.remove(phone);
            JSONObject user = user(phone);
            boolean isNew = user == null;
            if (isNew) {
                user = object("uid", String.valueOf(2000000 + data.getJSONArray("accounts").size()))
                        .fluentPut("phone", phone).fluentPut("email", "").fluentPut("nickname", phone);
                data.getJSONArray("accounts").add(user);
            }
            return Answer.json(result(OK, "").fluentPut("data", object("isNewUser", isNew).fluentPut("authcookie", signIn(user))));
        }
        if (action.equals("tv_login.action")) {
            String account = call.param("email", "");
            if (needsImageCode(call, account)) {
                return Answer.json(result("P00107", "too many tries: type the image code"));
            }
            JSONObject user = user(account);
            if (user == null || !decrypt(call.param("passwd", "")).equals(user.getString("password"))) {
                tries.merge(account, 1, Integer::sum);
                return Answer.json(result("P00117", "wrong account or password"));
            }
            tries.remove(account);
            if (user.getBooleanValue("atRisk")) {
                return Answer.json(result("P00810", "account at risk: sign in by SMS code or QR code"));
            }
            return Answer.json(result(OK, "").fluentPut("data", object("authcookie", signIn(user)).toJSONString()));
        }
        if (action.equals("vcode.action")) {
            // digits 2-9: 0 and 1 read as O and l
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append((char) ('2' + random.nextInt(8)));
            }
            imageCodes.put(call.param("QC005", ""), code.toString());
            return imageCode(code.toString(), call.intParam("width", 92), call.intParam("height", 40));
        }
        JSONObject user = signedIn(call.param("authcookie", call.param("P00001", "")));
        if (action.equals("gen_login_token.action")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            qrTokens.put(token, "");
            return Answer.json(result(OK, "").fluentPut("data", object("token", token)));
        }
        if (action.equals("is_token_login.action")) {
            String uid = qrTokens.get(call.param("token", ""));
            if (uid == null) {
                return Answer.json(result("P00501", "token expired"));
            }
            if (uid.isEmpty()) {
                return Answer.json(result("A00001", "waiting for scan"));
            }
            qrTokens.remove(call.param("token", ""));
            JSONObject scanned = user(uid);
            return Answer.json(result(OK, "").fluentPut("data", object("authcookie", signIn(scanned))
                    .fluentPut("userinfo", userInfo(scanned)).fluentPut("qiyi_vip_info", vipInfo(uid))));
        }
        if (action.equals("login.action")) {
            JSONObject partner = user(call.param("openid", ""));
            if (partner == null) {
                return Answer.json(result("P00108", "unknown partner account"));
            }
            String cookie = signIn(partner);
            JSONObject info = userInfo(partner).fluentPut("authcookie", cookie).fluentPut("authCookie", cookie);
            return Answer.json(result(OK, "").fluentPut("data", object("authcookie", cookie)
                    .fluentPut("userinfo", info).fluentPut("loginUserInfo", info)));
        }
        if (user == null) {
            return Answer.json(path.startsWith("/external/") ? result("Q00302", "invalid cookie")
                    : result("A00104", "not signed in"));
        }
        String uid = user.getString("uid");
        if (action.equals("info.action")) {
            return Answer.json(result(OK, "").fluentPut("data", object("userinfo",
                    userInfo(user).fluentPut("authCookie", call.param("authcookie", "")))));
        }
        if (action.equals("renew_authcookie.action")) {
            // The cookie in use stays valid, so requests the app sent before the new one arrived pass.
            return Answer.json(result(OK, "").fluentPut("data", signIn(user)));
        }
        if (action.equals("generate_opt.action")) {
            return Answer.json(result(OK, "").fluentPut("data", object("opt_key", UUID.randomUUID().toString())));
        }
        if (path.startsWith("/external/vip_users")) {
            JSONObject info = vipInfo(uid);
            return Answer.json(result(OK, "").fluentPut("data", object("tv_children_vip", info)
                    .fluentPut("tv_vip_info", vipInfo(null)).fluentPut("tv_diamond_vip_info", vipInfo(null))));
        }
        return notFound(path);
    }

    /** Past its free tries a request must carry the image code its device fetched last; each code serves once. */
    private boolean needsImageCode(Call call, String key) {
        if (tries.getOrDefault(key, 0) < FREE_TRIES) {
            return false;
        }
        String expected = imageCodes.remove(call.param("QC005", ""));
        return expected == null || !expected.equals(call.param("vcode", ""));
    }

    /** The image code as a PNG: each digit in dark bars on a light ground (seven segments). */
    private static Answer imageCode(String code, int width, int height) {
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(width, 20), Math.max(height, 10),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0xEEEEEE));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new java.awt.Color(0x202060));
        int cell = image.getWidth() / code.length(), w = cell / 2, h = image.getHeight() * 3 / 5;
        int t = Math.max(1, h / 8), y = image.getHeight() / 5;
        for (int i = 0; i < code.length(); i++) {
            int on = segments[code.charAt(i) - '0'], x = i * cell + cell / 4;
            int[][] bars = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2}, {x, y + h - t, w, t},
                    {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + h / 2 - t / 2, w, t}};
            for (int s = 0; s < bars.length; s++) {
                if ((on >> s & 1) != 0) {
                    g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return new Answer(200, "image/png", out.toByteArray());
    }

    /** Confirms the waiting QR login tokens as if this account's phone had scanned them. */
    void confirmQr(String account) {
        JSONObject user = user(account);
        for (Map.Entry<String, String> token : qrTokens.entrySet()) {
            if (user != null && token.getValue().isEmpty()) {
                token.setValue(user.getString("uid"));
            }
        }
    }

    private JSONObject user(String account) {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.size() && !account.isEmpty(); i++) {
            JSONObject user = accounts.getJSONObject(i);
            if (account.equals(user.getString("phone")) || account.equals(user.getString("email"))
                    || account.equals(user.getString("uid"))) {
                return user;
            }
        }
        return null;
    }

    private String signIn(JSONObject user) {
        String cookie = UUID.randomUUID().toString().replace("-", "");
        cookies.put(cookie, user.getString("uid"));
        StubServer.log("signed in " + user.getString("uid"));
        return cookie;
    }

    private JSONObject signedIn(String cookie) {
        String uid = cookies.get(cookie);
        return uid == null ? null : user(uid);
    }

    private JSONObject userInfo(JSONObject user) {
        return object("uid", user.getString("uid")).fluentPut("nickname", user.getString("nickname"))
                .fluentPut("phone", user.getString("phone")).fluentPut("email", user.getString("email"))
                .fluentPut("user_name", user.getString("nickname")).fluentPut("icon", server + "/pic/user_" + user.getString("uid") + ".png");
    }

    /** Unpaid unless a test set a deadline for this uid. */
    private boolean paid(String uid) {
        return uid != null && vipDeadlines.getOrDefault(uid, 0L) > System.currentTimeMillis();
    }

    private JSONObject vipInfo(String uid) {
        long deadline = uid == null ? 0 : vipDeadlines.getOrDefault(uid, 0L);
        boolean paid = paid(uid);
        return object("status", paid ? "1" : "0").fluentPut("vipType", paid ? "1" : "0").fluentPut("autoRenew", "0")
                .fluentPut("deadline", object("t", String.valueOf(deadline)).fluentPut("date",
                        paid ? new SimpleDateFormat("yyyy-MM-dd").format(deadline) : ""));
    }
}
