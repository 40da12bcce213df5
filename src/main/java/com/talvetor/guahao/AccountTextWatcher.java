package com.talvetor.guahao;

/**
 * Shows the clear button of the login screen while the account field holds text.
 */
class AccountTextWatcher extends ClearButtonTextWatcher {

    AccountTextWatcher(LoginActivity activity) {
        super(activity.clearButton);
    }
}
