/*
 * Database model for one user record. Public fields and the empty constructor let the Firebase
 * mapper build it from a snapshot, as ProfileActivity does with getValue(User.class), and toMap
 * turns it into a map keyed by field name. Only some fields have getters and setters; the rest are
 * reached directly.
 */
package com.cybevel.freelite.models;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class User {

    public String name;
    public String email;
    public double ltc;
    public String referrer;
    public double refltc;
    public String wallet;
    public double totalltc;
    public int refcount;
    public int status;
    public long last;
    public String ctm;
    public String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Required by the mapper, which creates the object first and then fills fields by name;
     * without it getValue(User.class) fails.
     */
    public User() {
    }

    /**
     * Each argument is assigned to the field of the same name, in declaration order.
     */
    public User(String name, String email, double ltc, String referrer, double refltc, String wallet, double totalltc, int refcount, int status, long last, String ctm, String token) {
        this.name = name;
        this.email = email;
        this.ltc = ltc;
        this.referrer = referrer;
        this.refltc = refltc;
        this.wallet = wallet;
        this.totalltc = totalltc;
        this.refcount = refcount;
        this.status = status;
        this.last = last;
        this.ctm = ctm;
        this.token = token;

    }

    /**
     * Excluded so the mapper does not treat toMap as a stored property.
     */
    @Exclude
    public Map<String, Object> toMap() {
        // Keys match the field names, so a map written with these keys reads back into the same
        // fields; all twelve fields are included.
        HashMap<String, Object> result = new HashMap<>();
        result.put("name", name);
        result.put("email", email);
        result.put("ltc", ltc);
        result.put("referrer", referrer);
        result.put("refltc", refltc);
        result.put("wallet", wallet);
        result.put("totalltc", totalltc);
        result.put("refcount", refcount);
        result.put("status", status);
        result.put("last", last);
        result.put("ctm", ctm);
        result.put("token", token);

        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRefcount() {
        return refcount;
    }

    public void setRefcount(int refcount) {
        this.refcount = refcount;
    }

    public double getLtc() {
        return ltc;
    }

    public void setLtc(double ltc) {
        this.ltc = ltc;
    }

    public double getTotalltc() {
        return totalltc;
    }

    public void setTotalltc(double totalltc) {
        this.totalltc = totalltc;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public String getCtm() {
        return ctm;
    }

    public void setCtm(String ctm) {
        this.ctm = ctm;
    }
}
