package com.fenrilio.qshop.pay;

import android.content.Context;

/**
 * A payment's outcome hooks: onSuccess after a paid order, onEnd when the payment is over.
 */
public abstract class PayAction {

    public PayAction(Context context) {
    }

    protected abstract void onSuccess();

    protected abstract void onEnd();
}
