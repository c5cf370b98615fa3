package com.norlelor.video.player.mergebitstream;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The stream level table (JSON): gears, each a level with the ids of its groups, best first; and
 * groups, each one stream kind (bid, dynamic range, frame rates, audio type) with its names.
 */
public class BitStreamConfigModel {
    public List<Gear> gear = new ArrayList<>();
    public List<Group> group = new ArrayList<>();
    /** Frame rates from this value up count as high. */
    public int highFrameRate;
    public int memoryGear;

    public static class Gear {
        public int level;
        public List<Integer> id = new ArrayList<>();

        @Override
        public String toString() {
            return "Gear{level=" + level + ", id=" + id + "}";
        }
    }

    public static class Group {
        public int id;
        public int bid;
        public int audioType;
        /** SDR, HDR10, DOLBY_VISION or EDR. */
        public String dynamicRange;
        public List<Integer> frameRate = new ArrayList<>();
        public String frontName;
        public List<String> frontDesc = new ArrayList<>();
        public int animType;
        public int dialogType;

        @Override
        public String toString() {
            return "Group{id=" + id + ", bid=" + bid + ", audioType=" + audioType + ", dynamicRange=" + dynamicRange
                    + ", frameRate=" + frameRate + ", frontName=" + frontName + "}";
        }
    }

    public SparseArray<Group> getGroupMap() {
        SparseArray<Group> map = new SparseArray<>();
        for (Group item : group) {
            map.put(item.id, item);
        }
        return map;
    }

    /** Group id to the level of the gear that lists it. */
    public SparseIntArray getLevelIdMap() {
        SparseIntArray map = new SparseIntArray();
        for (Gear item : gear) {
            for (int id : item.id) {
                map.put(id, item.level);
            }
        }
        return map;
    }

    /** Level to the id of its best group (the first its gear lists). */
    public SparseIntArray getMaxIdMap() {
        SparseIntArray map = new SparseIntArray();
        for (Gear item : gear) {
            if (!item.id.isEmpty()) {
                map.put(item.level, item.id.get(0));
            }
        }
        return map;
    }

    @Override
    public String toString() {
        return "BitStreamConfigModel{gear=" + gear + ", group=" + group + "}";
    }
}
