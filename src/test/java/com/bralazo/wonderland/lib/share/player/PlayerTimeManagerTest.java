package com.bralazo.wonderland.lib.share.player;

import android.app.Application;

import com.bralazo.wonderland.lib.framework.app.context.AppContextHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The play-time limits: a time limit locks once enough play time is added, an episode limit locks
 * on the switch that reaches it (switches closer than 10 s apart don't count), and clearing
 * unlocks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerTimeManagerTest {
    private final PlayerTimeManager manager = PlayerTimeManager.getInstance();

    @Before
    public void setUp() {
        AppContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void clear() {
        manager.clearLimit();
    }

    @Test
    public void timeLimitLocksAfterThePlayedTimeAndClearUnlocks() {
        manager.setLimit(600, 3);
        assertTrue(manager.hasTimeLimit());
        assertFalse("a time limit wins over the episode count", manager.hasEpisodeLimit());

        manager.addPlayTime(599_400);
        assertFalse(manager.isTimeLocked());
        assertEquals(0, manager.getRemainedTime());
        manager.addPlayTime(600);
        assertTrue(manager.isTimeLocked());

        manager.clearLimit();
        assertFalse(manager.isTimeLocked());
        assertFalse(manager.hasTimeLimit());
    }

    @Test
    public void episodeLimitCountsSwitchesTenSecondsApart() {
        manager.setLimit(0, 2);
        manager.tryAddEpisode(1, false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        manager.tryAddEpisode(2, false);
        assertEquals("a switch within 10 s is not counted", 2, manager.getRemainedEpisodeNum());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        manager.tryAddEpisode(3, false);
        assertEquals(1, manager.getRemainedEpisodeNum());
        assertFalse(manager.isEpisodeLocked());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        manager.tryAddEpisode(4, true);
        assertEquals(0, manager.getRemainedEpisodeNum());
        assertTrue(manager.isEpisodeLocked());
    }
}
