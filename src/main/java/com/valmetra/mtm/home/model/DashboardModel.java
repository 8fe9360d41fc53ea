package com.valmetra.mtm.home.model;

/**
 * Dashboard page. No present caller reads a member.
 */
public class DashboardModel {
}
