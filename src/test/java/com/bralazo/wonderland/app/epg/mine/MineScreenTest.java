package com.bralazo.wonderland.app.epg.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bralazo.wonderland.app.epg.EpgScreenTest;
import com.bralazo.wonderland.app.epg.R;
import com.bralazo.wonderland.app.epg.web.WebCommonActivity;
import com.bralazo.wonderland.lib.share.basic.datamanager.playset.PlaySetDataManager;
import com.bralazo.wonderland.lib.share.basic.datamanager.useraccount.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * /mine/main, the parent centre, for a signed-out user; /mine/nick_edit's width and character
 * rules; /mine/gender_sel and /mine/play_controls.
 */
@RunWith(RobolectricTestRunner.class)
public class MineScreenTest extends EpgScreenTest {

    @Test
    public void signedOutParentCentreOffersSignIn() throws Exception {
        UserManager.getInstance().logOut(1);
        MineActivity screen = open("/mine/main", null, MineActivity.class);
        TextView title = screen.findViewById(R.id.epg_mine_title);
        assertEquals(screen.getString(R.string.epg_mine_unlogin), title.getText().toString());

        screen.findViewById(R.id.epg_mine_privacy_policy).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("pageType", -1));
    }

    @Test
    public void nicknameKeepsToSixUnitsAndFlagsSpecialCharacters() {
        Intent intent = new Intent().putExtra("nick", "ab");
        NickEditActivity screen = Robolectric.buildActivity(NickEditActivity.class, intent).setup().get();
        EditText edit = screen.findViewById(R.id.epg_nick_edit_edit);
        edit.append("中文");
        assertEquals("ab中文", edit.getText().toString());
        edit.append("c");
        assertEquals("ab中文", edit.getText().toString());

        NickEditActivity withSign = Robolectric.buildActivity(NickEditActivity.class,
                new Intent().putExtra("nick", "a!b")).setup().get();
        EditText signEdit = withSign.findViewById(R.id.epg_nick_edit_edit);
        signEdit.getText().delete(2, 3);
        TextView tip = withSign.findViewById(R.id.epg_nick_edit_tip);
        assertEquals(screen.getString(R.string.epg_nick_edit_input_illegal), tip.getText().toString());
    }

    @Test
    public void genderAndPlaySettingsScreens() {
        GenderSelActivity gender = Robolectric.buildActivity(GenderSelActivity.class,
                new Intent().putExtra("gender", "2")).setup().get();
        gender.findViewById(R.id.epg_gender_item_girl).performClick();
        assertEquals(2, shadowOf(gender).getResultCode());
        assertTrue(gender.isFinishing());

        PlaySetDataManager.getInstance().setPlayerChange("1");
        PlayControlsActivity controls = Robolectric.buildActivity(PlayControlsActivity.class).setup().get();
        controls.findViewById(R.id.epg_default_set).performClick();
        assertEquals("0", PlaySetDataManager.getInstance().getPlayerChange());
    }
}
