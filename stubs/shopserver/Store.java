/*
 * The in-memory store of the shop back end replacement (see ShopServer): tables of JSON records
 * seeded from seed.json beside this class, kept only while the process runs.
 */
package shopserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Store {

    final JSONObject config;
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    /* files uploaded at run time (avatars), by path from the server root */
    final Map<String, byte[]> files = new HashMap<>();
    /* the SMS code last sent to each mobile, until a register or reset request uses it */
    public final Map<String, String> codes = new HashMap<>();
    private int seq = 1000;

    Store() throws IOException, JSONException {
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        config = seed.getJSONObject("config");
        for (Iterator<String> keys = seed.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray a = seed.optJSONArray(key);
            for (int i = 0; a != null && i < a.length(); i++) t(key).add(a.getJSONObject(i));
        }
        // A good's SKUs are seeded as [price, stock] for each option of dimension one times each
        // option of dimension two; option ids are positions from 1, gaid is gid * 100 + position.
        for (JSONObject g : t("goods")) {
            JSONArray raw = g.getJSONArray("skus"), skus = new JSONArray(), two = g.optJSONArray("two");
            int twos = two == null || two.length() == 0 ? 0 : two.length();
            double low = Double.MAX_VALUE;
            for (int k = 0; k < raw.length(); k++) {
                JSONArray p = raw.getJSONArray(k);
                skus.put(o("gaid", String.valueOf(Integer.parseInt(g.getString("gid")) * 100 + k + 1),
                        "one", String.valueOf(k / Math.max(twos, 1) + 1), "two", twos == 0 ? "" : String.valueOf(k % twos + 1),
                        "price", m(p.getDouble(0)), "stock", p.getInt(1)));
                low = Math.min(low, p.getDouble(0));
            }
            g.put("skus", skus).put("price", m(low));
        }
        for (JSONObject o : t("orders")) {
            List<JSONObject> lines = new ArrayList<>();
            JSONArray raw = o.getJSONArray("lines");
            for (int i = 0; i < raw.length(); i++) {
                JSONObject g = good(raw.getJSONArray(i).getString(0));
                lines.add(line(g, sku(g, raw.getJSONArray(i).getString(1)), raw.getJSONArray(i).getInt(2)));
            }
            fill(o, lines);
        }
    }

    // ---- what tests read ----

    public synchronized JSONObject user(String phone) {
        return find("users", "mobile", phone);
    }

    public synchronized JSONObject good(String gid) {
        return find("goods", "gid", gid);
    }

    public synchronized List<JSONObject> cart(String uid) {
        return rows("carts", "uid", uid);
    }

    public synchronized List<JSONObject> orders(String uid) {
        return rows("orders", "uid", uid);
    }

    public synchronized List<JSONObject> addresses(String uid) {
        return rows("addresses", "uid", uid);
    }

    public synchronized List<JSONObject> collections(String uid) {
        return rows("collections", "uid", uid);
    }

    public synchronized List<JSONObject> messages(String uid) {
        return rows("messages", "uid", uid);
    }

    public synchronized List<JSONObject> coupons(String uid) {
        return rows("coupons", "uid", uid);
    }

    public synchronized List<JSONObject> suggestions(String uid) {
        return rows("suggestions", "uid", uid);
    }

    /* the latest version of the app that json_test.php compares with */
    public synchronized void version(String latest) throws JSONException {
        config.put("version", latest);
    }

    // ---- tables ----

    public List<JSONObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /* records of a table whose fields equal the given name/value pairs */
    List<JSONObject> rows(String table, String... kv) {
        List<JSONObject> found = new ArrayList<>();
        next:
        for (JSONObject j : t(table)) {
            for (int i = 0; i < kv.length; i += 2) if (!j.optString(kv[i]).equals(kv[i + 1])) continue next;
            found.add(j);
        }
        return found;
    }

    JSONObject find(String table, String... kv) {
        List<JSONObject> found = rows(table, kv);
        return found.isEmpty() ? null : found.get(0);
    }

    /* a new record with a fresh id under idKey */
    JSONObject add(String table, String idKey, Object... kv) throws JSONException {
        JSONObject j = o(kv).put(idKey, String.valueOf(++seq));
        t(table).add(j);
        return j;
    }

    // ---- goods, carts and orders ----

    JSONObject sku(JSONObject g, String gaid) {
        JSONArray skus = g.optJSONArray("skus");
        for (int i = 0; skus != null && i < skus.length(); i++) if (skus.optJSONObject(i).optString("gaid").equals(gaid)) return skus.optJSONObject(i);
        return null;
    }

    /* the SKU of the chosen options; an empty id means the first option, dimension two is ignored when the good has none */
    JSONObject sku(JSONObject g, String one, String two) {
        JSONArray skus = g.optJSONArray("skus");
        for (int i = 0; i < skus.length(); i++) {
            JSONObject k = skus.optJSONObject(i);
            if (k.optString("one").equals(one.isEmpty() ? "1" : one) && (k.optString("two").isEmpty() || k.optString("two").equals(two.isEmpty() ? "1" : two))) return k;
        }
        return null;
    }

    int stock(JSONObject g) {
        int n = 0;
        for (int i = 0; i < g.optJSONArray("skus").length(); i++) n += g.optJSONArray("skus").optJSONObject(i).optInt("stock");
        return n;
    }

    static String option(JSONObject g, String dim, JSONObject sku) {
        JSONArray titles = g.optJSONArray(dim);
        return titles == null ? "" : titles.optString(num(sku.optString(dim)) - 1);
    }

    /* a cart or order line: the good and SKU as they are now */
    JSONObject line(JSONObject g, JSONObject sku, int n) throws JSONException {
        return o("pid", g.optString("gid"), "gaid", sku.optString("gaid"), "title", g.optString("title"), "picurl", g.optString("picurl"),
                "price", sku.optString("price"), "unit", g.optString("unit"), "number", n, "one", option(g, "one", sku), "two", option(g, "two", sku));
    }

    int cartNumber(String uid, String gid) {
        int n = 0;
        for (JSONObject c : rows("carts", "uid", uid, "pid", gid)) n += c.optInt("number");
        return n;
    }

    static double total(JSONArray lines) {
        double t = 0;
        for (int i = 0; i < lines.length(); i++) t += lines.optJSONObject(i).optDouble("price") * lines.optJSONObject(i).optInt("number");
        return t;
    }

    static int count(JSONArray lines) {
        int n = 0;
        for (int i = 0; i < lines.length(); i++) n += lines.optJSONObject(i).optInt("number");
        return n;
    }

    /* puts the lines and the goods total into an order and applies its coupon (dropped when unusable) */
    void fill(JSONObject order, List<JSONObject> lines) throws JSONException {
        for (JSONObject l : lines) l.put("posttime", order.optString("posttime"));
        order.put("lines", new JSONArray(lines)).put("total", m(total(new JSONArray(lines))));
        if (!coupon(order, order.optString("couponid"))) coupon(order, "");
    }

    /* "-1" usable, "1" used, "0" expired */
    static String statue(JSONObject c) {
        return !c.optString("orderid").isEmpty() ? "1" : c.optString("endtime").compareTo(LocalDate.now().toString()) < 0 ? "0" : "-1";
    }

    boolean fits(JSONObject c, JSONObject order) {
        boolean mine = c.optString("orderid").equals(order.optString("id"));
        return (mine || statue(c).equals("-1")) && order.optDouble("total") >= c.optDouble("fullprice");
    }

    /* moves the order to the coupon cid ("" none) and recomputes what is payable; false when the coupon can't be used */
    boolean coupon(JSONObject order, String cid) throws JSONException {
        JSONObject c = cid.isEmpty() ? null : find("coupons", "uid", order.optString("uid"), "cid", cid);
        if (!cid.isEmpty() && (c == null || !fits(c, order))) return false;
        for (JSONObject old : rows("coupons", "orderid", order.optString("id"))) old.put("orderid", "");
        if (c != null) c.put("orderid", order.optString("id"));
        order.put("couponid", cid).put("account", m(order.optDouble("total") - (c == null ? 0 : c.optDouble("price"))));
        return true;
    }

    JSONObject defaultAddress(String uid) {
        JSONObject a = find("addresses", "uid", uid, "type", "1");
        return a != null || rows("addresses", "uid", uid).isEmpty() ? a : rows("addresses", "uid", uid).get(0);
    }

    String city(String code) {
        JSONObject a = find("areas", "code", code);
        return a == null ? "" : a.optString("name");
    }

    // ---- values ----

    static JSONObject o(Object... kv) throws JSONException {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static String m(double money) {
        return String.format(Locale.US, "%.2f", money);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
