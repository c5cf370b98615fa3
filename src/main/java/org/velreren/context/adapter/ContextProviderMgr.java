/*
 * Static facade that routes baseline-context lookup, image loading, activity callback registration
 * and background jobs to the IContextAdapter of the current provider. It starts with
 * DefaultContextProvider. setContextProvider replaces it and also pushes the provider's
 * common-param getter, platform info provider and mode provider into their static holders,
 * skipping any that are null. The adapter is fetched on every call. When there is none, the
 * baseline context is the source context, callbacks register directly on the Application, and
 * image loads and jobs are dropped.
 */
package org.velreren.context.adapter;

import android.app.Application;
import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class ContextProviderMgr {
    @Nullable
    private static IContextProvider sContextProvider = new DefaultContextProvider();

    /**
     * 必须在application初始化时,在初始化QyContext之前设置Provider
     */
    public static void setContextProvider(IContextProvider contextProvider) {
        // contextProvider must not be null: the getter call on the next line would throw after the
        // field has already been replaced.
        sContextProvider = contextProvider;
        UrlAppendCommonParamTool.ICommonParamGetter commonParamGetter = contextProvider.getCommonParamGetter();
        // A null getter leaves any previously installed getter in place rather than clearing it;
        // the two providers below follow the same rule.
        if (commonParamGetter != null) {
            UrlAppendCommonParamTool.setCommonParamGetter(commonParamGetter);
        }
        PlatformUtil.PlatformInfoProvider platformInfoProvider = contextProvider.getPlatformInfoProvider();
        if (platformInfoProvider != null) {
            PlatformUtil.setPlatformInfoProvider(platformInfoProvider);
        }
        ModeContext.IModeProvider modeProvider = contextProvider.getModeProvider();
        if (modeProvider != null) {
            ModeContext.setModeProvider(modeProvider);
        }
    }

    /**
     * Asked on every call, so a provider may hand back different adapters over time. Returns null
     * when there is no provider or the provider returns none.
     */
    private static IContextAdapter getContextAdapter() {
        IContextAdapter contextAdapter = null;
        if (sContextProvider != null) {
            contextAdapter = sContextProvider.getContextAdapter();
        }
        return contextAdapter;
    }

    public static Context getBaseLineContext(Context sourceContext) {
        IContextAdapter iContextAdapter = getContextAdapter();
        if (iContextAdapter != null) {
            return iContextAdapter.getBaseLineContext(sourceContext);
        } else {
            return sourceContext;
        }
    }

    public static void loadImage(ImageView imageView) {
        IContextAdapter iContextAdapter = getContextAdapter();
        if (iContextAdapter != null) {
            iContextAdapter.loadImage(imageView);
        }
    }

    public static void registerActivityCallbacks(Application app,
                                                 Application.ActivityLifecycleCallbacks callbacks) {
        IContextAdapter iContextAdapter = getContextAdapter();
        if (iContextAdapter != null) {
            iContextAdapter.registerActivityCallbacks(app, callbacks);
        } else {
            app.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * With no adapter, the job is neither run nor queued; the tag is only passed on to the
     * adapter.
     */
    public static void postJob(Runnable job, String tag) {
        IContextAdapter iContextAdapter = getContextAdapter();
        if (iContextAdapter != null) {
            iContextAdapter.postJob(job, tag);
        }
    }
}
