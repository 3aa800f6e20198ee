// Stands in for the shop's web API, which cannot be had: the customer and order side (anonymous profiles,
// registration, express registration by phone, login, phone check, profile update, delivery fee, placing
// orders, a customer's orders and an order's lines) and the catalogue load with its view statistics.
// Customers and orders live in memory, as JDK maps, while the stand-in runs.
package stubs.api;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Shop {

    static final String[] CUSTOMER_FIELDS = {"last_name", "first_name", "email", "city", "street", "building", "apartment"};

    final Catalog catalog;
    final List<Map<String, Object>> customers;
    final List<Map<String, Object>> orders;
    final List<String> statistics;
    final List<String> views;
    final AtomicReference<Map<String, Object>> lastOrder;

    @SuppressWarnings("unchecked")
    Shop(Catalog catalog, Map<String, Object> state) {
        this.catalog = catalog;
        customers = (List<Map<String, Object>>) state.get("customers");
        orders = (List<Map<String, Object>>) state.get("orders");
        statistics = (List<String>) state.get("statistics");
        views = (List<String>) state.get("views");
        lastOrder = (AtomicReference<Map<String, Object>>) state.get("lastOrder");
    }

    // the data file's customers and their past orders
    void seed(JSONObject data) throws JSONException {
        for (JSONObject c : Catalog.list(data.getJSONArray("customers"))) {
            Map<String, Object> customer = newCustomer(c.getInt("id"), c.getString("phone"));
            customer.put("password_md5", c.getString("password_md5"));
            for (String field : CUSTOMER_FIELDS) customer.put(field, c.optString(field, ""));
        }
        for (JSONObject o : Catalog.list(data.getJSONArray("orders"))) {
            List<Map<String, Object>> lines = new ArrayList<>();
            for (JSONObject l : Catalog.list(o.getJSONArray("lines"))) {
                JSONObject p = catalog.product(l.getInt("product_id"));
                lines.add(line(lines.size() + 1, p, p.getDouble("price"), l.getDouble("qty")));
            }
            Map<String, Object> customer = customer(o.getInt("customer_id"));
            Map<String, Object> order = newOrder(o.getInt("id"), customer, o.getInt("is_delivery") == 1, lines);
            order.put("order_datetime", o.getString("order_datetime"));
            order.put("status", o.getString("status"));
        }
    }

    // ---------------- all-api/list-all: the catalogue; a new anonymous profile; the view statistics

    JSONObject listAll(Map<String, List<String>> q) throws JSONException {
        JSONObject answer = catalog.listAll(number(q, "lat"), number(q, "lng"));
        String ageGroup = Catalog.first(q, "age_group"), gender = Catalog.first(q, "gender"), guid = Catalog.first(q, "guid");
        // without a GLOBAL_ID yet (none, or 0) the app sends the first launch's answers
        if ((guid == null || guid.equals("0")) && ageGroup != null && !ageGroup.isEmpty() && gender != null && !gender.isEmpty()) {
            Map<String, Object> profile = newProfile(ageGroup, gender);
            answer.put("guid", profile.get("id")).put("age_group_id", profile.get("age_group_id"));
        }
        recordStatistics(q);
        return answer;
    }

    // UpdateData's "dt[]=day&...&v[]=abbr-id,id,_abbr-id,_&..." (one v[] a day)
    void recordStatistics(Map<String, List<String>> q) {
        List<String> days = q.get("dt[]");
        if (days == null) return;
        List<String> values = q.containsKey("v[]") ? q.get("v[]") : Collections.<String>emptyList();
        StringBuilder raw = new StringBuilder();
        for (String day : days) raw.append(raw.length() > 0 ? "&" : "").append("dt[]=").append(day);
        for (String value : values) raw.append("&v[]=").append(value);
        statistics.add(raw.toString());
        for (int i = 0; i < days.size() && i < values.size(); i++) {
            for (String chunk : values.get(i).split("_")) {
                int dash = chunk.indexOf('-');
                if (dash <= 0) continue;
                for (String id : chunk.substring(dash + 1).split(",")) {
                    if (!id.isEmpty()) views.add(days.get(i) + " " + chunk.substring(0, dash) + " " + id);
                }
            }
        }
    }

    // ---------------- customer-api

    // create-age-gender: the anonymous profile of the first launch
    JSONObject createProfile(Map<String, List<String>> q) throws JSONException {
        String ageGroup = Catalog.first(q, "age_group"), gender = Catalog.first(q, "gender");
        if (ageGroup == null || ageGroup.isEmpty() || !("m".equals(gender) || "f".equals(gender))) {
            return result(false, "BAD_PROFILE");
        }
        Map<String, Object> profile = newProfile(ageGroup, gender);
        return result(true, "PROFILE_CREATED", "guid", profile.get("id"), "age_group_id", profile.get("age_group_id"));
    }

    // create: registration, or with type=EXPRESS_REGISTER the customer found or created by phone
    JSONObject create(Map<String, List<String>> q) throws JSONException {
        String phone = trim(Catalog.first(q, "phone"));
        if (phone.length() < 6) return result(false, "BAD_PHONE");
        synchronized (customers) {
            Map<String, Object> customer = customerByPhone(phone);
            if ("EXPRESS_REGISTER".equals(Catalog.first(q, "type"))) {
                if (customer == null) customer = newCustomer(nextId(customers), phone);
                JSONObject answer = customerResult(customer, "CUSTOMER_FOUND");
                Double orderTotal = number(q, "order_total");
                if (orderTotal != null) answer.getJSONObject("result").put("delivery_fee", catalog.deliveryFee(orderTotal));
                return answer;
            }
            String password = trim(Catalog.first(q, "password"));
            if (password.isEmpty()) return result(false, "BAD_PASSWORD");
            if (customer != null && !"".equals(customer.get("password_md5"))) return result(false, "PHONE_EXISTS");
            // a phone known from express orders becomes a registered customer
            if (customer == null) customer = newCustomer(nextId(customers), phone);
            customer.put("password_md5", password);
            for (String field : new String[]{"last_name", "first_name", "email"}) {
                customer.put(field, trim(Catalog.first(q, field)));
            }
            return result(true, "CUSTOMER_CREATED", "id", customer.get("id"));
        }
    }

    // update/{id}: the profile page's fields, and the password when one is sent
    JSONObject update(int id, Map<String, List<String>> q) throws JSONException {
        synchronized (customers) {
            Map<String, Object> customer = customer(id);
            if (customer == null || customer.get("phone") == null) return result(false, "USER_NOT_FOUND");
            for (String field : CUSTOMER_FIELDS) {
                if (q.containsKey(field)) customer.put(field, trim(Catalog.first(q, field)));
            }
            if (q.containsKey("password") && !Catalog.first(q, "password").isEmpty()) {
                customer.put("password_md5", Catalog.first(q, "password"));
            }
            return result(true, "CUSTOMER_UPDATED", "id", id);
        }
    }

    // login: phone and md5 of the password
    JSONObject login(Map<String, List<String>> q) throws JSONException {
        synchronized (customers) {
            Map<String, Object> customer = customerByPhone(trim(Catalog.first(q, "phone")));
            if (customer == null || "".equals(customer.get("password_md5"))) {
                return result(false, "USER_NOT_FOUND", "error_type", "USER_NOT_FOUND");
            }
            if (!((String) customer.get("password_md5")).equalsIgnoreCase(trim(Catalog.first(q, "password")))) {
                return result(false, "AUTH_FAILED", "error_type", "AUTH_FAILED");
            }
            JSONObject answer = customerResult(customer, "LOGGED_IN");
            answer.getJSONObject("result").put("error_type", "");
            return answer;
        }
    }

    // check-phone: free while no registered customer has it
    JSONObject checkPhone(Map<String, List<String>> q) throws JSONException {
        synchronized (customers) {
            Map<String, Object> customer = customerByPhone(trim(Catalog.first(q, "phone")));
            boolean free = customer == null || "".equals(customer.get("password_md5"));
            return result(true, free ? "PHONE_FREE" : "PHONE_TAKEN", "phone_free", free);
        }
    }

    // ---------------- order-api

    // place/{customer}: the lines (t[]/p[]/q[]), their total checked
    JSONObject place(int customerId, Map<String, List<String>> q) throws JSONException {
        List<String> ids = q.get("t[]"), prices = q.get("p[]"), qtys = q.get("q[]");
        if (ids == null || ids.isEmpty()) return result(false, "EMPTY_ORDER");
        if (prices == null || qtys == null || prices.size() != ids.size() || qtys.size() != ids.size()) {
            return result(false, "BAD_LINES");
        }
        synchronized (customers) {
            Map<String, Object> customer = customer(customerId);
            if (customer == null || customer.get("phone") == null) return result(false, "USER_NOT_FOUND");
            List<Map<String, Object>> lines = new ArrayList<>();
            try {
                for (int i = 0; i < ids.size(); i++) {
                    JSONObject product = catalog.product(Integer.parseInt(ids.get(i)));
                    if (product == null) return result(false, "UNKNOWN_PRODUCT");
                    double qty = Double.parseDouble(qtys.get(i));
                    if (qty <= 0) return result(false, "BAD_LINES");
                    lines.add(line(i + 1, product, Double.parseDouble(prices.get(i)), qty));
                }
                Double total = number(q, "total");
                if (total == null) return result(false, "BAD_TOTAL");
                double linesTotal = 0;
                for (Map<String, Object> l : lines) linesTotal += (Double) l.get("total");
                if (Math.abs(round(linesTotal) - total) > 0.005) return result(false, "TOTAL_MISMATCH");
            } catch (NumberFormatException e) {
                return result(false, "BAD_LINES");
            }
            boolean delivery = q.containsKey("delivery");
            Map<String, Object> order = newOrder(nextId(orders), customer, delivery, lines);
            order.put("src", trim(Catalog.first(q, "src")));
            String email = trim(Catalog.first(q, "email"));
            order.put("email", email);
            if (!email.isEmpty()) customer.put("email", email);
            if (delivery) {
                // the delivery address is kept as the customer's address
                for (String field : new String[]{"city", "street", "building", "apartment"}) {
                    String value = trim(Catalog.first(q, field));
                    order.put(field, value);
                    if (!value.isEmpty()) customer.put(field, value);
                }
                order.put("notes", trim(Catalog.first(q, "notes")));
            }
            lastOrder.set(order);
            return result(true, "ORDER_PLACED", "id", order.get("id"), "grand_total", order.get("grand_total"));
        }
    }

    // list/{customer}: newest first
    JSONObject orders(int customerId) throws JSONException {
        JSONArray list = new JSONArray();
        synchronized (customers) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                Map<String, Object> o = orders.get(i);
                if (!o.get("customer_id").equals(customerId)) continue;
                list.put(new JSONObject().put("id", o.get("id")).put("is_delivery", o.get("is_delivery"))
                        .put("status", o.get("status")).put("grand_total", String.valueOf(o.get("grand_total")))
                        .put("order_datetime", o.get("order_datetime")));
            }
        }
        return new JSONObject().put("orders", list);
    }

    // details/{order}: its lines
    @SuppressWarnings("unchecked")
    JSONObject orderDetails(int orderId) throws JSONException {
        synchronized (customers) {
            for (Map<String, Object> o : orders) {
                if (!o.get("id").equals(orderId)) continue;
                JSONArray products = new JSONArray();
                for (Map<String, Object> l : (List<Map<String, Object>>) o.get("lines")) {
                    products.put(new JSONObject().put("num", l.get("num")).put("product_name", l.get("product_name"))
                            .put("manufacturer", l.get("manufacturer")).put("pack_qty", l.get("pack_qty"))
                            .put("unit", l.get("unit")).put("price", l.get("price")).put("qty", l.get("qty"))
                            .put("total", String.valueOf(l.get("total"))));
                }
                return new JSONObject().put("products", products);
            }
        }
        return null;
    }

    // ---------------- records

    Map<String, Object> newProfile(String ageGroup, String gender) throws JSONException {
        synchronized (customers) {
            Map<String, Object> profile = newCustomer(nextId(customers), null);
            profile.put("age_group_id", catalog.ageGroupId(ageGroup));
            profile.put("gender", gender);
            return profile;
        }
    }

    // one id space for anonymous profiles and customers: the app keeps either as its GLOBAL_ID
    Map<String, Object> newCustomer(int id, String phone) {
        Map<String, Object> customer = new LinkedHashMap<>();
        customer.put("id", id);
        customer.put("phone", phone);
        customer.put("password_md5", "");
        for (String field : CUSTOMER_FIELDS) customer.put(field, "");
        synchronized (customers) {
            customers.add(customer);
        }
        return customer;
    }

    Map<String, Object> newOrder(int id, Map<String, Object> customer, boolean delivery, List<Map<String, Object>> lines)
            throws JSONException {
        double total = 0;
        for (Map<String, Object> l : lines) total += (Double) l.get("total");
        total = round(total);
        double fee = delivery ? catalog.deliveryFee(total) : 0;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("customer_id", customer.get("id"));
        order.put("order_datetime", LocalDateTime.now(Catalog.ZONE).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.put("is_delivery", delivery ? 1 : 0);
        order.put("status", "Новый");
        order.put("total", total);
        order.put("delivery_fee", fee);
        order.put("grand_total", round(total + fee));
        order.put("lines", lines);
        synchronized (customers) {
            orders.add(order);
        }
        return order;
    }

    Map<String, Object> line(int num, JSONObject product, double price, double qty) throws JSONException {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("num", num);
        line.put("product_id", product.getInt("id"));
        line.put("product_name", product.getString("name"));
        line.put("manufacturer", product.getString("manufacturer"));
        line.put("pack_qty", String.valueOf(product.get("pack_qty")));
        line.put("unit", product.getString("unit"));
        line.put("price", price);
        line.put("qty", qty);
        line.put("total", round(price * qty));
        return line;
    }

    JSONObject customerResult(Map<String, Object> customer, String info) throws JSONException {
        JSONObject answer = result(true, info);
        JSONObject r = answer.getJSONObject("result").put("id", customer.get("id"));
        for (String field : CUSTOMER_FIELDS) r.put(field, customer.get(field));
        return answer;
    }

    Map<String, Object> customer(int id) {
        synchronized (customers) {
            for (Map<String, Object> c : customers) {
                if (c.get("id").equals(id)) return c;
            }
        }
        return null;
    }

    Map<String, Object> customerByPhone(String phone) {
        synchronized (customers) {
            for (Map<String, Object> c : customers) {
                if (phone.equals(c.get("phone"))) return c;
            }
        }
        return null;
    }

    // ---------------- helpers

    // {"result": {"success": ..., "info": ..., and the given names and values}}
    static JSONObject result(boolean success, String info, Object... more) throws JSONException {
        JSONObject result = new JSONObject().put("success", success).put("info", info);
        for (int i = 0; i + 1 < more.length; i += 2) result.put((String) more[i], more[i + 1]);
        return new JSONObject().put("result", result);
    }

    static int nextId(List<Map<String, Object>> records) {
        int max = 0;
        for (Map<String, Object> r : records) max = Math.max(max, (Integer) r.get("id"));
        return max + 1;
    }

    static Double number(Map<String, List<String>> q, String name) {
        String value = Catalog.first(q, name);
        try {
            return value == null || value.isEmpty() ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    static double round(double value) {
        return Math.round(value * 100.00) / 100.00;
    }
}
