// Stand-in for the app's backend (not available): one request as a handler sees it (params, session, user).
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

final class Call {
    final Backend b;
    final JSONObject p;
    /** The SID cookie of a known session, or null. */
    final String sid;
    /** The logged-in user (a live row of "users"), or null. */
    final JSONObject user;
    /** A Set-Cookie value to send back, or null. */
    String cookie;

    Call(Backend b, JSONObject p, String sid) {
        this.b = b;
        this.p = p;
        this.sid = sid;
        String uid = sid == null ? null : b.sessions.get(sid);
        this.user = uid == null || uid.isEmpty() ? null : b.user(uid);
    }

    String uid() { return user.getString("userid"); }

    /** A param as trimmed text ("" when absent); numbers and strings both occur. */
    String s(String k) {
        String v = p.getString(k);
        return v == null ? "" : v.trim();
    }

    int i(String k, int def) {
        try {
            return (int) Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String k, String info) {
        try {
            return Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            throw Backend.fail(info);
        }
    }

    /** Fails with info when the param is empty. */
    String req(String k, String info) {
        String v = s(k);
        if (v.isEmpty()) throw Backend.fail(info);
        return v;
    }

    /** One page of rows (page from "curpage", from 1) with total = the number of pages. */
    JSONObject page(List<JSONObject> rows, int size) {
        int page = Math.max(1, i("curpage", 1));
        int from = Math.min(rows.size(), (page - 1) * size);
        JSONObject r = Backend.list(rows.subList(from, Math.min(rows.size(), from + size)));
        r.put("total", (rows.size() + size - 1) / size);
        return r;
    }

    /** A row of the table that belongs to the logged-in user (its "_userid" or "userid"). */
    JSONObject mine(String table, String key, String value, String info) {
        JSONObject r = value.isEmpty() ? null : b.find(table, key, value);
        if (r == null || !uid().equals(r.containsKey("_userid") ? r.getString("_userid") : r.getString("userid")))
            throw Backend.fail(info);
        return r;
    }
}
