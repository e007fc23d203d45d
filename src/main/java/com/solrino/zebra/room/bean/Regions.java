/*
 * A Room entity for the "regions" table, keyed by id. Each row carries a region code, a name, its
 * first and full characters, and Integer flags for city, host, province and province level. The
 * parent is stored as a String code in the parent_id column. The children are kept in one String
 * column.
 */
package com.solrino.zebra.room.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "regions")
public class Regions {

    /**
     * A String code, distinct from the Integer primary key id; parent_code refers to a parent
     * through this kind of value.
     */
    public String code;
    public String first_char;
    public String full_char;
    @PrimaryKey
    public Integer id;
    /**
     * These flags are Integer and may be null; this class attaches no fixed meaning to their
     * values.
     */
    public Integer is_city;
    public Integer is_host;
    public Integer is_province;
    public Integer is_province_level;
    public String name;
    /**
     * Unlike in Chapters, this parent_id column holds a String code rather than an Integer id.
     */
    @ColumnInfo(name = "parent_id")
    public String parent_code;
    /**
     * The codes of the region's children.
     */
    public String children;


    public String getCode() {
        return code;
    }

    public String getFirst_char() {
        return first_char;
    }

    public String getFull_char() {
        return full_char;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIs_city() {
        return is_city;
    }

    public Integer getIs_host() {
        return is_host;
    }

    public Integer getIs_province() {
        return is_province;
    }

    public Integer getIs_province_level() {
        return is_province_level;
    }

    public String getName() {
        return name;
    }

    public String getParent_code() {
        return parent_code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirst_char(String first_char) {
        this.first_char = first_char;
    }

    public void setFull_char(String full_char) {
        this.full_char = full_char;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIs_city(Integer is_city) {
        this.is_city = is_city;
    }

    public void setIs_host(Integer is_host) {
        this.is_host = is_host;
    }

    public void setIs_province(Integer is_province) {
        this.is_province = is_province;
    }

    public void setIs_province_level(Integer is_province_level) {
        this.is_province_level = is_province_level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }
}
