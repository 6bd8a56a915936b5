/*
 * Pairs an image string with a size string; the only constructor takes both, so no instance exists
 * without them being passed.
 */
package com.example.polytb.model;

/*规格数据集合*/
public class PdescInfo {
	private String pimg;
	private String psize;
	public String getPimg() {
		return pimg;
	}
	public void setPimg(String pimg) {
		this.pimg = pimg;
	}
	public String getPsize() {
		return psize;
	}
	public void setPsize(String psize) {
		this.psize = psize;
	}
	public PdescInfo(String pimg, String psize) {
		super();
		this.pimg = pimg;
		this.psize = psize;
	}
	
	
	
}
