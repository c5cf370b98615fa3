/*
 * Holds a gift-list result and, through handleData, works out which gift matches the current sign
 * day, which one lies ahead next, and how many lie ahead. The fields after the ExtendData marker
 * are filled only by handleData. hasFutureGift, hasOneDayVipGift and hasTomorrowGift read those
 * fields, so they give meaningful answers only after handleData has run. GiftItem carries the data
 * for one gift plus giftPic, which handleData also fills.
 */
package com.bralazo.wonderland.lib.share.basic.model.http;

import com.bralazo.wonderland.lib.share.basic.model.BaseResult;

import java.io.Serializable;
import java.util.LinkedList;

public class NewGiftData extends BaseResult {
    public boolean canJoin;
    public LinkedList<GiftItem> giftList;
    public GiftItem giftList_1;
    public String welcomePic;

    // ExtendData
    public GiftItem currGift;
    public GiftItem nextGift;
    public long mCurrSignDays;
    public long futureGiftCount;

    /**
     * Only items with giftType 1 and status 1 or 2 count. Example: currSignDays is 3 and the
     * qualifying items, in list order, are at days 2, 3, 5 and 4. Then currGift is day 3, nextGift
     * is day 5 (the first one found, not the smallest), futureGiftCount is 2 and canJoin is true.
     * Fields are never reset, so a second call inserts giftList_1 again and adds to the count
     * again.
     */
    public void handleData(long currSignDays) {
        mCurrSignDays = currSignDays;
        if (giftList == null) giftList = new LinkedList<>();
        // giftList_1 goes to the front of the list, so it is checked first and wins nextGift if it
        // lies ahead.
        if (giftList_1 != null) giftList.add(0, giftList_1);
        for (int i = 0; i < giftList.size(); i++) {
            GiftItem item = giftList.get(i);
            if (item.giftType == 1 && (item.status == 1 || item.status == 2)) {
                // Uses the first picture, and falls back to the second only when the first is
                // null.
                item.giftPic = item.giftPropagatePic1 == null ? item.giftPropagatePic2 : item.giftPropagatePic1;
                if (item.signDays == mCurrSignDays) {
                    currGift = item;
                } else if (item.signDays > mCurrSignDays) {
                    if (nextGift == null) nextGift = item;
                    futureGiftCount++;
                }
            }
        }
        // Overwrites any canJoin value that came with the data.
        canJoin = (currGift != null || nextGift != null);
    }

    public boolean hasFutureGift() {
        return nextGift != null;
    }

    public boolean hasOneDayVipGift() {
        // False on day 1, even when a gift matches that day.
        return mCurrSignDays != 1 && currGift != null;
    }

    public boolean hasTomorrowGift() {
        // True only when the next gift falls exactly one day after the current day; in the example
        // above, day 5 after day 3 gives false.
        return nextGift != null && mCurrSignDays + 1 == nextGift.signDays;
    }

    public static class GiftItem implements Serializable, Comparable<GiftItem> {
        public long giftId;
        public long giftType;
        public long giftKind;
        public String copyWriting;
        public long signDays;
        public long status;
        public String giftPropagatePic1;
        public String giftPropagatePic2;
        public String tomorrowPic;

        // extra
        public String giftPic;

        @Override
        public int compareTo(GiftItem o) {
            // Orders by signDays, so day 2 against day 5 gives -3; the long difference is narrowed
            // to int.
            return (int) (this.signDays - o.signDays);
        }

        @Override
        public String toString() {
            return new StringBuilder(100)
                    .append("[GiftItem: ")
                    .append("giftId: ").append(giftId).append(", ")
                    .append("copyWriting: ").append(copyWriting).append(", ")
                    .append("signDays: ").append(signDays).append(", ")
                    .append("status: ").append(status).append(", ")
                    .append("giftPic: ").append(giftPic)
                    .append("]")
                    .toString();
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(100)
                .append("[NewGiftData: ")
                .append("canJoin: ").append(canJoin).append(", ")
                .append("welcomePic: ").append(welcomePic).append(", ")
                .append("currGift Pic: ").append(currGift == null ? "" : currGift.giftPic).append(", ")
                .append("nextGift Pic: ").append(nextGift == null ? "" : nextGift.giftPic).append(", ")
                .append("currSignDays: ").append(mCurrSignDays).append(", ")
                .append("currGift: ").append(currGift).append(", ")
                .append("nextGift: ").append(nextGift).append(", ")
                .append("futureGiftCount: ").append(futureGiftCount)
                .append("]")
                .toString();
    }
}
