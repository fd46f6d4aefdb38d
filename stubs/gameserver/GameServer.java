package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Stand-in for the game's server (the classic esm-famil config call and the wordle API under
 * /api/v1/), which is not available here. A plain HTTP server on 127.0.0.1 at a free port, started
 * in the same JVM as the app, holding users, wordles, games and messages in memory and computing
 * every answer from the requests it got. Tests and the start command call {@link #start()}, set
 * Config.BASE_URL to {@link #url()}; the config answer points the wordle API at {@link #baseUrl()}.
 * It starts with a few users, solo wordles and group challenges of its own.
 */
public class GameServer {

    // Classic config (GET /api/esmfamilonline/v2/user/{username}/config)
    public boolean adOn = false;
    public boolean adForce = false;
    /** Link of the house ad; null means the ad's own image. */
    public String adLink = null;
    public int lastVersion = 32;
    public String updateMsg = "نسخه جدید بازی آماده است، لطفا بروزرسانی کنید";
    public boolean forceUpdate = false;
    public boolean showWordle = true;

    // Wordle config (GET wordle/config)
    public int createGameMinLetter = 4;
    public int createGameMaxLetter = 7;
    public int createGameMinCoin = 10;
    public List<String> categories = new ArrayList<>(Arrays.asList(
            "شهر", "میوه", "حیوان", "گل", "رنگ", "کشور", "لباس", "اشیا"));
    public int createGameMaxPerDay = 3;
    public int createGameMaxPerDayCoin = 20;
    public List<Product> products = new ArrayList<>(Arrays.asList(
            new Product("gem_100", 10000, 100), new Product("gem_300", 25000, 300),
            new Product("gem_700", 50000, 700), new Product("gem_1500", 90000, 1500)));
    public int socialCoins = 20;
    /** Coins of each rewarded video, in the order they are watched; its size is the number of videos. */
    public List<String> tapsellCoins = new ArrayList<>(Arrays.asList("5", "10", "15", "20"));
    public String instagramUrl = "https://instagram.com/esmfamil.game";
    public String telegramUrl = "https://t.me/esmfamil_game";
    /** Coins a new device starts with. */
    public int newUserCoins = 100;
    /** Minutes a player has for one game. */
    public int gameMinutes = 5;

    /** Words a guess may be, besides the words of the wordles. */
    public static final List<String> OWN_WORDS = Arrays.asList(
            "تبریز", "اهواز", "شیراز", "تهران", "کرمان", "مشهد", "اصفهان", "انار", "گیلاس", "پرتقال",
            "هندوانه", "زرافه", "گربه", "خرگوش", "پلنگ", "لاله", "نرگس", "بنفشه", "قرمز", "نارنجی",
            "بنفش", "ایران", "فرانسه", "ژاپن", "کانادا", "پیراهن", "شلوار", "کلاه", "ماشین", "کتاب",
            "مداد", "دفتر", "خورشید", "ستاره", "دریا", "جنگل", "باران", "پنجره", "صندلی", "ساعت");

    private static final int PAGE_SIZE = 10;
    private static final String LETTERS = "ضصثقفغعهخحجشسیبلاتنمکگظطزژرذدپوچ";

    public static class Product {
        public String sku;
        public int price;
        public int coin;

        public Product(String sku, int price, int coin) {
            this.sku = sku;
            this.price = price;
            this.coin = coin;
        }
    }

    public static class User {
        public String id;
        public String deviceId;
        public String token;
        public String username = "not-set";
        /** A new account has the image that the profile screen shows by default, so every screen can draw it. */
        public String profileImage = "girl_3";
        public int coins;
        public float xp;
        public long createdAt = System.currentTimeMillis();
        public long updatedAt = createdAt;
        public boolean instagram, telegram, bazaarComment;
        public int tapsellCount;
        public final List<JsonObject> messages = new ArrayList<>();

        public int level() {
            return 1 + (int) (xp / 50);
        }
    }

    public static class Wordle {
        public String id;
        public boolean group;
        public String title;
        public String word;
        public User creator;
        public int awardCoins;
        public int incomingCoins;
        public int time;
        public long createdAt = System.currentTimeMillis();
        public User winner;
        public String winCode;
        public final List<User> losers = new ArrayList<>();
        public final Map<String, Game> games = new LinkedHashMap<>();
        // group challenges only
        public String award;
        public int capacity;
        public int timeToStart;

        public String status() {
            if (winner != null)
                return "finished";
            if (!group && games.values().stream().anyMatch(g -> g.status.equals("running")))
                return "running";
            return "available";
        }
    }

    /** One player's game of one wordle: "running", then "won" or "lost". */
    public static class Game {
        public User user;
        public Wordle wordle;
        public long startTime = System.currentTimeMillis();
        public String status = "running";
        public final List<String> tries = new ArrayList<>();
    }

    private HttpServer http;
    private final Map<String, User> usersById = new LinkedHashMap<>();
    private final Map<String, Wordle> wordles = new LinkedHashMap<>();
    private final Set<String> purchaseTokens = new HashSet<>();
    private int nextId = 1;
    private final byte[] adImage = png(64, 0xE91E63);

    public static GameServer start() {
        GameServer server = new GameServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.http.createContext("/", server::serve);
        server.http.start();
        server.seed();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** http://127.0.0.1:PORT, for Config.BASE_URL. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The wordle API's base, as the config answer gives it. */
    public String baseUrl() {
        return url() + "/api/v1/";
    }

    public synchronized User userByDevice(String deviceId) {
        for (User user : usersById.values())
            if (deviceId.equals(user.deviceId))
                return user;
        return null;
    }

    public synchronized Wordle wordle(String id) {
        return wordles.get(id);
    }

    public synchronized List<Wordle> wordles() {
        return new ArrayList<>(wordles.values());
    }

    /** A user of the server's own, as if another device had logged in and saved a profile. */
    public synchronized User addUser(String deviceId, String username, String profileImage, int coins, float xp) {
        User user = newUser(deviceId);
        user.username = username;
        user.profileImage = profileImage;
        user.coins = coins;
        user.xp = xp;
        return user;
    }

    /** A solo wordle made by the given user (no coins taken). */
    public synchronized Wordle addWordle(User creator, String title, String word, int coin) {
        Wordle wordle = new Wordle();
        wordle.id = "w" + nextId++;
        wordle.title = title;
        wordle.word = word;
        wordle.creator = creator;
        wordle.awardCoins = coin;
        wordle.incomingCoins = coin / 2;
        wordle.time = gameMinutes;
        wordles.put(wordle.id, wordle);
        return wordle;
    }

    /** A group challenge, as the game's team puts one up; timeToStart in epoch seconds. */
    public synchronized Wordle addGroupWordle(String title, String word, String award, int awardCoins,
                                              int incomingCoins, int capacity, int timeToStart) {
        Wordle wordle = addWordle(teamUser(), title, word, awardCoins);
        wordle.group = true;
        wordle.award = award;
        wordle.incomingCoins = incomingCoins;
        wordle.capacity = capacity;
        wordle.timeToStart = timeToStart;
        return wordle;
    }

    private User teamUser() {
        for (User user : usersById.values())
            if (user.deviceId == null)
                return user;
        User team = newUser(null);
        team.username = "تیم اسم فامیل";
        team.profileImage = "boy_0";
        return team;
    }

    private void seed() {
        long now = System.currentTimeMillis();
        User sara = addUser("seed-sara", "سارا", "girl_12", 300, 110);
        User ali = addUser("seed-ali", "علی", "boy_5", 150, 60);
        User maryam = addUser("seed-maryam", "مریم", "girl_7", 80, 20);
        User[] creators = {sara, ali, maryam};
        String[][] seeds = {
                {"شهر", "تهران", "20"}, {"میوه", "انار", "10"}, {"حیوان", "زرافه", "30"},
                {"گل", "لاله", "15"}, {"رنگ", "نارنجی", "40"}, {"کشور", "فرانسه", "25"},
                {"لباس", "شلوار", "10"}, {"شهر", "کرمان", "35"}, {"میوه", "گیلاس", "20"},
                {"حیوان", "خرگوش", "50"}, {"گل", "نرگس", "10"}, {"کشور", "کانادا", "45"}};
        for (int i = 0; i < seeds.length; i++) {
            Wordle wordle = addWordle(creators[i % 3], seeds[i][0], seeds[i][1], Integer.parseInt(seeds[i][2]));
            wordle.createdAt = now - (seeds.length - i) * 600_000L;
        }
        int nowSeconds = (int) (now / 1000);
        Wordle finished = addGroupWordle("حیوان", "پلنگ", "کارت هدیه ۲۰ هزار تومانی", 50, 10, 100, nowSeconds - 86400);
        finished.createdAt = now - 2 * 86400_000L;
        finished.winner = ali;
        finished.winCode = "A1B2C3";
        Wordle started = addGroupWordle("میوه", "هندوانه", "کارت هدیه ۵۰ هزار تومانی", 50, 10, 100, nowSeconds - 60);
        started.createdAt = now - 3600_000L;
        addGroupWordle("شهر", "اصفهان", "کارت هدیه ۱۰۰ هزار تومانی", 100, 20, 50, nowSeconds + 3600);
    }

    private User newUser(String deviceId) {
        User user = new User();
        user.id = "u" + nextId++;
        user.deviceId = deviceId;
        user.token = UUID.randomUUID().toString();
        user.coins = newUserCoins;
        usersById.put(user.id, user);
        return user;
    }

    // ---- HTTP ----

    private static class Reply extends RuntimeException {
        final int code;

        Reply(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/ad.png")) {
                send(exchange, 200, "image/png", adImage);
                return;
            }
            JsonObject answer;
            int code = 200;
            try {
                answer = route(exchange.getRequestMethod(), path, query(exchange),
                        body(exchange), exchange.getRequestHeaders().getFirst("authorization"));
            } catch (Reply reply) {
                code = reply.code;
                answer = error(reply.getMessage());
            }
            send(exchange, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", error(String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized JsonObject route(String method, String path, Map<String, String> query, JsonObject body, String authorization) {
        if (method.equals("GET") && path.matches("/api/esmfamilonline/v2/user/[^/]+/config"))
            return classicConfig();
        if (!path.startsWith("/api/v1/"))
            throw new Reply(404, "آدرس پیدا نشد");
        String call = method + " " + path.substring("/api/v1/".length());
        if (call.equals("POST users/login"))
            return login(body);
        User user = authorize(authorization);
        endTimedOutGames();
        switch (call) {
            case "GET users/currentuser": return currentUser(user);
            case "PUT users/update": return edit(user, body);
            case "GET users/leaderboard": return leaderboard(query);
            case "GET users/currentuserchallenges": return userChallenges(user, query);
            case "GET users/currentuserwordles": return userWordles(user, query);
            case "GET users/currentuserwordlemessage": return messages(user);
            case "POST tapsell/adVideo": return adVideo(user);
            case "POST cafebazaar/purchase": return purchase(user, body);
            case "POST users/instagram": return social(user, "instagram");
            case "POST users/telegram": return social(user, "telegram");
            case "POST users/cafebazaarcomment": return social(user, "bazaarComment");
            case "GET wordle/config": return data(wordleConfig());
            case "GET wordle/list": return data(list(false, false, query));
            case "GET wordle/group/list": return data(list(true, false, query));
            case "GET wordle/group/list/finished": return data(list(true, true, query));
            case "POST wordle/create": return create(user, body);
            case "POST wordle/status":
            case "POST wordle/group/status": return data(status(user, find(body, null)));
            case "POST wordle/pick": return data(pick(user, find(body, false)));
            case "POST wordle/group/pick": return data(pick(user, find(body, true)));
            case "POST wordle/check": return data(check(user, find(body, false), body));
            case "POST wordle/group/check": return data(check(user, find(body, true), body));
            case "POST wordle/cancel": return data(cancel(user, find(body, null)));
            case "POST wordle/group/cancel": return data(cancel(user, find(body, true)));
            default: throw new Reply(404, "آدرس پیدا نشد");
        }
    }

    private JsonObject classicConfig() {
        JsonObject android = new JsonObject();
        android.addProperty("last_version", lastVersion);
        android.addProperty("update_msg", updateMsg);
        android.addProperty("force_update", forceUpdate);
        JsonObject version = new JsonObject();
        version.add("android", android);
        JsonObject ads = new JsonObject();
        ads.addProperty("tabliq_status", adOn);
        ads.addProperty("tabliq_force", adForce);
        ads.addProperty("tabliq_image", url() + "/ad.png");
        ads.addProperty("tabliq_link", adLink != null ? adLink : url() + "/ad.png");
        JsonObject result = new JsonObject();
        result.add("version", version);
        result.add("ads", ads);
        result.addProperty("baseUrl", baseUrl());
        result.addProperty("showWordle", showWordle);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    private User authorize(String authorization) {
        if (authorization != null && authorization.startsWith("Bearer "))
            for (User user : usersById.values())
                if (user.token.equals(authorization.substring(7)))
                    return user;
        throw new Reply(401, "ابتدا وارد شوید");
    }

    // ---- users ----

    private JsonObject login(JsonObject body) {
        String deviceId = string(body, "deviceId");
        if (deviceId.isEmpty())
            throw new Reply(400, "شناسه دستگاه فرستاده نشده است");
        User user = userByDevice(deviceId);
        if (user == null)
            user = newUser(deviceId);
        JsonObject answer = new JsonObject();
        answer.add("user", userJson(user));
        answer.addProperty("token", user.token);
        return data(answer);
    }

    private JsonObject currentUser(User user) {
        JsonObject answer = data(userJson(user));
        for (Wordle wordle : wordles.values()) {
            Game game = wordle.games.get(user.id);
            if (!wordle.group && game != null && game.status.equals("running"))
                answer.add("wordle", gameJson(game, false));
        }
        return answer;
    }

    private JsonObject edit(User user, JsonObject body) {
        String username = string(body, "username").trim();
        if (username.isEmpty())
            throw new Reply(400, "نام کاربری را وارد کنید");
        user.username = username;
        user.profileImage = string(body, "profile");
        user.updatedAt = System.currentTimeMillis();
        return data(userJson(user));
    }

    private JsonObject leaderboard(Map<String, String> query) {
        Comparator<User> order;
        switch (query.getOrDefault("sort", "date")) {
            case "coin": order = Comparator.comparingInt((User u) -> u.coins).reversed(); break;
            case "hard": order = Comparator.comparingDouble((User u) -> u.xp).reversed(); break;
            default: order = Comparator.comparingLong((User u) -> u.createdAt).reversed();
        }
        List<User> users = usersById.values().stream().filter(u -> u.deviceId != null)
                .sorted(order).collect(Collectors.toList());
        JsonArray array = new JsonArray();
        for (User user : page(users, query))
            array.add(userJson(user));
        JsonObject answer = new JsonObject();
        answer.add("users", array);
        return data(answer);
    }

    private JsonObject userChallenges(User user, Map<String, String> query) {
        List<Wordle> joined = wordles.values().stream().filter(w -> w.group && w.games.containsKey(user.id))
                .sorted(Comparator.comparingLong((Wordle w) -> w.createdAt).reversed()).collect(Collectors.toList());
        return data(wordlesObject(user, page(joined, query)));
    }

    private JsonObject userWordles(User user, Map<String, String> query) {
        String type = query.getOrDefault("type", "all");
        List<Wordle> own = wordles.values().stream()
                .filter(w -> !w.group && w.creator == user && (type.equals("all") || w.status().equals(type)))
                .sorted(Comparator.comparingLong((Wordle w) -> w.createdAt).reversed()).collect(Collectors.toList());
        return data(wordlesObject(user, page(own, query)));
    }

    private JsonObject wordlesObject(User user, List<Wordle> list) {
        JsonArray array = new JsonArray();
        for (Wordle wordle : list)
            array.add(wordleJson(wordle, user));
        JsonObject answer = new JsonObject();
        answer.add("wordles", array);
        return answer;
    }

    /** The messages are handed out once; their coins were added when the games ended. */
    private JsonObject messages(User user) {
        JsonArray array = new JsonArray();
        user.messages.forEach(array::add);
        user.messages.clear();
        JsonObject answer = new JsonObject();
        answer.add("wordleMessages", array);
        return data(answer);
    }

    private JsonObject adVideo(User user) {
        if (user.tapsellCount >= tapsellCoins.size())
            throw new Reply(400, "ویدیوی دیگری باقی نمانده است");
        user.coins += Integer.parseInt(tapsellCoins.get(user.tapsellCount));
        user.tapsellCount++;
        return data(userJson(user));
    }

    private JsonObject purchase(User user, JsonObject body) {
        String token = string(body, "purchaseToken");
        Product product = products.stream().filter(p -> p.sku.equals(string(body, "productId"))).findFirst()
                .orElseThrow(() -> new Reply(400, "محصول پیدا نشد"));
        if (token.isEmpty() || !purchaseTokens.add(token))
            throw new Reply(400, "این خرید قبلا ثبت شده است");
        user.coins += product.coin;
        return data(userJson(user));
    }

    private JsonObject social(User user, String kind) {
        boolean claimed = kind.equals("instagram") ? user.instagram : kind.equals("telegram") ? user.telegram : user.bazaarComment;
        if (claimed)
            throw new Reply(400, "این جایزه را قبلا گرفته اید");
        if (kind.equals("instagram"))
            user.instagram = true;
        else if (kind.equals("telegram"))
            user.telegram = true;
        else
            user.bazaarComment = true;
        user.coins += socialCoins;
        return data(userJson(user));
    }

    // ---- wordles ----

    private JsonObject wordleConfig() {
        JsonArray cafebazaar = new JsonArray();
        for (Product product : products) {
            JsonObject item = new JsonObject();
            item.addProperty("sku", product.sku);
            item.addProperty("price", product.price);
            item.addProperty("coin", product.coin);
            cafebazaar.add(item);
        }
        JsonObject freeCoin = new JsonObject();
        freeCoin.addProperty("social", socialCoins);
        freeCoin.add("tapsell", strings(tapsellCoins));
        freeCoin.addProperty("instagramUrl", instagramUrl);
        freeCoin.addProperty("telegramUrl", telegramUrl);
        JsonObject game = new JsonObject();
        game.addProperty("createGameMinLetter", createGameMinLetter);
        game.addProperty("createGameMaxLetter", createGameMaxLetter);
        game.addProperty("createGameMinCoin", createGameMinCoin);
        game.add("createGameCategories", strings(categories));
        game.addProperty("createGameMaxPerDay", createGameMaxPerDay);
        game.addProperty("createGameMaxPerDayCoin", createGameMaxPerDayCoin);
        JsonObject config = new JsonObject();
        config.add("cafebazaar", cafebazaar);
        config.add("freeCoin", freeCoin);
        config.add("game", game);
        config.addProperty("id", "config-1");
        return config;
    }

    /** Solo lists hold the wordles not yet won; group lists the open or the finished challenges. */
    private JsonArray list(boolean group, boolean finished, Map<String, String> query) {
        Comparator<Wordle> order;
        switch (query.getOrDefault("sort", "date")) {
            case "coin": order = Comparator.comparingInt((Wordle w) -> w.awardCoins).reversed(); break;
            case "hard": order = Comparator.comparingInt((Wordle w) -> w.losers.size())
                    .thenComparingInt(w -> w.word.length()).reversed(); break;
            default: order = Comparator.comparingLong((Wordle w) -> w.createdAt).reversed();
        }
        List<Wordle> list = wordles.values().stream()
                .filter(w -> w.group == group && (w.winner != null) == (group && finished))
                .sorted(order).collect(Collectors.toList());
        JsonArray array = new JsonArray();
        for (Wordle wordle : page(list, query))
            array.add(wordleJson(wordle, null));
        return array;
    }

    private JsonObject create(User user, JsonObject body) {
        String title = string(body, "title");
        String word = normalize(string(body, "word"));
        int coin = body.has("coin") ? body.get("coin").getAsInt() : 0;
        boolean force = body.has("forceGame") && body.get("forceGame").getAsBoolean();
        if (!categories.contains(title))
            throw new Reply(400, "دسته انتخاب شده درست نیست");
        if (word.length() < createGameMinLetter || word.length() > createGameMaxLetter || !word.chars().allMatch(c -> LETTERS.indexOf(c) >= 0))
            throw new Reply(400, "کلمه باید " + createGameMinLetter + " تا " + createGameMaxLetter + " حرف فارسی باشد");
        if (coin < createGameMinCoin)
            throw new Reply(400, "الماس بازی باید حداقل " + createGameMinCoin + " باشد");
        LocalDate today = LocalDate.now();
        long madeToday = wordles.values().stream()
                .filter(w -> w.creator == user && Instant.ofEpochMilli(w.createdAt).atZone(ZoneId.systemDefault()).toLocalDate().equals(today))
                .count();
        int cost = coin;
        if (madeToday >= createGameMaxPerDay) {
            if (!force)
                throw new Reply(429, "امروز " + createGameMaxPerDay + " بازی ساخته اید");
            cost += createGameMaxPerDayCoin;
        }
        if (user.coins < cost)
            throw new Reply(402, "الماس کافی ندارید");
        user.coins -= cost;
        return data(wordleJson(addWordle(user, title, word, coin), user));
    }

    private JsonObject status(User user, Wordle wordle) {
        JsonObject json = new JsonObject();
        json.addProperty("id", wordle.id);
        json.addProperty("title", wordle.title);
        json.add("creator", person(wordle.creator));
        json.addProperty("length", wordle.word.length());
        json.addProperty("awardCoins", wordle.awardCoins);
        json.addProperty("incomingCoins", wordle.incomingCoins);
        json.addProperty("status", wordle.status());
        if (wordle.winner != null) {
            json.addProperty("word", wordle.word);
            json.add("winner", person(wordle.winner));
            if (wordle.winner == user && wordle.winCode != null)
                json.addProperty("winCode", wordle.winCode);
        }
        for (Game game : wordle.games.values())
            if (!wordle.group && game.status.equals("running"))
                json.add("playingUserId", person(game.user));
        JsonArray losers = new JsonArray();
        for (User loser : wordle.losers)
            losers.add(person(loser));
        json.add("losers", losers);
        if (wordle.group) {
            json.addProperty("award", wordle.award);
            json.addProperty("capacity", wordle.capacity);
            json.addProperty("timeToStart", wordle.timeToStart);
        }
        return json;
    }

    private JsonObject pick(User user, Wordle wordle) {
        Game game = wordle.games.get(user.id);
        if (game != null) {
            if (game.status.equals("running"))
                return gameJson(game, false);
            throw new Reply(400, "این بازی را قبلا انجام داده اید");
        }
        if (wordle.winner != null)
            throw new Reply(400, "بازی تمام شده است");
        if (wordle.creator == user)
            throw new Reply(400, "بازی خودتان را نمی توانید انجام دهید");
        if (wordle.group) {
            if (System.currentTimeMillis() / 1000 < wordle.timeToStart)
                throw new Reply(400, "چالش هنوز شروع نشده است");
            if (wordle.games.size() >= wordle.capacity)
                throw new Reply(400, "ظرفیت چالش تکمیل است");
        } else {
            if (wordle.status().equals("running"))
                throw new Reply(400, "کاربر دیگری در حال بازی است");
            for (Wordle other : wordles.values()) {
                Game running = other.games.get(user.id);
                if (!other.group && running != null && running.status.equals("running"))
                    throw new Reply(400, "اول بازی در حال اجرای خود را تمام کنید");
            }
        }
        if (user.coins < wordle.incomingCoins)
            throw new Reply(402, "الماس کافی ندارید");
        user.coins -= wordle.incomingCoins;
        game = new Game();
        game.user = user;
        game.wordle = wordle;
        game.startTime = System.currentTimeMillis();
        wordle.games.put(user.id, game);
        return gameJson(game, false);
    }

    private JsonObject check(User user, Wordle wordle, JsonObject body) {
        Game game = wordle.games.get(user.id);
        if (game == null || !game.status.equals("running"))
            throw new Reply(400, "بازی در حال اجرایی ندارید");
        String word = normalize(string(body, "word"));
        if (word.length() != wordle.word.length())
            throw new Reply(422, "کلمه باید " + wordle.word.length() + " حرفی باشد");
        if (!knownWord(word))
            throw new Reply(422, "این کلمه در فهرست کلمات نیست");
        game.tries.add(word);
        if (wordle.winner != null)
            end(game, false);
        else if (word.equals(wordle.word))
            end(game, true);
        else if (game.tries.size() >= wordle.word.length() + 1)
            end(game, false);
        return gameJson(game, wordle.group);
    }

    private JsonObject cancel(User user, Wordle wordle) {
        Game game = wordle.games.get(user.id);
        if (game == null)
            throw new Reply(400, "این بازی را شروع نکرده اید");
        if (game.status.equals("running"))
            end(game, false);
        return gameJson(game, false);
    }

    private void end(Game game, boolean won) {
        Wordle wordle = game.wordle;
        User player = game.user;
        game.status = won ? "won" : "lost";
        JsonObject message = new JsonObject();
        if (won) {
            wordle.winner = player;
            player.coins += wordle.awardCoins;
            player.xp += 10;
            if (wordle.group)
                wordle.winCode = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
            message.addProperty("status", "win");
            message.addProperty("coins", 0);
        } else {
            wordle.losers.add(player);
            player.xp += 2;
            if (!wordle.group)
                wordle.creator.coins += wordle.incomingCoins;
            message.addProperty("status", "lose");
            message.addProperty("coins", wordle.incomingCoins);
        }
        if (!wordle.group) {
            JsonObject playerJson = new JsonObject();
            playerJson.addProperty("username", player.username);
            JsonObject wordleJson = new JsonObject();
            wordleJson.addProperty("word", wordle.word);
            wordleJson.addProperty("title", wordle.title);
            message.add("player", playerJson);
            message.add("wordle", wordleJson);
            wordle.creator.messages.add(message);
        }
    }

    private void endTimedOutGames() {
        long now = System.currentTimeMillis();
        for (Wordle wordle : wordles.values())
            for (Game game : wordle.games.values())
                if (game.status.equals("running") && now > game.startTime + wordle.time * 60_000L)
                    end(game, false);
    }

    private boolean knownWord(String word) {
        return OWN_WORDS.contains(word) || wordles.values().stream().anyMatch(w -> w.word.equals(word));
    }

    /** "T" right place, "E" elsewhere in the word (as often as it is left over), "F" not in it. */
    private static JsonObject tryJson(String guess, String word) {
        String[] marks = new String[guess.length()];
        Map<Character, Integer> left = new HashMap<>();
        for (int i = 0; i < guess.length(); i++) {
            if (guess.charAt(i) == word.charAt(i))
                marks[i] = "T";
            else
                left.merge(word.charAt(i), 1, Integer::sum);
        }
        JsonArray statuses = new JsonArray();
        for (int i = 0; i < guess.length(); i++) {
            char c = guess.charAt(i);
            if (marks[i] == null)
                marks[i] = left.getOrDefault(c, 0) > 0 ? "E" : "F";
            if (marks[i].equals("E"))
                left.merge(c, -1, Integer::sum);
            JsonObject status = new JsonObject();
            status.addProperty("status", marks[i]);
            status.addProperty("letter", String.valueOf(c));
            statuses.add(status);
        }
        JsonObject json = new JsonObject();
        json.add("status", statuses);
        return json;
    }

    // ---- JSON ----

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("username", user.username);
        json.addProperty("profileImage", user.profileImage);
        json.addProperty("coins", user.coins);
        json.addProperty("level", user.level());
        json.addProperty("xp", user.xp);
        JsonObject freeCoin = new JsonObject();
        freeCoin.addProperty("instagram", user.instagram);
        freeCoin.addProperty("telegram", user.telegram);
        freeCoin.addProperty("bazaarComment", user.bazaarComment);
        freeCoin.addProperty("tapsellCount", user.tapsellCount);
        json.add("freeCoin", freeCoin);
        json.addProperty("createdAt", Instant.ofEpochMilli(user.createdAt).toString());
        json.addProperty("updatedAt", Instant.ofEpochMilli(user.updatedAt).toString());
        return json;
    }

    private static JsonObject person(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("username", user.username);
        json.addProperty("profileImage", user.profileImage);
        json.addProperty("level", user.level());
        return json;
    }

    /** A wordle as the lists show it; the word only once it is won, or to its creator. */
    private JsonObject wordleJson(Wordle wordle, User viewer) {
        JsonObject json = new JsonObject();
        json.addProperty("id", wordle.id);
        json.addProperty("title", wordle.title);
        json.addProperty("length", wordle.word.length());
        json.addProperty("status", wordle.status());
        json.add("creator", person(wordle.creator));
        json.addProperty("time", wordle.time);
        json.addProperty("awardCoins", wordle.awardCoins);
        json.addProperty("incomingCoins", wordle.incomingCoins);
        json.addProperty("winner", wordle.winner == null ? "" : wordle.winner.id);
        if (wordle.winner != null || wordle.creator == viewer)
            json.addProperty("word", wordle.word);
        if (wordle.group) {
            json.addProperty("award", wordle.award);
            json.addProperty("capacity", wordle.capacity);
            json.addProperty("timeToStart", wordle.timeToStart);
            if (wordle.winner != null)
                json.addProperty("winnerName", wordle.winner.username);
        }
        return json;
    }

    /**
     * A player's game: status "running" while it goes on, "finished" once the wordle is won (by this
     * player, or for a group by anyone), else "available" for a lost game. A group check answers
     * with the newest try only.
     */
    private JsonObject gameJson(Game game, boolean newestTryOnly) {
        Wordle wordle = game.wordle;
        JsonObject json = wordleJson(wordle, game.user);
        String status = game.status.equals("running") ? "running"
                : game.status.equals("won") || (wordle.group && wordle.winner != null) ? "finished" : "available";
        json.addProperty("status", status);
        json.addProperty("startTime", game.startTime);
        if (!game.status.equals("running"))
            json.addProperty("word", wordle.word);
        if (wordle.winner == game.user && wordle.winCode != null)
            json.addProperty("winCode", wordle.winCode);
        JsonArray tries = new JsonArray();
        List<String> shown = newestTryOnly && !game.tries.isEmpty()
                ? game.tries.subList(game.tries.size() - 1, game.tries.size()) : game.tries;
        for (String guess : shown)
            tries.add(tryJson(guess, wordle.word));
        json.add("tries", tries);
        return json;
    }

    private static JsonObject data(JsonElement data) {
        JsonObject json = new JsonObject();
        json.add("data", data);
        return json;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject json = new JsonObject();
        json.add("errors", errors);
        return json;
    }

    private static JsonArray strings(List<String> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    // ---- helpers ----

    /** The wordle named by the body's wordleId; group null = either kind. */
    private Wordle find(JsonObject body, Boolean group) {
        Wordle wordle = wordles.get(string(body, "wordleId"));
        if (wordle == null || (group != null && wordle.group != group))
            throw new Reply(404, "بازی پیدا نشد");
        return wordle;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> query) {
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private static String normalize(String word) {
        return word.trim().replace('ي', 'ی').replace('ك', 'ک');
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        return query;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonElement json = text.isBlank() ? null : JsonParser.parseString(text);
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            throw new Reply(400, "درخواست نامعتبر است");
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A square PNG of one colour, for the house ad's image. */
    private static byte[] png(int size, int rgb) {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0);
            for (int x = 0; x < size; x++) {
                pixels.write(rgb >> 16);
                pixels.write(rgb >> 8);
                pixels.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished())
            packed.write(buffer, 0, deflater.deflate(buffer));
        try {
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
