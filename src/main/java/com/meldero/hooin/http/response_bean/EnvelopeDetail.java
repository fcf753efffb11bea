/*
 * Holds the full record of one envelope and three nested value types for its author, its exam and
 * its location, and moves the whole tree through an Android Parcel. writeToParcel flattens the
 * fields one after another and hands each nested bean to writeParcelable, which writes the bean's
 * class name followed by the bean's own fields. The protected Parcel constructor reads the same
 * sequence back, and the platform reaches it through CREATOR. Null strings, null lists and null
 * nested beans come back as null after the round trip.
 */
package com.meldero.hooin.http.response_bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Envelope detail. It travels as the "data" extra, so it and its nested beans are Parcelable;
 * writeToParcel and the Parcel constructor handle the fields in the same order.
 */
public class EnvelopeDetail implements Parcelable {

    /**
     * id : 000
     * view_type : normal
     * how_to_get : exam
     * title : 0
     * content : 0
     * user : {"id":"0","avatar":"http:url_of_avatar","nick_name":"0"}
     * amount : 0
     * available_amount : 0
     * is_favorite : false
     * contact_phone : 0
     * images : ["url_of_images"]
     * videos : ["url_of_videos"]
     * money_type : 0
     * exam : {"question":"0","options":["0"]}
     * location : {"address":"深圳市"}
     * radius : 0
     * expired_at : 0001-01-01 00:00:00
     * monies : 0
     */

    private String id;
    private String view_type;
    private String how_to_get;
    private String title;
    private String content;
    private UserBean user;
    /**
     * amount and available_amount are separate ints, and nothing in this class ties one to the
     * other.
     */
    private int amount;
    private int available_amount;
    private boolean is_favorite;
    private String contact_phone;
    /**
     * No field has a default, so these lists start as null; a null list and an empty one stay
     * distinct through the parcel.
     */
    private List<String> images;
    private List<String> videos;
    private String money_type;
    /**
     * exam and money_type have getters but no setters; within this class only the Parcel
     * constructor assigns them.
     */
    private ExamBean exam;
    private LocationBean location;
    private int radius;
    private String expired_at;
    private int monies;

    /**
     * Leaves every field at its Java default: null references, 0 for the ints and false for
     * is_favorite.
     */
    public EnvelopeDetail() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getHow_to_get() {
        return how_to_get;
    }

    public void setHow_to_get(String how_to_get) {
        this.how_to_get = how_to_get;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(int available_amount) {
        this.available_amount = available_amount;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    /**
     * Returns the held list itself rather than a copy, so a caller's edits show up here and in any
     * later writeToParcel.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Stores the caller's reference as is, so the bean and the caller share one list from then on.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public String getMoney_type() {
        return money_type;
    }

    public ExamBean getExam() {
        return exam;
    }

    public LocationBean getLocation() {
        return location;
    }

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public int getMonies() {
        return monies;
    }

    public void setMonies(int monies) {
        this.monies = monies;
    }

    /**
     * Author of the envelope, parcelled as three strings in the order id, avatar, nick_name;
     * fields that are null stay null.
     */
    public static class UserBean implements Parcelable {

        /**
         * id : 0
         * avatar : http:url_of_avatar
         * nick_name : 0
         */

        private String id;
        private String avatar;
        private String nick_name;

        public UserBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        /**
         * Zero means the parcel holds no file descriptors; the same holds for every class in this
         * file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.avatar);
            dest.writeString(this.nick_name);
        }

        /**
         * Reads the three strings in the order writeToParcel wrote them; reordering only one of
         * the two methods swaps the values silently, because all three are strings.
         */
        protected UserBean(Parcel in) {
            this.id = in.readString();
            this.avatar = in.readString();
            this.nick_name = in.readString();
        }

        /**
         * The platform finds this field by reflection when it unparcels, so it must stay public,
         * static and named CREATOR.
         */
        public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
            @Override
            public UserBean createFromParcel(Parcel source) {
                return new UserBean(source);
            }

            @Override
            public UserBean[] newArray(int size) {
                return new UserBean[size];
            }
        };
    }

    /**
     * The question with its answer options. Both fields have getters only, so they are filled
     * either by the Parcel constructor or by the caller's own mapping.
     */
    public static class ExamBean implements Parcelable {

        /**
         * question : 0
         * options : ["0"]
         */

        private String question;
        private List<String> options;

        public ExamBean() {
        }

        public String getQuestion() {
            return question;
        }

        public List<String> getOptions() {
            return options;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.question);
            // writeStringList writes the count and then each string, or -1 for a null list, which
            // createStringArrayList turns back into null.
            dest.writeStringList(this.options);
        }

        protected ExamBean(Parcel in) {
            this.question = in.readString();
            this.options = in.createStringArrayList();
        }

        public static final Creator<ExamBean> CREATOR = new Creator<ExamBean>() {
            @Override
            public ExamBean createFromParcel(Parcel source) {
                return new ExamBean(source);
            }

            @Override
            public ExamBean[] newArray(int size) {
                return new ExamBean[size];
            }
        };
    }

