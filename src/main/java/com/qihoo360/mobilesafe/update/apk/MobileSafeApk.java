/*
 * Mutable holder for one downloadable package's metadata: checksum, byte size, package and display
 * names, download address, version name and code, description and date. Callers fill it through
 * the setters and read it back through the getters; no setter checks its value, and unset fields
 * stay null or zero.
 */
package com.qihoo360.mobilesafe.update.apk;

/**
 * 
 * @ClassName: MobileSafeApk 
 * @Description: 供给app 移动安全apk下载地址和配置文件 
 *
 */

public final class MobileSafeApk {
	//md5
	private String md5;
	//大小
	private long size;
	//包名
	private String pkgName;
	//软件名
	private String softName;
	//下载路径
	private String downloadUrl;
	//服务器上的版本号
	private String versionName;
	//服务器上的versionCode
	private int versionCode;
	//软件说明
	private String description;
	//发布日期
	private String date;
	public final String getMd5() {
		return md5;
	}
	/**
	 * Size is kept as a long, so byte counts beyond the int range are held without overflow.
	 */
	public final long getSize() {
		return size;
	}
	public final String getPkgName() {
		return pkgName;
	}
	public final String getSoftName() {
		return softName;
	}
	public final String getDownloadUrl() {
		return downloadUrl;
	}
	
	public final void setMd5(String md5) {
		this.md5 = md5;
	}
	public final void setSize(long size) {
		this.size = size;
	}
	public final void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public final void setSoftName(String softName) {
		this.softName = softName;
	}
	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public final String getVersionName() {
		return versionName;
	}
	public final int getVersionCode() {
		return versionCode;
	}
	
	public final void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public final void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}
	public final String getDescription() {
		return description;
	}
	public final String getDate() {
		return date;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	/**
	 * The date is stored as the given string, with no parsing or format check.
	 */
	public final void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * Lists all nine fields in declaration order; a null field prints as the word null, for
	 * example md5=null.
	 */
	@Override
	public final String toString() {
		return "MobileSafeApk [md5=" + md5 + ", size=" + size + ", pkgName="
				+ pkgName + ", softName=" + softName + ", downloadUrl="
				+ downloadUrl + ", versionName=" + versionName
				+ ", versionCode=" + versionCode + ", description=" + description
				+ ", date=" + date + "]";
	}
	
}
