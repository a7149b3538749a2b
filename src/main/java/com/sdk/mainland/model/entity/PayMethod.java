/*
 * Immutable holder that pairs three int values, named icon, name and desc and passed in untouched,
 * with the Pay handler for one payment option. T is only passed through to Pay.
 */
package com.sdk.mainland.model.entity;

import com.sdk.official.base.core.Pay;

public class PayMethod<T> {

    private final int icon;
    private final int name;

    private final int desc;

    private final Pay<T> pay;

    public PayMethod(int icon, int name, int desc, Pay<T> pay) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.pay = pay;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public Pay<T> getPay() {
        return pay;
    }


    public int getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        // Debug text only; the pay part prints whatever Pay's own toString returns.
        return "PayMethod{" +
                "icon=" + icon +
                ", name=" + name +
                ", desc=" + desc +
                ", pay=" + pay +
                '}';
    }
}
