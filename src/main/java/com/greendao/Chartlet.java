/*
 * Holds one record of nineteen nullable values, among them an id, integer flags, a rectangle given
 * by an upper-left corner with a width and height, and several text fields. Objects are built
 * empty, with only an id, or with every value through the full constructor. Each getter and setter
 * pair reads or writes one field directly, with no checks, conversion or defaults.
 */
package com.greendao;

public class Chartlet {

    /**
     * Boxed Long, so an object made by the no-argument constructor has a null id rather than 0.
     */
    private Long id;
    private Integer type;
    private String name;
    private String picture;
    private String word;
    /**
     * The corner is kept as Float while width and height are Integer, so a position may be
     * fractional but a size is a whole number.
     */
    private Float rect_upper_left_x;
    private Float rect_upper_left_y;
    private Integer rect_width;
    private Integer rect_height;
    private Integer sort;
    /**
     * These flags are Integer rather than boolean, so null, 0, 1 and any other number are all
     * distinct values; nothing in this class limits them to a range.
     */
    private Integer is_lock;
    private Integer is_new;
    private Integer is_clicked;
    private Integer is_delete;
    /**
     * Kept as a plain String; no parsing or format check happens when it is set.
     */
    private String create_time;
    private String chartlet_group_name;
    private String code;
    private String suffix;
    private Long tag_id;

    public Chartlet() {
    }

    public Chartlet(Long id) {
        this.id = id;
    }

    /**
     * Parameters are assigned in field declaration order. Several neighbours share a type, such as
     * rect_width and rect_height (both Integer) or name, picture and word (all String), so
     * swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public Chartlet(Long id, Integer type, String name, String picture, String word, Float rect_upper_left_x, Float rect_upper_left_y, Integer rect_width, Integer rect_height, Integer sort, Integer is_lock, Integer is_new, Integer is_clicked, Integer is_delete, String create_time, String chartlet_group_name, String code, String suffix, Long tag_id) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.picture = picture;
        this.word = word;
        this.rect_upper_left_x = rect_upper_left_x;
        this.rect_upper_left_y = rect_upper_left_y;
        this.rect_width = rect_width;
        this.rect_height = rect_height;
        this.sort = sort;
        this.is_lock = is_lock;
        this.is_new = is_new;
        this.is_clicked = is_clicked;
        this.is_delete = is_delete;
        this.create_time = create_time;
        this.chartlet_group_name = chartlet_group_name;
        this.code = code;
        this.suffix = suffix;
        this.tag_id = tag_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Float getRect_upper_left_x() {
        return rect_upper_left_x;
    }

    public void setRect_upper_left_x(Float rect_upper_left_x) {
        this.rect_upper_left_x = rect_upper_left_x;
    }

    public Float getRect_upper_left_y() {
        return rect_upper_left_y;
    }

    public void setRect_upper_left_y(Float rect_upper_left_y) {
        this.rect_upper_left_y = rect_upper_left_y;
    }

    public Integer getRect_width() {
        return rect_width;
    }

    public void setRect_width(Integer rect_width) {
        this.rect_width = rect_width;
    }

    public Integer getRect_height() {
        return rect_height;
    }

    public void setRect_height(Integer rect_height) {
        this.rect_height = rect_height;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(Integer is_lock) {
        this.is_lock = is_lock;
    }

    public Integer getIs_new() {
        return is_new;
    }

    public void setIs_new(Integer is_new) {
        this.is_new = is_new;
    }

    public Integer getIs_clicked() {
        return is_clicked;
    }

    public void setIs_clicked(Integer is_clicked) {
        this.is_clicked = is_clicked;
    }

    public Integer getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(Integer is_delete) {
        this.is_delete = is_delete;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getChartlet_group_name() {
        return chartlet_group_name;
    }

    public void setChartlet_group_name(String chartlet_group_name) {
        this.chartlet_group_name = chartlet_group_name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Long getTag_id() {
        return tag_id;
    }

    /**
     * Like every setter here, stores the argument as given, so passing null clears the value.
     */
    public void setTag_id(Long tag_id) {
        this.tag_id = tag_id;
    }

}
