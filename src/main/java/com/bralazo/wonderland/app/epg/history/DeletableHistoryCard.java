/*
 * A view holder for one history card that can switch into a delete mode. The constructor looks up
 * the poster, title, delete overlay, corner icon and hint views once. It keeps the title on a
 * single line and fills the hint, which starts hidden. setDeleteMode then shows or hides the hint
 * and lets the title grow to two lines with a running marquee.
 */
package com.bralazo.wonderland.app.epg.history;

import android.view.View;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.common.k.EpgViewHolder;
import com.bralazo.wonderland.lib.share.fragment.ResourceHelper;
import com.bralazo.wonderland.lib.share.fragment.SpannableHelper;

public class DeletableHistoryCard extends EpgViewHolder {
    public static final int LAYOUT_ID = R.layout.epg_history_deletable_card_layout;
    /**
     * Shared by every card. getHintText builds it on first use and returns the same object
     * afterwards, so the HTML string resource is parsed only once.
     */
    private static CharSequence hintText;
    public View deleteIcon;
    public TextView hintView;
    public View posterView;
    public TextView titleView;
    public View cornerView;

    public DeletableHistoryCard(View itemView) {
        super(itemView);
        this.posterView = itemView.findViewById(R.id.epg_history_card_image);
        this.titleView = (TextView) itemView.findViewById(R.id.epg_history_card_title);
        this.titleView.setTypeface(null);
        this.titleView.setSingleLine(true);
        this.deleteIcon = itemView.findViewById(R.id.epg_history_delete_overlay);
        this.cornerView = itemView.findViewById(R.id.epg_history_card_vip_icon);
        this.hintView = (TextView) itemView.findViewById(R.id.epg_history_delete_overlay_hint);
        this.hintView.setText(getHintText());
        // The hint stays hidden until delete mode is on.
        this.hintView.setVisibility(View.GONE);
    }

    /**
     * In delete mode the title allows two lines and is selected so its marquee
     * can run; -1 repeats the marquee without limit.
     */
    public void setDeleteMode(boolean enable) {
        this.hintView.setVisibility(enable ? View.VISIBLE : View.GONE);
        this.titleView.setMaxLines(enable ? 2 : 1);
        this.titleView.setSelected(enable);
        this.titleView.setMarqueeRepeatLimit(-1);
    }

    /**
     * Lazily parses the HTML hint string the first time it is asked for; later calls skip the
     * parse while the cached value is non-null.
     */
    private static CharSequence getHintText() {
        if (hintText == null) {
            hintText = SpannableHelper.fromHtml(ResourceHelper.getString(R.string.epg_history_hint_how_to_delete_single_history));
        }
        return hintText;
    }
}
