/*
 * Plain mutable holder for a key and value string pair.
 */
package com.jaltelio.QDReader.model;

/**
 * 插件标签
 *
 */
public final class PluginLabel {
	public String key;
	public String value;
}
