/*
 * Holds product specification values for several kinds of goods in one flat bean. The field
 * comments mark the values as shared or as belonging to customer service, to type 2, to rings, to
 * diamonds, or to the gold-weight and stone-weight inlay groups. Every field is a String with a
 * plain getter and setter. There is no declared constructor, so instances start with every field
 * null, and there is no toString, so printing falls back to Object's class-name-and-hash form.
 * This class does not decide which group applies to a product, and unused fields simply stay null.
 */
package com.example.polytb.model;

public class SpecificationsInfo {

	// 共有的规格
	private String proname;
	/**
	 * Price, count and the other numeric-looking values are text, and the setters do no parsing or
	 * validation.
	 */
	private String pprice;
	private String pcount;
	private String pbarcode;
	private String pbrand;// 品牌
	private String ptheme;// 主题
	/**
	 * The accessors are getSize/setSize, without the p prefix that most other fields carry.
	 */
	private String size;// 尺寸
	private String ptype; // 每个都有
	private String pstyle;// 风格
	private String ptexture;// 质地
	private String pcertificate; // 有的有
	private String pemeraldtype; // 有的有
	// 客户服务
	private String pfactory;
	private String pcustomerservice;
	private String ppdesign;

	// 专属于2
	private String pscene;// 场景


	/**
	 * This field and npgoodsno below are separate, and setting one does not fill the other.
	 */
	private String pGoodsNo;//货号
	private String ppisspots;//喷点

	private String pland;//地区

	private String pcolor;//颜色

	private String apronnipsize;//围裙號碼尺寸

	// 戒指
	private String pring;
	// 钻石
	private String variety;

	private String pbarestonesize;//石头尺寸

	/**
	 * Separate from pcertificate, and each has its own accessors.
	 */
	private String pcertificateNo;//编码

	private String premark;//备注

	private String pweight;//重量

	// 镶嵌款-金料重
	private String npsize;//尺寸
	/**
	 * Like npsize above, this belongs to the gold-weight inlay group and is distinct from the
	 * shared size and pGoodsNo fields.
	 */
	private String npgoodsno;//货号

	// 镶嵌款-石料重
	private String pmosaicsize;
	/**
	 * The stone-weight group values are independent text fields, and nothing totals them or checks
	 * them against pweight.
	 */
	private String ptotallength;//总汁码
	private String pbaregrainno;//石头编码
	private String pmosaicstone;//底石？

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getPprice() {
		return pprice;
	}

	public void setPprice(String pprice) {
		this.pprice = pprice;
	}

	public String getPcount() {
		return pcount;
	}

	public void setPcount(String pcount) {
		this.pcount = pcount;
	}

	public String getPbarcode() {
		return pbarcode;
	}

	public void setPbarcode(String pbarcode) {
		this.pbarcode = pbarcode;
	}

	public String getPbrand() {
		return pbrand;
	}

	public void setPbrand(String pbrand) {
		this.pbrand = pbrand;
	}

	public String getPtheme() {
		return ptheme;
	}

	public void setPtheme(String ptheme) {
		this.ptheme = ptheme;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getPstyle() {
		return pstyle;
	}

	public void setPstyle(String pstyle) {
		this.pstyle = pstyle;
	}

	public String getPtexture() {
		return ptexture;
	}

	public void setPtexture(String ptexture) {
		this.ptexture = ptexture;
	}

	public String getPcertificate() {
		return pcertificate;
	}

	public void setPcertificate(String pcertificate) {
		this.pcertificate = pcertificate;
	}

	public String getPemeraldtype() {
		return pemeraldtype;
	}

	public void setPemeraldtype(String pemeraldtype) {
		this.pemeraldtype = pemeraldtype;
	}

	public String getPfactory() {
		return pfactory;
	}

	public void setPfactory(String pfactory) {
		this.pfactory = pfactory;
	}

	public String getPcustomerservice() {
		return pcustomerservice;
	}

	public void setPcustomerservice(String pcustomerservice) {
		this.pcustomerservice = pcustomerservice;
	}

	public String getPpdesign() {
		return ppdesign;
	}

	public void setPpdesign(String ppdesign) {
		this.ppdesign = ppdesign;
	}

	public String getPscene() {
		return pscene;
	}

	public void setPscene(String pscene) {
		this.pscene = pscene;
	}

	/**
	 * The lower-case p after get follows the field name pGoodsNo. Bean tools that derive property
	 * names from accessors see the property pGoodsNo, so renaming either side changes that
	 * mapping.
	 */
	public String getpGoodsNo() {
		return pGoodsNo;
	}

	public void setpGoodsNo(String pGoodsNo) {
		this.pGoodsNo = pGoodsNo;
	}

	public String getPpisspots() {
		return ppisspots;
	}

	public void setPpisspots(String ppisspots) {
		this.ppisspots = ppisspots;
	}

	public String getPland() {
		return pland;
	}

	public void setPland(String pland) {
		this.pland = pland;
	}

	public String getPcolor() {
		return pcolor;
	}

	public void setPcolor(String pcolor) {
		this.pcolor = pcolor;
	}

	public String getApronnipsize() {
		return apronnipsize;
	}

	public void setApronnipsize(String apronnipsize) {
		this.apronnipsize = apronnipsize;
	}

	public String getVariety() {
		return variety;
	}

	public void setVariety(String variety) {
		this.variety = variety;
	}

	public String getPbarestonesize() {
		return pbarestonesize;
	}

	public void setPbarestonesize(String pbarestonesize) {
		this.pbarestonesize = pbarestonesize;
	}

	public String getPcertificateNo() {
		return pcertificateNo;
	}

	public void setPcertificateNo(String pcertificateNo) {
		this.pcertificateNo = pcertificateNo;
	}

	public String getPremark() {
		return premark;
	}

	public void setPremark(String premark) {
		this.premark = premark;
	}

	public String getPweight() {
		return pweight;
	}

	public void setPweight(String pweight) {
		this.pweight = pweight;
	}

	public String getNpsize() {
		return npsize;
	}

	public void setNpsize(String npsize) {
		this.npsize = npsize;
	}

	public String getNpgoodsno() {
		return npgoodsno;
	}

	public void setNpgoodsno(String npgoodsno) {
		this.npgoodsno = npgoodsno;
	}

	public String getPmosaicsize() {
		return pmosaicsize;
	}

	public void setPmosaicsize(String pmosaicsize) {
		this.pmosaicsize = pmosaicsize;
	}

	public String getPtotallength() {
		return ptotallength;
	}

	public void setPtotallength(String ptotallength) {
		this.ptotallength = ptotallength;
	}

	public String getPbaregrainno() {
		return pbaregrainno;
	}

	public void setPbaregrainno(String pbaregrainno) {
		this.pbaregrainno = pbaregrainno;
	}

	public String getPmosaicstone() {
		return pmosaicstone;
	}

	public void setPmosaicstone(String pmosaicstone) {
		this.pmosaicstone = pmosaicstone;
	}

	/**
	 * The pring accessors come last although the field sits in the ring group, and their position
	 * has no effect.
	 */
	public String getPring() {
		return pring;
	}

	public void setPring(String pring) {
		this.pring = pring;
	}
}
