package com.jaltelio.QDReader.DataAccess;

/**
 * What a DbOperation does to the rows of its content URI.
 */
public enum DbAction {
	Insert, Update, Delete
}
