/*
 * Carries eighteen nullable values, among them several ids, text, a rectangle, a center point,
 * zoom, angle and integer flags, and implements Android's Parcelable so it can be written into a
 * Parcel and rebuilt from it. writeToParcel writes the fields in one fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that sequence.
 * ChartletDataDao uses the same field sequence as its column order when binding and reading rows.
 */
package com.greendao;

import android.os.Parcel;
import android.os.Parcelable;

public class ChartletData implements Parcelable {

    private Long id;
    private Long pet_album_graffito_id;
    private Long chartlet_id;
    private Long chartlet_font_id;
    private String picture;
    private Float rect_upper_left_x;
    private Float rect_upper_left_y;
    private Integer rect_width;
    private Integer rect_height;
    private String word;
    private Integer level;
    private Integer is_turn;
    /**
     * center_x, center_y, zoom and angle are stored independently; nothing in this class computes
     * them from, or keeps them in step with, the rectangle fields.
     */
    private Float center_x;
    private Float center_y;
    private Float zoom;
    private Float angle;
    private Integer type;
    private Long combination_id;

    public ChartletData() {
    }

    public ChartletData(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches both the field order and the DAO's column ordinals 0 to 17, which
     * lets ChartletDataDao.readEntity pass cursor values by position; a reorder here must be
     * mirrored there.
     */
    public ChartletData(Long id, Long pet_album_graffito_id, Long chartlet_id, Long chartlet_font_id, String picture, Float rect_upper_left_x, Float rect_upper_left_y, Integer rect_width, Integer rect_height, String word, Integer level, Integer is_turn, Float center_x, Float center_y, Float zoom, Float angle, Integer type, Long combination_id) {
        this.id = id;
        this.pet_album_graffito_id = pet_album_graffito_id;
        this.chartlet_id = chartlet_id;
        this.chartlet_font_id = chartlet_font_id;
        this.picture = picture;
        this.rect_upper_left_x = rect_upper_left_x;
        this.rect_upper_left_y = rect_upper_left_y;
        this.rect_width = rect_width;
        this.rect_height = rect_height;
        this.word = word;
        this.level = level;
        this.is_turn = is_turn;
        this.center_x = center_x;
        this.center_y = center_y;
        this.zoom = zoom;
        this.angle = angle;
        this.type = type;
        this.combination_id = combination_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPet_album_graffito_id() {
        return pet_album_graffito_id;
    }

    public void setPet_album_graffito_id(Long pet_album_graffito_id) {
        this.pet_album_graffito_id = pet_album_graffito_id;
    }

    public Long getChartlet_id() {
        return chartlet_id;
    }

    public void setChartlet_id(Long chartlet_id) {
        this.chartlet_id = chartlet_id;
    }

    public Long getChartlet_font_id() {
        return chartlet_font_id;
    }

    public void setChartlet_font_id(Long chartlet_font_id) {
        this.chartlet_font_id = chartlet_font_id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getIs_turn() {
        return is_turn;
    }

    public void setIs_turn(Integer is_turn) {
        this.is_turn = is_turn;
    }

    public Float getCenter_x() {
        return center_x;
    }

    public void setCenter_x(Float center_x) {
        this.center_x = center_x;
    }

    public Float getCenter_y() {
        return center_y;
    }

    public void setCenter_y(Float center_y) {
        this.center_y = center_y;
    }

    public Float getZoom() {
        return zoom;
    }

    public void setZoom(Float zoom) {
        this.zoom = zoom;
    }

    public Float getAngle() {
        return angle;
    }

    public void setAngle(Float angle) {
        this.angle = angle;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCombination_id() {
        return combination_id;
    }

    public void setCombination_id(Long combination_id) {
        this.combination_id = combination_id;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor, which is the only special
     * content this value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses writeValue for every boxed field, so a null is recorded with its own type tag and read
     * back as null; writeString likewise accepts null for picture and word. The flags argument is
     * not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters because a Parcel stores no field names. If a write is added here without a
        // matching read in the Parcel constructor, every later read shifts by one slot, and a cast
        // such as (Float) on a value that was written as an Integer throws ClassCastException.
        dest.writeValue(this.id);
        dest.writeValue(this.pet_album_graffito_id);
        dest.writeValue(this.chartlet_id);
        dest.writeValue(this.chartlet_font_id);
        dest.writeString(this.picture);
        dest.writeValue(this.rect_upper_left_x);
        dest.writeValue(this.rect_upper_left_y);
        dest.writeValue(this.rect_width);
        dest.writeValue(this.rect_height);
        dest.writeString(this.word);
        dest.writeValue(this.level);
        dest.writeValue(this.is_turn);
        dest.writeValue(this.center_x);
        dest.writeValue(this.center_y);
        dest.writeValue(this.zoom);
        dest.writeValue(this.angle);
        dest.writeValue(this.type);
        dest.writeValue(this.combination_id);
    }

    /**
     * Reads in the same sequence writeToParcel wrote. Each cast holds only because its slot was
     * written from a field of that same boxed type. The constructor is protected, so code outside
     * this package and its subclasses reaches it through CREATOR.
     */
    protected ChartletData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.pet_album_graffito_id = (Long) in.readValue(Long.class.getClassLoader());
        this.chartlet_id = (Long) in.readValue(Long.class.getClassLoader());
        this.chartlet_font_id = (Long) in.readValue(Long.class.getClassLoader());
        this.picture = in.readString();
        this.rect_upper_left_x = (Float) in.readValue(Float.class.getClassLoader());
        this.rect_upper_left_y = (Float) in.readValue(Float.class.getClassLoader());
        this.rect_width = (Integer) in.readValue(Integer.class.getClassLoader());
        this.rect_height = (Integer) in.readValue(Integer.class.getClassLoader());
        this.word = in.readString();
        this.level = (Integer) in.readValue(Integer.class.getClassLoader());
        this.is_turn = (Integer) in.readValue(Integer.class.getClassLoader());
        this.center_x = (Float) in.readValue(Float.class.getClassLoader());
        this.center_y = (Float) in.readValue(Float.class.getClassLoader());
        this.zoom = (Float) in.readValue(Float.class.getClassLoader());
        this.angle = (Float) in.readValue(Float.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.combination_id = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * The public static CREATOR field is what the Parcelable contract requires for rebuilding
     * objects from a Parcel; createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<ChartletData> CREATOR = new Creator<ChartletData>() {
        @Override
        public ChartletData createFromParcel(Parcel source) {
            return new ChartletData(source);
        }

        // Returns an array of the requested size whose slots are all null.
        @Override
        public ChartletData[] newArray(int size) {
            return new ChartletData[size];
        }
    };
}