    /**
     * A location reduced to a single address string; a null address round-trips as null.
     */
    public static class LocationBean implements Parcelable {

        /**
         * address : 深圳市
         */

        private String address;

        public LocationBean() {
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.address);
        }

        protected LocationBean(Parcel in) {
            this.address = in.readString();
        }

        public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
            @Override
            public LocationBean createFromParcel(Parcel source) {
                return new LocationBean(source);
            }

            @Override
            public LocationBean[] newArray(int size) {
                return new LocationBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every write here has a matching read in the Parcel constructor at the same position. If
     * amount and available_amount were swapped in only one of the two methods, the parcel would
     * still read cleanly, since both are ints, but 500 and 200 would come back as 200 and 500.
     * Inserting a field on one side only shifts every later read onto the wrong type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.view_type);
        dest.writeString(this.how_to_get);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // writeParcelable writes the class name first, and writes only a null marker when user is
        // null, so the read side gets null back.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.amount);
        dest.writeInt(this.available_amount);
        // A Parcel has no boolean write here, so the flag is stored as one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.is_favorite ? (byte) 1 : (byte) 0);
        dest.writeString(this.contact_phone);
        // images and videos go in as two separate string lists, and the read side must take them
        // back in the same order.
        dest.writeStringList(this.images);
        dest.writeStringList(this.videos);
        dest.writeString(this.money_type);
        dest.writeParcelable(this.exam, flags);
        dest.writeParcelable(this.location, flags);
        dest.writeInt(this.radius);
        dest.writeString(this.expired_at);
        dest.writeInt(this.monies);
    }

    /**
     * Mirrors writeToParcel step by step; every read consumes exactly what the matching write
     * produced.
     */
    protected EnvelopeDetail(Parcel in) {
        this.id = in.readString();
        this.view_type = in.readString();
        this.how_to_get = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        // The class loader lets readParcelable resolve the class name stored by writeParcelable
        // and call that class's CREATOR.
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.amount = in.readInt();
        this.available_amount = in.readInt();
        // Any nonzero byte reads as true, so 1 written for true comes back as true.
        this.is_favorite = in.readByte() != 0;
        this.contact_phone = in.readString();
        this.images = in.createStringArrayList();
        this.videos = in.createStringArrayList();
        this.money_type = in.readString();
        this.exam = in.readParcelable(ExamBean.class.getClassLoader());
        this.location = in.readParcelable(LocationBean.class.getClassLoader());
        this.radius = in.readInt();
        this.expired_at = in.readString();
        this.monies = in.readInt();
    }

    /**
     * Called by the platform with a parcel positioned at this bean's data; newArray serves typed
     * array creation.
     */
    public static final Creator<EnvelopeDetail> CREATOR = new Creator<EnvelopeDetail>() {
        @Override
        public EnvelopeDetail createFromParcel(Parcel source) {
            return new EnvelopeDetail(source);
        }

        @Override
        public EnvelopeDetail[] newArray(int size) {
            return new EnvelopeDetail[size];
        }
    };
}
