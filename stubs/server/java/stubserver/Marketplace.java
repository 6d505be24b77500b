// Stand-in for the marketplace web API, which can't be had here: the in-memory users, shops, categories, items and vanities.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The server's data, read from marketplace.json (field names in snake_case) and changed by the POST routes. */
final class Marketplace {
    static final String BASE = "http://marketplace.example/";

    static final class User {
        String userId, username = "", password = "", name = "", email = "", phone = "", address = "",
                postcode = "", country = "", bankDetails = "", paypal = "", bitcoinWalletAddress = "",
                shopName = "", shopState = "", shopDesc = "", shopNamespace = "", shopCanvas = "", avatar = "",
                fbId = "";
    }

    static final class Category {
        String categoryId, name;
        List<Category> children = new ArrayList<>();
    }

    static final class Item {
        String itemId, userId, categoryId, name, price, description = "";
        List<Image> images = new ArrayList<>();
    }

    /** file is relative to the host root, e.g. "img/item7a.png" or "uploads/21.jpg". */
    static final class Image {
        String id, file;
    }

    static final class Vanity {
        String vanityId, userId, vanityName, vanityUrl;
        List<String> items = new ArrayList<>();
    }

    List<User> users;
    List<Category> categories;
    List<Item> items;
    List<Vanity> vanities;
    /** Uploaded image bytes by image id. */
    final transient Map<String, byte[]> uploads = new HashMap<>();

    static Marketplace load(Path file, Gson gson) throws IOException {
        return gson.fromJson(Files.readString(file), Marketplace.class);
    }

    static <T> Optional<T> first(List<T> list, Predicate<? super T> test) {
        return list.stream().filter(test).findFirst();
    }

    Optional<User> user(String id) {
        return first(users, u -> u.userId.equals(id));
    }

    Optional<Item> item(String id) {
        return first(items, i -> i.itemId.equals(id));
    }

    Optional<Vanity> vanity(String id) {
        return first(vanities, v -> v.vanityId.equals(id));
    }

    Optional<Category> category(String id) {
        return categories.stream().flatMap(c -> Stream.concat(Stream.of(c), c.children.stream()))
                .filter(c -> c.categoryId.equals(id)).findFirst();
    }

    String categoryName(String id) {
        return category(id).map(c -> c.name).orElse("");
    }

    Category firstLeaf() {
        return first(categories, c -> c.children.isEmpty()).orElseThrow();
    }

    /** Items filed under the category, or under its sub-categories if it has any. */
    List<Item> itemsIn(Category c) {
        List<String> ids = c.children.isEmpty() ? List.of(c.categoryId)
                : c.children.stream().map(s -> s.categoryId).collect(Collectors.toList());
        return items.stream().filter(i -> ids.contains(i.categoryId)).collect(Collectors.toList());
    }

    List<Item> itemsOf(String userId) {
        return items.stream().filter(i -> i.userId.equals(userId)).collect(Collectors.toList());
    }

    List<Item> newestFirst() {
        return items.stream().sorted(Comparator.comparingLong((Item i) -> Long.parseLong(i.itemId)).reversed())
                .collect(Collectors.toList());
    }

    boolean knownFile(String file) {
        return items.stream().flatMap(i -> i.images.stream()).anyMatch(im -> im.file.equals(file))
                || users.stream().anyMatch(u -> u.avatar.equals(BASE + file));
    }

    static String nextId(Stream<String> ids) {
        return String.valueOf(ids.mapToLong(Long::parseLong).max().orElse(0) + 1);
    }

    String nextUserId() {
        return nextId(users.stream().map(u -> u.userId));
    }

    String nextItemId() {
        return nextId(items.stream().map(i -> i.itemId));
    }

    String nextImageId() {
        return nextId(items.stream().flatMap(i -> i.images.stream()).map(im -> im.id));
    }
}
