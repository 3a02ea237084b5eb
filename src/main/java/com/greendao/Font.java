/*
 * Plain mutable holder for one font row handled by FontDao, with an id, name, picture, sort value,
 * download, sd_path, download flag and create_time. It has no logic; every field is a nullable
 * wrapper or String set through constructors or setters.
 */
package com.greendao;

public class Font {

	private Long id;

	private String name;

	private String picture;

	private Integer sort;

	private String download;

	private String sd_path;

	/**
	 * Boolean may be null, so unboxing getIs_download() into a boolean throws on a row without a
	 * value.
	 */
	private Boolean is_download;

	private String create_time;

	public Font() {
	}

	/**
	 * Sets only the id; every other field stays null.
	 */
	public Font(Long id) {
		this.id = id;
	}

	/**
	 * Arguments follow the field declaration order.
	 */
	public Font(Long id, String name, String picture, Integer sort, String download, String sd_path, Boolean is_download, String create_time) {
		this.id = id;
		this.name = name;
		this.picture = picture;
		this.sort = sort;
		this.download = download;
		this.sd_path = sd_path;
		this.is_download = is_download;
		this.create_time = create_time;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getSd_path() {
		return sd_path;
	}

	public void setSd_path(String sd_path) {
		this.sd_path = sd_path;
	}

	public Boolean getIs_download() {
		return is_download;
	}

	public void setIs_download(Boolean is_download) {
		this.is_download = is_download;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

}
