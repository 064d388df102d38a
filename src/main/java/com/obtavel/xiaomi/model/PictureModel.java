/*
 * A serializable data holder for one slide deck: its series and document ids, main and sub titles,
 * two image URLs, paging state and the list of per-page image URLs. It has no logic of its own.
 * Each getter returns the stored value and each setter replaces it, so callers fill and read the
 * object field by field.
 */
package com.obtavel.xiaomi.model;

import java.io.Serializable;
import java.util.List;

public class PictureModel implements Serializable{

	/**
	 * A fixed version id keeps saved instances readable only while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	private String class_id;/**小米课堂的PPT的系列id**/
	
	private String document_id;/**小米课堂的PPT的唯一id**/
	
	private String idp_url;/**PPT对应课堂的图片**/

	private String short_title;/**PPT主标题**/
	
	private String small_url;/**PPT对应课堂的图片**/
	
	private String title;/**PPT子标题**/
	
	/**
	 * currentPage and pageTotal are plain ints with no range check, so no setter stops currentPage
	 * from exceeding pageTotal.
	 */
	private int currentPage;/**当前页**/
	
	private int pageTotal;/**PPT的总页数**/
	
	/**
	 * This holds the page total as text, beside the int pageTotal, and no setter keeps the two in
	 * step.
	 */
	private String pageAllNum;/**PPT总页数**/
	
	private List<String> picUrlAll;/**PPT图片集合**/
	
	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getDocument_id() {
		return document_id;
	}

	public void setDocument_id(String document_id) {
		this.document_id = document_id;
	}

	public String getIdp_url() {
		return idp_url;
	}

	public void setIdp_url(String idp_url) {
		this.idp_url = idp_url;
	}

	public String getShort_title() {
		return short_title;
	}

	public void setShort_title(String short_title) {
		this.short_title = short_title;
	}

	public String getSmall_url() {
		return small_url;
	}

	public void setSmall_url(String small_url) {
		this.small_url = small_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}
	
	public String getPageAllNum() {
		return pageAllNum;
	}

	public void setPageAllNum(String pageAllNum) {
		this.pageAllNum = pageAllNum;
	}

	public List<String> getPicUrlAll() {
		return picUrlAll;
	}

	/**
	 * The caller's list is stored by reference, so later changes to that list show through
	 * getPicUrlAll.
	 */
	public void setPicUrlAll(List<String> picUrlAll) {
		this.picUrlAll = picUrlAll;
	}

	
}
