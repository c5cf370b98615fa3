package org.velreren.context.adapter;

import org.velreren.context.mode.ModeContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.context.utils.UrlAppendCommonParamTool;

/**
 * What the application hands the context library (ContextProviderMgr.setContextProvider): each
 * getter may give null, which keeps the library's own default.
 */
public interface IContextProvider {
    UrlAppendCommonParamTool.ICommonParamGetter getCommonParamGetter();

    PlatformUtil.PlatformInfoProvider getPlatformInfoProvider();

    ModeContext.IModeProvider getModeProvider();

    IContextAdapter getContextAdapter();
}
