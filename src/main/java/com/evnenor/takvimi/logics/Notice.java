package com.evnenor.takvimi.logics;

import java.util.HashMap;

public class Notice {
    private int id;
    private String date;
    private String text;

    public Notice(int id, String date, String text) {
        this.id = id;
        this.date = date;
        this.text = text;
    }

    /**
     * The "date" and "text" keys are the ones Notices binds to its row fields.
     */
    public HashMap<String, String> getAsMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("date", date);
        map.put("text", text);
        return map;
    }
}
