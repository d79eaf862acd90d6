/*
 * Holds one media entry in final fields and moves it across Android Parcel boundaries.
 * writeToParcel writes the video type as a short string tag and then the nine other fields in a
 * fixed order. MediaItemCreator reads them back in exactly that order to rebuild an instance.
 * VideoType is a small set of singleton subclasses, and the tag is the only form in which it is
 * stored. The write and read orders must stay identical, because a Parcel carries no field names.
 */
package app.media.data;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MediaItem implements Parcelable {

    public final VideoType videoType;
    public final String title;
    public final String subtitle;
    public final int duration;
    public final String imageUrl;
    public final String streamUrl;
    public final String thumbnailUrl;

    public final String artist;
    public final String mediaId;
    public final String category;

    @Override
    public int describeContents() {
        // 0 reports that no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // HdType is matched by instanceof, the other types only by Intrinsics.areEqual against
        // their INSTANCE; an unlisted VideoType subclass throws NoWhenBranchMatchedException.
        String videoType;
        if (this.videoType instanceof VideoType.HdType) {
            videoType = "HD";
        } else if (Intrinsics.areEqual(this.videoType, VideoType.SdType.INSTANCE)) {
            videoType = "SD";
        } else if (Intrinsics.areEqual(this.videoType, VideoType.SdLowType.INSTANCE)) {
            videoType = "SDLow";
        } else if (Intrinsics.areEqual(this.videoType, VideoType.HlsType.INSTANCE)) {
            videoType = "HLS";
        } else if (Intrinsics.areEqual(this.videoType, VideoType.NoneType.INSTANCE)) {
            videoType = "None";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        // The tag goes first because createFromParcel reads it before anything else, and every
        // later write must line up with the matching read.
        parcel.writeString(videoType);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        // duration is the only int, so swapping it with a string write or read would misalign
        // every field after it.
        parcel.writeInt(duration);
        parcel.writeString(imageUrl);
        parcel.writeString(streamUrl);
        parcel.writeString(thumbnailUrl);
        parcel.writeString(artist);
        parcel.writeString(mediaId);
        parcel.writeString(category);
    }

    /**
     * Nothing is checked here; a null or non-singleton videoType is accepted and only fails later
     * in writeToParcel, unless it is an HdType.
     */
    public MediaItem(VideoType videoType, String title, String subtitle, int duration,
                     String imageUrl, String streamUrl, String thumbnailUrl,
                     String artist, String mediaId, String category) {
        this.videoType = videoType;
        this.title = title;
        this.subtitle = subtitle;
        this.duration = duration;
        this.imageUrl = imageUrl;
        this.streamUrl = streamUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.artist = artist;
        this.mediaId = mediaId;
        this.category = category;
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel MediaItem; the
     * null argument only fills the DefaultConstructorMarker parameter, which is ignored.
     */
    public static final MediaItemCreator CREATOR = new MediaItemCreator(null);

    public static final class MediaItemCreator implements Creator<MediaItem> {
        public MediaItemCreator(DefaultConstructorMarker marker) {}
        @Override
        public MediaItem createFromParcel(Parcel parcel) {
            VideoType videoType;
            String videoTypeStr = parcel.readString();
            // A null tag throws instead of falling through to NoneType.
            if (videoTypeStr == null) {
                Intrinsics.throwJavaNpe();
                throw new NullPointerException();
            }
            if (Intrinsics.areEqual(videoTypeStr, "HD")) {
                // Reading always yields the shared INSTANCE, so an HdType written from any HdType
                // object comes back as HdType.INSTANCE.
                videoType = VideoType.HdType.INSTANCE;
            } else if (Intrinsics.areEqual(videoTypeStr, "SD")) {
                videoType = VideoType.SdType.INSTANCE;
            } else if (Intrinsics.areEqual(videoTypeStr, "SDLow")) {
                videoType = VideoType.SdLowType.INSTANCE;
            }  else if (Intrinsics.areEqual(videoTypeStr, "HLS")) {
                videoType = VideoType.HlsType.INSTANCE;
            } else {
                // Any unrecognized tag lands here as well as "None", so a tag of "Other" reads
                // back as NoneType instead of failing.
                videoType = VideoType.NoneType.INSTANCE;
            }
            // The strings written as null read back as null, so these fields may be null.
            String title = parcel.readString();
            String subtitle = parcel.readString();
            int duration = parcel.readInt();
            String imageUrl = parcel.readString();
            String streamUrl = parcel.readString();
            String thumbnailUrl = parcel.readString();
            String artist = parcel.readString();
            String mediaId = parcel.readString();
            String category = parcel.readString();

            return new MediaItem(videoType, title, subtitle, duration, imageUrl, streamUrl,
                    thumbnailUrl, artist, mediaId, category);
        }
        @Override
        public MediaItem[] newArray(int size) {
            // The array's elements start as null.
            return new MediaItem[size];
        }
    }

    /**
     * Each subclass exposes an INSTANCE singleton, but its constructor is public, so other
     * instances can exist; writeToParcel handles such extra instances only for HdType.
     */
    public abstract static class VideoType {
        public VideoType() {}

        public static final class HdType extends VideoType {
            public static final HdType INSTANCE = new HdType();
            public HdType() {}
        }

        public static final class SdType extends VideoType {
            public static final SdType INSTANCE = new SdType();
            public SdType() {}
        }

        public static final class SdLowType extends VideoType {
            public static final SdLowType INSTANCE = new SdLowType();
            public SdLowType() {}
        }

        public static final class HlsType extends VideoType {
            public static final HlsType INSTANCE = new HlsType();
            public HlsType() {}
        }

        public static final class NoneType extends VideoType {
            public static final NoneType INSTANCE = new NoneType();
            public NoneType() {}
        }

    }

}
