package app.ui;

import android.app.Activity;
import android.app.Application;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;
import com.bralazo.wonderland.lib.share.ui.button.IQButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * How the dialogs and their buttons are measured: a button's size style gives its height and its
 * padding on the left and right only, and the dialogs' sizes scale from a 1920-pixel-wide design.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1280dp-h720dp-mdpi")
public class DialogMetricsTest {

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void sizeStyleGivesHeightAndSidePadding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IQButton button = new IQButton(activity);
        button.setPadding(5, 5, 5, 5);
        button.setSize(3);

        assertEquals(48, button.getMinHeight());
        assertEquals(16, button.getPaddingLeft());
        assertEquals(16, button.getPaddingRight());
        assertEquals(0, button.getPaddingTop());
        assertEquals(0, button.getPaddingBottom());
    }

    @Test
    public void dimensionsScaleFromTheDesignWidthRoundingHalfUp() {
        assertEquals(1280, ResourceScale.scaleDimen(1920));
        assertEquals(67, ResourceScale.scaleDimen(100));
    }
}
