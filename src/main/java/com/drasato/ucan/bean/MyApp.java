/*
 * Value holder filled once through its constructor and read back through getters; it has no
 * setters, so an entry cannot change after it is created.
 */
package com.drasato.ucan.bean;

/**
 * "我的应用"里列出的一个推荐应用(名字, 图标, 下载地址, 包名, 启动类, 大小, 版本).
 */
public class MyApp {
	private String appName;
	private String desc;
	private int iconId;
	private String downUrl;
	private String packageName;
	private String mainClass;
	private String size;
	private String version;

	/**
	 * Argument order matters because seven parameters are Strings; swapping packageName and
	 * mainClass, for example, still compiles but stores the wrong values.
	 */
	public MyApp(String appName, String desc, int iconId, String downUrl, String packageName,
			String mainClass, String size, String version) {
		this.appName = appName;
		this.desc = desc;
		this.iconId = iconId;
		this.downUrl = downUrl;
		this.packageName = packageName;
		this.mainClass = mainClass;
		this.size = size;
		this.version = version;
	}

	public String getAppName() {
		return appName;
	}

	public int getIconId() {
		return iconId;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getMainClass() {
		return mainClass;
	}

	public String getSize() {
		return size;
	}

	public String getVersion() {
		return version;
	}
}
