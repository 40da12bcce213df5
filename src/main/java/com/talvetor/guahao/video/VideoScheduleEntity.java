/*
 * Serializable holder for a doctor's video schedule: doctor, hospital, department and title, a
 * date with a timestamp, a count and a list of ScheduleEntity slots. Each ScheduleEntity carries
 * one slot's index, weekday, time, start and end strings, note, room and several integer counters.
 * All values are stored as given through setters, and no field is computed from another.
 */
package com.talvetor.guahao.video;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoScheduleEntity implements Serializable {

    /**
     * The serialized form stays compatible only while this value is unchanged. Changing it stops
     * previously serialized instances from being read back.
     */
    private static final long serialVersionUID = -2114594391290148322L;

    private String doctorName;
    private String hospital;
    private String department;
    private String title;
    private String remark;
    /**
     * The date is held as a string and the timestamp as a long. They are set independently, and
     * nothing here converts one into the other.
     */
    private String date;
    private long timestamp;
    private int count;
    /**
     * Declared as ArrayList, a serializable type, so the entity can be serialized together with
     * its slots.
     */
    private ArrayList<ScheduleEntity> schedules;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this entity.
     */
    public ArrayList<ScheduleEntity> getSchedules() {
        return schedules;
    }

    /**
     * Stores the given list without copying it, and null is accepted.
     */
    public void setSchedules(ArrayList<ScheduleEntity> schedules) {
        this.schedules = schedules;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * A non-static inner class, so each slot holds a reference to an enclosing VideoScheduleEntity
     * and must be created from one, for example outer.new ScheduleEntity(). Serializing a slot
     * also serializes that enclosing instance.
     */
    public class ScheduleEntity implements Serializable {

        /**
         * Has its own serialVersionUID, separate from the outer class, so each can evolve on its
         * own.
         */
        private static final long serialVersionUID = -3715074130069079089L;
        private int index;
        private int weekday;
        private int slot;
        /**
         * time is a long while startTime and endTime are strings, and nothing here keeps them
         * consistent.
         */
        private long time;
        private String startTime;
        private String endTime;
        private String note;
        private int capacity;
        private int booked;
        private int total;
        private int rank;
        private int quota;
        private int remaining;
        private int limit;
        private String room;

        public int getWeekday() {
            return weekday;
        }

        public void setWeekday(int weekday) {
            this.weekday = weekday;
        }

        public int getSlot() {
            return slot;
        }

        public void setSlot(int slot) {
            this.slot = slot;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setCapacity(int capacity) {
            this.capacity = capacity;
        }

        public int getBooked() {
            return booked;
        }

        public void setBooked(int booked) {
            this.booked = booked;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public int getRemaining() {
            return remaining;
        }

        public void setRemaining(int remaining) {
            this.remaining = remaining;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public String getRoom() {
            return room;
        }

        public void setRoom(String room) {
            this.room = room;
        }
    }
}
