package com.evnenor.takvimi.logics;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One prayer time. date is "dd-MM-yyyy", optionally followed by a time that is ignored; time is
 * "HH:mm".
 */
public class Prayer implements Serializable {
    private int id;
    private String date;
    private String time;
    private String name;
    private String description;

    public Prayer(int id, String date, String time, String name, String description) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A new Calendar on each call, so callers may move it freely. A date or time that does not
     * parse throws, rather than standing in for now.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(date.substring(0, 10) + " " + time));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        return calendar;
    }

    /**
     * Whole minutes from now until this prayer, e.g. 12:00:30 to 12:30 gives 29.
     */
    public int getRemainingMinutes() {
        return (int) ((getCalendar().getTimeInMillis() - System.currentTimeMillis()) / 60000);
    }
}
