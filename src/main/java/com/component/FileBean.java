/*
 * Plain data holder for twelve string values describing one entry, filled either all at once
 * through the constructor or field by field through setters, and read back through matching
 * getters. Nothing is parsed, checked or converted, so each value, including the four permission
 * flags, stays exactly the string the caller passed, and any field never set stays null.
 */
package com.component;

public class FileBean {

    private String id;
    private String name;
    private String type;
    private String size;
    private String addedby;
    private String parentid;
    private String createdon;
    private String sub;
    /**
     * The four permission flags are kept as raw strings, since no boolean conversion happens here,
     * so callers decide what counts as granted.
     */
    private String isView   ;
    private String isPrint   ;
    private String isDownload   ;
    private String isAccess   ;

    /**
     * Leaves every field null until the setters are called.
     */
    public FileBean() {
    }

    /**
     * Parameter order differs from field order: the four flags come before sub, which is last. All
     * twelve are String, so passing values in field order compiles, puts sub into isView, moves
     * each flag one place along and puts isAccess into sub.
     */
    public FileBean(String id, String name, String type, String size, String addedby, String parentid, String createdon, String isView, String isPrint, String isDownload, String isAccess, String sub) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.size = size;
        this.addedby = addedby;
        this.parentid = parentid;
        this.createdon = createdon;
        this.isView = isView;
        this.isPrint = isPrint;
        this.isDownload = isDownload;
        this.isAccess = isAccess;
        this.sub = sub;
    }

    public String getIsView() {
        return isView;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public String getIsPrint() {
        return isPrint;
    }

    public void setIsPrint(String isPrint) {
        this.isPrint = isPrint;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public String getIsAccess() {
        return isAccess;
    }

    public void setIsAccess(String isAccess) {
        this.isAccess = isAccess;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAddedby() {
        return addedby;
    }

    public void setAddedby(String addedby) {
        this.addedby = addedby;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getCreatedon() {
        return createdon;
    }

    public void setCreatedon(String createdon) {
        this.createdon = createdon;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }


}
