/*
 * Mutable data holder for one set of string values and two string lists. Setters assign directly,
 * so the lists are kept by reference, and changes the caller later makes to a list show through
 * the getters.
 */
package com.dortavo.yyj.android.bean;

import java.util.List;

public class TjXx {
	private String ssdw;
	private String gongzuoliang;
	private String pjf;
	private String ybs;
	private String bzc;
	private String pjyNum;
	private String tizuNum;
	private String pjyName;
	/**
	 * Both lists start null, and their getters return null until the setters are called.
	 */
	private List<String> gffbfjd;
	private List<String> gffbfz;
	/**
	 * The only field with a non-null default, so isCanRemove returns true until
	 * setCanRemove(false) is called.
	 */
	private boolean canRemove=true;
	
	
	public boolean isCanRemove() {
		return canRemove;
	}
	public String getPjyName() {
		return pjyName;
	}
	public void setPjyName(String pjyName) {
		this.pjyName = pjyName;
	}
	public List<String> getGffbfjd() {
		return gffbfjd;
	}
	public void setGffbfjd(List<String> gffbfjd) {
		this.gffbfjd = gffbfjd;
	}
	public List<String> getGffbfz() {
		return gffbfz;
	}
	public void setGffbfz(List<String> gffbfz) {
		this.gffbfz = gffbfz;
	}	
	
	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}
	public String getPjyNum() {
		return pjyNum;
	}
	public void setPjyNum(String pjyNum) {
		this.pjyNum = pjyNum;
	}
	public String getTizuNum() {
		return tizuNum;
	}
	public void setTizuNum(String tizuNum) {
		this.tizuNum = tizuNum;
	}
	public String getGongzuoliang() {
		return gongzuoliang;
	}
	public void setGongzuoliang(String gongzuoliang) {
		this.gongzuoliang = gongzuoliang;
	}
	public String getSsdw() {
		return ssdw;
	}
	public void setSsdw(String ssdw) {
		this.ssdw = ssdw;
	}
	public String getPjf() {
		return pjf;
	}
	public void setPjf(String pjf) {
		this.pjf = pjf;
	}
	public String getBzc() {
		return bzc;
	}
	public void setBzc(String bzc) {
		this.bzc = bzc;
	}
	public String getYbs() {
		return ybs;
	}
	public void setYbs(String ybs) {
		this.ybs = ybs;
	}	
}
