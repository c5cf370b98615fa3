/*
 * Lets the user pick boy or girl: the current value arrives as a string extra and decides which
 * item gets focus, and a click returns result code 1 for boy or 2 for girl and then finishes.
 */
package com.bralazo.wonderland.app.epg.mine;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.ParamsType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bralazo.wonderland.app.epg.QBaseActivity;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.lib.share.uicomponent.widget.GlobalImageItem;

@Route(path = "/mine/gender_sel")
public class GenderSelActivity extends QBaseActivity {
    private GlobalImageItem boyItem;
    private GlobalImageItem girlItem;
    /**
     * Keeps 0 when the extra is missing or not a number; any value other than 2, including 0 and
     * 1, focuses the boy item.
     */
    private int gender = 0;

    @ParamsType(String = "gender")
    private void loadGenderFromIntent() {
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("gender");
            try {
                // parseInt throws NumberFormatException for a null extra too, which is caught
                // here, so gender stays 0.
                this.gender = Integer.parseInt(stringExtra);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindViews() {
        this.boyItem = (GlobalImageItem) findViewById(R.id.epg_gender_item_boy);
        this.girlItem = (GlobalImageItem) findViewById(R.id.epg_gender_item_girl);
        this.boyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is sent as the result code itself, with no data intent.
                GenderSelActivity.this.setResult(1);
                GenderSelActivity.this.finish();
            }
        });
        this.girlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenderSelActivity.this.setResult(2);
                GenderSelActivity.this.finish();
            }
        });
        // Focus is set after the listeners are bound, so the focused item is ready to be clicked.
        if (this.gender == 2) {
            this.girlItem.requestFocus();
        } else {
            this.boyItem.requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.epg_gender_sel);
        loadGenderFromIntent();
        bindViews();
    }
}
