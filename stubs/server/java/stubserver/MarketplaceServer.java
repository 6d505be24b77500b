// Stand-in for the marketplace web API, which can't be had here: a local HTTP/HTTPS server answering the app's routes from in-memory data.
package stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubserver.Marketplace.Category;
import stubserver.Marketplace.Image;
import stubserver.Marketplace.Item;
import stubserver.Marketplace.User;
import stubserver.Marketplace.Vanity;
import stubserver.Multipart.Part;

/** Serves the marketplace routes on 127.0.0.1 (http :80, https :443 unless overridden). */
public final class MarketplaceServer {
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).disableHtmlEscaping().create();
    private static final Path DATA_FILE = Path.of("stubs/server/marketplace.json");
    private static final int PAGE_SIZE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static boolean started;
    private static Marketplace data;
    private static SecretKey aesKey;

    /** An error answer: the status and {"errors": message}. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private record Reply(int status, String type, byte[] body) {}

    private MarketplaceServer() {}

    public static void main(String[] args) {
        start();
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            data = Marketplace.load(DATA_FILE, GSON);
            KeyGenerator keys = KeyGenerator.getInstance("AES");
            keys.init(128);
            aesKey = keys.generateKey();
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "marketplace-stub");
                t.setDaemon(true);
                return t;
            });
            serve(HttpServer.create(address("stub.http.port", 80), 0), pool);
            String keystore = System.getProperty("tls.keystore");
            if (keystore != null) {
                HttpsServer https = HttpsServer.create(address("stub.https.port", 443), 0);
                https.setHttpsConfigurator(new HttpsConfigurator(tls(keystore, System.getProperty("tls.storepass", ""))));
                serve(https, pool);
            }
            started = true;
        } catch (BindException e) {
            started = true; // already running, started from another class loader in this JVM
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("marketplace stub server could not start", e);
        }
    }

    private static InetSocketAddress address(String property, int port) {
        return new InetSocketAddress("127.0.0.1", Integer.getInteger(property, port));
    }

    private static void serve(HttpServer server, ExecutorService pool) {
        server.createContext("/", MarketplaceServer::handle);
        server.setExecutor(pool);
        server.start();
    }

    private static SSLContext tls(String keystore, String password) throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (data) {
                reply = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
        } catch (Fail f) {
            reply = json(f.status, one("errors", new JsonPrimitive(f.getMessage())));
        } catch (Exception e) {
            reply = json(500, one("errors", new JsonPrimitive(String.valueOf(e))));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private static Reply route(String method, String path, String query, String type, byte[] body) throws Exception {
        if (method.equals("POST")) {
            return switch (path) {
                case "/api/v2/login" -> login(form(body));
                case "/api/v2/login/social" -> socialLogin(form(body));
                case "/api/v2/register/social" -> register(form(body));
                case "/api/v2/logout" -> logout(form(body));
                case "/api/v2/test_encryption" -> encrypt(required(form(body), "string"));
                case "/api/v2/test_decryption" -> decrypt(required(form(body), "string"));
                case "/api/v2/item/new" -> newItem(Multipart.parse(type, body));
                case "/api/item/upload_image" -> uploadImage(Multipart.parse(type, body));
                default -> throw notFound(method, path);
            };
        }
        if (!method.equals("GET")) {
            throw notFound(method, path);
        }
        Matcher m;
        if (path.equals("/api/v2/categories")) {
            return categories();
        } else if (path.equals("/api/v2/latest")) {
            return latest(form(query).getOrDefault("page", "1"));
        } else if (path.equals("/android/home")) {
            return home();
        } else if ((m = match("/api/v2/category/([^/]+)", path)) != null) {
            return category(m.group(1));
        } else if ((m = match("/api/v2/item/([^/]+)/[^/]+", path)) != null) {
            return item(m.group(1));
        } else if ((m = match("/api/v2/goto/([^/]+)", path)) != null) {
            return gotoShop(m.group(1));
        } else if ((m = match("/api/v2/shop/([^/]+)", path)) != null) {
            return shop(m.group(1));
        } else if ((m = match("/api/v2/user/vanity/([^/]+)", path)) != null) {
            return vanity(m.group(1));
        } else if ((m = match("/img/([A-Za-z0-9_-]+)\\.png", path)) != null && data.knownFile(path.substring(1))) {
            return new Reply(200, "image/png", png(m.group(1)));
        } else if ((m = match("/uploads/([0-9]+)\\.jpg", path)) != null && data.uploads.containsKey(m.group(1))) {
            return new Reply(200, "image/jpeg", data.uploads.get(m.group(1)));
        }
        throw notFound(method, path);
    }

    // --- routes ---

    private static Reply login(Map<String, String> form) {
        User user = Marketplace.first(data.users, u -> u.username.equals(form.get("username")))
                .filter(u -> u.password.equals(form.get("password")))
                .orElseThrow(() -> new Fail(401, "wrong username or password"));
        return results(one("results", userJson(user)));
    }

    private static Reply socialLogin(Map<String, String> form) {
        String fbId = required(form, "fb_id");
        User user = Marketplace.first(data.users, u -> u.fbId.equals(fbId))
                .orElseThrow(() -> new Fail(404, "no user with that fb_id"));
        return results(userJson(user));
    }

    private static Reply register(Map<String, String> form) {
        for (String field : List.of("fb_id", "social_provider", "username", "name", "email", "bypass")) {
            required(form, field);
        }
        if (Marketplace.first(data.users, u -> u.fbId.equals(form.get("fb_id"))).isPresent()) {
            throw new Fail(409, "fb_id already registered");
        }
        User user = new User();
        user.userId = data.nextUserId();
        user.username = form.get("username");
        user.name = form.get("name");
        user.email = form.get("email");
        user.fbId = form.get("fb_id");
        user.shopName = user.name;
        user.shopNamespace = user.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        data.users.add(user);
        return results(userJson(user));
    }

    private static Reply logout(Map<String, String> form) {
        required(form, "user_id");
        return results(new JsonPrimitive("logged out"));
    }

    private static Reply categories() {
        JsonArray list = new JsonArray();
        for (Category c : data.categories) {
            JsonObject o = strings("category_id", c.categoryId, "name", c.name, "count", count(c));
            if (c.children.isEmpty()) {
                o.addProperty("child", "");
            } else {
                JsonArray children = new JsonArray();
                for (Category s : c.children) {
                    children.add(strings("childId", s.categoryId, "count", count(s), "title", s.name));
                }
                o.add("child", children);
            }
            list.add(o);
        }
        return results(list);
    }

    private static Reply category(String id) {
        Category c = data.category(id).orElseThrow(() -> new Fail(404, "no such category"));
        return results(listItems(data.itemsIn(c)));
    }

    private static Reply latest(String pageParam) {
        int page;
        try {
            page = Integer.parseInt(pageParam);
        } catch (NumberFormatException e) {
            throw new Fail(400, "bad page");
        }
        if (page < 1) {
            throw new Fail(400, "bad page");
        }
        List<Item> all = data.newestFirst();
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        return results(listItems(all.subList(from, Math.min(from + PAGE_SIZE, all.size()))));
    }

    private static Reply item(String id) {
        Item item = data.item(id).orElseThrow(() -> new Fail(404, "no such item"));
        JsonObject o = strings("item_id", item.itemId, "user_id", item.userId, "name", item.name, "price", item.price,
                "category", data.categoryName(item.categoryId), "description", item.description);
        JsonArray images = new JsonArray();
        for (Image im : item.images) {
            String url = Marketplace.BASE + im.file;
            images.add(strings("id", im.id, "image50", url, "image100", url, "resized", url, "original", url,
                    "primary", primary(item, im)));
        }
        o.add("images", images);
        return results(o);
    }

    private static Reply gotoShop(String namespace) {
        User user = Marketplace.first(data.users, u -> u.shopNamespace.equals(namespace))
                .orElseThrow(() -> new Fail(404, "no such shop"));
        return results(strings("user_id", user.userId));
    }

    private static Reply shop(String userId) {
        User user = data.user(userId).orElseThrow(() -> new Fail(404, "no such shop"));
        JsonArray vanities = new JsonArray();
        for (Vanity v : data.vanities) {
            if (v.userId.equals(user.userId)) {
                vanities.add(strings("vanity_id", v.vanityId, "vanity_url", v.vanityUrl, "vanity_name", v.vanityName,
                        "count", String.valueOf(v.items.size())));
            }
        }
        JsonObject o = strings("shop_name", user.shopName, "shop_desc", user.shopDesc);
        o.add("vanities", vanities);
        return results(o);
    }

    private static Reply vanity(String id) {
        Vanity vanity = data.vanity(id).orElseThrow(() -> new Fail(404, "no such vanity"));
        JsonArray order = new JsonArray();
        vanity.items.forEach(order::add);
        JsonArray items = new JsonArray();
        for (Item item : data.itemsOf(vanity.userId)) {
            JsonObject o = strings("item_id", item.itemId, "name", item.name, "price", item.price,
                    "category", data.categoryName(item.categoryId));
            JsonArray images = new JsonArray();
            for (Image im : item.images) {
                images.add(strings("filename", im.file, "primary_image", primary(item, im), "rotate", "0"));
            }
            o.add("images", images);
            items.add(o);
        }
        JsonObject o = one("vanity_items", order);
        o.add("items", one("results", items));
        return results(o);
    }

    private static Reply encrypt(String plain) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey, new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return results(new JsonPrimitive(Base64.getEncoder().encodeToString(out)));
    }

    private static Reply decrypt(String text) {
        try {
            byte[] in = Base64.getDecoder().decode(text.replace(' ', '+')); // a '+' sent unencoded arrives as ' '
            if (in.length < 32) {
                throw new Fail(400, "cannot decrypt");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new IvParameterSpec(in, 0, 16));
            return results(new JsonPrimitive(new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            throw new Fail(400, "cannot decrypt");
        }
    }

    private static Reply newItem(Map<String, Part> parts) {
        User user = data.user(field(parts, "user_id")).orElseThrow(() -> new Fail(404, "no such user"));
        Item item = new Item();
        item.itemId = data.nextItemId();
        item.userId = user.userId;
        item.categoryId = data.firstLeaf().categoryId;
        item.name = "New item " + item.itemId;
        item.price = "0.00";
        item.images.add(upload(parts.get("userfile[]")));
        data.items.add(item);
        return results(new JsonPrimitive(item.itemId));
    }

    private static Reply uploadImage(Map<String, Part> parts) {
        Item item = data.item(field(parts, "item_id")).orElseThrow(() -> new Fail(404, "no such item"));
        data.user(field(parts, "user_id")).orElseThrow(() -> new Fail(404, "no such user"));
        Image image = upload(parts.get("userfile"));
        item.images.add(image);
        return results(new JsonPrimitive(image.id));
    }

    private static Reply home() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Shops</title>"
                + "</head><body>\n<h1>Shops</h1>\n<ul>\n");
        for (User u : data.users) {
            html.append("<li><a href=\"inapp://").append(u.userId).append("\">").append(escape(u.shopName)).append("</a></li>\n");
        }
        html.append("</ul>\n</body></html>\n");
        return new Reply(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    // --- helpers ---

    private static Image upload(Part file) {
        if (file == null || file.data().length == 0) {
            throw new Fail(400, "no file uploaded");
        }
        Image image = new Image();
        image.id = data.nextImageId();
        image.file = "uploads/" + image.id + ".jpg";
        data.uploads.put(image.id, file.data());
        return image;
    }

    private static String field(Map<String, Part> parts, String name) {
        Part part = parts.get(name);
        if (part == null || part.text().isEmpty()) {
            throw new Fail(400, name + " missing");
        }
        return part.text();
    }

    private static JsonArray listItems(List<Item> items) {
        JsonArray list = new JsonArray();
        for (Item item : items) {
            String url = item.images.isEmpty() ? "" : Marketplace.BASE + item.images.get(0).file;
            JsonObject o = strings("category", data.categoryName(item.categoryId), "item_id", item.itemId,
                    "name", item.name, "price", item.price, "user_id", item.userId);
            o.add("thumbnail", strings("image50", url, "image100", url));
            list.add(o);
        }
        return list;
    }

    private static String count(Category c) {
        return String.valueOf(data.itemsIn(c).size());
    }

    private static String primary(Item item, Image image) {
        return item.images.indexOf(image) == 0 ? "1" : "0";
    }

    private static JsonObject userJson(User user) {
        JsonObject o = GSON.toJsonTree(user).getAsJsonObject();
        o.remove("password");
        o.remove("fb_id");
        return o;
    }

    /** A solid 100x100 PNG whose colour follows from the key. */
    private static byte[] png(String key) throws IOException {
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[100 * 100];
        Arrays.fill(pixels, (key.hashCode() * 0x9E3779B1) >>> 8);
        image.setRGB(0, 0, 100, 100, pixels, 0, 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(byte[] body) {
        return form(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String required(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new Fail(400, name + " missing");
        }
        return value;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Fail notFound(String method, String path) {
        return new Fail(404, "not found: " + method + " " + path);
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static JsonObject strings(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static Reply results(JsonElement value) {
        return json(200, one("results", value));
    }

    private static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
