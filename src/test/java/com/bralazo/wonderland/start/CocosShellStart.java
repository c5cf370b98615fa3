package com.bralazo.wonderland.start;

import android.app.Application;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.WonderlandApplication;
import org.robolectric.annotation.Config;

/**
 * The start command of the older cocos2d-x shell (README): the same start and steps as
 * StartProgram, with the shell's application (WonderlandApplication, on Tinker) and its screen,
 * org.cocos2dx.javascript.AppActivity. Not a test: run it with
 * mvn -Pstart test -Dstart.class=com.bralazo.wonderland.start.CocosShellStart -Dsteps="...".
 */
@Config(application = WonderlandApplication.class)
public class CocosShellStart extends StartProgram {

    @Override
    protected Intent firstScreen(Application app) {
        return new Intent(app, AppActivity.class);
    }
}
