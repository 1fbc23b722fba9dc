/*
 * Each constant holds one project's names, labels, base address, socket host and port. The static
 * lookups go through byName, which falls back to the default project GG for a null or unknown
 * name, so they never return null. getNameBySimpleName is the exception: it has no fallback.
 */
package com.lorvario.http.util;

/**
 * The weipan (micro trading) projects: the name the server paths use, the short name that follow
 * messages carry, the labels the screens show, and the project's addresses. An unknown name is
 * served by the default project.
 */
public enum WpProjectname {
	/**
	 * Arguments in order: name, simpleName, fullName, jc, weipanUri, socketHost, port.
	 */
	GG("gg", "gg", "GG", "GG", "https://weipan.service.example/", "weipan.service.example", 9201),
	HG("hg", "hg", "HG", "HG", "https://weipan.service.example/", "weipan.service.example", 9202);

	/** Whether the HG project is offered beside the default one. */
	public static final boolean openHG = true;

	private final String name;
	private final String simpleName;
	private final String fullName;
	private final String jc;
	private final String weipanUri;
	private final String socketHost;
	private final int port;

	WpProjectname(String name, String simpleName, String fullName, String jc, String weipanUri,
			String socketHost, int port) {
		this.name = name;
		this.simpleName = simpleName;
		this.fullName = fullName;
		this.jc = jc;
		this.weipanUri = weipanUri;
		this.socketHost = socketHost;
		this.port = port;
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return fullName;
	}

	public static WpProjectname getDefault() {
		return GG;
	}

	/**
	 * Exact, case-sensitive match on name. p.name.equals(null) is false, so a null name also ends
	 * at getDefault.
	 */
	private static WpProjectname byName(String name) {
		for (WpProjectname p : values()) {
			if (p.name.equals(name)) {
				return p;
			}
		}
		return getDefault();
	}

	/** The name of the project with this short name, or null. */
	public static String getNameBySimpleName(String simpleName) {
		// Unlike byName, there is no fallback here: a null or unknown simpleName returns null, so
		// callers must check the result.
		for (WpProjectname p : values()) {
			if (p.simpleName.equals(simpleName)) {
				return p.name;
			}
		}
		return null;
	}

	public static String getJcByName(String name) {
		return byName(name).jc;
	}

	/** Base address; request paths are base + name + path + ".do". */
	public static String getmApiTjrWeipanUriByName(String name) {
		return byName(name).weipanUri;
	}

	/** The recharge page path under the project. */
	public static String getRechargeByName(String name) {
		// The result is the same whatever name is passed.
		return "/recharge";
	}

	public static String getSocketHostByName(String name) {
		return byName(name).socketHost;
	}

	/**
	 * The port of the matched project, or GG's port for an unknown name.
	 */
	public static int getPortByName(String name) {
		return byName(name).port;
	}
}
