/*
 * Plain data holder for a reward amount and count, readable by the Firebase database mapper
 * through its public fields and no-argument constructor, and convertible to a map with toMap.
 */
package com.cybevel.freelite.models;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class Reward {

    public double rltc;
    public int rcount;

    public Reward() {
    }

    public Reward(double rltc, int rcount) {
        this.rltc = rltc;
        this.rcount = rcount;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("rltc", rltc);
        result.put("rcount", rcount);

        return result;
    }

    public double getRltc() {
        return rltc;
    }

    public void setRltc(double rltc) {
        this.rltc = rltc;
    }

    public int getRcount() {
        return rcount;
    }

    public void setRcount(int rcount) {
        this.rcount = rcount;
    }
}
