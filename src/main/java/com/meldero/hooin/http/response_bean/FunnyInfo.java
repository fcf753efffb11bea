/*
 * Holds one funny item: counters, its author (a leaguer), text, image links and video entries, and
 * it moves through an Android Parcel. writeToParcel writes the scalars and strings directly, hands
 * the author to writeParcelable and the videos to writeTypedList. The Parcel constructor reads
 * them back with readParcelable and with createTypedArrayList fed by VideosBean.CREATOR. The two
 * nested types follow the same write-then-read pattern for their own string fields.
 */
package com.meldero.hooin.http.response_bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A funny item. It is Parcelable (extra "data") and also goes through Gson; writeToParcel and
 * the Parcel constructor handle the fields in the same order.
 */
public class FunnyInfo implements Parcelable {

    /**
     * id : 0
     * is_liked : false
     * number_of_likes : 0
     * number_of_comments : 0
     * leaguer : {"id":"0","name":"0","avatar":"http:url_of_avatar"}
     * created_at : 2019-01-01 00:00:00
     * content : 0
     * images : ["url_of_images"]
     * videos : [{"id":"url_of_video","thumbnail":"url_of_thumbnail"}]
     */

    private String id;
    /**
     * A boolean and two int counters; the ints default to 0 when unset, and all three have setters
     * for local updates.
     */
    private boolean is_liked;
    private int number_of_likes;
    private int number_of_comments;
    /**
     * Has a getter and no setter, so within this class only the Parcel constructor assigns it.
     */
    private LeaguerBean leaguer;
    private String created_at;
    private String content;
    private List<String> images;
    /**
     * Unlike images, each video is an object holding two strings, so it is parcelled as a typed
     * list rather than a string list.
     */
    private List<VideosBean> videos;

    /**
     * Leaves every field at its Java default: nulls, zero counters and false for is_liked.
     */
    public FunnyInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isIs_liked() {
        return is_liked;
    }

    public void setIs_liked(boolean is_liked) {
        this.is_liked = is_liked;
    }

    public int getNumber_of_likes() {
        return number_of_likes;
    }

    public void setNumber_of_likes(int number_of_likes) {
        this.number_of_likes = number_of_likes;
    }

    public int getNumber_of_comments() {
        return number_of_comments;
    }

    public void setNumber_of_comments(int number_of_comments) {
        this.number_of_comments = number_of_comments;
    }

    public LeaguerBean getLeaguer() {
        return leaguer;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the held list, not a copy, so edits by the caller show up in this bean and in the
     * next parcel.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    /**
     * Author of the item, parcelled as id, name and avatar in that order. name has no setter, so
     * within this class only the Parcel constructor assigns it.
     */
    public static class LeaguerBean implements Parcelable {

        /**
         * id : 0
         * name : 0
         * avatar : http:url_of_avatar
         */

        private String id;
        private String name;
        private String avatar;

        public LeaguerBean() {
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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.avatar);
        }

        /**
         * Reads the three strings in the order writeToParcel wrote them. Because all three are
         * strings, a mismatch would not fail; it would only swap values.
         */
        protected LeaguerBean(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.avatar = in.readString();
        }

        /**
         * The platform looks this up by reflection, so it stays public, static and named CREATOR.
         */
        public static final Creator<LeaguerBean> CREATOR = new Creator<LeaguerBean>() {
            @Override
            public LeaguerBean createFromParcel(Parcel source) {
                return new LeaguerBean(source);
            }

            @Override
            public LeaguerBean[] newArray(int size) {
                return new LeaguerBean[size];
            }
        };
    }

    /**
     * In the sample, id holds a link to the video and thumbnail a link to its preview image.
     * thumbnail has a getter only.
     */
    public static class VideosBean implements Parcelable {

        /**
         * id : url_of_video
         * thumbnail : url_of_thumbnail
         */

        private String id;
        private String thumbnail;

        public VideosBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.thumbnail);
        }

        /**
         * Reads id and then thumbnail, matching the order in which writeTypedList wrote each
         * element.
         */
        protected VideosBean(Parcel in) {
            this.id = in.readString();
            this.thumbnail = in.readString();
        }

        public static final Creator<VideosBean> CREATOR = new Creator<VideosBean>() {
            @Override
            public VideosBean createFromParcel(Parcel source) {
                return new VideosBean(source);
            }

            @Override
            public VideosBean[] newArray(int size) {
                return new VideosBean[size];
            }
        };
    }

    /**
     * Zero means no file descriptors are written, here and in the two nested beans.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // The flag is stored as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.is_liked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.number_of_likes);
        dest.writeInt(this.number_of_comments);
        // Writes the leaguer's class name before its fields, or only a null marker when leaguer is
        // null, so a missing author comes back as null.
        dest.writeParcelable(this.leaguer, flags);
        dest.writeString(this.created_at);
        dest.writeString(this.content);
        // A null image list is written as count -1 and comes back as null, not as an empty list.
        dest.writeStringList(this.images);
        // writeTypedList writes the count and then each element's fields without a class name. For
        // example, two videos write the count 2, then id and thumbnail twice, and the read side
        // rebuilds two new VideosBean objects rather than the same instances. A null list writes
        // -1 and reads back as null.
        dest.writeTypedList(this.videos);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; each step depends on the previous one having
     * consumed its bytes.
     */
    protected FunnyInfo(Parcel in) {
        this.id = in.readString();
        this.is_liked = in.readByte() != 0;
        this.number_of_likes = in.readInt();
        this.number_of_comments = in.readInt();
        // The class loader lets readParcelable resolve the class name stored for the leaguer and
        // reach its CREATOR.
        this.leaguer = in.readParcelable(LeaguerBean.class.getClassLoader());
        this.created_at = in.readString();
        this.content = in.readString();
        this.images = in.createStringArrayList();
        // No class names were written for the videos, so the element CREATOR has to be supplied
        // here directly.
        this.videos = in.createTypedArrayList(VideosBean.CREATOR);
    }

    /**
     * Entry point the platform uses to rebuild the item, for example when it arrives as the "data"
     * extra.
     */
    public static final Creator<FunnyInfo> CREATOR = new Creator<FunnyInfo>() {
        @Override
        public FunnyInfo createFromParcel(Parcel source) {
            return new FunnyInfo(source);
        }

        @Override
        public FunnyInfo[] newArray(int size) {
            return new FunnyInfo[size];
        }
    };
}
