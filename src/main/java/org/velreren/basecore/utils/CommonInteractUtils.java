package org.velreren.basecore.utils;

public class CommonInteractUtils {
    private static ICommonInteract iCommonInteract;

    /**
     * Holds a single handler; a later call replaces the earlier one, and null turns reporting off.
     */
    public static void setCommonInteract(ICommonInteract commonInteract) {
        iCommonInteract = commonInteract;
    }

    /**
     * 上报接口异常
     *
     * @param throwable 异常
     * @param key       发生异常的key
     * @param bizTag    业务TAG
     * @param bizType   业务类型
     * @param bizParams 业务参数
     */
    public static void reportBizError(Throwable throwable, String key, String bizTag, String bizType, String bizParams) {
        // Until setCommonInteract is given a non-null handler, every report is silently dropped.
        if (iCommonInteract != null) {
            iCommonInteract.reportBizError(throwable, key, bizTag, bizType, bizParams);
        }
    }

    public interface ICommonInteract {

        void reportBizError(Throwable throwable, String key, String bizTag, String bizType, String bizParams);
    }
}
