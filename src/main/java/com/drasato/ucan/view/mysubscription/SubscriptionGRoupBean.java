/*
 * Holds a time-slot label together with the subscription files listed under it. Both fields start
 * null and are set by the two-argument constructor or by the setters. The list reference is stored
 * as given, not copied.
 */
package com.drasato.ucan.view.mysubscription;

import com.drasato.ucan.adapter.mysubsrciption.SubscriptionFileBean;

import java.util.List;

public class SubscriptionGRoupBean {
	private String timeSlot = null;
	private List<SubscriptionFileBean> resources = null;

	public SubscriptionGRoupBean() {
		super();
	}

	public SubscriptionGRoupBean(String timeSlot,List<SubscriptionFileBean> resources) {
		super();
		this.timeSlot = timeSlot;
		this.resources = resources;
	}

	public String getTimeSlot() {
		return timeSlot;
	}

	public void setTimeSlot(String timeSlot) {
		this.timeSlot = timeSlot;
	}

	public List<SubscriptionFileBean> getResources() {
		return resources;
	}

	public void setResources(List<SubscriptionFileBean> resources) {
		this.resources = resources;
	}

	@Override
	public String toString() {
		return "SubscriptionGRoupBean [timeSlot=" + timeSlot
				+ ", resources=" + resources + "]";
	}
	
}
