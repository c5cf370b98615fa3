package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.login.inter;

/**
 * Presenter of the account-check screen.
 */
public interface IAccountCheckPresenter {
}
