/*
 * Maps the three server role numbers to names and tests them; any other number counts as neither
 * admin nor root, so isRootOrAdmin(3) is false and notRoot(3) is true.
 */
package com.lorvario.circle.util;

/**
 * A member's role in a circle as the server sends it: 0 member, 5 admin, 10 owner (root).
 */
public enum CircleRoleEnum {
	member(0), admin(5), root(10);

	public final int role;

	CircleRoleEnum(int role) {
		this.role = role;
	}

	public static boolean isRootOrAdmin(int role) {
		return role == root.role || role == admin.role;
	}

	public static boolean notRoot(int role) {
		return role != root.role;
	}
}
