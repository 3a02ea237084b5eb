package com.greendao;

/**
 * One sticker menu (表情, 装饰, 文字, 日常). Field names equal the JSON keys, so Gson fills it from
 * a menu entry; id is never in the JSON and comes from the rowid on insert.
 */
public class Menu {

    private Long id;
    private String name;
    private String picture;

    public Menu() {
    }

    /**
     * Arguments follow the declared field order, from id through picture.
     */
    public Menu(Long id, String name, String picture) {
        // MenuDao.readEntity passes the columns in ordinal order. name and picture are both
        // String, so swapping them would still compile and silently mix the data.
        this.id = id;
        this.name = name;
        this.picture = picture;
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

}
