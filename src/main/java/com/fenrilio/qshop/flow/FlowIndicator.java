/*
 * Contract for a ViewFlow indicator: it is given its flow, told of view switches, and told of
 * scroll changes.
 */
package com.fenrilio.qshop.flow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);

}
