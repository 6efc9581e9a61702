package com.drasato.ucan.api.base;

/**
 * 基础容器实现接口，用来规范Activity或者Fragment的结构,增加可读性
 */
public interface BaseContainer {

	/**
	 * 初始化View
	 */
	public void initView();

	/**
	 * 给View设置监听
	 */
	public void setListener();

	/**
	 * 初始化数据
	 */
	public void initData();
}
