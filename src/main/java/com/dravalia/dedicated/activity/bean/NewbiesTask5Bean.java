package com.dravalia.dedicated.activity.bean;

/**
 * Sent by no endpoint this app calls yet; the views that take it only pass it on.
 */
public class NewbiesTask5Bean {
}
