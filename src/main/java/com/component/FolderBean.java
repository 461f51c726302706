/*
 * Parcelable record for one entry, holding fourteen strings that are set by constructor or
 * setters, flattened into a Parcel by writeToParcel and rebuilt by the Parcel constructor, and
 * ordered by four static comparators. The parcel code writes and reads the fields in one fixed
 * sequence, so the two lists must change together. The comparators work on name, extension,
 * numeric id and parsed creation time, and each gives ascending order.
 */
package com.component;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class FolderBean implements Parcelable {
    private String id;
    private String name;
    private String type;
    private String size;
    private String addedby;
    private String parentid;
    private String createdon;
    /**
     * GetInventoryData fills this with the children's JSON array text when a node has children,
     * and with an empty string otherwise.
     */
    private String sub;


    private String ext;


    private String isView   ;
    private String isPrint   ;
    private String isDownload   ;
    private String isAccess   ;
    private String canUpload   ;
    public FolderBean() {
    }

    /**
     * Same ordering trap as FileBean: sub, ext and canUpload are the last three arguments, after
     * the four flags, and all are String, so a swapped argument still compiles.
     */
    public FolderBean(String id, String name, String type, String size, String addedby, String parentid, String createdon, String isView, String isPrint, String isDownload, String isAccess, String sub, String ext,String canUpload) {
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
        this.ext = ext;
        this.canUpload = canUpload;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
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

    public String getCanUpload() {
        return canUpload;
    }

    public void setCanUpload(String canUpload) {
        this.canUpload = canUpload;
    }

    /**
     * Raw-typed creator that the Parcel framework uses to rebuild instances; createFromParcel
     * delegates to the Parcel constructor and newArray only allocates.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FolderBean createFromParcel(Parcel in) {
            return new FolderBean(in);
        }

        public FolderBean[] newArray(int size) {
            return new FolderBean[size];
        }
    };

    /**
     * Expects a parcel written by writeToParcel; a parcel laid out any other way puts values into
     * the wrong fields.
     */
    public FolderBean(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written, no file descriptors.
        return 0;
    }

    /**
     * Must read in exactly the order writeToParcel writes.
     */
    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.size = in.readString();
        this.addedby = in.readString();
        this.parentid = in.readString();
        this.createdon = in.readString();
        this.isView = in.readString();
        this.isPrint = in.readString();
        this.isDownload = in.readString();
        this.isAccess = in.readString();
        this.sub = in.readString();
        this.ext = in.readString();
        this.canUpload = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fourteen strings go out in this sequence and readFromParcel takes them back in the
        // same sequence; a null field is written and read back as null.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.size);
        dest.writeString(this.addedby);
        dest.writeString(this.parentid);
        dest.writeString(this.createdon);
        dest.writeString(this.isView);
        dest.writeString(this.isPrint);
        dest.writeString(this.isDownload);
        dest.writeString(this.isAccess);
        dest.writeString(this.sub);
        dest.writeString(this.ext);
        dest.writeString(this.canUpload);
    }

    public static Comparator<FolderBean> FilesByName = new Comparator<FolderBean>() {

        @Override
        public int compare(FolderBean s1, FolderBean s2) {

            // Case-insensitive ascending order using the default locale's lowercasing; a null name
            // throws NullPointerException.
            String FileName1 = s1.getName().toLowerCase();
            String FileName2 = s2.getName().toLowerCase();

            //ascending order
            return FileName1.compareTo(FileName2);
        }

    };

    public static Comparator<FolderBean> ByExtension = new Comparator<FolderBean>() {

        @Override
        public int compare(FolderBean s1, FolderBean s2) {

            // A null extension throws; GetInventoryData supplies optString values, which are never
            // null.
            String extension1 = s1.getExt().toLowerCase();
            String extension2 = s2.getExt().toLowerCase();

            //ascending order
            return extension1.compareTo(extension2);
        }

    };


    /*Comparator for sorting the list by numeric id*/
    public static Comparator<FolderBean> FilesById = new Comparator<FolderBean>() {

        // An empty id sorts before any numeric id. A non-numeric or out-of-int-range id throws
        // NumberFormatException.
        public int compare(FolderBean s1, FolderBean s2) {

            String id1 = s1.getId();
            String id2 = s2.getId();

            if(!id1.equals("") && !id2.equals("")){
                // Numeric rather than text order: ids "10" and "9" give 10 > 9 and return 1, where
                // a string compare would put "10" first.
                int number1=Integer.parseInt(id1);
                int number2=Integer.parseInt(id2);
               /*For ascending order*/
                if(number1>number2){
                    return 1;
                }else if(number1<number2){
                    return -1;
                }else {
                    return 0;
                }
            }else {
                // Example: "" against "7" returns -1, "7" against "" returns 1, and two empty ids
                // return 0. A null id throws at the equals call above.
                return id1.equals("") ? (id2.equals("") ? 0 : -1) : 1;
            }

        }
    };

    /*Comparator for sorting the list by creation date*/
    public static Comparator<FolderBean> FilesByDate = new Comparator<FolderBean>() {

        public int compare(FolderBean s1, FolderBean s2) {

            String createdOn1 = s1.getCreatedon();
            String createdOn2 = s2.getCreatedon();

            // A new formatter per call, so no parse state is shared between comparisons. The
            // pattern uses hh, the 12-hour field, with no AM/PM marker, so every hour is read as
            // morning.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy, hh:mm ss",Locale.ENGLISH);
            try {
                final Date date1 = formatter.parse(createdOn1);
                final Date date2 = formatter.parse(createdOn2);

                if (date1.compareTo(date2) > 0) {
                    return 1;
                }else if(date1.compareTo(date2) < 0){
                    return -1;
                }else if(date1.compareTo(date2) == 0){
                    return 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 0;
        }
    };

    @Override
    public String toString() {
        // Lists name, the four older flags and type only; id, size, dates, sub, ext and canUpload
        // are left out.
        return "name : "+this.name +" isView : "+this.isView+" isAccess : "+this.isAccess+" isDownload : "+this.isDownload+" isPrint : "+this.isPrint+" type : "+this.type;
    }
}
