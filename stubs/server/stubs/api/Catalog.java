// Stands in for the shop's web API, which cannot be had: the catalogue side (types, departments, category
// groups, categories, products, promos, coupons, promotion texts), read from stubs/catalog.json and shaped
// as the app's queries (AllQuery, CategoryAndProductsQuery, PromoIndexQuery, ...) parse it.
package stubs.api;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Catalog {

    static final ZoneId ZONE = ZoneId.of("Asia/Dushanbe");

    final JSONObject data;
    final Map<Integer, JSONObject> departments = new LinkedHashMap<>();
    final Map<Integer, JSONObject> products = new LinkedHashMap<>();
    final Map<Integer, JSONObject> categories = new LinkedHashMap<>();
    final Map<Integer, Integer> groupOfCategory = new LinkedHashMap<>();
    final JSONArray ageGroups;
    final double cityLat, cityLng;

    Catalog(JSONObject data) throws JSONException {
        this.data = data;
        for (JSONObject d : list(data.getJSONArray("departments"))) departments.put(d.getInt("id"), d);
        for (JSONObject p : list(data.getJSONArray("products"))) products.put(p.getInt("id"), p);
        for (JSONObject g : list(data.getJSONArray("groups"))) {
            for (JSONObject c : list(g.getJSONArray("categories"))) {
                categories.put(c.getInt("id"), c);
                groupOfCategory.put(c.getInt("id"), g.getInt("id"));
            }
        }
        ageGroups = data.getJSONArray("age_groups");
        cityLat = data.getJSONObject("city").getDouble("lat");
        cityLng = data.getJSONObject("city").getDouble("lng");
    }

    // ---------------- AllQuery: types with departments, coupons and promos; groups with categories and products

    JSONObject listAll(Double lat, Double lng) throws JSONException {
        JSONArray types = new JSONArray();
        for (JSONObject t : list(data.getJSONArray("types"))) {
            int typeId = t.getInt("id");
            JSONArray deps = new JSONArray();
            for (JSONObject d : departments.values()) {
                if (d.getInt("type_id") == typeId) deps.put(departmentJson(d, lat, lng).put("cpn", coupons(d.getInt("id"))));
            }
            JSONArray promos = new JSONArray();
            for (JSONObject pm : list(data.getJSONArray("promo_main"))) {
                if (pm.getInt("type_id") == typeId && current(pm, "show_from", "show_to")) promos.put(promoMainJson(pm));
            }
            types.put(typeJson(t).put("dep", deps).put("pm", promos));
        }
        JSONArray groups = new JSONArray();
        for (JSONObject g : list(data.getJSONArray("groups"))) {
            JSONArray cats = new JSONArray();
            for (JSONObject c : list(g.getJSONArray("categories"))) {
                cats.put(categoryJson(c, productsOf(c.getInt("id"), null)));
            }
            groups.put(new JSONObject().put("i", g.getInt("id")).put("n", g.getString("name"))
                    .put("p", g.getInt("position")).put("bg", g.getString("bg_color")).put("cat", cats));
        }
        return new JSONObject().put("types", types).put("groups", groups);
    }

    // ---------------- CategoryAndProductsQuery: a department's (with its children's) or all categories and products

    JSONObject categoriesAndProducts(JSONObject department) throws JSONException {
        List<Integer> depIds = null;
        if (department != null) {
            depIds = new ArrayList<>();
            depIds.add(department.getInt("id"));
            for (JSONObject child : children(department.getInt("id"))) depIds.add(child.getInt("id"));
        }
        JSONArray cats = new JSONArray();
        for (JSONObject c : categories.values()) {
            List<JSONObject> prods = productsOf(c.getInt("id"), depIds);
            if (!prods.isEmpty()) cats.put(categoryJson(c, prods));
        }
        return new JSONObject().put("categories", cats);
    }

    // ---------------- the other lists

    JSONObject promoIndex() throws JSONException {
        JSONArray texts = new JSONArray();
        for (JSONObject pi : list(data.getJSONArray("promo_index"))) {
            texts.put(new JSONObject().put("id", pi.getInt("id")).put("department_id", opt(pi, "department_id"))
                    .put("title", pi.getString("title")).put("content", pi.getString("content"))
                    .put("link", pi.getString("link")));
        }
        return new JSONObject().put("promo_index", texts);
    }

    // the department's map page: a Yandex map centred on its position, with its mark
    JSONObject map(JSONObject department) throws JSONException {
        String ll = department.getDouble("lng") + "," + department.getDouble("lat");
        return new JSONObject().put("map_url", "https://yandex.ru/map-widget/v1/?ll=" + ll + "&z=17&pt=" + ll + ",pm2rdm");
    }

    // ---------------- pieces

    JSONObject department(int id) {
        return departments.get(id);
    }

    JSONObject product(int id) {
        return products.get(id);
    }

    List<JSONObject> children(int departmentId) throws JSONException {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject d : departments.values()) {
            if (!d.isNull("parent_id") && d.optInt("parent_id") == departmentId) children.add(d);
        }
        return children;
    }

    double deliveryFee(double orderTotal) throws JSONException {
        JSONObject delivery = data.getJSONObject("delivery");
        return orderTotal >= delivery.getDouble("free_from") ? 0 : delivery.getDouble("fee");
    }

    // the id of an age group by its name; a name not known yet is added
    int ageGroupId(String name) throws JSONException {
        synchronized (ageGroups) {
            int max = 0;
            for (JSONObject a : list(ageGroups)) {
                if (a.getString("name").equals(name)) return a.getInt("id");
                max = Math.max(max, a.getInt("id"));
            }
            ageGroups.put(new JSONObject().put("id", max + 1).put("name", name));
            return max + 1;
        }
    }

    JSONObject typeJson(JSONObject t) throws JSONException {
        return new JSONObject().put("i", t.getInt("id")).put("n", t.getString("name")).put("p", t.getInt("position"));
    }

    JSONObject departmentJson(JSONObject d, Double lat, Double lng) throws JSONException {
        return new JSONObject()
                .put("i", d.getInt("id"))
                .put("pi", opt(d, "parent_id"))
                .put("p", d.getInt("position"))
                .put("n", d.getString("name"))
                .put("ti", d.getInt("type_id"))
                .put("tc", d.optBoolean("tc") ? 1 : 0)
                .put("wd", d.getString("working_days"))
                .put("wh", d.getString("working_hours"))
                .put("a", d.getString("address"))
                .put("pic", d.optBoolean("picture"))
                .put("of", offers(d))
                .put("dt", distance(d, lat, lng))
                .put("lat", d.getDouble("lat"))
                .put("lng", d.getDouble("lng"));
    }

    // products of the department and its children whose promotion runs today
    int offers(JSONObject d) throws JSONException {
        List<Integer> depIds = new ArrayList<>();
        depIds.add(d.getInt("id"));
        for (JSONObject child : children(d.getInt("id"))) depIds.add(child.getInt("id"));
        int offers = 0;
        for (JSONObject p : products.values()) {
            if (depIds.contains(p.getInt("department_id")) && current(p, "promo_from", "promo_to")
                    && p.getDouble("old_price") > p.getDouble("price")) offers++;
        }
        return offers;
    }

    // metres from the position the app sent (the city centre without one) to the department
    long distance(JSONObject d, Double lat, Double lng) throws JSONException {
        double lat1 = lat != null ? lat : cityLat, lng1 = lng != null ? lng : cityLng;
        double lat2 = d.getDouble("lat"), lng2 = d.getDouble("lng");
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    JSONArray coupons(int departmentId) throws JSONException {
        JSONArray coupons = new JSONArray();
        for (JSONObject c : list(data.getJSONArray("coupons"))) {
            if (c.getInt("department_id") != departmentId || !current(c, "valid_from", "valid_to")) continue;
            coupons.put(new JSONObject().put("i", c.getInt("id")).put("di", departmentId).put("p", c.getInt("position"))
                    .put("n", c.getString("num")).put("o", c.getString("offer")).put("t", c.getString("title"))
                    .put("vf", c.getString("valid_from")).put("vt", opt(c, "valid_to"))
                    .put("d", c.getString("description")).put("nt", c.getString("notes")).put("pic", c.optBoolean("picture")));
        }
        return coupons;
    }

    JSONObject promoMainJson(JSONObject pm) throws JSONException {
        return new JSONObject().put("i", pm.getInt("id")).put("ti", pm.getInt("type_id")).put("p", pm.getInt("position"))
                .put("f", pm.getString("show_from")).put("t", pm.getString("show_to"))
                .put("di", opt(pm, "department_id")).put("ci", opt(pm, "category_id"))
                .put("pi", opt(pm, "product_id")).put("pl", opt(pm, "link"));
    }

    JSONObject categoryJson(JSONObject c, List<JSONObject> prods) throws JSONException {
        JSONArray pr = new JSONArray();
        for (JSONObject p : prods) pr.put(productJson(p));
        return new JSONObject().put("i", c.getInt("id")).put("n", c.getString("name")).put("p", c.getInt("position"))
                .put("g", groupOfCategory.get(c.getInt("id"))).put("pr", pr);
    }

    // the category's products, of the given departments only when they are given
    List<JSONObject> productsOf(int categoryId, List<Integer> depIds) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject p : products.values()) {
            if (p.getInt("category_id") == categoryId && (depIds == null || depIds.contains(p.getInt("department_id")))) {
                found.add(p);
            }
        }
        return found;
    }

    JSONObject productJson(JSONObject p) throws JSONException {
        JSONObject d = departments.get(p.getInt("department_id"));
        double price = p.getDouble("price"), before = p.getDouble("old_price");
        long discount = before > price ? Math.round((before - price) / before * 100) : 0;
        return new JSONObject()
                .put("i", p.getInt("id"))
                .put("di", d.getInt("id"))
                .put("dpi", opt(d, "parent_id"))
                .put("da", d.getString("address"))
                .put("n", p.getString("name"))
                .put("pos", p.getInt("position"))
                .put("pq", p.get("pack_qty"))
                .put("u", p.getString("unit"))
                .put("p", price)
                .put("pb", before)
                .put("dp", discount)
                .put("pf", opt(p, "promo_from"))
                .put("pt", opt(p, "promo_to"))
                .put("pe", p.optBoolean("picture", true));
    }

    // ---------------- helpers

    static boolean current(JSONObject o, String fromKey, String toKey) {
        String today = LocalDate.now(ZONE).toString();
        return (o.isNull(fromKey) || o.optString(fromKey).compareTo(today) <= 0)
                && (o.isNull(toKey) || o.optString(toKey).compareTo(today) >= 0);
    }

    static Object opt(JSONObject o, String key) {
        return o.isNull(key) ? JSONObject.NULL : o.opt(key);
    }

    static String first(Map<String, List<String>> q, String name) {
        List<String> values = q.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
        return list;
    }
}
