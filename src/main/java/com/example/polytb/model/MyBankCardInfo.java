/*
 * Bank card record that Android can pass between components as a Parcelable. writeToParcel emits
 * seven String fields in a fixed sequence, and the Parcel constructor, reached through CREATOR,
 * reads them back in the same sequence. Any field that is added must go into both at the same
 * position.
 */
package com.example.polytb.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡信息实体类
 */
public class MyBankCardInfo implements Parcelable{
	
	
	public String getBcid() {
		return bcid;
	}


	public void setBcid(String bcid) {
		this.bcid = bcid;
	}


	public String getBbank() {
		return bbank;
	}


	public void setBbank(String bbank) {
		this.bbank = bbank;
	}


	public String getBbankcode() {
		return bbankcode;
	}


	public void setBbankcode(String bbankcode) {
		this.bbankcode = bbankcode;
	}


	public String getBstatu() {
		return bstatu;
	}


	public void setBstatu(String bstatu) {
		this.bstatu = bstatu;
	}


	public String getBaddress() {
		return baddress;
	}


	public void setBaddress(String baddress) {
		this.baddress = baddress;
	}


	public String getBcreatetime() {
		return bcreatetime;
	}


	public void setBcreatetime(String bcreatetime) {
		this.bcreatetime = bcreatetime;
	}


	public String getBusername() {
		return busername;
	}


	public void setBusername(String busername) {
		this.busername = busername;
	}


		//银行卡ID
		private String bcid;
		//开户银行名称
		private String bbank;
		//银行卡账号
		private String bbankcode;
		//银行卡状态
		private String bstatu;
		//开户地址
		private String baddress;
		//添加时间
		private String bcreatetime;
		//持卡人姓名
		private String busername;
		/**
		 * Returns 0 because no field holds a file descriptor.
		 */
		@Override
		public int describeContents() {
			return 0;
		}
		/**
		 * Card number and holder name go into the parcel as plain Strings, just like the other
		 * fields.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(bcid);
			dest.writeString(bbank);
            dest.writeString(bbankcode);
            dest.writeString(bstatu);
            dest.writeString(baddress);
            dest.writeString(bcreatetime);
            dest.writeString(busername);
			
		}
		/**
		 * Android finds this public static field by name when unparcelling; newArray only
		 * allocates an array of nulls.
		 */
		public static final Creator<MyBankCardInfo> CREATOR = new Creator<MyBankCardInfo>(){

			@Override
			public MyBankCardInfo[] newArray(int size) {
				return new MyBankCardInfo[size];
			}

			@Override
			public MyBankCardInfo createFromParcel(Parcel source) {
				return new MyBankCardInfo(source);
			}
			
		};
		/**
		 * Leaves all seven fields null for setters to fill.
		 */
		public MyBankCardInfo() {
			super();
		}
		/**
		 * Because every field is a String, reading in the wrong order would not fail; it would
		 * silently put, say, the bank name into bcid and shift every later field by one.
		 */
		public MyBankCardInfo(Parcel in) {
			super();
			bcid = in.readString();
			bbank = in.readString();
			bbankcode = in.readString();
			bstatu = in.readString();
			baddress = in.readString();
			bcreatetime = in.readString();
			busername = in.readString();
		}
		/**
		 * Output includes the card number and holder name in full, so logging an instance records
		 * both.
		 */
		@Override
		public String toString() {
			return "MyBankCardInfo [bcid=" + bcid + ", bbank=" + bbank
					+ ", bbankcode=" + bbankcode + ", bstatu=" + bstatu
					+ ", baddress=" + baddress + ", bcreatetime=" + bcreatetime
					+ ", busername=" + busername + "]";
		}
		
}
