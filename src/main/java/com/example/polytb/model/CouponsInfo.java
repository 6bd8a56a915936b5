/*
 * Coupon record that Android can pass between components as a Parcelable. writeToParcel writes ten
 * String fields in a fixed order, and the Parcel constructor reads them back in exactly that
 * order, so the two lists must always change together. CREATOR is the entry point Android uses to
 * rebuild instances, and it delegates to that constructor.
 */
package com.example.polytb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Coupons优惠券实体类
 */
public class CouponsInfo implements Parcelable{

	public String getVremark() {
		return vremark;
	}
	public void setVremark(String vremark) {
		this.vremark = vremark;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getVvoucherscode() {
		return vvoucherscode;
	}
	public void setVvoucherscode(String vvoucherscode) {
		this.vvoucherscode = vvoucherscode;
	}
	public String getVdenomination() {
		return vdenomination;
	}
	public void setVdenomination(String vdenomination) {
		this.vdenomination = vdenomination;
	}
	public String getVusetime() {
		return vusetime;
	}
	public void setVusetime(String vusetime) {
		this.vusetime = vusetime;
	}
	public String getVsttime() {
		return vsttime;
	}
	public void setVsttime(String vsttime) {
		this.vsttime = vsttime;
	}
	public String getVedtime() {
		return vedtime;
	}
	public void setVedtime(String vedtime) {
		this.vedtime = vedtime;
	}
	public String getVscrolltype() {
		return vscrolltype;
	}
	public void setVscrolltype(String vscrolltype) {
		this.vscrolltype = vscrolltype;
	}
	public String getVimgur() {
		return vimgur;
	}
	public void setVimgur(String vimgur) {
		this.vimgur = vimgur;
	}
	public String getVstatus() {
		return vstatus;
	}
	public void setVstatus(String vstatus) {
		this.vstatus = vstatus;
	}
		//优惠卷ID
	private String vid;
	//优惠卷标题
	private String vvoucherscode;
	//优惠卷金额
	private String vdenomination;
	//优惠卷定制状态
	private String vusetime;
	//优惠卷开始日期
	private String vsttime;
	//优惠卷结束日期
	private String vedtime;
	//滚动类型
	private String vscrolltype;
	//优惠卷图片
	private String vimgur;
	//是否可用
	private String vstatus;
	//备注信息
	private String vremark;
	/**
	 * Returns 0 because no field holds a file descriptor or other special object.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * This order is the parcel layout: vid first and vremark last, even though vremark's accessors
	 * sit at the top of the class.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(vid);
		dest.writeString(vvoucherscode);
		dest.writeString(vdenomination);
		dest.writeString(vusetime);
		dest.writeString(vsttime);
		dest.writeString(vedtime);
		dest.writeString(vscrolltype);
		dest.writeString(vimgur);
		dest.writeString(vstatus);
		dest.writeString(vremark);
	}
	/**
	 * Android finds this public static field by name when unparcelling; newArray only allocates an
	 * array of nulls for typed-array reads.
	 */
	public static final Creator<CouponsInfo> CREATOR = new Creator<CouponsInfo>(){

		@Override
		public CouponsInfo[] newArray(int size) {
			return new CouponsInfo[size];
		}

		@Override
		public CouponsInfo createFromParcel(Parcel source) {
			return new CouponsInfo(source);
		}
		
	};
	/**
	 * Leaves every field null so that setters can fill the record field by field.
	 */
	public CouponsInfo() {
		super();
	}
	/**
	 * Must read in the same order writeToParcel wrote. Since every field is a String, a mismatch
	 * would not throw; it would quietly put, for example, the title into vid.
	 */
	public CouponsInfo(Parcel in) {
		super();
		vid = in.readString();
		vvoucherscode = in.readString();
		vdenomination = in.readString();
		vusetime = in.readString();
		vsttime = in.readString();
		vedtime = in.readString();
		vscrolltype = in.readString();
		vimgur = in.readString();
		vstatus = in.readString();
		vremark = in.readString();
	}
	/**
	 * Lists all ten fields, which makes logged coupons easy to compare with what was parcelled.
	 */
	@Override
	public String toString() {
		return "CouponsInfo [vid=" + vid + ", vvoucherscode=" + vvoucherscode
				+ ", vdenomination=" + vdenomination + ", vusetime=" + vusetime
				+ ", vsttime=" + vsttime + ", vedtime=" + vedtime
				+ ", vscrolltype=" + vscrolltype + ", vimgur=" + vimgur
				+ ", vstatus=" + vstatus + ", vremark=" + vremark + "]";
	}
	
	
}
