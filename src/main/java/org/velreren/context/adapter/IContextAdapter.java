package org.velreren.context.adapter;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

/**
 * The host's abilities that the context library uses: its base context, image loading, activity
 * callbacks and a worker for background jobs.
 */
public interface IContextAdapter {
    Context getBaseLineContext(Context sourceContext);

    /** Loads the picture whose URL is the view's tag. */
    void loadImage(ImageView imageView);

    void registerActivityCallbacks(Application app, Application.ActivityLifecycleCallbacks callbacks);

    void postJob(Runnable job, String tag);
}
