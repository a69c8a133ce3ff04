// Replacement of the app's backend for local runs and tests: the conditions and filters the app's Dao sends.
package org.dalrorix.blocknew.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * Conditions: field = value (arrays mean IN), "$or": [maps], "$not": map, and per field
 * $gt/$gte/$lt/$lte/$neg/$ne/$regex. "" also matches a missing field. Values compare as numbers when
 * both are numbers, as instants when both are dates, else as text. Filters: order, offset, limit.
 */
final class Query {

    /** How dates go out: what both of the app's date parsers read. */
    private static final String OUT = "yyyy-MM-dd'T'HH:mm:ss'+0000'";
    private static final String[] IN = {
            "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ssz",
            "EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd HH:mm:ss", "MMM d, yyyy, h:mm:ss a", "MMM d, yyyy h:mm:ss a"};
    /** Gson's default date text, which the app sends in create and update bodies. */
    static final Pattern GSON_DATE = Pattern.compile("[A-Z][a-z]{2} \\d{1,2}, \\d{4},? \\d{1,2}:\\d{2}:\\d{2}[\\s\\u202f][AP]M");

    private Query() {
    }

    static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat(OUT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static Date date(String text) {
        for (String pattern : IN) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(text.replace('\u202f', ' '), pos);
            if (d != null && pos.getIndex() == text.length()) {
                return d;
            }
        }
        return null;
    }

    static BigDecimal number(JsonElement e) {
        if (e == null || !e.isJsonPrimitive() || e.getAsJsonPrimitive().isBoolean()) {
            return null;
        }
        try {
            return new BigDecimal(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static boolean matches(JsonObject row, JsonObject conditions) {
        for (Map.Entry<String, JsonElement> c : conditions.entrySet()) {
            String key = c.getKey();
            JsonElement want = c.getValue();
            if (key.equals("$or")) {
                boolean any = false;
                for (JsonElement alt : want.getAsJsonArray()) {
                    any |= alt.isJsonObject() && matches(row, alt.getAsJsonObject());
                }
                if (!any) {
                    return false;
                }
            } else if (key.equals("$not")) {
                if (matches(row, want.getAsJsonObject())) {
                    return false;
                }
            } else if (!field(row.get(key), want)) {
                return false;
            }
        }
        return true;
    }

    private static boolean field(JsonElement have, JsonElement want) {
        if (want.isJsonArray()) {
            for (JsonElement one : want.getAsJsonArray()) {
                if (same(have, one)) {
                    return true;
                }
            }
            return false;
        }
        if (!want.isJsonObject()) {
            return same(have, want);
        }
        for (Map.Entry<String, JsonElement> op : want.getAsJsonObject().entrySet()) {
            JsonElement v = op.getValue();
            boolean ok;
            switch (op.getKey()) {
                case "$gt": ok = have != null && compare(have, v) > 0; break;
                case "$gte": ok = have != null && compare(have, v) >= 0; break;
                case "$lt": ok = have != null && compare(have, v) < 0; break;
                case "$lte": ok = have != null && compare(have, v) <= 0; break;
                case "$neg": case "$ne": ok = !same(have, v); break;
                case "$in": ok = field(have, v); break;
                case "$nin": ok = !field(have, v); break;
                case "$regex": ok = have != null && like(text(have), text(v)); break;
                default: ok = true; // $nearSphere, $maxDistance: no caller sends them
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Contains, ignoring case; a '%' in the pattern stands for any text, as in SQL LIKE. */
    private static boolean like(String have, String pattern) {
        if (!pattern.contains("%")) {
            return have.toLowerCase(Locale.ROOT).contains(pattern.toLowerCase(Locale.ROOT));
        }
        StringBuilder regex = new StringBuilder();
        for (String part : pattern.split("%", -1)) {
            regex.append(Pattern.quote(part)).append(".*");
        }
        return Pattern.compile(regex.substring(0, regex.length() - 2), Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                .matcher(have).matches();
    }

    static boolean same(JsonElement a, JsonElement b) {
        String ta = text(a);
        String tb = text(b);
        if (ta.isEmpty() || tb.isEmpty()) {
            return ta.equals(tb);
        }
        BigDecimal na = number(a);
        BigDecimal nb = number(b);
        return na != null && nb != null ? na.compareTo(nb) == 0 : ta.equals(tb);
    }

    /** Missing values sort first. */
    static int compare(JsonElement a, JsonElement b) {
        String ta = text(a);
        String tb = text(b);
        if (ta.isEmpty() || tb.isEmpty()) {
            return ta.isEmpty() ? (tb.isEmpty() ? 0 : -1) : 1;
        }
        BigDecimal na = number(a);
        BigDecimal nb = number(b);
        if (na != null && nb != null) {
            return na.compareTo(nb);
        }
        Date da = date(ta);
        Date db = date(tb);
        if (da != null && db != null) {
            return da.compareTo(db);
        }
        return ta.compareTo(tb);
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The rows that match, ordered and paged by the filters ("order", "offset", "limit"). */
    static List<JsonObject> select(List<JsonObject> table, JsonObject conditions, JsonObject filters) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table) {
            if (matches(row, conditions)) {
                rows.add(row);
            }
        }
        String order = BackendServer.str(filters, "order");
        List<String[]> terms = new ArrayList<>();
        for (String term : order.split(",")) {
            String[] words = term.trim().split("\\s+");
            if (words[0].matches("[A-Za-z_][A-Za-z0-9_]*")) {
                terms.add(new String[]{words[0], words.length > 1 ? words[1] : "ASC"});
            }
        }
        if (!terms.isEmpty()) {
            // Rows are kept oldest first; a descending order starts from the newest, so that rows
            // equal on every term still come newest first.
            if (terms.get(0)[1].equalsIgnoreCase("DESC")) {
                Collections.reverse(rows);
            }
            rows.sort(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject x, JsonObject y) {
                    for (String[] term : terms) {
                        int c = Query.compare(x.get(term[0]), y.get(term[0]));
                        if (c != 0) {
                            return term[1].equalsIgnoreCase("DESC") ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        BigDecimal offset = number(filters.get("offset"));
        BigDecimal limit = number(filters.get("limit"));
        int from = Math.min(rows.size(), offset == null ? 0 : Math.max(0, offset.intValue()));
        int to = limit == null ? rows.size() : (int) Math.min(rows.size(), from + Math.max(0, limit.longValue()));
        return new ArrayList<>(rows.subList(from, to));
    }
}
