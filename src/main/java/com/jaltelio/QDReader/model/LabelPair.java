/*
 * Plain mutable holder for a pair of strings named first and second.
 */
package com.jaltelio.QDReader.model;

/**
 * 标签对象
 *
 */
public final class LabelPair {
	public String first;
	public String second;
}
