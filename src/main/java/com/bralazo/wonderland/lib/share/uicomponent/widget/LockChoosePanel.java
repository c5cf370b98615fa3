/*
 * Inflates a panel of eight buttons into a given parent and reports each click as a lock choice.
 * bindButtons collects the buttons, keeps the table layout and gives every button one shared click
 * listener. That listener maps btn1, btn3, btn5 and btn7 to a time of 0 with type 0 to 3. It maps
 * btn2, btn4, btn6 and btn8 to times of 600, 1200, 1800 and 3600 with type 0. The button's label
 * is passed along too. Clicks are dropped until setChooseListener has supplied a listener.
 */
package com.bralazo.wonderland.lib.share.uicomponent.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.bralazo.wonderland.lib.share.R;

import java.util.ArrayList;
import java.util.List;

public class LockChoosePanel {
    private View panelView;
    private List<GlobalButtonView> buttons = new ArrayList<>();
    private TableLayout buttonTable;
    private ChooseListener chooseListener;

    /**
     * Casts the clicked view to GlobalButtonView, so it must only be attached to such buttons. An
     * id outside the eight falls through with no callback.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(chooseListener == null) {
                return;
            }

            GlobalButtonView buttonView = (GlobalButtonView) v;
            String desc = buttonView.getText().toString();
            if(v.getId() == R.id.btn1) {
                chooseListener.onChoose(0L, 0, desc);
            }else if(v.getId() == R.id.btn3) {
                chooseListener.onChoose(0L, 1, desc);
            }else if(v.getId() == R.id.btn5) {
                chooseListener.onChoose(0L, 2, desc);
            }else if(v.getId() == R.id.btn7) {
                chooseListener.onChoose(0L, 3, desc);
            }
            else if(v.getId() == R.id.btn2) {
                chooseListener.onChoose(600L, 0, desc);
            }
            else if(v.getId() == R.id.btn4) {
                chooseListener.onChoose(1200L, 0, desc);
            }
            else if(v.getId() == R.id.btn6) {
                chooseListener.onChoose(1800L, 0, desc);
            }else if(v.getId() == R.id.btn8) {
                chooseListener.onChoose(3600L, 0, desc);
            }

        }
    };

    public LockChoosePanel(Context context, ViewGroup parent) {
        // With attachToRoot true, inflate returns the parent itself, so panelView is the parent
        // and the findViewById calls below search the whole parent.
        panelView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.share_lock_choose_panel, parent, true);
        bindButtons();
    }

    private void bindButtons() {
        buttons.add((GlobalButtonView) panelView.findViewById(R.id.btn1));
        buttons.add((GlobalButtonView) panelView.findViewById(R.id.btn2));
        buttons.add((GlobalButtonView) panelView.findViewById(R.id.btn3));
        buttons.add((GlobalButtonView) panelView.findViewById(R.id.btn4));
        buttons.add((GlobalButtonView) panelView.findViewById(R.id.btn5));
        buttons.add((GlobalButtonView) panelView.findViewById(R.id.btn6));
        buttons.add((GlobalButtonView) panelView.findViewById(R.id.btn7));
        buttons.add((GlobalButtonView) panelView.findViewById(R.id.btn8));
        buttonTable = (TableLayout) panelView.findViewById(R.id.table_layout);

        for (GlobalButtonView tmpButton : buttons) {
            tmpButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Needs buttonTable, which the constructor sets through bindButtons before this can be called.
     */
    public void clearBackground() {
        buttonTable.setBackgroundDrawable(null);
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public LockChoosePanel setChooseListener(ChooseListener listener) {
        chooseListener = listener;
        return this;
    }

    public interface ChooseListener {
        /**
         * For example, clicking btn4 delivers lockTime 1200 and chooseType 0, with the button's
         * text as lockDesc.
         */
        void onChoose(long lockTime, long chooseType, String lockDesc);
    }
}
