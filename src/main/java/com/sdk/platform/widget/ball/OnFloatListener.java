/*
 * Receives the float ball's menu taps (placard, survey, cd-key, customer service) and the moments
 * its menu state should be refreshed.
 */
package com.sdk.platform.widget.ball;

public interface OnFloatListener {
    void onPlacard();

    void onSurvey();

    void onCdKey();

    void onCustomer();

    void onViewUpdate(GameFloatBall floatBall);
}
