/*
 * Models an envelope returned by getAroundEnvelopes, with a nested location and publisher. All
 * three classes are Parcelable, so an instance can travel through an Android Parcel such as an
 * Intent extra. The field names follow the keys in the sample under the class declaration. Each
 * class writes its fields in writeToParcel and reads them back in its Parcel constructor in
 * exactly the same order, and its CREATOR is what Android uses to rebuild instances. The nested
 * beans are written with writeParcelable, so each is restored by its own CREATOR.
 */
package com.meldero.hooin.http.response_bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AroundEnvelope implements Parcelable {


    /**
     * id : 000
     * available_amount : 0
     * contact_name : 0
     * fee : 0
     * fee_kind : 0
     * fee_max : 0
     * fee_min : 0
     * how_to_get : 0
     * images : ["http://url_of_images"]
     * issued_at : 0
     * location : {"address":"深圳市","lat":"123456","lng":"123456"}
     * radius : 0
     * money_type : 0
     * title : 0
     * user : {"id":0,"nick_name":"0","avatar":"http:url_of_avatar"}
     * user_type : 0
     * view_type : 0
     */

    private String id;
    private int available_amount;
    private String contact_name;
    private int fee;
    private int fee_kind;
    private int fee_max;
    private int fee_min;
    private String how_to_get;
    /**
     * Kept as a String rather than a number, so any date or time handling happens wherever it is
     * read.
     */
    private String issued_at;
    private LocationBean location;
    private int radius;
    private String money_type;
    private String title;
    private UserBean user;
    private int user_type;
    private String view_type;
    /**
     * Written and read last. A null list survives the round trip as null, because writeStringList
     * records a null marker and createStringArrayList returns null for it.
     */
    private List<String> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(int available_amount) {
        this.available_amount = available_amount;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public int getFee_kind() {
        return fee_kind;
    }

    public void setFee_kind(int fee_kind) {
        this.fee_kind = fee_kind;
    }

    public int getFee_max() {
        return fee_max;
    }

    public void setFee_max(int fee_max) {
        this.fee_max = fee_max;
    }

    public int getFee_min() {
        return fee_min;
    }

    public void setFee_min(int fee_min) {
        this.fee_min = fee_min;
    }

    public String getHow_to_get() {
        return how_to_get;
    }

    public void setHow_to_get(String how_to_get) {
        this.how_to_get = how_to_get;
    }

    public String getIssued_at() {
        return issued_at;
    }

    public void setIssued_at(String issued_at) {
        this.issued_at = issued_at;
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

    public String getMoney_type() {
        return money_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    /**
     * Returns the field itself, so changes the caller makes to the list show up in this object.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Address and coordinates of the envelope; lat and lng are strings, matching the string
     * coordinates that getAroundEnvelopes takes.
     */
    public static class LocationBean implements Parcelable {
        /**
         * address : 深圳市
         * lat : 123456
         * lng : 123456
         */

        private String address;
        private String lat;
        private String lng;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        @Override
        public int describeContents() {
            // Zero declares that the parceled data holds no special objects such as file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order address, lat, lng must match the read order in the Parcel constructor. All
            // three are strings, so a swapped order would silently put values into the wrong
            // fields.
            dest.writeString(this.address);
            dest.writeString(this.lat);
            dest.writeString(this.lng);
        }

        public LocationBean() {
        }

        protected LocationBean(Parcel in) {
            this.address = in.readString();
            this.lat = in.readString();
            this.lng = in.readString();
        }

        /**
         * Android finds this public static final field by the name CREATOR when rebuilding a
         * LocationBean; AroundEnvelope reaches it through LocationBean's class loader.
         */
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

    /**
     * Publisher of the envelope; its id is a long even though the envelope's own id is a String.
     */
    public static class UserBean implements Parcelable {
        /**
         * id : 0
         * nick_name : 0
         * avatar : http:url_of_avatar
         */

        private String avatar;
        private long id;
        private String nick_name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as avatar, id, nick_name, which is not the sample's order; the constructor
            // reads in this same order, and moving readLong elsewhere would misalign every later
            // read.
            dest.writeString(this.avatar);
            dest.writeLong(this.id);
            dest.writeString(this.nick_name);
        }

        public UserBean() {
        }

        protected UserBean(Parcel in) {
            this.avatar = in.readString();
            this.id = in.readLong();
            this.nick_name = in.readString();
        }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These seventeen writes and the reads in the Parcel constructor form one layout. Adding,
        // removing or reordering a field on one side only shifts every later value and corrupts
        // the rebuilt object.
        dest.writeString(this.id);
        dest.writeInt(this.available_amount);
        dest.writeString(this.contact_name);
        dest.writeInt(this.fee);
        dest.writeInt(this.fee_kind);
        dest.writeInt(this.fee_max);
        dest.writeInt(this.fee_min);
        dest.writeString(this.how_to_get);
        dest.writeString(this.issued_at);
        // writeParcelable records the bean's class name before its data, or a null marker when
        // location is null, so a missing location reads back as null.
        dest.writeParcelable(this.location, flags);
        dest.writeInt(this.radius);
        dest.writeString(this.money_type);
        dest.writeString(this.title);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.user_type);
        dest.writeString(this.view_type);
        dest.writeStringList(this.images);
    }

    public AroundEnvelope() {
    }

    protected AroundEnvelope(Parcel in) {
        this.id = in.readString();
        this.available_amount = in.readInt();
        this.contact_name = in.readString();
        this.fee = in.readInt();
        this.fee_kind = in.readInt();
        this.fee_max = in.readInt();
        this.fee_min = in.readInt();
        this.how_to_get = in.readString();
        this.issued_at = in.readString();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored
        // for the nested bean.
        this.location = in.readParcelable(LocationBean.class.getClassLoader());
        this.radius = in.readInt();
        this.money_type = in.readString();
        this.title = in.readString();
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.user_type = in.readInt();
        this.view_type = in.readString();
        this.images = in.createStringArrayList();
    }

    /**
     * Used by Android to rebuild an AroundEnvelope from a Parcel and to allocate typed arrays of
     * it.
     */
    public static final Creator<AroundEnvelope> CREATOR = new Creator<AroundEnvelope>() {
        @Override
        public AroundEnvelope createFromParcel(Parcel source) {
            return new AroundEnvelope(source);
        }

        @Override
        public AroundEnvelope[] newArray(int size) {
            return new AroundEnvelope[size];
        }
    };
}
