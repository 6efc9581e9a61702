/*
 * Carries a subscription name and whether it is subscribed. The one-argument constructor leaves
 * isSubscription false, and there is no setter for the flag, only the public field.
 */
package com.drasato.ucan.bean;

public class RecommendSubscriptionInfo {
	public String subscriptionname;
	public boolean isSubscription;

	public String getSubscriptionname() {
		return subscriptionname;
	}

	public RecommendSubscriptionInfo(String subscriptionname,
			boolean isSubscription) {
		super();
		this.subscriptionname = subscriptionname;
		this.isSubscription = isSubscription;
	}

	public boolean isSubscription() {
		return isSubscription;
	}

	public void setSubscriptionname(String subscriptionname) {
		this.subscriptionname = subscriptionname;
	}

	public RecommendSubscriptionInfo(String subscriptionname) {
		super();
		this.subscriptionname = subscriptionname;
	}
}
