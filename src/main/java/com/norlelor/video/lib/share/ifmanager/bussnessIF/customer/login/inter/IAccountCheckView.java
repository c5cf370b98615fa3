package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter;

/**
 * View of the account-check screen.
 */
public interface IAccountCheckView {
}
