/*
 * Groups three lists of ItemBean under the keys resource, test and video. The fields are public,
 * so they can be set through the constructor, the setters or direct assignment. The no-argument
 * constructor leaves all three null.
 */
package com.drasato.ucan.bean;

import java.util.List;

public class HomeBean {
	public List<ItemBean> resource;
	public List<ItemBean> test;
	public List<ItemBean> video;

	public HomeBean(List<ItemBean> resource, List<ItemBean> test,
			List<ItemBean> video) {
		super();
		this.resource = resource;
		this.test = test;
		this.video = video;
	}

	public HomeBean() {
		super();
	}

	public List<ItemBean> getResource() {
		return resource;
	}

	public void setResource(List<ItemBean> resource) {
		this.resource = resource;
	}

	public List<ItemBean> getTest() {
		return test;
	}

	public void setTest(List<ItemBean> test) {
		this.test = test;
	}

	public List<ItemBean> getVideo() {
		return video;
	}

	public void setVideo(List<ItemBean> video) {
		this.video = video;
	}

}
