/*
 * Supplies the success and failure hint strings for the account flow.
 */
package com.galdelin.account.api;

public interface AccountTexts {

    String getSuccessHint();
   
    String getFailHint();
}
