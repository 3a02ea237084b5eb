/*
 * Holds one record of six nullable values: an id, a name, a picture, an integer lock flag, a sort
 * number and use_num kept as text. Its getters and setters store and return these values
 * unchecked.
 */
package com.greendao;

public class Combination {

    private Long id;
    private String name;
    private String picture;
    private Integer is_lock;
    private Integer sort;
    /**
     * use_num is a String, not a number, so any ordering or arithmetic on it needs parsing first,
     * and nothing here stops it from holding non-numeric text.
     */
    private String use_num;

    public Combination() {
    }

    public Combination(Long id) {
        this.id = id;
    }

    public Combination(Long id, String name, String picture, Integer is_lock, Integer sort, String use_num) {
        this.id = id;
        this.name = name;
        this.picture = picture;
        this.is_lock = is_lock;
        this.sort = sort;
        this.use_num = use_num;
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

    public Integer getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(Integer is_lock) {
        this.is_lock = is_lock;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getUse_num() {
        return use_num;
    }

    public void setUse_num(String use_num) {
        this.use_num = use_num;
    }

}
