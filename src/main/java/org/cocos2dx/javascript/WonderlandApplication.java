/*
 * Makes the app's Application a TinkerApplication, passing the delegate and loader class names to
 * its constructor.
 */
package org.cocos2dx.javascript;

import com.tencent.tinker.loader.app.TinkerApplication;

public class WonderlandApplication extends TinkerApplication {
    public WonderlandApplication() {
        super(5, "org.cocos2dx.javascript.tinker.WonderlandApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
