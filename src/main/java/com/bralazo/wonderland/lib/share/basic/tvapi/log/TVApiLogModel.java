package com.bralazo.wonderland.lib.share.basic.tvapi.log;

/**
 * One logged TV API call, as TVApiLogHolder keeps them.
 */
public class TVApiLogModel {
}
