package com.greendao;

/**
 * One sticker tag: a page under a menu, or a series when menu_name is "系列". Field names equal
 * the JSON keys for Gson; every field is boxed and may be null.
 */
public class Tag {

    private Long id;
    private String name;
    private String picture;
    private String intro;
    /**
     * use_num is text, not a number, and it is stored in a TEXT column.
     */
    private String use_num;
    private String menu_name;
    /**
     * Boxed, so null (missing in the JSON or NULL in the table) stays distinct from 0.
     */
    private Integer is_lock;

    public Tag() {
    }

    /**
     * Arguments follow the declared field order, from id through is_lock.
     */
    public Tag(Long id, String name, String picture, String intro, String use_num, String menu_name, Integer is_lock) {
        // TagDao.readEntity passes the columns in this order. Five String parameters sit side by
        // side, so a swapped argument still compiles.
        this.id = id;
        this.name = name;
        this.picture = picture;
        this.intro = intro;
        this.use_num = use_num;
        this.menu_name = menu_name;
        this.is_lock = is_lock;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUse_num() {
        return use_num;
    }

    public void setUse_num(String use_num) {
        this.use_num = use_num;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public Integer getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(Integer is_lock) {
        this.is_lock = is_lock;
    }

}
