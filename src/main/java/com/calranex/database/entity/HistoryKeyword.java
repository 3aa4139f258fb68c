/*
 * Holds the values of one history_keyword row, filled by LocalDataAccess.
 */
package com.calranex.database.entity;

public class HistoryKeyword {
	public int id;
	public String keyword;
	public long addDate;
}
